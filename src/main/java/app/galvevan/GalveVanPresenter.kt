/*
 * Connects the study tab's screen to GalveVanViewModel through RxJava streams. bindViewModel
 * merges repository changes, stored study progress and calendar toggles into events. It folds them
 * with viewModel.reduce into states, stores them with setState and renders them on the main
 * thread. Taps on quiz events, cards, the config sheet, the upgrade paths and dialog buttons each
 * become a GalveVanEffect or plan picker request, handled on the main thread. The dialogs
 * handleEffect opens feed their button taps back into these same streams. bindDataLoads adds a
 * time-of-day and summary fold plus link opening, and trackScreenView pushes user and subscription
 * attributes to Intercom.
 */
package app.galvevan

import app.purchase.show
import android.content.res.Resources

import androidx.core.os.bundleOf

import app.analytics.Analytics
import app.analytics.UserAttributesSources
import app.base.Presenter
import app.purchase.ChoosePlanLauncher
import app.chooseplan.ChoosePlanSource
import app.account.ElkReporter
import app.quiz.QuizMode
import app.quiz.setup.MockExamOnboardingParams
import app.quiz.setup.RalroTecBottomSheetController
import app.quiz.setup.TimedRalroTecParams
import app.account.UtmContent
import app.account.UtmSource
import app.referrals.ReferralsSheetUtil
import app.rx.withRetry
import app.subscriptions.findSubscription
import app.util.BrowserUtil
import app.util.SimpleDialogUtil
import app.util.TimeOfDay

import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.cyriro.android.R
import com.cyriro.android.api.UtmParams
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizParams

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.Optional

import kotlin.NoWhenBranchMatchedException

/**
 * Wires the study tab's view, dialogs and sheets to GalveVanViewModel. Inputs are folded into state,
 * and taps become effects that are handled on the main thread.
 */
