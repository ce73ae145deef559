package app.chooseplan

import app.purchase.PurchaseEvent
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import java.time.LocalDateTime

/** The quiz choice made on the screen while a quiz is in progress. */
enum class QuizOption { NONE, FREE_QUIZ, UNLIMITED_QUIZ }

/** A plan the user picked; equal when the product is the same. */
data class SelectedPlan(val product: ProductDetails)

/** The subscription a purchase gave: from its start to its end. */
data class PlanSubscription(val startDate: LocalDateTime, val endDate: ParseDate)

/**
 * The choose-plan screen's state: what it was opened with, the store's products, the chosen
 * plan, where a purchase stands, and a purchase the server refused (null when none).
 */
data class ChoosePlanState(
    val params: ChoosePlanParams,
    val appBundle: AppBundle,
    val metadata: ExamMetadata,
    val products: List<ProductDetails>?,
    val selectedPlan: SelectedPlan?,
    val inProgressQuizStore: QuizOption,
    val purchaseEvent: PurchaseEvent,
    val purchase: Purchase?,
    val showUpgradeLink: Boolean,
    val subscription: PlanSubscription?,
)
