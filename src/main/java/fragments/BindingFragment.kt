/*
 * Gives a fragment a themed view binding: onCreateView inflates it through an inflater wrapped in
 * themeId, onViewCreated routes system-bar insets to applyInsets and then calls setUpContent, and
 * onDestroyView releases the binding.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A screen drawn from one view binding in its own theme ([themeId]): the binding lives as long as
 * the view, the system bars' insets go to [applyInsets], and [setUpContent] fills the views.
 */
abstract class BindingFragment<VB : ViewBinding> : Fragment() {

    abstract val themeId: Int

    private var viewBinding: VB? = null

    /**
     * Throws instead of returning null, so use before onCreateView or after onDestroyView fails at
     * once.
     */
    val binding: VB
        get() = viewBinding ?: throw IllegalStateException("The binding is used outside the view's lifetime.")

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun applyInsets(insets: Insets)

    abstract fun setUpContent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cloning the inflater with a ContextThemeWrapper applies themeId only to the views
        // inflated here, leaving the activity's theme as it is.
        val themed = inflater.cloneInContext(ContextThemeWrapper(requireContext(), themeId))
        return inflateBinding(themed, container).also { viewBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        setUpContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView, so the binding is still reachable during the
        // superclass's teardown.
        viewBinding = null
    }
}
