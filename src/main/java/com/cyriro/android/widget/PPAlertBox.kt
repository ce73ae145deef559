/*
 * A horizontal alert box with a rounded background that inflates a layout with one text view and
 * fills it from the android:text attribute. The text overloads write through the binding's A view
 * and copy the text into the content description. onVisibilityChanged reads that description back,
 * so the alert is spoken when the box itself is shown.
 */
package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBindings
import com.google.android.gms.internal.measurement.I1_2
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText
import viewutils.ButtonViewUtils

class PPAlertBox(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    private val binding: I1_2

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.yellow_rounded_rect)
        LayoutInflater.from(context).inflate(R.layout.pp_alert_box, this)

        // The lookup must follow inflation because it searches the children just added. If the
        // view is missing, construction fails at once with its resource name.
        val textView = ViewBindings.findChildViewById(this, 2131363114) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131363114))
        binding = I1_2(this, 15, textView)

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PPAlertBox, 0, 0)

        try {
            val alertText = array.getString(R.styleable.PPAlertBox_android_text).orEmpty()
            // Goes through setText(CharSequence) so the content description is set as well. A
            // missing attribute gives an empty string.
            setText(alertText)
        } finally {
            array.recycle()
        }
    }

    /**
     * The description is read back from the view after the resource is resolved, because only the
     * resolved string can be copied.
     */
    fun setText(@StringRes resId: Int) {
        (binding.A as TextView).setText(resId)
        (binding.A as TextView).contentDescription = (binding.A as TextView).text
    }

    fun setText(text: CharSequence) {
        (binding.A as TextView).text = text
        (binding.A as TextView).contentDescription = text
    }

    fun setText(text: AccessibleText) {
        ButtonViewUtils.setAccessibleText(binding.A as TextView, text)
    }

    fun getText(): CharSequence = (binding.A as TextView).text

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Ancestor visibility changes also reach this method and are ignored. Only this view
        // turning VISIBLE triggers the announcement.
        if (changedView == this && visibility == VISIBLE) {
            announceForAccessibility((binding.A as TextView).contentDescription)
        }
    }
}
