/*
 * A base bottom sheet that holds its view binding only from onCreateView to onDestroyView.
 * Subclasses inflate in inflateBinding, and reading binding outside that span throws. View models
 * come from an injected factory when one is set.
 */
package quavilix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet drawn from one view binding, which lives as long as the view. Its view model
 * comes from [viewModelFactory] when the injector sets one.
 */
abstract class BindingFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    private var viewBinding: VB? = null

    val binding: VB
        get() = viewBinding ?: throw IllegalStateException("The binding is used outside the view's lifetime.")

    var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * Falls back to the fragment's default factory while viewModelFactory is null.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory ?: super.defaultViewModelProviderFactory

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /** Whether the sheet opens on the exam list (else straight on the selected exam's versions). */
    abstract fun showsExamList(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { viewBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super returns, so the fragment doesn't keep the destroyed view tree.
        // binding throws from then until the next onCreateView.
        viewBinding = null
    }
}
