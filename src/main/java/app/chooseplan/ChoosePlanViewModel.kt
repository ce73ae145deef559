/*
 * Builds the screen where a user picks a subscription plan, turning one ChoosePlanState into both
 * the rendered view state and one-off UI effects. The init block assembles the starting state from
 * saved navigation params and user datastore values, with products and selection still empty.
 * mapInput derives the feature comparison rows, the priced plan options and the button and loading
 * flags from the current state. mapOutput picks at most one effect, such as navigation, an error
 * alert or a verification-failed screen, from the same state. trackUpgradeViewed reads the state
 * and analytics properties to send a single "Upgrade Viewed" event.
 */
package app.chooseplan

import androidx.lifecycle.SavedStateHandle
import app.account.AppPreferences2
import app.account.UserDatastore
import app.analytics.AnalyticsClient
import app.analytics.ChoosePlanSource
import app.billing.billingPeriodCount
import app.billing.billingPeriodUnit
import app.billing.formattedPrice
import app.billing.planType
import app.billing.priceAmountMicros
import app.billing.pricingPhase
import app.binding.ActionBinding
import app.common.PlanType
import app.common.emailDomain
import app.purchase.OnboardingHeaderRow
import app.purchase.PlanFeatureRow
import app.chooseplan.PlanHeaderRow
import app.chooseplan.PlanItemRow
import app.purchase.PlanQuestionsRow
import app.purchase.PlanRow
import app.purchase.PurchaseEvent
import app.purchase.UiEffect
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsPage
import app.tracking.tracker
import app.ui.base.FlowViewModel
import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams
import com.cyriro.android.util.AccessibleText
import java.text.NumberFormat
import java.time.temporal.ChronoUnit
import java.util.Currency
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * All screen data lives in ChoosePlanState set through setState; the view state and effects are
 * recomputed from it rather than stored separately.
 */
