/*
 * Opens the subject filter sheet and turns its dismissal into two Unit streams: events from
 * dismissListener and actions from onDismissCallback. On creation it reattaches to a sheet already
 * held by the FragmentManager under the tag "FilterSheet", so a recreated controller still
 * receives that sheet's callbacks. showSheet closes any earlier sheet before showing a new one,
 * with Params in its arguments.
 */
package com.cyriro.android.review.filtersheet

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.events.EventChannel

class FilterBottomSheetController(private val fragmentManager: FragmentManager) {
    private val mutableEvents = EventChannel<Unit>()
    val events: EventChannel<Unit> = mutableEvents

    private val mutableActions = EventChannel<Unit>()
    val actions: EventChannel<Unit> = mutableActions

    private var fragment: FilterBottomSheetFragment? = null

    init {
        fragment = (fragmentManager.findFragmentByTag("FilterSheet") as? FilterBottomSheetFragment)
            ?.also {
                it.dismissListener = ::onSheetClosed
                it.onDismissCallback = ::onSheetDismissed
            }
    }

    fun showSheet(params: FilterBottomSheetFragment.Params) {
        fragment?.let {
            // Only dismissListener is cleared here, so closing the replaced sheet posts nothing to
            // events but still posts to actions through onDismissCallback.
            it.dismissListener = null
            it.dismiss()
        }

        fragment = FilterBottomSheetFragment()
            .apply {
                arguments = bundleOf("Params" to params)

                dismissListener = ::onSheetClosed
                onDismissCallback = ::onSheetDismissed
            }
            .apply {
                show(this@FilterBottomSheetController.fragmentManager, "FilterSheet")
            }
    }

    private fun onSheetClosed() {
        mutableEvents.post(Unit)
    }

    private fun onSheetDismissed() {
        mutableActions.post(Unit)
    }
}
