/*
 * Ties a fragment's lifecycle to a presenter: the view model is fetched in onCreate, the binding
 * is inflated in onCreateView, and onViewCreated sets up the views before the presenter attaches
 * and binds. Resume and pause are forwarded to the presenter with the view model, and
 * onDestroyView disposes what bind returned and then drops the binding.
 */
package examversion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.presenter.Presenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.WindowInsetsTarget

/**
 * A screen made of a view binding, a view model of [getStateClass] and the presenter that joins
 * them. The presenter binds when the view is created and its subscriptions end with the view.
 */
abstract class BaseMviFragment<S : ViewModel, VB : ViewBinding> : Fragment(), WindowInsetsTarget {

    /** A text appearance for the toolbar's title, or null to keep the theme's. */
    open val titleResId: Int? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    var binding: VB? = null

    /** Makes the view model; the injector sets it, else the fragment's default factory is used. */
    var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * Set in onCreate, so it is ready before any view callback passes it to the presenter.
     */
    lateinit var viewModel: S

    private var disposables: CompositeDisposable? = null

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun setupViews()

    abstract fun providePresenter(): Presenter<*>

    abstract fun getStateClass(): Class<S>

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory ?: super.defaultViewModelProviderFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same instance survives configuration changes until the
        // fragment is finally destroyed.
        viewModel = ViewModelProvider(this)[getStateClass()]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no Toolbar in the view tree the theme's title style stays.
        titleResId?.let { res -> toolbarIn(view)?.setTitleTextAppearance(view.context, res) }
        // setupViews runs first, so the views are prepared before the presenter attaches and binds
        // to them.
        setupViews()
        val presenter = presenter()
        // onAttach precedes bind, and what bind returns is kept so onDestroyView can end those
        // subscriptions.
        presenter.onAttach(viewModel)
        disposables = presenter.bind(viewModel)
    }

    override fun onResume() {
        super.onResume()
        presenter().onResume(viewModel)
    }

    override fun onPause() {
        // The presenter hears of the pause before the fragment's own onPause runs.
        presenter().onPause(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        disposables?.dispose()
        disposables = null
        binding = null
        super.onDestroyView()
    }

    /**
     * providePresenter is called again on each callback here; the unchecked cast only lets the
     * view model be passed as the presenter's state type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun presenter() = providePresenter() as Presenter<ViewModel>

    /**
     * Returns the view itself if it is a Toolbar, otherwise the first Toolbar met in a depth-first
     * walk of its children, or null.
     */
    private fun toolbarIn(view: View): Toolbar? = when (view) {
        is Toolbar -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { toolbarIn(view.getChildAt(it)) }
        else -> null
    }
}
