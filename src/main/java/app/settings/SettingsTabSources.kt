/*
 * Turns the user datastore, the chosen-exam preferences and the exam version combiner into the
 * streams the settings tab listens to, and turns taps and deep links into events. Each source's
 * news becomes one FilterChange, reduce copies its single field into a new FilterState, and
 * updateState stores the result as the view model's latest state. onItemSelected and
 * SettingsDeepLinkHandler both read that latest state, so what a tap does depends on which sources
 * have reported so far. The upgrade link goes through onItemSelected and is held to the same
 * checks.
 */
package app.settings

import com.cyriro.android.api.common.Quiz
import android.net.Uri
import app.account.SelectedExamPreferences
import app.account.UserDatastore
import app.exam.date.ExamDataCombiner
import app.subscriptions.PlanSubscription
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import deeplink.getDeepLinkPath
import io.reactivex.rxjava3.core.Observable

// The settings tab's sources (SettingsPresenter merges them into FilterState) and its taps' meaning.

/** The user's subscriptions that have an expiry date. */
val UserDatastore.planSubscriptionsState: Observable<List<PlanSubscription>>
    get() = subscriptionsState.map { list -> list.mapNotNull { PlanSubscription.of(it) } }

/** The user's quizzes, for the answered questions. */
val UserDatastore.quizListState: Observable<List<Quiz>> get() = quizzesState

/** The referral info once it has been fetched; nothing before. */
val UserDatastore.referralInfoState: Observable<ReferralInfo>
    get() = Observable.defer { Observable.fromIterable(listOfNotNull(currentReferralInfo)) }

/** Whether the user belongs to an organisation. */
val UserDatastore.organizationMemberState: Observable<Boolean> get() = userState.map { it.currentOrganization != null }

/** The chosen exam, each time it changes. */
val SelectedExamPreferences.selectedExamData: Observable<ExamData> get() = selectedExamState

/**
 * The chosen-exam preferences held by the view model's datastore; the selectedExamData extension
 * above reads them as a stream.
 */
val SettingsTabViewModel.examSelection: SelectedExamPreferences get() = datastore.selectedExamData

/** Whether a newer major version of the exam waits. */
val ExamDataCombiner.newVersionWaiting: Observable<Boolean> get() = combined.map { it == true }

/**
 * newVersionWaiting maps only a true emission to true, so a null or false from this combiner means
 * no new version.
 */
val SettingsTabViewModel.versionSource: ExamDataCombiner get() = examVersionUpdateSource

/** The state set when the view model was made; the sources' changes fold into it. */
val SettingsTabViewModel.initialState: FilterState get() = latest

/**
 * Replaces the whole state, so pass what reduce returns to keep the fields the other sources set.
 */
fun SettingsTabViewModel.updateState(state: FilterState) = setState(state)

/** [state] with one source's news. */
@Suppress("UNUSED_PARAMETER")
fun SettingsTabViewModel.reduce(state: FilterState, change: FilterChange): FilterState = when (change) {
    is FilterAll -> state.copy(user = change.user)
    is FilterSubtopic -> state.copy(examData = change.examData)
    is FilterTopic -> state.copy(appBundle = change.appBundle)
    is FilterMode -> state.copy(userExamMetadata = change.userExamMetadata)
    is FilterStatus -> state.copy(subscriptions = change.subscriptions.filterIsInstance<PlanSubscription>())
    is FilterAmount -> state.copy(answeredQuestionIds = change.answeredQuestionIds)
    is FilterQuestions -> state.copy(questionIds = change.questionIds)
    is FilterReset -> state.copy(organization = change.referralInfo)
    is FilterSearch -> state.copy(isLoading = change.hasNewExamVersion)
    is FilterDifficulty -> state.copy(isOrganizationMember = change.isOrganizationMember)
}

/**
 * Where the tapped row or button (its id) leads; nothing before the user is known. The plan
 * buttons lead to the plans of the chosen exam, the exam card's to the exam settings and the
 * study reminders.
 */
fun SettingsTabViewModel.onItemSelected(id: Any): SettingsTabEvent {
    // Read once so that the user check and the exam check below see the same snapshot.
    val state = latest
    // The email link below needs the user, and with no user even sign-out leads nowhere.
    val user = state.user ?: return NoSettingsEvent
    // Ids arrive untyped from itemClicks, so the id must be a Number or the cast throws
    // ClassCastException; a Long is narrowed by toInt.
    return when ((id as Number).toInt()) {
        R.id.settings_account_details -> OpenAccountDetails
        R.id.settings_app_preferences -> OpenAppPreferences
        // Three entry points share this route; with no exam chosen yet ChoosePlanParams cannot be
        // built, and the tap yields NoSettingsEvent.
        R.id.settings_choose_plan, R.id.action_upgrade, R.id.app_bundle ->
            state.examData?.let { GoToSelectSubscription(ChoosePlanParams(it)) } ?: NoSettingsEvent
        R.id.settings_contact_support -> OpenContactSupport
        R.id.settings_delete_account -> OpenDeleteAccount
        R.id.settings_disclaimer -> OpenDisclaimer
        R.id.settings_email_preferences -> {
            // The objectId is put as it is after the base's id key, and then the builder adds the
            // two tracking parameters; for objectId abc the query reads
            // id=abc&utm_source=app_settings&utm_campaign=epc_settings.
            val uri = Uri.parse(EMAIL_PREFERENCE_CENTER + user.objectId).buildUpon()
                .appendQueryParameter("utm_source", "app_settings")
                .appendQueryParameter("utm_campaign", "epc_settings")
                .build()
            // The event carries the link as text, not as a Uri.
            OpenEmailPreferenceCenter(uri.toString())
        }
        R.id.settings_faq -> OpenFaq
        R.id.settings_manage_subscription -> OpenManageSubscription
        R.id.settings_privacy_policy -> OpenPrivacyPolicy
        R.id.settings_rate_app -> OpenRateApp
        R.id.settings_share_app -> OpenShareApp
        R.id.settings_sign_out -> OpenSignOut
        // The settings row and the exam card's link both lead to the same screen.
        R.id.settings_study_reminders, R.id.reminders_link -> OpenStudyReminders
        R.id.settings_terms_of_service -> OpenTermsOfService
        R.id.report_link -> OpenExamSettings
        else -> NoSettingsEvent
    }
}

/**
 * Ends with the id query key, so the user's objectId is appended directly as its value.
 */
private const val EMAIL_PREFERENCE_CENTER = "https://www.studyapp.example/email-preference-center/?id="

/** Links into the settings tab: the link's path names the screen it opens. */
class SettingsDeepLinkHandler(private val viewModel: SettingsTabViewModel) {

    /**
     * Only the last path segment counts, so a path ending in settings/upgrade gives upgrade; a
     * null path or an unknown segment gives NoSettingsEvent. The upgrade case also needs a known
     * user and a chosen exam.
     */
    fun eventFor(uri: Uri): SettingsTabEvent = when (getDeepLinkPath(uri)?.substringAfterLast('/')) {
        "accountDetails" -> OpenAccountDetails
        "appPreferences" -> OpenAppPreferences
        "examSettings" -> OpenExamSettings
        "upgrade" -> viewModel.onItemSelected(R.id.action_upgrade)
        else -> NoSettingsEvent
    }
}

/**
 * Each read makes a new handler; it keeps nothing but the view model, so every instance gives the
 * same answers.
 */
val SettingsTabViewModel.deepLinkHandler: SettingsDeepLinkHandler get() = SettingsDeepLinkHandler(this)
