/*
 * Binds each StudyReminderItem to a StudyReminderSwitchCard and turns the card's callbacks into
 * events on public RxJava subjects. Each subject has a paired stream. The reminder switch and day
 * streams drop an event equal to the one just before it; the other streams pass every event. The
 * bind-time closures capture the item, so each event carries the kind of the row it came from.
 */
package app.ralsaro

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import io.reactivex.rxjava3.subjects.PublishSubject
import app.clicks.ButtonClickListener
import app.events.DayToggledCallback
import app.quiz.setup.ActionClickListener

/**
 * Adapter for the list of [StudyReminderItem] study reminder items.
 * Forwards the callbacks of each card to event streams.
 */
class StudyReminderAdapter :
  ListAdapter<StudyReminderItem, StudyReminderViewHolder>(StudyReminderItem.DIFF_CALLBACK) {

  val reminderToggleEvents = PublishSubject.create<ReminderSwitchToggled>()
  val reminderToggles =
    reminderToggleEvents.distinctUntilChanged()

  val daySelectionEvents = PublishSubject.create<DayOfWeekToggled>()
  val daySelections =
    daySelectionEvents.distinctUntilChanged()

  val setTimeTapEvents = PublishSubject.create<SetTimeButtonTapped>()
  val setTimeTaps =
    setTimeTapEvents

  val messageEvents = PublishSubject.create<SetStudyReminderMessage>()
  val messageChanges =
    messageEvents

  val countdownEvents = PublishSubject.create<StudyReminderCountdownToggled>()
  val countdownChanges =
    countdownEvents

  val examDateTapEvents = PublishSubject.create<SetExamDateTapped>()
  val examDateTaps =
    examDateTapEvents

  /**
   * The item's kind ordinal is the view type, so RecyclerView keeps recycled holders apart per
   * kind, even though onCreateViewHolder builds the same card class for every type.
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
    val item = getItem(position)

    val onToggleChanged = { isChecked: Boolean ->
      reminderToggleEvents.onNext(ReminderSwitchToggled(item.kind, isChecked))
    }
    val onDayToggled = DayToggledCallback(this, 20, item)
    val onSetTimeTapped = ActionClickListener(this, 16, item)
    // A null text from the card is sent as an empty string, so subscribers never receive null.
    val onMessageChanged = { value: CharSequence? ->
      messageEvents.onNext(
        SetStudyReminderMessage(
          kind = item.kind,
          value = value?.toString().orEmpty()
        )
      )
    }
    val onToggleShowExamCountdown = { isChecked: Boolean ->
      countdownEvents.onNext(
        StudyReminderCountdownToggled(
          kind = item.kind,
          isChecked = isChecked
        )
      )
    }
    val onSetDateTapped = ButtonClickListener(2, this)

    // This cast holds because onCreateViewHolder only ever wraps a StudyReminderSwitchCard.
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
