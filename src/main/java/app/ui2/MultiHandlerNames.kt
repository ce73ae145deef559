/*
 * Gives generated view-state, binding and fragment classes the member names the handlers read,
 * each as a getter, setter or call that forwards to the real member. Two different ExamDataState
 * types exist: the one here comes from versionlist and holds exam versions, not the select-exam
 * reducer's state.
 */
package app.ui2

import androidx.constraintlayout.widget.ConstraintSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintButtonsBinding
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.cyriro.android.widget.PPLoadingButton
import app.ui.callbacks.ExamRow
import examlist.IconRow
import quavilix.SwitchExamSheetViewModel
import quavilix.QuaviLixAction
import quavilix.QuaviLixMode
import quavilix.SwitchExamFragment
import quavilix.SwitchExamViewState
import versionlist.ExamDataState
import Y8.SwitchRowBinding

// The names MultiHandler's app kinds give the members of the classes they work on.

// Kind 12: the switch-exam sheet's view state, as SwitchExamPresenter renders it.
val SwitchExamViewState.exams: IconRow get() = examViewState
/**
 * items is declared for two receivers; the receiver's type decides whether it gives exam rows here
 * or version metadata below.
 */
val IconRow.items: List<ExamRow> get() = rows
val SwitchExamViewState.versions: ExamDataState get() = versionViewState
val ExamDataState.items: List<ExamMetadata> get() = versions
/**
 * title, iconRes and continueText are resource ids, not resolved text or drawables.
 */
val SwitchExamViewState.title: Int get() = headerLabelTextRes
val SwitchExamViewState.iconRes: Int get() = headerIconRes
val SwitchExamViewState.continueVisible: Boolean get() = nextButtonIsVisible
val SwitchExamViewState.continueEnabled: Boolean get() = nextButtonIsEnabled
val SwitchExamViewState.continueText: Int get() = nextButtonTextRes
val SwitchExamViewState.continueLoading: Boolean get() = nextButtonIsLoading
val SwitchExamViewState.page: QuaviLixMode get() = currentPage

/** The loading state with its image, shown while the chosen exam's content loads. */
val SwitchExamViewState.showPromo: Boolean get() = loadingStateIsVisible
val SwitchExamViewState.selection: Boolean get() = rowSelectionIsEnabled

// Kind 12: the sheet's views.
val ConstraintButtonsBinding.continueButton: PPLoadingButton get() = loadingButton
/**
 * promo is the emptyState binding, and image is that binding's caretView.
 */
val ConstraintButtonsBinding.promo: SwitchRowBinding get() = emptyState
val SwitchRowBinding.container: View get() = root
val SwitchRowBinding.image: ImageView get() = caretView

/** Whether a row can be picked: both lists take taps only while this is true. */
var SwitchExamFragment.rowsSelectable: Boolean
    get() = binding.examList.isEnabled
    set(value) {
        binding.examList.isEnabled = value
        binding.versionList.isEnabled = value
    }

// Kind 13: the sheet's reducer takes each action.
fun SwitchExamSheetViewModel.onEvent(event: QuaviLixAction) = reduce(event)

// test: the update-password form takes a submit only while it takes input.
val UpdatePasswordFragment.canSubmit: Boolean get() = isActive

// Kind 23: a view's size in a constraint set, as a square (the badge icon).
var ConstraintSet.Layout.size: Int
    get() = mWidth
    set(value) {
        // Width and height get the same value, which lets the getter's width stand for both;
        // setting mWidth or mHeight elsewhere breaks that.
        mWidth = value
        mHeight = value
    }
