/*
 * Base for quiz screens run by a presenter. The view model is created lazily on its first read,
 * through a ViewModelProvider on this fragment, using the injected factory when one is set.
 */
package quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.ui.base.Card

/**
 * A quiz-flow screen run by a presenter over a view model of [viewModelClass]. The fragment
 * component sets [presenter] and [viewModelFactory]; util.observeState ties the presenter to the
 * view's lifetime.
 */
abstract class QuizPresenterFragment<VM : ViewModel, VB : ViewBinding> : BaseFragment<VB>() {

    abstract val presenter: Card<VM>

    abstract val viewModelClass: Class<VM>

    /** Makes the view model; the injector sets it, else the fragment's default factory is used. */
    var viewModelFactory: ViewModelProvider.Factory? = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory ?: super.defaultViewModelProviderFactory

    /**
     * Read viewModel only after viewModelFactory is set. Otherwise the default factory builds it,
     * and the lazy value keeps that instance.
     */
    val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClass] }

    /** Whether the fragment component has set the presenter yet. */
    var isInjected: Boolean = false
}
