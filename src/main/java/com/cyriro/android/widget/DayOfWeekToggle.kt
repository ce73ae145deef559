/*
 * Configures a CompoundButton as a centred, clickable day toggle whose text appearance, tint, text
 * size and background are all fixed in code, not read from attrs.
 */
package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.CompoundButton
import viewutils.ButtonViewUtils

/**
 * Custom [CompoundButton] for selecting the day of the week.
 */
class DayOfWeekToggle @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
) : CompoundButton(context, attrs, 0) {

  init {
    gravity = Gravity.CENTER
    isClickable = true
    setTextAppearance(2132083151)
    ButtonViewUtils.setTintRes(this, 2131099837)
    // Comes after setTextAppearance so this 14dip size wins over any size set in that appearance.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    setBackgroundResource(2131230886)
  }
}
