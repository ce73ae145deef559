/*
 * Wires the exam settings screen to its view model. bind merges data sources and action results
 * into actions, folds them into state with a reducer, and subscribes click streams to dialogs,
 * sheets and navigation. Each UI-facing subscription switches to the Android main thread before it
 * touches views. All subscriptions go into one CompositeDisposable returned to the caller, who
 * must dispose it to stop them.
 */
package app.settings2

import app.settings2.ActionAdapter
import app.analytics.Analytics
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.cyriro.android.R
import com.cyriro.android.review.filtersheet.FilterBottomSheetController
import com.cyriro.android.settings.examsettings.ExamSettingsFragment
import databinding.FragmentExamSettingsBinding
import dialogs.DateDialogConsumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import license.LicenseCodeSheetUtil
import presenter.Presenter
import rxtoolbar.navigationClicks
import rxview.clicks
import quavilix.SwitchExamSheetUtil
import app.util.BrowserUtil
import app.util.DateDialog
import app.util.SimpleDialogUtil
import app.util.ToastUtil

internal class ExamSettingsPresenter(
    private val view: ExamSettingsFragment,
    val navigator: ExamSettingsNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val snackbarUtil: ToastUtil,
    val datePickerDialogUtil: DateDialog,
    val filterBottomSheetUtil: FilterBottomSheetController,
    val licenseCodeSheetUtil: LicenseCodeSheetUtil,
    val switchExamSheetUtil: SwitchExamSheetUtil,
    val browserUtil: BrowserUtil,
    val resources: Resources,
    private val analytics: Analytics
) : Presenter() {
    /**
     * The view's binding must already be set, since every row lookup uses a non-null assertion,
     * and the cast fails unless an ExamSettingsViewModel is passed.
     */
    override fun bind(viewModel: ViewModel): CompositeDisposable {
        val viewModel = viewModel as ExamSettingsViewModel
        val disposables = CompositeDisposable()

        // Clicks on the reset dialog's destructive button; each one starts a progress reset
        // through SettingsStateMapper's default branch.
        val resetProgressClicks = simpleDialogUtil.button(R.id.button_reset_progress)
        val onExamDateSelected = datePickerDialogUtil.onExamDateSelected
        val repository = viewModel.repository

        // Every source is turned into an action and reduced into the screen state
        val actions = Observable.merge(listOf(
            viewModel.examMetadataSource.updates.map(EXAM_METADATA),
            repository.userExamMetadata.map(USER_EXAM_METADATA),
            resetProgressClicks.flatMap(SettingsStateMapper(viewModel, 2) as Function<Any, Observable<Any>>).map(RESET_PROGRESS_LOADING_STATE),
            onExamDateSelected.flatMap(ExamDateSelectionMapper(viewModel, 2) as Function<Any, Observable<Any>>).map(EXAM_DATE_LOADING_STATE),
            viewModel.organizationSource.activeOrganizations.map(SET_ACTIVE_ORGANIZATIONS),
            repository.examUpdates.map(ViewModelResultMapper(viewModel, 0)).map(SET_UPDATING)
        ))
        // scan starts from initialState and applies the reducer to each action in turn;
        // distinctUntilChanged skips pushing a state equal to the previous one.
        disposables.add(actions.scan(viewModel.initialState, ExamDateSelectionMapper(viewModel, 1))
            .distinctUntilChanged()
            .subscribe(StateUpdater(viewModel)))

        disposables.add(viewModel.viewEvents.observeOn(AndroidSchedulers.mainThread())
            .subscribe(ViewStateRenderer(view)))

        disposables.add(viewModel.dialogEvents.observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingsActionConsumer(this, 1)))

        // Toolbar navigation clicks and back presses are merged, so both pop the back stack
        // through SettingsLaunchConsumer's default branch after the view renderer sees each event.
        disposables.add(Observable.merge(navigationClicks((view.binding!! as FragmentExamSettingsBinding).toolbar), view.backPresses)
            .doOnNext(ViewStateRenderer(view))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingsLaunchConsumer(this, 1)))

        // Picker parameters are built from the current state on each click, and the chosen date
        // comes back through onExamDateSelected above.
        disposables.add(clicks((view.binding!! as FragmentExamSettingsBinding).examDateRow)
            .map(ExamDateSelectionMapper(viewModel, 0))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DateDialogConsumer(10, datePickerDialogUtil)))

        disposables.add(clicks((view.binding!! as FragmentExamSettingsBinding).subjectsRow)
            .map(FilterParamsMapper(viewModel))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FilterParamsConsumer(filterBottomSheetUtil)))

        disposables.add(clicks((view.binding!! as FragmentExamSettingsBinding).licenseCodeRow)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingsActionConsumer(this, 2)))

        // The exam row maps to the switch-exam or source-help intent, depending on how many exams
        // the state lists.
        disposables.add(clicks((view.binding!! as FragmentExamSettingsBinding).examRow)
            .map(SettingsStateMapper(viewModel, 0))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingsActionConsumer(this, 0)))

        // Shows the reset confirmation dialog whose destructive button feeds resetProgressClicks.
        disposables.add(clicks((view.binding!! as FragmentExamSettingsBinding).resetProgressRow)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingsLaunchConsumer(this, 0)))

        disposables.add(simpleDialogUtil.button(R.id.button_confirm)
            .subscribe(ActionAdapter(9, this)))

        return disposables
    }
}
