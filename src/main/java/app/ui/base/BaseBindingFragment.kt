package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat

/**
 * Base fragment that inflates a view binding.
 *
 * USAGE:
 * - Override `getThemeResId()` to take the system bar colors and window background from a theme.
 * - Use `setupViews()` for UI initialization.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    /**
     * Holds the binding from onCreateView until onDestroyView and stays null outside that span.
     */
    var _binding: VB? = null

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Optional: Provide a theme to this fragment.
     * Its status bar color, navigation bar color and window background are applied to the activity window.
     */
    open fun getThemeResId(): Int? = null

    abstract fun onWindowInsets(insets: WindowInsetsCompat)



    /**
     * Add your initialization logic
     */
    abstract fun setupViews()

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A null theme leaves the window's colors and background unchanged.
        val themeResId = getThemeResId()

        if (themeResId != null) {
            val themedContext = android.view.ContextThemeWrapper(inflater.context, themeResId)
            
            // Sync system bar colors with the theme
            val typedValueStatus = android.util.TypedValue()
            val typedValueNav = android.util.TypedValue()
            val typedValueBg = android.util.TypedValue()
            
            // resolveRefs is true, so data holds the final color value rather than a reference.
            themedContext.theme.resolveAttribute(android.R.attr.statusBarColor, typedValueStatus, true)
            themedContext.theme.resolveAttribute(android.R.attr.navigationBarColor, typedValueNav, true)
            themedContext.theme.resolveAttribute(android.R.attr.windowBackground, typedValueBg, true)
            
            // With no attached activity the theme is skipped without error.
            activity?.window?.apply {
                statusBarColor = typedValueStatus.data
                navigationBarColor = typedValueNav.data
                setBackgroundDrawableResource(typedValueBg.resourceId)
            }
        }

        // The binding is stored before the root is returned, so onViewCreated and setupViews can
        // already use it.
        return createBinding(inflater, container).also { _binding = it }.root
    }

    /**
     * Lifecycle hook for destruction logic.
     */
    open fun onViewDestroyed() {}

    open fun onLayoutMode(mode: Int) {
    }

    override fun onDestroyView() {
        // Runs before the binding is cleared, so subclasses can still reach their views here.
        onViewDestroyed()
        _binding = null
        super.onDestroyView()
    }

    final override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The listener returns the same insets it received after passing them to onWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            onWindowInsets(insets)
            insets
        }
        // setupViews always runs before onViewReady.
        setupViews()
        onViewReady()
    }

    /**
     * Lifecycle hook for when the fragment's view is ready.
     */
    open fun onViewReady() {}
}
