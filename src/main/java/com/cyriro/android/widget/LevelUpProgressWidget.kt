/*
 * Shows one of three looks for a progress cell, chosen by the type of completionState: a label
 * with a footer, a LevelUpGauge with a percentage, or a badge with an icon. The views are found in
 * an inflated layout and kept in a binding. Each assignment of a recognised state sets the label
 * text, the visibility of all five views, the gauge progress and the label colour together.
 */
package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import bindings.ActionBinding
import model.Initial
import model.PerfectProgress
import model.ProgressState
import model.ScorePercent
import viewutils.ButtonViewUtils

class LevelUpProgressWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

  private val binding: ActionBinding

  /**
   * Completion state shown by the gauge, its label and its icons.
   */
  var completionState: ProgressState = Initial("1")
    set(value) {
      // The initial Initial("1") is stored without running this setter, so the views keep their
      // inflated state until the first assignment.
      field = value
      (binding.label as TextView).setText(value.text())

      val icon = binding.icon as ImageView
      val badge = binding.badge as View
      val footer = binding.footer as View
      val label = binding.label as TextView
      val gauge = binding.gauge as LevelUpGauge

      // A ProgressState of any other type matches no branch, so only the label text changes.
      if (value is Initial) {
        footer.visibility = View.VISIBLE
        badge.visibility = View.GONE
        icon.visibility = View.GONE
        gauge.progress = 0
        gauge.visibility = View.GONE
        label.visibility = View.VISIBLE
        ButtonViewUtils.setTextColorRes(label, 2131099986)
      } else if (value is ScorePercent) {
        footer.visibility = View.GONE
        badge.visibility = View.GONE
        icon.visibility = View.GONE
        // Passed unchanged to the indicator; with its default maximum of 100, a value of 45 fills
        // 45 percent of the ring.
        gauge.progress = value.percent
        gauge.visibility = View.VISIBLE
        label.visibility = View.VISIBLE
        ButtonViewUtils.setTextColorRes(label, 2131099985)
      } else if (value is PerfectProgress) {
        footer.visibility = View.GONE
        badge.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE
        gauge.progress = 100
        gauge.visibility = View.GONE
        label.visibility = View.GONE
        ButtonViewUtils.setTextColorRes(label, 2131099985)
      }
    }

  init {
    LayoutInflater.from(context).inflate(2131558551, this)
    val badge = requireChildView(2131362115)
    val icon = requireChildView(2131362116) as ImageView
    val gauge = requireChildView(2131362368) as LevelUpGauge
    val label = requireChildView(2131362515) as TextView
    val footer = requireChildView(2131362532)
    val progressBinding = ActionBinding(this, badge, icon, gauge, label, footer, 3)
    // Only this container is excluded, and its children keep their own accessibility settings.
    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    binding = progressBinding
  }

  private fun requireChildView(id: Int): View =
    ViewBindings.findChildViewById(this, id)
      ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
