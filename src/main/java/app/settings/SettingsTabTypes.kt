/*
 * Holds the settings tab's data types. Sources report through one FilterChange subclass per field,
 * reduce copies that field into FilterState, and taps end as SettingsTabEvent objects. Four quiz
 * functions narrow a quiz list to non-mock quizzes, flatten it to answers and reduce those to
 * question serials. EmptyRow, itemClicks and getFullName adapt existing list and user members, and
 * SettingsNavigator lists the screens the tab can reach.
 */
package app.settings

import app.subscriptions.PlanSubscription
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.core.Observable
import quiz.QuizMode

/**
 * What the settings tab knows: the user, the chosen exam and its bundle, the user's exam metadata
 * and subscriptions, whether the user belongs to an organisation, the answered and all question
 * serials of the exam, whether a newer exam version waits ([isLoading]) and the referral info
 * ([organization]).
 */
data class FilterState(
    val user: ParseUser?,
    val examData: ExamData?,
    val appBundle: AppBundle?,
    val userExamMetadata: UserExamMetadata?,
    val subscriptions: List<PlanSubscription>,
    val isOrganizationMember: Boolean,
    val answeredQuestionIds: List<String>,
    val questionIds: List<String>,
    val isLoading: Boolean,
    val organization: ReferralInfo?,
)

/** One source's news for [FilterState]; SettingsTabViewModel.reduce folds each into the state. */
sealed class FilterChange

/**
 * Goes to FilterState.user, which onItemSelected requires before any tap leads anywhere.
 */
data class FilterAll(val user: ParseUser) : FilterChange()
/**
 * Goes to examData; until it arrives the plan buttons lead nowhere.
 */
data class FilterSubtopic(val examData: ExamData) : FilterChange()
data class FilterTopic(val appBundle: AppBundle) : FilterChange()
data class FilterMode(val userExamMetadata: UserExamMetadata) : FilterChange()
/**
 * An untyped list; reduce keeps only the PlanSubscription elements, so [plan, null] becomes
 * [plan].
 */
data class FilterStatus(val subscriptions: List<Any?>) : FilterChange()
/**
 * Replaces the whole answered list and is not merged with the previous one.
 */
data class FilterAmount(val answeredQuestionIds: List<String>) : FilterChange()
data class FilterQuestions(val questionIds: List<String>) : FilterChange()
/**
 * Nullable, so a null referral info clears FilterState.organization.
 */
data class FilterReset(val referralInfo: ReferralInfo?) : FilterChange()
/**
 * Stored as FilterState.isLoading.
 */
data class FilterSearch(val hasNewExamVersion: Boolean) : FilterChange()
/**
 * Stored as FilterState.isOrganizationMember.
 */
data class FilterDifficulty(val isOrganizationMember: Boolean) : FilterChange()

/** Mock exams do not count towards the exam's progress. */
val NOT_MOCK_EXAM: (Quiz) -> Boolean = { it.mode != QuizMode.MOCK_EXAM }

/** A quiz's answers. */
val QUIZ_ANSWERS: (Quiz) -> Sequence<Answer> = { it.answers.asSequence() }

/** An answer counts once per question. */
val QUESTION_SERIAL_KEY: (Answer) -> String = { it.questionSerial }

/** The answered question's serial. */
val TO_QUESTION_SERIAL: (Answer) -> String = { it.questionSerial }

/** Where a tap on the settings tab leads. */
sealed class SettingsTabEvent

/**
 * Returned whenever a tap or link leads nowhere: an unknown id, no user yet, a plan tap without an
 * exam, or an unmatched link path.
 */
object NoSettingsEvent : SettingsTabEvent()
object OpenAccountDetails : SettingsTabEvent()
object OpenAppPreferences : SettingsTabEvent()
object OpenContactSupport : SettingsTabEvent()
object OpenDeleteAccount : SettingsTabEvent()
object OpenDisclaimer : SettingsTabEvent()
object OpenExamSettings : SettingsTabEvent()
object OpenFaq : SettingsTabEvent()
object OpenManageSubscription : SettingsTabEvent()
object OpenPrivacyPolicy : SettingsTabEvent()
object OpenRateApp : SettingsTabEvent()
object OpenShareApp : SettingsTabEvent()
object OpenSignOut : SettingsTabEvent()
object OpenStudyReminders : SettingsTabEvent()
object OpenTermsOfService : SettingsTabEvent()

/** The place an organisation member's hidden row keeps in the list: a row with nothing to tap but its button. */
val EmptyRow: SettingsRow = SettingsRows.ITEM

/** The ids of the tapped rows and buttons. */
val SettingsTabListAdapter.itemClicks: Observable<Any> get() = events

/** The user's full name, or null when the account has none. */
fun ParseUser.getFullName(): String? = fullName

/** Where the settings tab leads; the launch activity's nav graph holds the screens. */
interface SettingsNavigator {
    fun openExamSettings()
    fun openAccountDetails()
    fun openAppPreferences()
    fun openStudyReminders()

    /** Back to the first screen once the user's data is cleared. */
    fun signedOut()
}

/** The navigator under the name the fragment component's table (SwitchingProvider2, id 19) gives it. */
typealias SettingsModule = SettingsNavigator
