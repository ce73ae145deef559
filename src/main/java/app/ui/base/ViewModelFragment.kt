/*
 * Ties a binding fragment to a view model and a presenter. onCreate gets the view model, and later
 * lifecycle callbacks pass it to the presenter's start, resume, pause and stop. The presenter is
 * fetched again on every callback.
 */
package app.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import presenter.Presenter
import androidx.lifecycle.ViewModelProvider

abstract class ViewModelFragment<VM : ViewModel, VB : ViewBinding> : BaseBindingFragment<VB>() {
    lateinit var viewModel: VM

    abstract fun getScreenPresenter(): Presenter

    abstract fun getViewModelClass(): Class<VM>

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val modelClass = getViewModelClass().kotlin
        // Local and anonymous classes have no qualified name, so no store key can be built for
        // them.
        val path = modelClass.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$path", modelClass.java) as VM
    }

    override fun onPause() { getScreenPresenter().pause(viewModel); super.onPause() }

    override fun onResume() {
        super.onResume(); getScreenPresenter().resume(viewModel)
    }

    final override fun onViewReady() { getScreenPresenter().start(viewModel) }

    /**
     * Runs from onDestroyView before the binding is cleared, so the presenter can still reach the
     * views while stopping.
     */
    final override fun onViewDestroyed() {
        getScreenPresenter().stop(viewModel)
    }
}
