package com.cyriro.android.util

import customtabs.CustomTabsHelper

import android.net.Uri
import android.text.style.URLSpan
import android.view.View

/**
 * A URLSpan whose tap action:
 * - Attempts to open the url in a Custom Tab
 * - Otherwise attempt to find an [android.app.Activity] that can handle the url
 * - Otherwise does nothing
 */
class CustomTabsUrlSpan(url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        val context = widget.context

        // Any exception from opening a Custom Tab counts as failure, so the fallback still runs.
        val successful = try {
            CustomTabsHelper.openInCustomTab(context, Uri.parse(url))
        }
        catch (e: Exception) {
            false
        }

        if (!successful)
            // URLSpan's own click opens the url with a view intent.
            super.onClick(widget)
    }
}
