/*
 * Pairs display text with its spoken description as a Parcelable whose equality ignores spans.
 */
package com.cyriro.android.util

import parcel.AccessibleTextCreator

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/** The text to [text] and the description of that text to [contentDescription]. */
class AccessibleText(val text: CharSequence, val contentDescription: CharSequence) : Parcelable {
    constructor() : this("", "")

    override fun describeContents(): Int = 0

    // compared by string content, so spans do not matter
    override fun equals(other: Any?): Boolean =
            other is AccessibleText
                    && other.text.toString() == text.toString()
                    && other.contentDescription.toString() == contentDescription.toString()

    /**
     * Built from the same toString values as equals, so instances that are equal by content share
     * a hash.
     */
    override fun hashCode(): Int = text.toString().hashCode() + contentDescription.toString().hashCode()

    override fun toString(): String = "AccessibleText(text=$text, contentDescription=$contentDescription)"

    /**
     * Writes text before contentDescription, and CREATOR must read them back in that order;
     * TextUtils.writeToParcel keeps the spans it supports.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        TextUtils.writeToParcel(text, out, flags)
        TextUtils.writeToParcel(contentDescription, out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessibleText> = AccessibleTextCreator()
    }
}