class GalveVanPresenter(
        private val view: GalveVanView,
        private val navigator: GalveVanNavigator,
        private val ralroTecSheetUtil: RalroTecBottomSheetController,
        private val choosePlanSheetUtil: ChoosePlanLauncher,
        private val simpleDialogUtil: SimpleDialogUtil,
        private val referralsSheetUtil: ReferralsSheetUtil,
        private val userAttributesFactory: UserAttributesSources,
        private val resources: Resources,
        private val analytics: Analytics,
        private val elkLogger: ElkReporter,
        private val browserUtil: BrowserUtil
) : Presenter<GalveVanViewModel>() {

    /**
     * Builds every subscription for one binding and returns them in one CompositeDisposable, so
     * disposing it stops input folding, rendering and tap handling together.
     */
    override fun bindViewModel(viewModel: GalveVanViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val onCalendarTabSelected = view.onCalendarTabSelected
        val calendarToggled = view.binding.header.toggleCalendar.checkedChanges()
        val examRepository = viewModel.selectedExamRepository
        val userRepository = viewModel.userRepository

        // inputs
        // stored progress is loaded once, starting from an empty value
        val studyProgress = withRetry(
                Observable.fromCallable { userRepository.storedExamMetadata() }
                        .startWith(Maybe.just(Optional.empty()))
                        .map(userRepository.studyProgressMapper),
                userRepository.retryPolicy)
                .distinctUntilChanged()
                .map { SetStudyProgress(it) }
        // Each source maps its changes to one GalveVanEvent, and the list is merged below, so
        // events arrive interleaved in whatever order the sources emit. selectedExamChanges is
        // used twice: once as SetExamData and once switched into loadExamEvents, where switchMap
        // drops the event load of a previous exam when a new one is selected.
        val stateEvents = listOf(
                examRepository.selectedExamChanges.map { SetExamData(it) },
                userRepository.userExamMetadataChanges.map { SetExamDate(it.examDate?.dateTime) },
                userRepository.quizzesChanges.map { SetQuizzes(it) },
                viewModel.questionOfTheDayRepository.questionOfTheDay.map { SetQotd(it) },
                userRepository.subscriptionsChanges.map { SetSubscriptions(it) },
                userRepository.userChanges.map { SetUser(it) },
                studyProgress,
                onCalendarTabSelected.map { SetCalendarTab(it) },
                calendarToggled.map { SetCalendarVisible(it) },
                userRepository.questionsChanges.map { SetQuestions(it) },
                examRepository.selectedExamChanges.switchMap { viewModel.loadExamEvents(it) })

        // scan emits initialState first, then each reduce result, and distinctUntilChanged skips a
        // state equal to the one before it, so setState and render only see changed states.
        disposables.add(
                Observable.merge(stateEvents)
                        .scan(viewModel.initialState) { state, event -> viewModel.reduce(state, event) }
                        .distinctUntilChanged()
                        .subscribe { viewModel.setState(it) })

        // outputs
        disposables.add(
                viewModel.state
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { view.render(it) })

        // view.events is read once and shared by the quiz stream here and the upgrade filter
        // below. switchMapMaybe yields a request only when toQuizRequest emits; an empty Maybe
        // produces no effect, and a newer event cancels a request still pending.
        val events = view.events
        disposables.add(
                events.switchMapMaybe { it.toQuizRequest() }
                        .map { viewModel.effectFor(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleEffect(it, viewModel) })

        // Each view maps to its own id, so analytics and effectForCard can tell the taps apart.
        val cardClicks = listOf(
                view.binding.cardProPrep.clicks().map { R.id.cardProPrep },
                view.binding.textClaim.clicks().map { R.id.textClaim },
                view.binding.panelFree.clicks().map { R.id.panelFree },
                view.binding.cardReferral.clicks().map { R.id.cardReferral },
                view.binding.cardPerformance.clicks().map { R.id.cardPerformance },
                view.binding.cardRank.clicks().map { R.id.cardRank },
                view.binding.cardHistory.clicks().map { R.id.cardHistory },
                view.binding.cardQotd.clicks().map { R.id.cardQotd })
        // Each card tap is tracked under its view id before effectForCard runs, so analytics
        // records the tap whatever effect follows.
        disposables.add(
                Observable.merge(cardClicks)
                        .doOnNext { analytics.trackButtonTap(it) }
                        .map { viewModel.effectForCard(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleEffect(it, viewModel) })

        // every way of opening the plan picker
        val upgradeRequests = events.filter { it.opensChoosePlan }.map { it.choosePlanSource }
        // The upgrade button always reports ChoosePlanSource.STUDY_TAB, while upgrade requests
        // from view events carry their own source.
        val upgradeButtonClicks = view.binding.buttonUpgrade.clicks().map { ChoosePlanSource.STUDY_TAB }
        // Three sources lead to the plan picker: view events, the upgrade button and the config
        // sheet's upgrade clicks. When choosePlanParams completes empty nothing is shown, and a
        // newer request cancels one still resolving.
        disposables.add(
                Observable.merge(upgradeRequests, upgradeButtonClicks, ralroTecSheetUtil.upgradeClicks)
                        .switchMapMaybe { viewModel.choosePlanParams(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { choosePlanSheetUtil.show(it) })

        // Start taps on the config sheet become an effect from effectForConfig and go through
        // handleEffect like the other taps.
        disposables.add(
                ralroTecSheetUtil.startQuizClicks
                        .map { viewModel.effectForConfig(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleEffect(it, viewModel) })

        // The positive button of the no-details dialog calls onFreeDialogConfirmed with this
        // presenter and does not go through pendingEffect.
        disposables.add(
                simpleDialogUtil.buttonClicks(R.id.free_dialog_positive)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { viewModel.onFreeDialogConfirmed(this) })
        // This button and both exam confirmation buttons run whatever pendingEffect() yields at
        // tap time; when it completes empty, the tap does nothing.
        disposables.add(
                simpleDialogUtil.buttonClicks(R.id.free_dialog_negative)
                        .switchMapMaybe { viewModel.pendingEffect() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleEffect(it, viewModel) })
        // Both exam confirmation buttons take the same path; only the labels chosen in
        // handleEffect differ.
        disposables.add(
                simpleDialogUtil.buttonClicks(R.id.exam_confirm_dialog_positive)
                        .switchMapMaybe { viewModel.pendingEffect() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleEffect(it, viewModel) })
        disposables.add(
                simpleDialogUtil.buttonClicks(R.id.exam_confirm_dialog_negative)
                        .switchMapMaybe { viewModel.pendingEffect() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleEffect(it, viewModel) })
        return disposables
    }

    /**
     * Runs a fold separate from bindViewModel, starting again from initialState; the clock is read
     * once here, so the time of day reflects the bind moment, not later redraws.
     */
    override fun bindDataLoads(viewModel: GalveVanViewModel): Disposable {
        val disposables = CompositeDisposable()
        val time = viewModel.clock.now()
        val timeOfDay = TimeOfDay.from(time)
        val userRepository = viewModel.userRepository
        // concat makes SetTimeOfDay always come first. combineLatest emits nothing until quizzes
        // and exam metadata have each emitted once, then recomputes summaryEvent whenever either
        // changes.
        disposables.add(
                Observable.concat(
                        Observable.just(SetTimeOfDay(timeOfDay, time)),
                        Observable.combineLatest(
                                userRepository.quizzesChanges,
                                userRepository.userExamMetadataChanges) { quizzes, metadata ->
                            viewModel.summaryEvent(quizzes, metadata)
                        })
                        .scan(viewModel.initialState) { state, event -> viewModel.reduce(state, event) }
                        .distinctUntilChanged()
                        .subscribe { viewModel.setState(it) })
        // Every URL from viewModel.links is opened through browserUtil on the main thread.
        disposables.add(
                viewModel.links.urls
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { browserUtil.open(it) })
        return disposables
    }

    /**
     * Reads the user, selected exam and subscriptions synchronously from userAttributesFactory's
     * repositories at call time and sends one attribute update to Intercom.
     */
    override fun trackScreenView(viewModel: GalveVanViewModel) {
        super.trackScreenView(viewModel)
        analytics.trackScreen("Study Tab")

        val userRepository = userAttributesFactory.userRepository
        val user = userRepository.user
        // A missing user gives an empty email rather than null.
        val email = user?.email ?: ""
        // Example: first name A and last name B give "A B"; first name A alone gives "A"; no first
        // name gives null even when a last name exists.
        val name = user?.firstName?.let { firstName ->
            user.lastName?.let { "$firstName $it" } ?: firstName
        }
        val examRepository = userAttributesFactory.examRepository
        val examName = examRepository.selectedExam()?.name ?: ""
        // Exam Name and Exam Version fall back to empty strings when no exam is selected.
        val version = examRepository.selectedExam()?.compositeKey?.examVersion?.toString() ?: ""
        val examDate = userRepository.userExamMetadata?.examDate?.dateTime
        // Exams Taken counts every stored quiz and is sent as a string.
        val examsTaken = userRepository.quizzes.size
        val questionSerials = userRepository.questions().map { it.serial }
        // Serials answered at least once, each kept once. Example: bank serials 1, 2, 3 and
        // answers covering 1, 2, 3 give lapped 1; answers covering only 1 and 2 give 0; an empty
        // bank always gives 0.
        val answeredSerials = userRepository.quizzes
                .flatMap { it.answers }
                .distinctBy { it.questionSerial }
                .map { it.questionSerial }
        // 1 once every question of the bank has been answered
        val lapped = if (questionSerials.isNotEmpty() && answeredSerials.containsAll(questionSerials)) 1 else 0
        // subscription is null when no exam is selected or findSubscription finds none for its
        // key.
        val subscription = examRepository.selectedExam()?.compositeKey?.let {
            findSubscription(userRepository.subscriptions, it)
        }
        // Only one of the two lapped keys is sent per call, chosen by whether a subscription
        // exists, not by whether it is active.
        val lappedKey = if (subscription != null) "Premium test bank lapped" else "Free test bank lapped"
        // Premium is true only for a found subscription whose isActive() holds, so an inactive
        // subscription sends Premium false together with the Premium lapped key.
        val attributes = mutableMapOf<String, Any>(
                "App ID" to "com.example.android.professional",
                "App Name" to "Professional",
                "Premium" to (subscription != null && subscription.isActive()),
                "Exam Name" to examName,
                "Exam Version" to version,
                "Exams Taken" to examsTaken.toString(),
                lappedKey to lapped)
        // Exam Date_at is added only when the metadata holds a date.
        if (examDate != null) {
            attributes["Exam Date_at"] = com.bumptech.glide.d_2.D(examDate).toString()
        }
        if (subscription != null) {
            // The plan name follows plan().ordinal: 0 gives monthly, 1 quarterly, 2 yearly; any
            // other ordinal throws NoWhenBranchMatchedException before Intercom is updated.
            val plan = when (subscription.plan().ordinal) {
                0 -> "Premium Prep Monthly"
                1 -> "Premium Prep Quarterly"
                2 -> "Premium Prep Yearly"
                else -> throw NoWhenBranchMatchedException()
            }
            attributes["Subscription Created_at"] = com.bumptech.glide.d_2.D(subscription.createdAt).toString()
            attributes["Subscription Expires_at"] = com.bumptech.glide.d_2.D(subscription.expiresAt.dateTime).toString()
            attributes["Subscription Plan"] = plan
        }
        val userAttributes = UserAttributes.Builder()
                .withEmail(email)
                .withName(name)
                .withCustomAttributes(attributes)
                .build()
        Intercom.client().updateUser(userAttributes)
    }

    /**
     * ShowTimedRalroTec always opens the timed config, whatever triggered it.
     */
    fun handleEffect(effect: GalveVanEffect, viewModel: GalveVanViewModel) = when (effect) {
        is StartQuiz -> startQuiz(effect.params, viewModel)
        is ResumeQuiz -> startQuiz(effect.params, viewModel)
        is ShowTimedRalroTec -> ralroTecSheetUtil.showConfigSheet(TimedRalroTecParams.instance)
        is ShowRalroTecSheet -> ralroTecSheetUtil.showConfigSheet(effect.params)
        // ShowReferrals is matched by equality rather than type, and the sheet always gets the app
        // referral source with study tab content.
        ShowReferrals -> referralsSheetUtil.show(UtmParams(UtmSource.APP_REFERRAL, UtmContent.STUDY_TAB))
        is ShowExamDialog -> {
            // The mode drives both texts: its title string is inserted into the message, and
            // MOCK_EXAM gets its own confirm title.
            val mode = effect.params.quiz.mode
            val name = resources.getString(mode.titleRes())
            val message = resources.getString(R.string.dialog_exam_message, name)
            val title = when (mode) {
                QuizMode.MOCK_EXAM -> R.string.dialog_exam_confirm_title_test_mode
                else -> R.string.dialog_exam_confirm_title
            }
            val action = effect.action
            // The second button reads skip only when the pending action is the config sheet with
            // the mock exam onboarding params; any other action reads continue.
            val negativeTitle = when {
                action is ShowRalroTecSheet &&
                        action.params == MockExamOnboardingParams.instance -> R.string.title_dialog_skip
                else -> R.string.title_dialog_continue
            }
            // The first button shows the cancel label under the positive id and the second shows
            // negativeTitle under the negative id; in bindViewModel both ids run pendingEffect().
            simpleDialogUtil.showDialog(
                    title, message, arrayOf(
                            SimpleDialogFragment.ButtonConfig(
                                    id = R.id.exam_confirm_dialog_positive,
                                    text = R.string.title_dialog_cancel,
                                    textStyle = R.style.TextAppearance_Card_Medium_Bold,
                                    textColor = R.color.primary,
                                    background = null),
                            SimpleDialogFragment.ButtonConfig(
                                    id = R.id.exam_confirm_dialog_negative,
                                    text = negativeTitle,
                                    textStyle = R.style.TextAppearance_Card_Medium,
                                    textColor = R.color.accent,
                                    background = null)
                    ), visible = true)
        }
        is ShowExamDialogWithoutDetails -> {
            val message = resources.getString(R.string.dialog_exam_message_no_details)
            // Uses the free dialog ids, so its positive button calls onFreeDialogConfirmed and its
            // negative button runs pendingEffect().
            simpleDialogUtil.showDialog(R.string.dialog_exam_confirm_title_no_details, message, arrayOf(
                    SimpleDialogFragment.ButtonConfig(
                            id = R.id.free_dialog_positive,
                            text = R.string.dialog_exam_no_details_positive,
                            textStyle = R.style.TextAppearance_Card_Medium_Bold,
                            textColor = R.color.primary,
                            background = null),
                    SimpleDialogFragment.ButtonConfig(
                            id = R.id.free_dialog_negative,
                            text = R.string.dialog_exam_no_details_negative,
                            textStyle = R.style.TextAppearance_Card_Medium,
                            textColor = R.color.accent,
                            background = null)
            ), visible = true)
        }
        // handleEffect is an expression body, so the when must cover every effect; NoEffect is the
        // explicit do-nothing case.
        NoEffect -> Unit
    }

    /**
     * Marks the quiz started, clears pendingEffect in the current state, then navigates to the
     * quiz screen with params under the "Params" key. navigator must be a LaunchActivity, or the
     * cast throws ClassCastException.
     */
    fun startQuiz(params: TakeQuizParams, viewModel: GalveVanViewModel) {
        viewModel.userRepository.onQuizStarted()
        viewModel.setState(viewModel.currentState().copy(pendingEffect = null))
        val activity = navigator as LaunchActivity
        val bundle = bundleOf("Params" to params)
        activity.navController.navigate(R.id.action_galveVan_to_takeQuiz, bundle, null)
    }
}
