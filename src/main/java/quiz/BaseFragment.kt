/*
 * Adapts fragments.BindingFragment's hooks to the names the quiz screens use. Each override simply
 * forwards to the abstract member that a subclass supplies.
 */
package quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.viewbinding.ViewBinding
import fragments.BindingFragment

/**
 * A screen of the quiz flow: `fragments.BindingFragment` under the names the quiz screens use. The
 * theme is [themeResId], the system bars' top inset goes to [applyTopInset], and [setupView] wires
 * the views once they exist.
 */
abstract class BaseFragment<VB : ViewBinding> : BindingFragment<VB>() {

    abstract val themeResId: Int

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    abstract fun applyTopInset(insets: Insets)

    abstract fun setupView()

    override val themeId: Int get() = themeResId

    /**
     * createBinding must return a binding of type VB, because its result is cast to VB without a
     * check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB = createBinding(inflater, container) as VB

    override fun applyInsets(insets: Insets) = applyTopInset(insets)

    override fun setUpContent() = setupView()
}
