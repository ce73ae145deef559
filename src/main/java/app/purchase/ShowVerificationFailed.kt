/*
 * A UiEffect carrying VerificationFailedParams for the verification-failed screen.
 */
package app.purchase

import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams

data class ShowVerificationFailed(val params: VerificationFailedParams) : UiEffect()
