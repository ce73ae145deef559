/*
 * A base for bottom sheets: subclasses supply bind, and this class opens the sheet expanded, keeps
 * the binding for the view's life and lets an injected factory build view models. binding is set
 * in onCreateView and cleared in onDestroyView, so it is null outside that span.
 */
package bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet made of a view binding, opened fully expanded. [binding] lives from the view's
 * creation to its end.
 * A sheet that [shouldRetainInstance] keeps its instance when its activity is re-created.
 */
abstract class BottomSheetFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    var binding: VB? = null

    open val shouldRetainInstance = false

    /** Makes the sheet's view model when the injector sets it; else the default factory does. */
    var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * Read each time a view model is requested, so viewModelFactory must be set before the first
     * request.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory ?: super.defaultViewModelProviderFactory

    abstract fun bind(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // skipCollapsed makes a downward drag hide the sheet instead of stopping at the
            // collapsed height.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    /**
     * The cast to VB is unchecked, so a bind that returns another binding type fails only where
     * binding is used as VB.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (bind(inflater, container) as VB).also { binding = it }.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = shouldRetainInstance
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
