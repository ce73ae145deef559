/*
 * Models the body that marks onboarding done for one exam.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json

data class OnboardingCompletedRequest(@Json(name = "examKey") val examKey: String)
