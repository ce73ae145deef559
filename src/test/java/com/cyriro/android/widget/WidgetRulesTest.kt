/*
 * Renders custom widgets off-screen with Robolectric's native graphics and checks them by pixel or
 * by state: the gauge arc, the bar chart's row, calendar cell markers, text highlights, the
 * loading button, toggles, the subject picker and the simple dialog. Pixel checks go through
 * draw(), which lays a view out at an exact size over a black bitmap so anything the view paints
 * stands out from the background. Animated values settle through runAnimations() advancing the
 * main looper. Expected pixel positions are recomputed from dimension resources.
 */
package com.cyriro.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.View.MeasureSpec
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import aa.CaretDirection
import ba.SelectSubjectsState
import calendar.ExamDateType
import com.cyriro.android.R
import com.cyriro.android.api.common.Subject
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.progressindicator.CircularProgressIndicator
import highlight.Highlighter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetRulesTest {

    /**
     * A Material 3 theme wraps the application so widgets that resolve Material attributes at
     * construction can be built.
     */
    private val context: Context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar,
    )

    /** Lays [view] out at [width] x [height] and draws it over black. */
    private fun draw(view: View, width: Int, height: Int): Bitmap {
        // Both specs are EXACTLY, so the view takes the requested size whatever its own
        // preference, and layout at the origin makes view and bitmap coordinates match.
        view.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 1.5 seconds on the main looper's clock lets the widgets' value animations finish before
     * their end values are read.
     */
    private fun runAnimations() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

    // Gauge: progress animates to its target and sweeps that share of the half circle from the left.
    @Test
    fun gaugeSweepsItsProgressFromTheLeft() {
        val gauge = GaugeView(context, null)
        // The dot is hidden so only the arc is drawn at the sampled points.
        gauge.setDotIsVisible(false)
        gauge.measure(
            MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
        )
        gauge.layout(0, 0, 200, 100)
        gauge.animateProgress(android.R.color.holo_red_light, 0.5f, android.R.color.holo_red_light)
        // percentage holds the target at once, while animatedPercentage reaches it only after the
        // looper runs.
        assertEquals(0.5f, gauge.percentage)
        runAnimations()
        assertEquals(0.5f, gauge.animatedPercentage, 0.0001f)

        val red = context.getColor(android.R.color.holo_red_light)
        val bitmap = draw(gauge, 200, 100)
        // The arc's oval, as the gauge builds it: a half circle over the top of the view.
        val stroke = context.resources.getDimensionPixelSize(2131165416).toFloat()
        val left = stroke / 2
        val right = 200 - stroke / 2
        val top = stroke / 2
        val bottom = 200 - 1.5f * stroke
        // Maps an angle to the middle of the stroke on the oval, with y growing downward, so 180°
        // is the left end and 270° the top; e.g. at 270° x = 100 and y = (100 - stroke/2) - (100 -
        // stroke) = stroke/2.
        fun pointAt(degrees: Double): Pair<Int, Int> {
            val rad = Math.toRadians(degrees)
            val x = (left + right) / 2 + (right - left) / 2 * cos(rad)
            val y = (top + bottom) / 2 + (bottom - top) / 2 * sin(rad)
            return x.roundToInt() to y.roundToInt()
        }
        // Half the progress sweeps from the left end to the top; the right half is bare track.
        for (degrees in listOf(200.0, 260.0)) {
            val (x, y) = pointAt(degrees)
            assertEquals("at $degrees°", red, bitmap.getPixel(x, y))
        }
        // Past 270° only the gray track is drawn.
        for (degrees in listOf(290.0, 340.0)) {
            val (x, y) = pointAt(degrees)
            assertEquals("at $degrees°", Color.GRAY, bitmap.getPixel(x, y))
        }

        // The dot animates from where it is to its new place.
        gauge.setDotPercentage(0.8f)
        runAnimations()
        assertEquals(0.8f, gauge.animatedDotPercentage, 0.0001f)
    }

    // Bar chart: bars share half the width (clamped), are centred as a row and are as tall as their value.
    @Test
    fun barChartLaysBarsOutFromPercentages() {
        val chart = BarChartView(context, null)
        val values = listOf(1f, 0.25f, 0.5f)
        chart.setPercentages(values)
        val width = 1000
        val height = 100
        val bitmap = draw(chart, width, height)

        val res = context.resources
        val minWidth = res.getDimensionPixelSize(R.dimen.barChartMinBarWidth).toFloat()
        val maxWidth = res.getDimensionPixelSize(R.dimen.barChartMaxBarWidth).toFloat()
        val maxGap = res.getDimensionPixelSize(R.dimen.barChartMaxBarGap).toFloat()
        val inset = res.getDimensionPixelSize(R.dimen.barChartBarTopInset).toFloat()
        // Bar width is half the view shared among the bars, held between the min and max
        // dimensions; the gap spreads what remains over the spaces between bars, capped at the max
        // gap, and the row is centred. E.g. if the max width were 100 and the gap cap 50: gap =
        // min((1000 - 300) / 2, 50) = 50, the row is 3 * 150 - 50 = 400 wide and starts at (1000 -
        // 400) / 2 = 300.
        val barWidth = (width / 2f / values.size).coerceAtLeast(minWidth).coerceAtMost(maxWidth)
        val gap = ((width - values.size * barWidth) / (values.size - 1)).coerceAtMost(maxGap)
        val rowStart = (width - (values.size * (barWidth + gap) - gap)) / 2

        values.forEachIndexed { i, value ->
            val barLeft = rowStart + i * (barWidth + gap)
            val centre = (barLeft + barWidth / 2).roundToInt()
            // Bar tops are measured down from the view's top: value 0.25 puts the top at 100 - 25
            // = 75.
            val barTop = height - value * height
            assertEquals("bar $i bottom", Color.WHITE, bitmap.getPixel(centre, height - 2))
            // Sampled two pixels inside the bar's top; the clamp keeps the sample of a very short
            // bar on the bitmap.
            assertEquals("bar $i top", Color.WHITE, bitmap.getPixel(centre, (barTop + 2).roundToInt().coerceAtMost(height - 1)))
            // A full-height bar has no room above it, so only shorter bars are checked for black
            // above the top inset.
            if (value < 1f) {
                assertEquals("above bar $i", Color.BLACK, bitmap.getPixel(centre, (barTop - inset - 3).roundToInt()))
            }
        }
        // Nothing outside the centred row.
        assertEquals(Color.BLACK, bitmap.getPixel((rowStart - 3).roundToInt(), height - 2))
        assertEquals(Color.BLACK, bitmap.getPixel((width - rowStart + 3).roundToInt(), height - 2))
    }

    // Calendar date cell: each exam date type draws its own marker behind the text.
    @Test
    fun calendarDateCellDrawsEachExamDateType() {
        val red = Color.RED
        val width = 60
        val height = 40
        // The cell's centre, (30, 20).
        val cx = width / 2
        val cy = height / 2
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.calendarDateStrokeWidth)
        fun drawn(type: ExamDateType): Bitmap {
            val cell = CalendarDateView(context, null)
            // The tint supplies the marker colour, so every marker is checked against red.
            cell.backgroundTintList = ColorStateList.valueOf(red)
            cell.type = type
            return draw(cell, width, height)
        }

        val empty = drawn(ExamDateType.EMPTY)
        assertEquals(Color.BLACK, empty.getPixel(cx, cy))
        assertEquals(Color.BLACK, empty.getPixel(width - 2, cy))

        assertEquals(red, drawn(ExamDateType.ONE_SOLID).getPixel(cx, cy))

        val hollow = drawn(ExamDateType.ONE_HOLLOW)
        assertEquals(Color.BLACK, hollow.getPixel(cx, cy))
        // A hollow marker leaves its centre black and paints red half a stroke below the top edge,
        // on its ring.
        assertEquals(red, hollow.getPixel(cx, strokeWidth / 2))

        // A run of dates: the first reaches right, the last reaches left, the middle both ways.
        val first = drawn(ExamDateType.FIRST)
        assertEquals(red, first.getPixel(cx, cy))
        assertEquals(red, first.getPixel(width - 2, cy))
        assertEquals(Color.BLACK, first.getPixel(1, cy))

        val last = drawn(ExamDateType.LAST)
        assertEquals(red, last.getPixel(1, cy))
        assertEquals(Color.BLACK, last.getPixel(width - 2, cy))

        val middle = drawn(ExamDateType.MIDDLE)
        assertEquals(red, middle.getPixel(1, cy))
        assertEquals(red, middle.getPixel(width - 2, cy))
    }

    // Day-of-week toggle: a centred, clickable toggle whose 14dp text size wins over its text appearance.
    @Test
    fun weekdayToggleTogglesOnClick() {
        val toggle = DayOfWeekToggle(context, null)
        // 14dp converted to pixels with the display's density, the unit textSize reports in.
        val fourteenDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, context.resources.displayMetrics)
        assertEquals(fourteenDp, toggle.textSize, 0.01f)
        assertTrue(toggle.isClickable)

        // Each click flips the checked state, starting from unchecked.
        assertFalse(toggle.isChecked)
        toggle.performClick()
        assertTrue(toggle.isChecked)
        toggle.performClick()
        assertFalse(toggle.isChecked)
    }

    // Caret toggle: collapsed shows its collapsed text with the caret down; expanded, the other.
    @Test
    fun caretToggleExpandsAndCollapses() {
        // The first two attributes of the TextWithCaretToggle styleable give the collapsed and the
        // expanded text.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.styleable.TextWithCaretToggle[0], "Show all")
            .addAttribute(R.styleable.TextWithCaretToggle[1], "Show less")
            .build()
        val toggle = TextWithCaretToggle(context, attrs)
        // The caret child is found by its numeric view id.
        val caret = toggle.requireViewById<TextWithCaret>(2131363124)

        assertEquals("Show all", toggle.text.toString())
        // The content description follows the shown text in both states.
        assertEquals("Show all", toggle.contentDescription)
        assertEquals(CaretDirection.DOWN, caret.caretDirection)

        toggle.expanded = true
        assertEquals("Show less", toggle.text.toString())
        assertEquals("Show less", toggle.contentDescription)
        assertEquals(CaretDirection.UP, caret.caretDirection)

        toggle.expanded = false
        assertEquals("Show all", toggle.text.toString())
        assertEquals(CaretDirection.DOWN, caret.caretDirection)
    }

    // Highlighting text: every character of every match gets a highlight behind it, nothing else does.
    @Test
    fun highlightingTextMarksEveryMatch() {
        val view = HighlightingTextView(context, null)
        view.text = "dog cat dog cat"
        // Transparent text leaves only the highlights painted over the black background, so any
        // non-black pixel belongs to a highlight.
        view.setTextColor(Color.TRANSPARENT)
        // Matches of "cat" fall at indices 4 to 6 and 12 to 14 of the text; 0, 1 and 9 are letters
        // of "dog".
        view.highlighter = Highlighter("cat", 0)
        val bitmap = draw(view, 600, 100)
        val layout = view.layout
        // Vertical middle of the first line in view coordinates, offset by the top padding.
        val y = view.paddingTop + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2
        // Horizontal midpoint between a character's leading edge and the next character's, shifted
        // by the start padding.
        fun middleOf(index: Int): Int =
            (view.paddingStart + (layout.getPrimaryHorizontal(index) + layout.getPrimaryHorizontal(index + 1)) / 2).roundToInt()

        for (index in listOf(4, 5, 6, 12, 13, 14)) {
            assertNotEquals("char $index", Color.BLACK, bitmap.getPixel(middleOf(index), y))
        }
        for (index in listOf(0, 1, 9)) {
            assertEquals("char $index", Color.BLACK, bitmap.getPixel(middleOf(index), y))
        }
    }

    // Loading button: loading blanks the label, shows the spinner and says "loading"; the label comes back.
    @Test
    fun loadingButtonKeepsItsLabelWhileLoading() {
        val loadingButton = PPLoadingButton(context, null)
        // The inner button and spinner are found by numeric view ids.
        val button = loadingButton.requireViewById<MaterialButton>(2131362015)
        val spinner = loadingButton.requireViewById<CircularProgressIndicator>(2131362757)
        loadingButton.setText("Continue")

        loadingButton.setLoading(true)
        // Loading blanks the visible label, but getText still returns the label held for later.
        assertEquals("", button.text.toString())
        assertEquals(View.VISIBLE, spinner.visibility)
        assertEquals(context.getString(R.string.note_loading), ViewCompat.getStateDescription(button))
        assertEquals("Continue", loadingButton.getText().toString())

        // A new label while loading waits for loading to end.
        loadingButton.setText("Next")
        assertEquals("", button.text.toString())

        loadingButton.setLoading(false)
        assertEquals("Next", button.text.toString())
        assertEquals(View.GONE, spinner.visibility)
        assertEquals("", ViewCompat.getStateDescription(button).toString())
    }

    // Radio button: its font is on from the start, as after a check change.
    @Test
    fun radioButtonHasItsFontFromTheStart() {
        val button = PPRadioButton(context, null)
        // Toggling the check on and off must leave the very same Typeface object, so the font set
        // at construction is the one a check change applies.
        val first = button.typeface
        button.isChecked = true
        button.isChecked = false
        assertSame(button.typeface, first)
    }

    // Subject picker: the select-all box shows the state's tri-state, and reports only user changes.
    @Test
    fun subjectPickerSelectAllIsTriState() {
        val widget = SelectSubjectsWidget(context, null)
        val algebra = Subject("Algebra", "Algebra", false)
        val geometry = Subject("Geometry", "Geometry", false)
        // Builds a picker state over both subjects with the given selection; the count texts come
        // from the selection size, and checkedState is passed in, not computed.
        fun state(selected: Set<Subject>, checkedState: Int) = SelectSubjectsState(
            subjects = listOf(algebra, geometry),
            selectedSubjects = selected,
            enabled = true,
            selectedSubjectsCountText = "${selected.size} selected",
            selectedSubjectsCount = "${selected.size}",
            selectedSubjectsCountContentDescription = "${selected.size} subjects selected",
            checkedState = checkedState,
            arrowDrawable = android.R.drawable.arrow_down_float,
            displayArrow = true,
            displaySubjectList = true,
        )
        val selectAll = widget.requireViewById<MaterialCheckBox>(2131362909)
        // Subscribed before any render; only its last value is read, which the row tap at the end
        // produces.
        val subjectChanges = widget.onSubjectCheckedChange.test()

        // Some of the subjects selected: neither checked nor unchecked.
        widget.render(state(setOf(algebra), MaterialCheckBox.STATE_INDETERMINATE))
        assertEquals(MaterialCheckBox.STATE_INDETERMINATE, selectAll.checkedState)
        val rows = widget.requireViewById<android.widget.LinearLayout>(2131363061)
        assertEquals(2, rows.childCount)
        // Each row is tagged with its Subject, so the geometry row is found by that object.
        val geometryRow = rows.findViewWithTag<View>(geometry)!!
        val geometryBox = geometryRow.requireViewById<MaterialCheckBox>(R.id.subject_check_box)
        assertFalse(geometryBox.isChecked)
        assertEquals("Geometry", geometryBox.text.toString())

        // The stream skips the state the box already has; a tap on select-all from "some" checks all.
        val selectAllChanges = widget.selectAllSubjectsCheckedStateChanged.test()
        selectAllChanges.assertNoValues()
        selectAll.performClick()
        assertEquals(listOf(MaterialCheckBox.STATE_CHECKED), selectAllChanges.values())

        // Rendering the full and then the empty selection adds no rows: the container still has
        // exactly two.
        widget.render(state(setOf(algebra, geometry), MaterialCheckBox.STATE_CHECKED))
        widget.render(state(emptySet(), MaterialCheckBox.STATE_UNCHECKED))
        assertEquals(MaterialCheckBox.STATE_UNCHECKED, selectAll.checkedState)
        assertEquals(2, rows.childCount)

        // A tap on a row reports that subject and its new state.
        geometryBox.performClick()
        assertEquals(geometry to true, subjectChanges.values().last())
    }

    // Dialog: a button tap reaches the caller's callback with the button's id, then the dialog closes.
    @Test
    fun dialogButtonReachesTheCallerThenDismisses() {
        // The theme is set before setup runs onCreate, so the dialog's Material views can resolve
        // their attributes.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
        val activity = controller.setup().get()

        // A generated id lets the one button the dialog builds from its config be found, and
        // checked as the value the callback receives.
        val buttonId = View.generateViewId()
        val dialog = SimpleDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("titleText", "Delete account?")
            putString("message", "This cannot be undone.")
            putBoolean("isCancelable", true)
            putParcelableArray(
                "buttonConfigs",
                arrayOf(
                    SimpleDialogFragment.ButtonConfig(
                        id = buttonId,
                        text = android.R.string.ok,
                        textStyle = com.google.android.material.R.style.ThemeOverlay_MaterialComponents,
                        textColor = android.R.color.black,
                        background = null,
                    ),
                ),
            )
        }
        dialog.show(activity.supportFragmentManager, "SimpleDialog")
        // Runs the fragment transaction that show posts, so the dialog's view exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val tapped = mutableListOf<Int>()
        dialog.buttonClickListener = { tapped += it }
        val button = dialog.requireView().requireViewById<MaterialButton>(buttonId)
        assertEquals(activity.getString(android.R.string.ok), button.text.toString())

        button.performClick()
        // Lets the dismissal the tap triggers complete before the fragment manager is queried.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(buttonId), tapped)
        assertNull(activity.supportFragmentManager.findFragmentByTag("SimpleDialog"))
        assertNull(dialog.onButtonClick)
    }
}
