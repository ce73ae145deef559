/*
 * Connects FilterBottomSheetFragment's views to FilterBottomSheetViewModel while the binding
 * lives. bind subscribes the widget's changes and the continue button to view-model calls, and the
 * view model's outputs and navigation to render and dismiss on the main thread. All subscriptions
 * sit in one CompositeDisposable, which unbind disposes. bind needs the fragment's binding, so it
 * must run after onCreateView.
 */
package bottomsheet

import android.view.View
import app.util.ToastUtil
import com.cyriro.android.api.common.Subject
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetViewModel
import com.google.android.material.checkbox.MaterialCheckBox
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Joins the subject sheet and its view model: the picker's checks and the select-all box change
 * the choice, the primary button confirms or saves it, and the sheet shows each view state and
 * closes when the view model says so.
 */
class FilterBottomSheetPresenter(
    private val fragment: FilterBottomSheetFragment,
    private val toastUtil: ToastUtil
) {
    private var disposables = CompositeDisposable()

    fun bind(viewModel: FilterBottomSheetViewModel) {
        // A repeated bind first drops the old subscriptions, so no stream is observed twice. A
        // disposed CompositeDisposable disposes anything added to it, hence the fresh one.
        disposables.dispose()
        disposables = CompositeDisposable()
        val binding = fragment.binding!!
        val widget = binding.subjectsWidget
        disposables.add(
            widget.onSubjectCheckedChange.subscribe { change ->
                val (subject, checked) = change as Pair<*, *>
                viewModel.setSubjectSelected(subject as Subject, checked as Boolean)
            }
        )
        // The box turns indeterminate when drawing a partial choice; only a full check or uncheck
        // selects all or none (else one unchecked subject would clear the whole choice).
        disposables.add(
            widget.selectAllSubjectsCheckedStateChanged.filter { it != MaterialCheckBox.STATE_INDETERMINATE }.subscribe { checkedState ->
                viewModel.setAllSubjectsSelected(checkedState == MaterialCheckBox.STATE_CHECKED)
            }
        )
        disposables.add(binding.continueButton.clicks().subscribe { viewModel.confirm() })
        // observeOn moves rendering to the main thread, whatever thread the view model emits on.
        disposables.add(
            viewModel.outputs.observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) }
        )
        disposables.add(
            viewModel.navigation.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                when (event) {
                    is SubjectsApplied -> {
                        // The confirmed set goes to the host callback, if one is set, before the
                        // sheet closes.
                        fragment.onSubjectsSelected?.invoke(event.subjects)
                        fragment.dismiss()
                    }
                    // DISMISS closes without a callback, and NONE falls to else and is ignored.
                    SheetEvent.DISMISS -> fragment.dismiss()
                    else -> Unit
                }
            }
        )
    }

    private fun render(viewState: FilterSheetViewState) {
        // Outputs that arrive after onDestroyView find no binding and are dropped.
        val binding = fragment.binding ?: return
        binding.subjectsWidget.render(viewState.subjectItems)
        binding.bodyText.text = viewState.numberOfQuestionsText
        // numberOfQuestionsColor is a colour resource id, resolved against the fragment's context.
        binding.bodyText.setTextColor(fragment.requireContext().getColor(viewState.numberOfQuestionsColor))
        binding.continueButton.isEnabled = viewState.primaryButtonEnabled
        binding.continueButton.loading = viewState.primaryButtonLoading
        binding.secondaryButton.isEnabled = viewState.isEnabled
        // GONE rather than INVISIBLE, so the hidden alert takes no space.
        binding.alertBox.visibility = if (viewState.alertIsVisible) View.VISIBLE else View.GONE
    }

    /** The secondary button leaves the sheet without applying anything. */
    fun onSecondaryButtonClicked(viewModel: FilterBottomSheetViewModel) {
        fragment.dismiss()
    }

    fun resume(viewModel: FilterBottomSheetViewModel) {
    }

    fun pause(viewModel: FilterBottomSheetViewModel) {
    }

    fun unbind(viewModel: FilterBottomSheetViewModel) {
        // After this, bind must run again to reconnect, and it makes a new CompositeDisposable.
        disposables.dispose()
    }
}
