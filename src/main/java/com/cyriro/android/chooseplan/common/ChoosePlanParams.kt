/*
 * Parcelable arguments for the plan-choice screen; only examData is required, the source defaults
 * to null and both flags to false.
 */
package com.cyriro.android.chooseplan.common

import android.os.Parcelable
import com.cyriro.android.api.SelectedExamData.ExamData
import kotlinx.parcelize.Parcelize
import app.analytics.ChoosePlanSource

@Parcelize
data class ChoosePlanParams(
    val examData: ExamData,
    val source: ChoosePlanSource? = null,
    val isOnboarding: Boolean = false,
    val hideBackButton: Boolean = false
) : Parcelable
