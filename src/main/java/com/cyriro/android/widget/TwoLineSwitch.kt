/*
 * A row with a title, a subtitle and a MaterialSwitch, which are looked up by ID after inflation
 * and held in binding. The checked state, the enabled state and the change listener are forwarded
 * to the switch. setTitle and setSubtitle each change one label and then rebuild the switch's
 * content description from both labels, so the switch is read out together with its text.
 */
package com.cyriro.android.widget

import androidx.viewbinding.ViewBindings

import aa.DayToggleListener

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.materialswitch.MaterialSwitch
import com.cyriro.android.util.AccessibleText

import app.dispatch6.ThreeViewBinding

import viewutils.ButtonViewUtils

class TwoLineSwitch : ConstraintLayout{
  val binding: ThreeViewBinding

  constructor(context:Context,arguments:AttributeSet?):super(context,arguments,0){
    LayoutInflater.from(context).inflate(2131558693, this)
    // missingId follows each lookup in turn, so the exception names the first of the three views
    // that is not found.
    var missingId = 2131363070
    val subtitleView = ViewBindings.findChildViewById(this, 2131363070) as TextView?
    if (subtitleView != null) {
      missingId = 2131363076
      val switchView = ViewBindings.findChildViewById(this, 2131363076) as MaterialSwitch?
      if (switchView != null) {
        missingId = 2131363141
        val titleView = ViewBindings.findChildViewById(this, 2131363141) as TextView?
        if (titleView != null) {
          binding = ThreeViewBinding(this, subtitleView, switchView, titleView, 10)
          val titleColors: ColorStateList = titleView.textColors
          val subtitleColors: ColorStateList = subtitleView.textColors
          return
        }
      }
    }
    val resourceName = resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  /**
   * Sets the [value] callback fun which will be invoked when the checked
   * state of this button changes.
   */
  fun setOnCheckedChangeListener(value: ((Boolean) -> Unit)?) {
    (binding.switchButton as MaterialSwitch).setOnCheckedChangeListener(value?.let { value ->  DayToggleListener(value, 0) })
  }

  /**
   * Sets the checked state of this switch.
   */
  var isChecked: Boolean
    get() = (binding.switchButton as MaterialSwitch).isChecked
    set(checked) {
    (binding.switchButton as MaterialSwitch).isChecked = checked
  }

  /**
   * Sets the title of this switch.
   */
  fun setTitle(@StringRes resId: Int) {
    (binding.switchTitle as TextView).setText(resId)
    updateContentDescription()
  }

  /**
   * The subtitle is set through ButtonViewUtils.setAccessibleText, which may set a content
   * description as well as text; the switch description is then rebuilt from the result.
   */
  fun setSubtitle(text: AccessibleText) {
    val view = binding.subtitle as TextView
    ButtonViewUtils.setAccessibleText(view, text)
    updateContentDescription()
  }

  override fun setEnabled(enabled: Boolean) {
    // Enabling or disabling a parent does not carry over to its children, so the switch is set
    // explicitly.
    super.setEnabled(enabled)
    (binding.switchButton as MaterialSwitch).isEnabled = enabled
  }

  /**
   * Only the two labels fade; the switch keeps its own alpha.
   */
  fun setLabelAlpha(alpha: Float) {
    (binding.switchTitle as TextView).alpha = alpha
    (binding.subtitle as TextView).alpha = alpha
  }

  /**
   * This runs only from setTitle and setSubtitle, so the switch has no combined description until
   * one of them has been called.
   */
  private fun updateContentDescription() {
    val titleView = binding.switchTitle as TextView
    // A set content description wins over the visible text. For example, title text "Alarms" with
    // no description and a subtitle whose description is "Off" give the switch "Alarms, Off".
    val title = if (titleView.contentDescription != null)
      titleView.contentDescription
    else
      titleView.text

    val subtitleView = binding.subtitle as TextView
    val subtitle = if (subtitleView.contentDescription != null)
      subtitleView.contentDescription
    else
      subtitleView.text

    (binding.switchButton as MaterialSwitch).contentDescription = "$title, $subtitle"
  }
}
