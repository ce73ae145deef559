package com.cyriro.android.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A store purchase record and its signature, carried to the verification-failed screen. */
@Parcelize
data class ParcelablePurchase(val originalJson: String, val signature: String) : Parcelable
