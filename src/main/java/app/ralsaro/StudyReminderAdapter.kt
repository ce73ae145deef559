package app.ralsaro

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.clicks.ReminderCallbackFactory
import app.events.TimeTapListener
import app.quiz.setup.ActionClickListener

/**
 * Adapter for the list of [ObsaRixBinding] study reminder items.
 * Forwards the callbacks of each card to event streams.
 */
class StudyReminderAdapter :
  ListAdapter<ObsaRixBinding, StudyReminderViewHolder>(ObsaRixBinding.DIFF_CALLBACK) {

  /**
   * Fed by the card's reminder switch (onToggleChanged), not by the day toggles.
   */
  val dayToggleEvents = Fb.b_2<AuthBanner>()
  val dayToggleState =
    xb.k(dayToggleEvents, qb.b_2.a, qb.b_2.f, 1)

  val timeEvents = Fb.b_2<SetTimeSelected>()
  val timeState =
    xb.k(timeEvents, qb.b_2.a, qb.b_2.f, 1)

  val reminderEvents = Fb.b_2<ReminderToggleChanged>()
  val reminderChanges =
    reminderEvents

  val messageEvents = Fb.b_2<SetStudyReminderMessage>()
  val messageChanges =
    messageEvents

  val countdownEvents = Fb.b_2<StudyReminderCountdownToggled>()
  val countdownChanges =
    countdownEvents

  val dateEvents = Fb.b_2<StudyReminderDateSelected>()
  val dateChanges =
    dateEvents

  /**
   * One view type per kind keeps a recycled card within a single kind. This matters because the
   * message text is only set on a card's first bind.
   */
  override fun getItemViewType(position: Int): Int = getItem(position).kind.ordinal

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): StudyReminderViewHolder =
    StudyReminderViewHolder(
      StudyReminderSwitchCard(parent.context)
    )

  override fun onBindViewHolder(
    holder: StudyReminderViewHolder,
    position: Int
  ) {
    // The callbacks below capture this item, so every rebind replaces them to route events to the
    // current kind.
    val item = getItem(position)

    val onToggleChanged = { isChecked: Boolean ->
      dayToggleEvents.j(AuthBanner(item.kind, isChecked))
    }
    val onDayToggled = TimeTapListener(this, 20, item)
    val onSetTimeTapped = ActionClickListener(this, 16, item)
    // A null message is sent as an empty string.
    val onMessageChanged = { value: CharSequence? ->
      messageEvents.j(
        SetStudyReminderMessage(
          kind = item.kind,
          value = value?.toString().orEmpty()
        )
      )
    }
    val onToggleShowExamCountdown = { isChecked: Boolean ->
      countdownEvents.j(
        StudyReminderCountdownToggled(
          kind = item.kind,
          isChecked = isChecked
        )
      )
    }
    val onSetDateTapped = ReminderCallbackFactory(2, this)

    // The cast holds because onCreateViewHolder only ever creates this card.
    val card = holder.itemView as StudyReminderSwitchCard
    card.bind(
      item = item,
      onToggleChanged = onToggleChanged,
      onDayToggled = onDayToggled,
      onSetTimeTappedListener = onSetTimeTapped,
      onMessageChanged = onMessageChanged,
      onShowExamCountdownToggled = onToggleShowExamCountdown,
      onSetExamDateTappedListener = onSetDateTapped
    )
  }
}
