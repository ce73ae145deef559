/*
 * Shows one study reminder as a card with a header switch and a collapsible content area holding
 * day toggles, time, message, exam countdown and date controls. Each bind writes the item's state
 * into the views, then replaces every listener, then calls refreshHeight. refreshHeight stores the
 * content's natural height in measuredHeight. animateContent uses that height to expand the
 * content or collapses it to 0, following the switch.
 */
package app.ralsaro

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.view.updateLayoutParams
import app.animation.HeightAnimationListener
import app.binding.CalendarFormBinding
import aa.DayToggleListener
import app.forms.TextChangedWatcher
import app.input.MessageChangeListener
import app.layout.LayoutChangeListener
import app.model.DayOfWeek
import app.switches.CountdownToggleListener
import app.toggles.Callback
import app.ui.updateText
import com.cyriro.android.R
import com.cyriro.android.widget.BorderedCardView
import com.cyriro.android.widget.TwoLineSwitch

/**
 * A card used to display a single study reminder item and its form controls.
 * Allows users to configure reminder days, times, and exam countdown settings.
 * Manages its own internal layout visibility based on the [TwoLineSwitch] state.
 */
class StudyReminderSwitchCard(context: Context) : BorderedCardView(context, null, 0) {

  private val binding: CalendarFormBinding =
    CalendarFormBinding.inflate(LayoutInflater.from(context), this)

  private var measuredHeight: Int = 0
  private var textWatcher: TextChangedWatcher? = null

  init {
    addOnLayoutChangeListener(LayoutChangeListener(10, this))

    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    radius = resources.getDimensionPixelSize(R.dimen.card_radius).toFloat()
  }

  fun bind(
    item: StudyReminderItem,
    onToggleChanged: (Boolean) -> Unit,
    onDayToggled: (DayOfWeek, Boolean) -> Unit,
    onSetTimeTappedListener: View.OnClickListener,
    onMessageChanged: (CharSequence?) -> Unit,
    onShowExamCountdownToggled: (Boolean) -> Unit,
    onSetExamDateTappedListener: View.OnClickListener
  ) {
    binding.twoLineSwitch.apply {
      setLabelAlpha(if (item.isOn) 1.0f else 0.6f)
      setTitle(item.title)
      setSubtitle(item.subtitle)
      // The switch is on only when the item is both on and has a reminder. The label is dimmed to
      // 0.6 alpha whenever isOn is false, even if hasReminder is true.
      isChecked = item.isOn && item.hasReminder
    }

    with(binding.titleText) {
      contentDescription = resources.getString(item.daysDescription)
    }

    val mondayToggle = binding.firstButton
    val tuesdayToggle = binding.fourthDivider
    val wednesdayToggle = binding.switchRow
    val thursdayToggle = binding.toggleButton
    val fridayToggle = binding.fourthToggleText
    val saturdayToggle = binding.dayDivider
    val sundayToggle = binding.firstToggleText

    // Each DayOfWeek ordinal from 0 to 6 selects one toggle, in order from Monday to Sunday. Other
    // ordinals are ignored. A day missing from the map keeps whatever checked state the recycled
    // toggle already had.
    item.dayChecked.entries.forEach { (type, checked) ->
      when (type.ordinal) {
        0 -> mondayToggle.isChecked = checked
        1 -> tuesdayToggle.isChecked = checked
        2 -> wednesdayToggle.isChecked = checked
        3 -> thursdayToggle.isChecked = checked
        4 -> fridayToggle.isChecked = checked
        5 -> saturdayToggle.isChecked = checked
        6 -> sundayToggle.isChecked = checked
      }
    }

    with(binding.subtitleText) {
      contentDescription = resources.getString(item.timeDescription)
    }

    binding.thirdToggleText.updateText(item.timeText)

    binding.secondGroup.visibility = if (item.timeRowVisible) VISIBLE else GONE

    // The stored message is written only on the first bind, while no watcher exists yet. Rebinding
    // therefore does not overwrite text the user has typed. This setText also runs before any
    // watcher from this card is attached.
    if (textWatcher == null) {
      item.initialMessage?.let {
        binding.thirdDivider.setText(it)
      }
    }

    binding.firstDivider.apply {
      visibility = if (item.countdownVisible) VISIBLE else GONE
      isChecked = item.countdownChecked
    }
    binding.group.visibility = if (item.countdownChecked) VISIBLE else GONE

    binding.secondToggleText.updateText(item.dateText)

    binding.secondDivider.visibility = if (item.alertVisible) VISIBLE else GONE

    val controlsEnabled = item.controlsEnabled
    // The header switch needs both controlsEnabled and isOn. Every other control depends on
    // controlsEnabled alone.
    binding.twoLineSwitch.isEnabled = controlsEnabled && item.isOn
    mondayToggle.isEnabled = controlsEnabled
    tuesdayToggle.isEnabled = controlsEnabled
    wednesdayToggle.isEnabled = controlsEnabled
    thursdayToggle.isEnabled = controlsEnabled
    fridayToggle.isEnabled = controlsEnabled
    saturdayToggle.isEnabled = controlsEnabled
    sundayToggle.isEnabled = controlsEnabled
    binding.thirdToggleText.isEnabled = controlsEnabled
    binding.thirdDivider.isEnabled = controlsEnabled
    binding.firstDivider.isEnabled = controlsEnabled
    binding.secondToggleText.isEnabled = controlsEnabled

    // Listeners are attached after the state above has been written and are replaced on every
    // bind, so they always carry the latest item's callbacks.
    setOnReminderToggledCallback(onToggleChanged)
    setOnDayOfWeekToggledCallback(onDayToggled)
    setOnSetTimeTappedListener(onSetTimeTappedListener)
    setOnMessageChangedCallback(onMessageChanged)
    setOnShowExamCountdownToggledCallback(onShowExamCountdownToggled)
    setOnSetExamDateTappedListener(onSetExamDateTappedListener)

    refreshHeight()
  }

