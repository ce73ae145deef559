/*
 * Inflates a calendar layout into this ConstraintLayout, looks up its day-name headers, date cells
 * and dividers by id, and throws a NullPointerException naming the first id that is missing. The
 * found views go into a binding object, and the seven headers and fourteen date cells are also
 * gathered into lists. The header colour is read from the calendarView styled attributes during
 * init, and setHeaderTextColor can replace it later on every header in one pass.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import bindings.ActionBinding
import com.cyriro.android.R

/**
 * Custom [ConstraintLayout] for organizing [CalendarDateView] objects.
 *
 * @see CalendarDateView
 */
class CalendarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

  private val binding: ActionBinding
  /**
   * Ordered Sunday to Saturday, but every header gets the same colour, so the order only affects
   * iteration.
   */
  private val headerTextViews: List<TextView>
  private val dateViews: List<CalendarDateView>

  init {
    // Passing this as the root attaches the inflated children to this layout, which is what lets
    // requireChildView find them, so the inflate has to come before every lookup.
    LayoutInflater.from(context).inflate(2131558689, this)
    val lastWeekSaturday = requireChildView(2131362020) as CalendarDateView
    val lastWeekSunday = requireChildView(2131362021) as CalendarDateView
    val fridayHeader = requireChildView(2131362022) as TextView
    val mondayHeader = requireChildView(2131362023) as TextView
    val saturdayHeader = requireChildView(2131362024) as TextView
    val sundayHeader = requireChildView(2131362025) as TextView
    val thursdayHeader = requireChildView(2131362026) as TextView
    val tuesdayHeader = requireChildView(2131362027) as TextView
    val headerDivider = requireChildView(2131362028)
    val wednesdayHeader = requireChildView(2131362029) as TextView
    val thisWeekMonday = requireChildView(2131362030) as CalendarDateView
    val week2Saturday = requireChildView(2131362031) as CalendarDateView
    val thisWeekSaturday = requireChildView(2131362032) as CalendarDateView
    val dateDivider1 = requireChildView(2131362033)
    val thisWeekSunday = requireChildView(2131362034) as CalendarDateView
    val dateDivider2 = requireChildView(2131362035)
    val lastWeekMonday = requireChildView(2131362036) as CalendarDateView
    val dateDivider3 = requireChildView(2131362037)
    val nextWeekSaturday = requireChildView(2131362038) as CalendarDateView
    val dateDivider4 = requireChildView(2131362039)
    val week2Monday = requireChildView(2131362040) as CalendarDateView
    val nextNextNextNextWeekSaturday = requireChildView(2131362041) as CalendarDateView
    val nextWeekMonday = requireChildView(2131362042) as CalendarDateView
    val nextNextWeekSaturday = requireChildView(2131362043) as CalendarDateView
    val nextNextWeekMonday = requireChildView(2131362044) as CalendarDateView
    val nextNextNextWeekSaturday = requireChildView(2131362045) as CalendarDateView
    // The arguments are positional and must follow ActionBinding's parameter order; swapping two
    // CalendarDateView arguments would still compile but bind the wrong cell.
    binding = ActionBinding(
      this, lastWeekSaturday, lastWeekSunday, fridayHeader,
      mondayHeader, saturdayHeader, sundayHeader, thursdayHeader, tuesdayHeader,
      headerDivider, wednesdayHeader, thisWeekMonday, week2Saturday, thisWeekSaturday,
      dateDivider1, thisWeekSunday, dateDivider2, lastWeekMonday, dateDivider3,
      nextWeekSaturday, dateDivider4, week2Monday, nextNextNextNextWeekSaturday, nextWeekMonday,
      nextNextWeekSaturday, nextNextWeekMonday, nextNextNextWeekSaturday
    )

    // Both default-style arguments are 0, so only the XML attributes and theme values are read;
    // attrs may be null when the view is built in code.
    val a = context.theme.obtainStyledAttributes(
      attrs, R.styleable.calendarView, 0, 0
    )

    headerTextViews = listOf(
      sundayHeader,
      mondayHeader,
      tuesdayHeader,
      wednesdayHeader,
      thursdayHeader,
      fridayHeader,
      saturdayHeader
    )

    dateViews = listOf(
      lastWeekMonday,
      thisWeekMonday,
      nextWeekMonday,
      nextNextWeekMonday,
      week2Monday,
      lastWeekSaturday,
      thisWeekSaturday,
      nextWeekSaturday,
      week2Saturday,
      nextNextWeekSaturday,
      nextNextNextWeekSaturday,
      nextNextNextNextWeekSaturday,
      lastWeekSunday,
      thisWeekSunday
    )

    // Index 0 of R.styleable.calendarView, red when unset; recycle runs in finally even if
    // getColor throws, and a must not be read after it.
    val headerTextColor = try { a.getColor(0, Color.RED) } finally { a.recycle() }
    headerTextViews.setTextColor(headerTextColor)
  }

  /**
   * Replaces the colour that init applied, on all seven headers.
   */
  fun setHeaderTextColor(color: Int) = headerTextViews.setTextColor(color)
  /**
   * A member extension on List<TextView>, so headerTextViews.setTextColor resolves here rather
   * than to a TextView method.
   */
  private fun List<TextView>.setTextColor(color: Int) = forEach { it.setTextColor(color) }

  /**
   * Searches this view's descendants by id; on a miss, building the message calls getResourceName,
   * which itself throws NotFoundException for an id that is not a known resource.
   */
  private fun requireChildView(id: Int): View =
    ViewBindings.findChildViewById(this, id)
      ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
