/*
 * A TakeQuizEvent wrapping ChoosePlanParams, whose toString uses the name ShowSelectSubscription.
 */
package app.quiz

import com.cyriro.android.chooseplan.common.ChoosePlanParams

data class SelectSubscriptionEvent(val params: ChoosePlanParams) : TakeQuizEvent() {
    override fun toString(): String = "ShowSelectSubscription(params=$params)"
}
