package com.cyriro.android.chooseplan.verificationfailed

import android.os.Parcelable
import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.api.SelectedExamData.ExamData
import kotlinx.parcelize.Parcelize

/** The exam, whether during onboarding, and the purchase the server could not verify. */
@Parcelize
data class VerificationFailedParams(
    val examData: ExamData,
    val isOnboarding: Boolean,
    val purchase: ParcelablePurchase,
) : Parcelable
