package app.quiz.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A quiz-setup bottom sheet built from a view binding. The binding lives from onCreateView to
 * onDestroyView; [onPrimaryAction] receives the sheet's result.
 */
abstract class BaseHiltBindingFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    var binding: ViewBinding? = null

    /** Set by whoever shows the sheet; the sheet hands it its result. */
    var onPrimaryAction: ((Any?) -> Unit)? = null

    abstract fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding

    /** Whether the sheet opens fully expanded rather than at its peek height. */
    open fun shouldExpand(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateBinding(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (shouldExpand()) {
            (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
