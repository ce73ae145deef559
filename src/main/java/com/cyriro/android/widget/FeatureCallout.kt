/*
 * Builds a vertical, horizontally centred callout by inflating an icon and a title into this
 * LinearLayout. It then fills the title text, the title's content description and the icon image
 * from the featureCallout styled attributes. After construction, text reads and writes the title
 * through the binding.
 */
package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import layoutbinding.FeatureCalloutBinding
import com.cyriro.android.R

class FeatureCallout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

  private val binding: FeatureCalloutBinding

  /**
   * Setting this replaces the title that came from the featureCallout attribute at construction.
   */
  var text: CharSequence
    get() = (binding.title as TextView).text
    set(value) { (binding.title as TextView).text = value }

  init {
    orientation = VERTICAL
    gravity = Gravity.CENTER_HORIZONTAL
    LayoutInflater.from(context).inflate(2131558470, this)
    val icon = requireChildView(2131362413) as ImageView
    val title = requireChildView(2131363114) as TextView
    binding = FeatureCalloutBinding(this, icon, title)

    context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.featureCallout,
      0, 0
    ).run {
      try {
        // A missing title attribute becomes empty text, while a missing description stays null.
        val titleText = getString(0) ?: ""
        val titleContentDescription = getString(1)
        val iconRes = getResourceId(2, -1)

        title.text = titleText
        title.contentDescription = titleContentDescription
        icon.setImageResource(iconRes)
      } finally {
        // Runs even if a read throws, and the TypedArray must not be used after this.
        recycle()
      }
    }
  }

  private fun requireChildView(id: Int): View =
    ViewBindings.findChildViewById(this, id)
      ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
