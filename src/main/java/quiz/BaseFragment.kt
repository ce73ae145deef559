package quiz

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
 * A screen of the quiz flow drawn from one view binding in its own theme ([themeResId]): the
 * binding lives as long as the view, the system bars' top inset goes to [applyTopInset], and
 * [setupView] wires the views once they exist.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    abstract val themeResId: Int

    private var viewBinding: VB? = null

    val binding: VB
        get() = viewBinding ?: throw IllegalStateException("The binding is used outside the view's lifetime.")

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    abstract fun applyTopInset(insets: Insets)

    abstract fun setupView()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val themed = inflater.cloneInContext(ContextThemeWrapper(requireContext(), themeResId))
        return (createBinding(themed, container) as VB).also { viewBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            applyTopInset(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            insets
        }
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