  /**
   * Configures listener for set time tapped.
   */
  private fun setOnSetTimeTappedListener(listener: View.OnClickListener) {
    binding.thirdToggleText.setOnClickListener(listener)
  }

  /**
   * Configures callback for day of week toggles.
   */
  private fun setOnDayOfWeekToggledCallback(callback: (DayOfWeek, Boolean) -> Unit) {
    // The toggles get indexes 1 to 7, in the same Monday-to-Sunday order used for the checked
    // states in bind.
    binding.firstButton.setOnCheckedChangeListener(DayToggleListener(callback, 1))
    binding.fourthDivider.setOnCheckedChangeListener(DayToggleListener(callback, 2))
    binding.switchRow.setOnCheckedChangeListener(DayToggleListener(callback, 3))
    binding.toggleButton.setOnCheckedChangeListener(DayToggleListener(callback, 4))
    binding.fourthToggleText.setOnCheckedChangeListener(DayToggleListener(callback, 5))
    binding.dayDivider.setOnCheckedChangeListener(DayToggleListener(callback, 6))
    binding.firstToggleText.setOnCheckedChangeListener(DayToggleListener(callback, 7))
  }

  /**
   * Configures callback for message changed.
   */
  private fun setOnMessageChangedCallback(callback: (CharSequence?) -> Unit) {
    // Removing the old watcher first keeps at most one watcher from this card on the edit text.
    // Without this step, each rebind would add another watcher, and one edit would reach every
    // earlier callback.
    textWatcher?.let {
      binding.thirdDivider.binding.editText.removeTextChangedListener(it)
    }

    textWatcher = TextChangedWatcher(MessageChangeListener(3, callback), 0)
      .also { binding.thirdDivider.binding.editText.addTextChangedListener(it) }
  }

  /**
   * Configures callback for toggle show exam countdown.
   */
  private fun setOnShowExamCountdownToggledCallback(callback: (Boolean) -> Unit) {
    binding.firstDivider.setOnCheckedChangeListener(CountdownToggleListener(2, callback))
  }

  /**
   * Configures callback for reminder toggled.
   */
  private fun setOnReminderToggledCallback(callback: (Boolean) -> Unit) {
    binding.twoLineSwitch.setOnCheckedChangeListener(Callback(19, callback))
  }

  /**
   * Configures callback for set exam date tapped.
   */
  private fun setOnSetExamDateTappedListener(listener: View.OnClickListener) {
    binding.secondToggleText.setOnClickListener(listener)
  }

  /**
   * Re-measures the content height and animates the content
   * if the switch state or the height changed.
   */
  fun refreshHeight() {
    val width = width
    // A width of 0 means the card has not been laid out yet. In that case the stored height is
    // left unchanged.
    if (width == 0) {
      return
    }
    val content = binding.contentLayout
    val oldHeight = content.measuredHeight

    // Measuring with the card's width as EXACTLY and the height as UNSPECIFIED gives the content's
    // full natural height. That holds even while the content is collapsed to height 0.
    val childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
    val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    content.measure(childWidthSpec, childHeightSpec)

    measuredHeight = content.measuredHeight

    val childSwitch = binding.twoLineSwitch.binding.switchView
    // Animates when the switch and the visibility disagree, for example when the switch is checked
    // but the content is GONE. It also animates when the natural height changed, for example from
    // 300 to 360 after a row became visible.
    if ((childSwitch.isChecked && content.visibility == GONE) ||
      (!childSwitch.isChecked && content.visibility == VISIBLE) ||
      oldHeight != measuredHeight
    ) {
      animateContent(true)
    }
  }

  /**
   * Expands or collapses the content container to match the switch state,
   * with or without animation.
   */
  fun animateContent(animated: Boolean) {
    val isChecked = binding.twoLineSwitch.binding.switchView.isChecked
    val content = binding.contentLayout

    val fromHeight = content.height
    // Collapsing targets height 0 and a transparent header divider. Expanding targets the stored
    // measuredHeight and full alpha. If no refreshHeight has succeeded yet, an expand therefore
    // targets 0.
    val (toHeight, alpha) = if (!isChecked) {
      0 to 0f
    } else {
      measuredHeight to 1f
    }

    val headerDivider = binding.headerDivider

    if (animated) {
      val interpolator = AccelerateInterpolator()
      // The height and the divider alpha animate together over 200 ms with one interpolator,
      // starting from the current laid-out height. Each animated value goes to
      // HeightAnimationListener together with the binding.
      ValueAnimator.ofInt(fromHeight, toHeight)
        .apply {
          addUpdateListener(HeightAnimationListener(5, binding))
          this.interpolator = interpolator
          duration = 200L
        }.start()
      headerDivider.animate()
        .alpha(alpha)
        .setInterpolator(interpolator)
        .setDuration(200L)
        .start()
    } else {
      // The height is written only when it differs, because updateLayoutParams reapplies the
      // params and requests a new layout.
      if (content.height != toHeight) {
        content.updateLayoutParams<ViewGroup.LayoutParams> { height = toHeight }
      }
      content.visibility = if (isChecked) VISIBLE else GONE
      headerDivider.alpha = alpha
    }
  }

  public override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Snaps without animation, so an attached card, including a recycled one, starts with its
    // content matching the switch.
    animateContent(false)
  }

  public override fun onFinishInflate() {
    super.onFinishInflate()
    animateContent(false)
  }

}
