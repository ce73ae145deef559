/*
 * Turns a FilterState into the SettingsTabViewState rendered by the settings tab. mapOutput builds
 * four parts in turn: the header (name or email), the exam card, an optional study plan card, and
 * a fixed list of icon rows with a footer. The study plan card is a decision chain over the
 * selected exam and the user's subscriptions. Depending on that chain it yields an active,
 * exam-access, partial-access or upgrade row, or null. Every value comes from the current state
 * and the injected string formatters, so calling mapOutput again with the same state gives the
 * same view state.
 */
package app.settings

import android.view.View
import app.account.AppPreferences
import app.account.AppPreferences2
import app.account.UserDatastore
import app.billing.SubscriptionPlatform
import app.exam.date.ExamDataCombiner
import app.resources.SettingsTabStrings
import app.subscriptions.findSubscription
import util.DeviceThemeUtil
import app.ui.base.FlowViewModel
import com.cyriro.android.util.AccessibleText
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class SettingsTabViewModel(
    val strings: SettingsTabStrings,
    val datastore: UserDatastore,
    val selectedExamData: AppPreferences,
    val deviceThemeUtil: DeviceThemeUtil,
    val appPreferences: AppPreferences2,
    val examVersionUpdateSource: ExamDataCombiner
) : FlowViewModel<FilterState, Unit, SettingsTabViewState>() {

    /**
     * Seeds a state of nulls, empty lists and false flags, so mapOutput can run before any data
     * arrives; with it the title is empty and the study plan card is null.
     */
    init {
        setState(
            FilterState(null, null, null, null, emptyList(), false, emptyList(), emptyList(), false, null)
        )
    }

    /**
     * No input is derived from the state, so this always yields Unit.
     */
    override fun mapInput(state: FilterState) = Unit

    override fun mapOutput(state: FilterState): SettingsTabViewState {
        // The full name wins when non-null; for a null user everything falls to "", one title line
        // and a GONE subtitle, while a named user gets two lines plus the email as subtitle.
        val title = state.user?.getFullName() ?: state.user?.email.orEmpty()
        val titleMaxLines = if (state.user?.getFullName().isNullOrEmpty()) 1 else 2
        val subtitle = state.user?.email.orEmpty()
        val subtitleVisibility = if (state.user?.getFullName().isNullOrEmpty()) View.GONE else View.VISIBLE

        // Exam card
        val examCardFormatter = strings.examCardFormatter
        val examData = state.examData
        val isOrganizationMember = state.isOrganizationMember
        // The badge needs organization membership and a paid exam, or no exam data at all; a
        // member viewing a free exam gets no badge.
        val showOrganizationBadge = (examData == null || !examData.isFree) && isOrganizationMember
        val examTitle = examData?.name ?: ""
        val appBundle = state.appBundle
        // Empty when the bundle is missing or none of its exams shares the selected exam's
        // composite key.
        val examDescription = appBundle?.exams
            ?.find { examData?.compositeKey == it.compositeKey }
            ?.description ?: ""

        // Questions of the exam that were already answered
        val answeredCount = state.answeredQuestionIds.count { it in state.questionIds }
        val questionCount = state.questionIds.size
        val examResources = examCardFormatter.resources
        // Organization members get a different pair of strings, and both strings of each pair are
        // formatted with the same answered and total counts.
        val progressText = if (isOrganizationMember) {
            AccessibleText(
                examResources.getString(2132018496, answeredCount, questionCount),
                examResources.getString(2132018497, answeredCount, questionCount)
            )
        } else {
            AccessibleText(
                examResources.getString(2132018494, answeredCount, questionCount),
                examResources.getString(2132018495, answeredCount, questionCount)
            )
        }

        val scheduledExamDate = state.userExamMetadata?.scheduledExamDate?.iso?.let {
            examCardFormatter.scheduledExamDateFormat.format(it)
        }
        // Without a scheduled date the string is formatted with "", and hasScheduledExamDate is
        // false.
        val scheduledExamDateText = examResources.getString(2132018490, scheduledExamDate ?: "")
        val hasScheduledExamDate = state.userExamMetadata?.scheduledExamDate != null

        val examCardRow = ToggleRow(
            showOrganizationBadge,
            examTitle,
            examDescription,
            progressText,
            scheduledExamDateText,
            hasScheduledExamDate,
            state.isLoading
        )

        // Study plan card
        val studyPlanFormatter = strings.studyPlanFormatter
        // The card exists only when both the bundle and the exam data are loaded, and the exam is
        // paid; otherwise the nulls below are returned.
        val studyPlanCardRow: StudyPlanCardRow? = if (appBundle != null && examData != null) {
            val examKey = examData.compositeKey
            val examGuid = examKey.examGuid
            val subscriptions = state.subscriptions
            // findSubscription picks the subscription for this exam key, and the branches below
            // are tried in order: active, exam access, bundle access, included, then upgrade.
            val subscription = subscriptions.findSubscription(examKey)
            if (!examData.isFree) {
                val dateFormat = studyPlanFormatter.scheduledExamDateFormat
                val res = studyPlanFormatter.resources
                if (subscription != null && subscription.isActive()) {
                    val price = subscription.price
                    val priceText = if (price != null) {
                        // Ordinals 0 to 2 of the billing period choose the unit after the slash,
                        // so price "4.99" with ordinal 1 becomes "4.99/" plus resource 2132018524;
                        // any other ordinal throws NoWhenBranchMatchedException.
                        when (subscription.billingPeriod().ordinal) {
                            0 -> "$price/${res.getString(2132018523)}"
                            1 -> "$price/${res.getString(2132018524)}"
                            2 -> "$price/${res.getString(2132018525)}"
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } else {
                        // Without a price, a whole fixed string per billing period is used instead
                        // of the "price/unit" form.
                        when (subscription.billingPeriod().ordinal) {
                            0 -> res.getString(2132018550)
                            1 -> res.getString(2132018551)
                            2 -> res.getString(2132018552)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    val expiryText: String
                    val colorRes: Int
                    // Auto-renewal changes only the wording and colour; both branches format the
                    // same expiry date.
                    if (subscription.isAutoRenewing) {
                        expiryText = res.getString(2132018526, dateFormat.format(subscription.expiresDate.iso))
                        colorRes = 2131099975
                    } else {
                        expiryText = res.getString(2132018516, dateFormat.format(subscription.expiresDate.iso))
                        colorRes = 2131099677
                    }

                    val actionViewId: Int
                    val actionTextRes: Int
                    val showAction: Boolean
                    // APPLE and any platform other than GOOGLE show the action button, while
                    // GOOGLE hides it but still sets its ids.
                    when (subscription.product.platform) {
                        SubscriptionPlatform.APPLE -> {
                            actionViewId = 2131362933
                            actionTextRes = 2132018528
                            showAction = true
                        }
                        SubscriptionPlatform.GOOGLE -> {
                            actionViewId = 2131362935
                            actionTextRes = 2132018527
                            showAction = false
                        }
                        else -> {
                            actionViewId = 2131362935
                            actionTextRes = 2132018530
                            showAction = true
                        }
                    }
                    ActiveSubscriptionCardRow(colorRes, actionTextRes, actionViewId, priceText, expiryText, showAction)
                } else {
                    val exams = appBundle.exams
                    val examName = examData.name
                    // Reached for paid exams whose subscription is missing or inactive; exam
                    // access is checked before bundle access, so a subscription with both lands
                    // here.
                    if (subscription != null && subscription.hasExamAccess(examGuid)) {
                        val expiresDate = subscription.expiresDate
                        val expiryText = res.getString(2132018516, dateFormat.format(expiresDate.iso))
                        // Whole years until expiry; a date six years ahead gives 6 and hides the
                        // expiry, while a past date gives a negative count and shows it.
                        val showExpiry = ChronoUnit.YEARS.between(LocalDateTime.now(), expiresDate.iso) < 5L
                        val metadata = exams.find { it.compositeKey == examKey }
                        // A missing metadata entry shows 0 questions rather than failing.
                        val questionsText = res.getString(2132018511, metadata?.questionCount ?: 0, examName)
                        ExamAccessCardRow(expiryText, questionsText, showExpiry)
                    } else if (subscription != null && subscription.hasBundleAccess(examGuid)) {
                        val metadata = exams.find { it.compositeKey == examKey }
                        val examQuestionCount = metadata?.questionCount ?: 0
                        val accessText = res.getString(2132018533, examName)
                        val questionsText = res.getString(2132018511, examQuestionCount, examName)
                        PartialAccessCardRow(2132018536, accessText, questionsText)
                    } else if (subscription != null &&
                        subscription.includesExam(examGuid) &&
                        !subscription.hasExamAccess(examGuid) &&
                        !subscription.hasBundleAccess(examGuid)
                    ) {
                        // The subscription lists the exam but grants neither exam nor bundle
                        // access, and this yields a partial-access row with its own text
                        // resources.
                        val metadata = exams.find { it.compositeKey == examKey }
                        val examQuestionCount = metadata?.questionCount ?: 0
                        val accessText = res.getString(2132018532, examName)
                        val questionsText = res.getString(2132018511, examQuestionCount, examName)
                        PartialAccessCardRow(2132018535, accessText, questionsText)
                    } else {
                        // Most recently expiring subscription that is active or includes this exam
                        val latestSubscription = subscriptions
                            .filter { it.isActive() || it.includesExam(examGuid) }
                            .maxByOrNull { it.expiresDate.iso }

                        val lastSubscriptionText: String
                        val upgradeTextRes: Int
                        val hasLastSubscription: Boolean
                        // With no candidate subscription, the text is empty and hidden, and the
                        // upgrade text falls back to the same resource as the APPLE branch.
                        if (latestSubscription != null) {
                            lastSubscriptionText = res.getString(
                                2132018517,
                                dateFormat.format(latestSubscription.expiresDate.iso)
                            )
                            upgradeTextRes = when (latestSubscription.product.platform) {
                                SubscriptionPlatform.APPLE -> 2132018528
                                SubscriptionPlatform.GOOGLE -> 2132018527
                                SubscriptionPlatform.STRIPE -> 2132018529
                                else -> 2132018530
                            }
                            hasLastSubscription = true
                        } else {
                            lastSubscriptionText = ""
                            upgradeTextRes = 2132018528
                            hasLastSubscription = false
                        }

                        val metadata = exams.find { it.compositeKey == examKey }
                        val freeQuestionCount = metadata?.freeQuestionCount ?: 0
                        val examQuestionCount = metadata?.questionCount ?: 0
                        // Shows free questions against the total, both 0 when the exam has no
                        // metadata in the bundle.
                        val questionsText = res.getString(2132018510, freeQuestionCount, examQuestionCount)

                        // Other exams of the bundle, once per guid
                        val otherExams = exams
                            .filter { !it.compositeKey.examGuid.equals(examGuid, ignoreCase = true) }
                            .distinctBy { it.compositeKey.examGuid }
                        // Each list keeps only other exams covered by some subscription that also
                        // passes isValid(), so an expired exam-access subscription adds nothing.
                        val accessExams = otherExams.filter { exam ->
                            val guid = exam.compositeKey.examGuid
                            subscriptions.any { it.hasExamAccess(guid) && it.isValid() }
                        }
                        val bundleExams = otherExams.filter { exam ->
                            val guid = exam.compositeKey.examGuid
                            subscriptions.any { it.hasBundleAccess(guid) && it.isValid() }
                        }
                        // The access checks keep this list apart from the two above for any single
                        // subscription.
                        val includedExams = otherExams.filter { exam ->
                            val guid = exam.compositeKey.examGuid
                            subscriptions.any {
                                it.includesExam(guid) && !it.hasExamAccess(guid) && !it.hasBundleAccess(guid) &&
                                    it.isValid()
                            }
                        }
                        // The concatenation order makes an exam that appears in several lists keep
                        // its first, most direct category.
                        val combinedExams = (accessExams + bundleExams + includedExams)
                            .distinctBy { it.compositeKey.examGuid }

                        // Two or more distinct exams are joined with "." alone; with exactly one,
                        // the first non-empty list decides the suffix; with none the text is ""
                        // and its visibility flag below is false.
                        val otherExamsText: CharSequence = when {
                            combinedExams.size > 1 -> studyPlanFormatter.joinExamNames(combinedExams, ".")
                            accessExams.isNotEmpty() ->
                                studyPlanFormatter.joinExamNames(accessExams, " " + res.getString(2132018521))
                            bundleExams.isNotEmpty() ->
                                studyPlanFormatter.joinExamNames(bundleExams, " " + res.getString(2132018519))
                            includedExams.isNotEmpty() ->
                                studyPlanFormatter.joinExamNames(includedExams, " " + res.getString(2132018518))
                            else -> ""
                        }
                        UpgradeCardRow(
                            lastSubscriptionText,
                            upgradeTextRes,
                            hasLastSubscription,
                            questionsText,
                            otherExamsText,
                            otherExamsText.length > 0
                        )
                    }
                }
            } else {
                null
            }
        } else {
            null
        }

        // The list always has seven entries; the sixth is EmptyRow when the state has an
        // organization or the user is a member, so positions of the other rows never shift.
        val itemRows = listOf<SettingsRow>(
            IconRow(2131231058, 2132018500, 2131362941, true),
            IconRow(2131231062, 2132018507, 2131362947, false),
            IconRow(2131231060, 2132018502, 2131362943, false),
            IconRow(2131231059, 2132018501, 2131362942, false),
            IconRow(2131231057, 2132018499, 2131362940, false),
            if (state.organization == null && !isOrganizationMember) {
                IconRow(2131231063, 2132018504, 2131362945, true)
            } else {
                EmptyRow
            },
            IconRow(2131231061, 2132018503, 2131362944, false)
        )

        // Footer with the app version
        val footerResources = strings.resources
        // The resource string and the fixed literal are joined, then passed, together with 346, as
        // arguments to the footer format string.
        val appVersion = footerResources.getString(2132017217) + " 3.19.0"
        val footerText = footerResources.getString(2132018541, appVersion, 346)
        val footerRow = FragmentActivityHost(footerText)

        return SettingsTabViewState(
            title,
            titleMaxLines,
            subtitle,
            subtitleVisibility,
            examCardRow,
            studyPlanCardRow,
            itemRows,
            footerRow
        )
    }
}