class ChoosePlanViewModel(
    savedStateHandle: SavedStateHandle,
    private val actionBinding: ActionBinding,
    private val dataStore: UserDatastore,
    private val analytics: AnalyticsClient,
    private val appPreferences: AppPreferences2,
) : FlowViewModel<ChoosePlanState, ChoosePlanViewState, UiEffect>() {
    /**
     * Construction fails fast, so the screen cannot open without params, an app bundle and exam
     * metadata.
     */
    init {
        // requireNotNull throws IllegalArgumentException when the "Params" entry is missing or
        // null; the checkNotNull calls below throw IllegalStateException instead.
        val params = requireNotNull(savedStateHandle.get<ChoosePlanParams>("Params")) { "ChoosePlanParams is required to show the Choose Plan Screen" }
        val appBundle = checkNotNull(dataStore.appBundle) { "AppBundle is required to show the Choose Plan Screen" }
        val metadata = checkNotNull(dataStore.examMetadata()) { "ExamMetadata is required to show the Choose Plan Screen" }
        // Only the non-onboarding entry records a screen view here; the onboarding path sends
        // nothing from this block.
        if (!params.isOnboarding) analytics.screenTracker.trackScreen("Upgrade Modal")
        // With products null the plan list renders empty, and with selectedPlan null the purchase
        // button stays disabled until a later state update fills them in.
        setState(
            ChoosePlanState(
                params = params,
                appBundle = appBundle,
                metadata = metadata,
                products = null,
                selectedPlan = null,
                inProgressQuizStore = QuizOption.NONE,
                purchaseEvent = PurchaseEvent.Idle,
                purchase = null,
                showUpgradeLink = false,
                subscription = null,
            )
        )
    }

    /**
     * Precedence is fixed: a stored purchase wins over the quiz option, which wins over the
     * purchase event. Example: purchase set and purchaseEvent Unlocked still yields
     * ShowVerificationFailed.
     */
    override fun mapOutput(state: ChoosePlanState): UiEffect {
        val params = state.params
        val exam = params.examData
        val showOnboarding = params.isOnboarding
        val purchase = state.purchase
        // The stored purchase's raw JSON and signature are wrapped in ParcelablePurchase so the
        // verification-failed screen receives the data to retry with.
        return if (purchase != null) {
            UiEffect.ShowVerificationFailed(
                VerificationFailedParams(
                    exam,
                    showOnboarding,
                    ParcelablePurchase(purchase.originalJson, purchase.signature),
                )
            )
        } else when {
            // A chosen quiz option routes away from this screen before any purchase event is
            // considered.
            state.inProgressQuizStore == QuizOption.FREE_QUIZ -> UiEffect.ShowHome

            state.inProgressQuizStore == QuizOption.UNLIMITED_QUIZ -> UiEffect.ShowUpgrade

            else -> when (val purchaseEvent = state.purchaseEvent) {
                is PurchaseEvent.PurchaseFailed -> UiEffect.ShowPurchaseErrorAlert(purchaseEvent.error)

                is PurchaseEvent.ValidationError -> UiEffect.ShowVerificationFailed(
                    VerificationFailedParams(
                        exam,
                        showOnboarding,
                        ParcelablePurchase(purchaseEvent.purchase.originalJson, purchaseEvent.purchase.signature),
                    )
                )

                // Restoring a past subscription warns about unlimited access and passes the
                // onboarding flag so that screen can adapt to the flow.
                PurchaseEvent.RestoredPastSubscription -> UiEffect.ShowUnlimitedAccessWarning(showOnboarding)

                PurchaseEvent.Unlocked -> UiEffect.ShowUnlockSuccess

                else -> UiEffect.NoOp
            }
        }
    }

    /**
     * Rebuilds the whole view state on each call; nothing here caches rows between calls, so every
     * string and price is recomputed from the current state.
     */
    override fun mapInput(state: ChoosePlanState): ChoosePlanViewState {
        val params = state.params
        val metadata = state.metadata
        val showOnboarding = params.isOnboarding
        val res = actionBinding.resources
        val questionCount = metadata.questionCount
        val appBundle = state.appBundle
        // Onboarding uses icon-led PlanItemRow entries, while the upgrade path uses PlanFeatureRow
        // entries whose spoken text says whether each feature is included.
        val comparisonRows: List<PlanRow> = if (showOnboarding) {
            val bundleName = appBundle.name
            // number of distinct exams in the bundle
            val examCount = appBundle.metadataList.distinctBy { it.compositeKey.examGuid }.size
            // A null mockExams list counts as zero enabled mock exams, which selects the alternate
            // header text and skips the mock exam row.
            val enabledMockExamCount = metadata.mockExams?.count { it.enabled } ?: 0
            buildList {
                addAll(
                    listOf(
                        OnboardingHeaderRow(AccessibleText(res.getString(2132017321), res.getString(2132017322)), false),
                        res.getString(2132017316, metadata.freeQuestionCount.toString())
                            .let { PlanItemRow(AccessibleText(it, it), 2131231282) },
                        res.getString(2132017315).let { PlanItemRow(AccessibleText(it, it), 2131231282) },
                        res.getString(2132017312).let { PlanItemRow(AccessibleText(it, it), 2131231282) },
                        res.getString(2132017309, examCount, bundleName)
                            .let { PlanItemRow(AccessibleText(it, it), 2131231282) },
                        PlanItemRow(AccessibleText(res.getString(2132017313), res.getString(2132017314)), 2131231282),
                        OnboardingHeaderRow(
                            AccessibleText(
                                res.getString(2132017323),
                                if (enabledMockExamCount > 0) {
                                    res.getString(2132017325)
                                } else {
                                    res.getString(2132017324)
                                },
                            ),
                            true,
                        ),
                    )
                )
                // The quantity string receives the count twice: once to pick the plural form and
                // once as the format argument. Example: 3 enabled exams picks the plural form and
                // formats "3".
                if (enabledMockExamCount > 0) {
                    res.getQuantityString(2131886080, enabledMockExamCount, enabledMockExamCount)
                        .let { add(PlanItemRow(AccessibleText(it, it), 2131231284)) }
                }
                // These six rows are always appended after the optional mock exam row, so the row
                // order stays fixed around it.
                addAll(
                    listOf(
                        res.getString(2132017332).let { PlanItemRow(AccessibleText(it, it), 2131231285) },
                        res.getString(2132017333).let { PlanItemRow(AccessibleText(it, it), 2131231286) },
                        res.getString(2132017334).let { PlanItemRow(AccessibleText(it, it), 2131231287) },
                        res.getString(2132017330).let { PlanItemRow(AccessibleText(it, it), 2131231283) },
                        res.getString(2132017335).let { PlanItemRow(AccessibleText(it, it), 2131231288) },
                        res.getString(2132017326).let { PlanItemRow(AccessibleText(it, it), 2131231281) },
                    )
                )
            }
        } else {
            // Entries sharing an examGuid count once. Example: three metadata entries where two
            // share a guid give examCount 2.
            val bundleName = appBundle.name
            // number of distinct exams in the bundle
            val examCount = appBundle.metadataList.distinctBy { it.compositeKey.examGuid }.size
            val freeQuestionCount = metadata.freeQuestionCount
            // included and notIncluded are appended to each feature's spoken text so screen
            // readers announce availability that the layout shows visually.
            val included = actionBinding.includedLabel
            val notIncluded = actionBinding.notIncludedLabel
            val hasBonusContent = metadata.hasBonusContent
            // The boolean on each PlanFeatureRow matches the included or notIncluded suffix in its
            // accessible text; the two must stay in step when editing a row.
            var rows: List<PlanRow> = listOf(
                PlanHeaderRow(AccessibleText(res.getString(2132017310), res.getString(2132017311)), false),
                res.getString(2132017317).let {
                    PlanQuestionsRow(
                        AccessibleText(it, "$it, ${res.getString(2132017308, freeQuestionCount, questionCount)}"),
                        freeQuestionCount.toString(),
                        questionCount.toString(),
                    )
                },
                res.getString(2132017318).let { PlanFeatureRow(AccessibleText(it, "$it, $included"), true) },
                res.getString(2132017312).let { PlanFeatureRow(AccessibleText(it, "$it, $included"), true) },
                res.getString(2132017309, examCount, bundleName)
                    .let { PlanFeatureRow(AccessibleText(it, "$it, $included"), true) },
                PlanFeatureRow(
                    AccessibleText(res.getString(2132017313), "${res.getString(2132017314)}, $notIncluded"),
                    false,
                ),
                PlanHeaderRow(
                    AccessibleText(
                        res.getString(2132017327),
                        if (hasBonusContent) {
                            res.getString(2132017329)
                        } else {
                            res.getString(2132017328)
                        },
                    ),
                    true,
                ),
                res.getString(2132017332).let { PlanFeatureRow(AccessibleText(it, "$it, $included"), true) },
                res.getString(2132017333).let { PlanFeatureRow(AccessibleText(it, "$it, $included"), true) },
                res.getString(2132017334).let { PlanFeatureRow(AccessibleText(it, "$it, $included"), true) },
                res.getString(2132017330).let { PlanFeatureRow(AccessibleText(it, "$it, $notIncluded"), false) },
                res.getString(2132017335).let { PlanFeatureRow(AccessibleText(it, "$it, $notIncluded"), false) },
                res.getString(2132017326).let { PlanFeatureRow(AccessibleText(it, "$it, $notIncluded"), false) },
            )
            // The bonus content row goes at the end, after the last non-included feature, and only
            // when the metadata reports bonus content.
            if (hasBonusContent) {
                rows = rows + res.getString(2132017331)
                    .let { PlanFeatureRow(AccessibleText(it, "$it, $notIncluded"), false) }
            }
            rows
        }
        val selectedPlan = state.selectedPlan
        val products = state.products
        // With no products loaded the option list is empty, with no header row.
        val planOptions = if (products == null) {
            emptyList()
        } else {
            // savings are shown relative to the cheapest plan
            val lowestPriceMicros = products.minByOrNull { it.priceAmountMicros() }?.priceAmountMicros() ?: 0L
            val header = listOf(PlanOptionHeader(res.getString(2132017296), res.getString(2132017295)))
            // Each product becomes one PlanOptionRow in the products' order, keyed by a
            // SelectedPlan built from that product.
            val rows = products.map { product ->
                val plan = SelectedPlan(product)
                // The title is chosen by plan type ordinal, so reordering the PlanType constants
                // changes which string each plan shows.
                val title = when (product.planType().ordinal) {
                    0 -> res.getString(2132017293)
                    1 -> res.getString(2132017294)
                    2 -> res.getString(2132017292)
                    else -> throw NoWhenBranchMatchedException()
                }
                // Converts the billing period to months: ordinal 0 counts months as is, and
                // ordinal 1 multiplies by 12. Example: a count of 1 at ordinal 1 gives 12 months.
                val months = when (product.billingPeriodUnit().ordinal) {
                    0 -> product.billingPeriodCount()
                    1 -> product.billingPeriodCount() * 12
                    else -> throw NoWhenBranchMatchedException()
                }
                // Savings is the percent below lowestPriceMicros of the product's monthly share.
                // Example: 60,000,000 micros over 12 months with a lowest of 10,000,000 gives 1 −
                // 0.5 = 0.5, shown as "50%".
                val savings = res.getString(
                    2132017301,
                    ((1.0f - product.priceAmountMicros().toFloat() / months / lowestPriceMicros) * 100.0f)
                        .roundToInt().toString() + "%",
                )
                // The savings text is still computed for monthly plans but only shown for other
                // plan types.
                val showSavings = product.planType() != PlanType.MONTHLY
                // Selection is decided by equals between a freshly built SelectedPlan and the
                // stored one, so the background color and isSelected agree.
                val backgroundColor = if (plan == selectedPlan) 2131099675 else 2131100714
                val isSelected = selectedPlan == plan
                val savingsPrefix = if (showSavings) "$savings, " else ""
                val periodLabel = when (product.planType().ordinal) {
                    0 -> actionBinding.monthlyPeriodLabel
                    1 -> actionBinding.quarterlyPeriodLabel
                    2 -> actionBinding.yearlyPeriodLabel
                    else -> throw NoWhenBranchMatchedException()
                }
                val priceText = res.getString(2132017298, product.formattedPrice(), periodLabel)
                val contentDescription = "$title, $savingsPrefix$priceText"
                val pricingPhase = product.pricingPhase()
                // With no pricing phase the monthly price is null, and an empty string is passed
                // to the monthly price format below.
                val monthlyPrice = if (pricingPhase != null) {
                    val phaseMonths = when (product.billingPeriodUnit().ordinal) {
                        0 -> product.billingPeriodCount()
                        1 -> product.billingPeriodCount() * 12
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // A one-month period shows the product's own formatted price unchanged; longer
                    // periods divide the phase amount.
                    if (phaseMonths == 1) {
                        product.formattedPrice()
                    } else {
                        // price per month, rounded up to whole cents
                        val pricePerMonth = ceil(pricingPhase.amountMicros.toFloat() / phaseMonths / 1E06 * 100) / 100.0
                        // The formatter uses the default locale's currency style, but the currency
                        // comes from the pricing phase, so symbol and decimal digits follow the
                        // phase's currency code.
                        val currencyInstance = NumberFormat.getCurrencyInstance()
                        currencyInstance.currency = Currency.getInstance(pricingPhase.currencyCode)
                        currencyInstance.format(pricePerMonth)
                    }
                } else {
                    null
                }
                // The per-month text and the full formatted price are both passed to the row, so
                // the row carries both values.
                val monthlyPriceText = res.getString(2132017299, monthlyPrice ?: "", periodLabel)
                PlanOptionRow(
                    title,
                    monthlyPriceText,
                    savings,
                    showSavings,
                    backgroundColor,
                    product.formattedPrice(),
                    contentDescription,
                    isSelected,
                    plan,
                )
            }
            // Flattening puts the single header before all plan rows in one list.
            listOf(header, rows).flatten()
        }
        val purchaseEvent = state.purchaseEvent
        // Purchasing is blocked while a purchase or acknowledgement is in flight, matching exactly
        // the states where isLoading below is true.
        val isPurchaseEnabled = selectedPlan != null &&
            purchaseEvent != PurchaseEvent.Purchasing &&
            purchaseEvent != PurchaseEvent.AcknowledgingUpdate &&
            purchaseEvent !is PurchaseEvent.AcknowledgingPurchase
        // Any AcknowledgingPurchase instance counts, whatever data it carries, while Purchasing
        // and AcknowledgingUpdate are compared by equality.
        val isLoading = purchaseEvent == PurchaseEvent.Purchasing ||
            purchaseEvent == PurchaseEvent.AcknowledgingUpdate ||
            purchaseEvent is PurchaseEvent.AcknowledgingPurchase
        val examKey = params.examData.compositeKey
        // Finds the entry whose composite key equals the selected exam's key; with no match, both
        // labels fall back to a count of 0.
        val selectedExam = appBundle.metadataList.firstOrNull { it.compositeKey == examKey }
        val freeQuestionsLabel = res.getString(2132017338, selectedExam?.freeQuestionCount ?: 0)
        val examMetadata = appBundle.metadataList.firstOrNull { it.compositeKey == examKey }
        val questionCountLabel = res.getString(2132017286, examMetadata?.questionCount ?: 0)
        return ChoosePlanViewState(
            showUpgradeLink = state.showUpgradeLink,
            comparisonRows = comparisonRows,
            planOptions = planOptions,
            isPurchaseEnabled = isPurchaseEnabled,
            showCloseButton = params.isOnboarding,
            isLoading = isLoading,
            freeQuestionsLabel = freeQuestionsLabel,
            questionCountLabel = questionCountLabel,
        )
    }

    /**
     * Builds the "Upgrade Viewed" analytics event from the current state and analytics properties
     * and sends it through tracker.
     */
    fun trackUpgradeViewed() {
        // A null source is treated as ONBOARDING, so every call maps to one of the listed pages.
        val page = when (state().params.source ?: ChoosePlanSource.ONBOARDING) {
            ChoosePlanSource.STUDY_TAB -> AnalyticsPage.STUDY_TAB
            ChoosePlanSource.STATS_TAB -> AnalyticsPage.STATS_TAB
            ChoosePlanSource.STUDY_PLAN -> AnalyticsPage.STUDY_PLAN
            ChoosePlanSource.COMPLETED_FREE_MODAL -> AnalyticsPage.COMPLETED_FREE_MODAL
            ChoosePlanSource.MISSED_QUIZ -> AnalyticsPage.MISSED_QUIZ
            ChoosePlanSource.WEAKEST_QUIZ -> AnalyticsPage.WEAKEST_QUIZ
            // Two sources share one page: the weakest-subject quiz setup reports the same page as
            // the weakest quiz.
            ChoosePlanSource.WEAKEST_SUBJECT_QUIZ_SETUP -> AnalyticsPage.WEAKEST_QUIZ
            ChoosePlanSource.CUSTOM_QUIZ -> AnalyticsPage.CUSTOM_QUIZ
            ChoosePlanSource.MOCK_EXAM -> AnalyticsPage.MOCK_EXAM
            ChoosePlanSource.LEVEL_UP_QUIZ -> AnalyticsPage.LEVEL_UP_QUIZ
            ChoosePlanSource.QUESTION_REVIEW -> AnalyticsPage.QUESTION_REVIEW
            ChoosePlanSource.NOTIFICATION -> AnalyticsPage.NOTIFICATION
            ChoosePlanSource.ONBOARDING -> AnalyticsPage.ONBOARDING
        }
        val subscription = state().subscription
        val upgradeDidSubscribe = subscription != null
        // Subscription length is the whole number of days between start and end. Example: start at
        // day 1 and end at day 31 of a 30-day span gives 30.
        val upgradeSubscriptionDays = if (subscription != null) {
            ChronoUnit.DAYS.between(subscription.startDate, subscription.endDate.dateTime).toInt()
        } else {
            null
        }
        val properties = analytics.properties
        val examData = properties.examDataStore.selectedExamData()
        val examGuid = examData?.compositeKey?.examGuid?.uppercase()
        val user = properties.currentUser
        val organizationId = user?.currentOrganization?.objectId
        val userDomain = user?.email?.let { emailDomain(it) }
        val event = AnalyticsEvent()
        event.eventType = "Upgrade Viewed"
        // Optional keys are spread in from empty or one-element arrays, so absent values leave the
        // key out of the map instead of storing null; the day count is sent as a Double.
        event.eventProperties = mapOf<String, Any?>(
            "bundleId" to "k9T5L3kC0U",
            "client" to "Android",
            "clientAppId" to "com.example.android.professional",
            "clientVersion" to "3.19.0",
            *(if (examGuid != null) arrayOf("examGuid" to examGuid) else arrayOf()),
            *(if (organizationId != null) arrayOf("organizationId" to organizationId) else arrayOf()),
            "upgradeDidSubscribe" to upgradeDidSubscribe,
            "upgradePriorScreen" to page.value,
            *(if (upgradeSubscriptionDays != null) {
                arrayOf("upgradeSubscriptionDays" to upgradeSubscriptionDays.toDouble())
            } else {
                arrayOf()
            }),
            *(if (userDomain != null) arrayOf("userDomain" to userDomain) else arrayOf()),
        )
        // The event is sent through the imported tracker, not through the analytics client passed
        // to the constructor.
        tracker.track(event)
    }
}
