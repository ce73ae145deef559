package app.accessibility

import android.widget.TextView
import com.cyriro.android.util.AccessibleText
import viewutils.ButtonViewUtils

/** Shows the text and gives screen readers its description. */
fun TextView.setAccessibleText(text: AccessibleText) = ButtonViewUtils.setAccessibleText(this, text)
