/*
 * Gives this package's sheets a typed, non-null binding on top of the generated base fragment. The
 * base inflates through inflateBinding, which hands the work to the subclass's inflate. The
 * sheet's cancelability is set from canNavigateBack at creation.
 */
package ralrotec.levelup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A set-up sheet of this package built by [inflate]: [binding] is its views while it has them.
 * [canNavigateBack] says whether back (or a tap outside) closes the sheet.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Hilt_LevelUpConfigFragment<VB>() {

    open val canNavigateBack: Boolean = false

    /**
     * Asserts non-null, so reading the binding before the views are inflated, or after they are
     * released, throws.
     */
    override val binding: VB get() = super.binding!!

    abstract fun inflate(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding = inflate(inflater, group)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the default of false, back presses and outside taps leave the sheet open. A
        // subclass allows both by overriding canNavigateBack.
        isCancelable = canNavigateBack
    }
}
