/*
 * Gives fragments a shared lifecycle for a binding, a view model and a presenter. onCreateView
 * inflates the binding, themed if asked; onViewCreated routes the system-bar insets to the hooks
 * and then calls setupView; onDestroyView drops the binding.
 */
package account

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import presenter.Presenter

/**
 * A screen made of a view binding, a view model of [viewModelClass] and the [presenter] that joins
 * them. The view is inflated in [themeResId] when one is given; the system bars' insets go to
 * [applyTopInset] and [applyBottomInset]. [setupView] runs once the view exists.
 */
abstract class PresenterFragment<VM : ViewModel, VB : ViewBinding> : Fragment() {

    abstract val presenter: Presenter

    abstract val viewModelClass: Class<VM>

    open val themeResId: Int? = null

    /** Makes the view model; the injector sets it, else the fragment's default factory is used. */
    var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * This is assigned outside this class, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    private var _binding: VB? = null

    /** The view's binding, from onCreateView until onDestroyView. */
    val binding: VB get() = _binding ?: throw IllegalStateException("The view of $this is not created.")

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    open fun applyBottomInset(bottomInset: Int) {}

    open fun applyTopInset(insets: Insets) {}

    abstract fun setupView()

    /**
     * The getter reads viewModelFactory each time, so the factory must be set before the view
     * model is first requested.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory ?: super.defaultViewModelProviderFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cloning with a ContextThemeWrapper applies the overlay to this layout only and leaves
        // the activity's theme unchanged.
        val themed = themeResId?.let { inflater.cloneInContext(ContextThemeWrapper(inflater.context, it)) } ?: inflater
        // The cast is unchecked, so createBinding must return a VB. A wrong type fails only later,
        // where binding is used as VB.
        @Suppress("UNCHECKED_CAST")
        val created = createBinding(themed, container) as VB
        _binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            applyTopInset(bars)
            applyBottomInset(bars.bottom)
            // Returning the insets unconsumed lets child views still apply them.
            insets
        }
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so clearing the reference frees the
        // views. binding then throws until the next onCreateView.
        _binding = null
    }
}
