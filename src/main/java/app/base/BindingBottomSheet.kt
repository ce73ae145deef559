/*
 * A bottom-sheet fragment base that owns one view binding for the lifetime of its view. By default
 * it opens its dialog fully expanded. Subclasses supply the inflation; the base stores the result
 * in onCreateView and clears it in onDestroyView, so no views are held once the view is gone.
 */
package app.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet made of one view binding: [inflateBinding] builds it when the view is created and
 * [binding] holds it until the view goes. A sheet whose [shouldExpand] is true opens fully
 * expanded, skipping the half-open state.
 */
abstract class BindingBottomSheet<VB : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * Stored as the base ViewBinding type and cast to VB only when read through binding.
     */
    private var viewBinding: ViewBinding? = null

    /** The sheet's views while it has a view; null before onCreateView and after onDestroyView. */
    @Suppress("UNCHECKED_CAST")
    open val binding: VB? get() = viewBinding as VB?

    abstract fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding

    open fun shouldExpand(): Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        if (shouldExpand()) {
            // Skipping the collapsed state means the sheet never rests half-open between expanded
            // and hidden.
            dialog.behavior.skipCollapsed = true
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * The binding is saved before its root is returned, so a subclass's onViewCreated can read
     * binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { viewBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the views be collected while the fragment itself lives on.
        viewBinding = null
    }
}
