/*
 * Shows a stats tab as one RecyclerView list that mixes summary widgets (an upgrade button, study
 * progress, subject scores, quiz scores and study activity) with a quiz history made of date
 * headers, quiz cards and a footer. Each StatsTabRow reports an integer viewType.
 * onCreateViewHolder turns that integer into a holder built from an inflated binding or a widget
 * made in code. onBindViewHolder uses the same integer to cast the holder and row back and copy
 * the row's view state into the views. Margins depend on the row's position in the whole list, and
 * clicks on the upgrade button and on quiz cards are forwarded through two event channels.
 */
package app.quizhistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.setAccessibleText
import app.binding.ListItemQuizResultsBinding
import app.binding.SwitchRowBinding
import app.core.StudyActivityWidget
import app.databinding.ListItemQuizHistoryFooterBinding
import app.events.EventChannel
import quiz.QuizMode
import app.quizhistory.StatsTabRow.QuizHistoryDateRow
import app.quizhistory.StatsTabRow.QuizHistoryFooterRow
import app.quizhistory.StatsTabRow.QuizHistoryQuizRow
import app.quizhistory.StatsTabRow.QuizScoresRow
import app.quizhistory.StatsTabRow.StudyActivityRow
import app.quizhistory.StatsTabRow.StudyProgressRow
import app.quizhistory.StatsTabRow.SubjectScoresRow
import app.quizhistory.StatsTabRow.UpgradeButtonRow
import app.theme.resolveColor
import app.ui.setImageTint
import app.viewbinding.ListItemQuizHistorySectionBinding
import com.cyriro.android.R
import com.cyriro.android.stats.quizscores.QuizScoresWidget
import com.cyriro.android.stats.studyprogress.StudyProgressWidget
import com.cyriro.android.stats.subjectscores.SubjectScoresWidget

/**
 * Lists passed to this adapter are diffed with StatsTabRow.DIFF_CALLBACK rather than with a
 * callback defined here.
 */
internal class StatsTabAdapter : ListAdapter<StatsTabRow, StatsTabViewHolder>(StatsTabRow.DIFF_CALLBACK) {

  override fun getItemViewType(position: Int): Int {
    // The type comes from the row itself, so the values each StatsTabRow subtype reports must
    // match the integers used in onCreateViewHolder and onBindViewHolder; any other value makes
    // both methods throw IllegalArgumentException.
    return getItem(position).viewType
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsTabViewHolder {
    // One params object is created per call: full width, height wrapping the content. It is
    // assigned to every holder except date headers and quiz cards, and applyRowMargins later casts
    // it to RecyclerView.LayoutParams to change its margins.
    val layoutParams =
      RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    return when (viewType) {
      0 -> UpgradeButtonViewHolder(
        SwitchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
          .apply {
            root.layoutParams = layoutParams
          }
      )
      // The four stats widgets are constructed in code rather than inflated, so they have no
      // layout params until these are set here.
      1 -> StudyProgressViewHolder(
        StudyProgressWidget(parent.context).apply {
          this.layoutParams = layoutParams
        }
      )
      2 -> SubjectScoresViewHolder(
        SubjectScoresWidget(parent.context).apply {
          this.layoutParams = layoutParams
        }
      )
      3 -> QuizScoresViewHolder(
        QuizScoresWidget(parent.context).apply {
          this.layoutParams = layoutParams
          setTitleText(R.string.stats_quiz_overall_subtext)
        }
      )
      4 -> StudyActivityViewHolder(
        StudyActivityWidget(parent.context).apply {
          this.layoutParams = layoutParams
          setTitleText(R.string.stats_quiz_study_activity_subtext)
        }
      )
      // Quiz cards and date headers are inflated against the parent without attaching, so their
      // params come from their own layouts instead of the shared object.
      6 -> QuizHistoryQuizViewHolder(
        ListItemQuizResultsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      )
      5 -> QuizHistoryDateViewHolder(
        ListItemQuizHistorySectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      )
      7 -> QuizHistoryFooterViewHolder(
        ListItemQuizHistoryFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
          .apply {
            root.layoutParams = layoutParams
          }
      )
      else -> throw IllegalArgumentException("Invalid viewType for Stats Tab: $viewType")
    }
  }

  override fun onBindViewHolder(holder: StatsTabViewHolder, position: Int) {
    // Each branch casts both the row and the holder to the classes tied to this viewType, so a row
    // whose viewType disagrees with its class fails with ClassCastException.
    when (val viewType = getItemViewType(position)) {
      0 -> {
        applyRowMargins(holder.itemView, position)
        val item = getItem(position) as UpgradeButtonRow
        (holder as UpgradeButtonViewHolder).apply {
          // The listener is replaced on every bind and sends only Unit, so observers learn that a
          // click happened but receive no row data.
          binding.upgradeButton.setOnClickListener { upgradeClicks.send(Unit) }
          binding.apply {
            label.text = item.buttonText
          }
        }
      }
      1 -> {
        applyRowMargins(holder.itemView, position)
        val item = getItem(position) as StudyProgressRow
        ((holder as StudyProgressViewHolder).itemView as StudyProgressWidget)
          .apply {
            // All progress fields are written before refresh() is called on the widget at the end
            // of the chain.
            setTitleText(item.viewState.title)
            binding.apply {
              progressBar.progress = item.viewState.completePercent
              completedText.text = item.viewState.completedText
              correctText.text = item.viewState.correctText
              incorrectText.text = item.viewState.incorrectText
              remainingText.text = item.viewState.remainingText
              premiumQuestionsViews.isVisible = item.viewState.isPremiumQuestionsOwned
              premiumText.text = item.viewState.premiumText
            }
          }
          .refresh()
      }
      2 -> {
        applyRowMargins(holder.itemView, position)
        val item = getItem(position) as SubjectScoresRow
        ((holder as SubjectScoresViewHolder).itemView as SubjectScoresWidget)
          .apply {
            setTitleText(item.viewState.title)
            bindViewState(item.viewState)
          }
          .refresh()
      }
      3 -> {
        applyRowMargins(holder.itemView, position)
        val item = getItem(position) as QuizScoresRow
        ((holder as QuizScoresViewHolder).itemView as QuizScoresWidget)
          .apply {
            binding.apply {
              chartView.setPercentages((item.viewState.percentages))
              subtitleText.text = item.viewState.subTitle
              valueText.text = item.viewState.value
              titleText.text = item.viewState.valueDescription
              captionText.text = item.viewState.caption
            }
          }
          .refresh()
      }
      4 -> {
        applyRowMargins(holder.itemView, position)
        val item = getItem(position) as StudyActivityRow
        ((holder as StudyActivityViewHolder).itemView as StudyActivityWidget)
          .apply {
            binding.apply {
              titleText.text = item.viewState.title
              valueText.text = item.viewState.value
              captionText.text = item.viewState.caption
              root.contentDescription = item.viewState.contentDescription
            }
          }
          .refresh()
      }
      5 -> {
        val item = getItem(position) as QuizHistoryDateRow
        (holder as QuizHistoryDateViewHolder).binding.apply {
          quizHistorySectionDate.text = item.dateText
        }
      }
      6 -> {
        // Quiz cards skip applyRowMargins and use the smaller margin_micro_small for vertical
        // spacing. There is no special top margin at position 0. Only the final position doubles
        // its bottom margin, e.g. 2 * margin at the end of the list.
        val margin =
          holder.itemView.context.resources.getDimensionPixelSize(R.dimen.margin_micro_small)
        val sideMargin =
          holder.itemView.context.resources.getDimensionPixelSize(R.dimen.margin_default)
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
          if (position == itemCount - 1) { // Last item in list
            setMargins(
              sideMargin,
              margin,
              sideMargin,
              margin * 2
            )
          } else {
            setMargins(
              sideMargin,
              margin,
              sideMargin,
              margin
            )
          }
        }
        // Setting the same params object again is needed because View.setLayoutParams requests a
        // new layout; without it, the margins changed in place above might not be applied to a
        // recycled view.
        holder.itemView.layoutParams = holder.itemView.layoutParams
        val item = getItem(position) as QuizHistoryQuizRow
        (holder as QuizHistoryQuizViewHolder).binding.apply {
          // The lambda captures the row bound at this moment, so a click sends the card's current
          // data. Rebinding the holder replaces the listener, so a recycled view never sends a
          // stale row.
          quizCard.setOnClickListener { quizClicks.send(item) }
          val quiz = item.quiz
          quizIcon.setImageResource(quiz.mode.iconRes)
          quizIcon.setImageTint(item.iconTint)
          // The icon and title come from the quiz mode's resources, and the tint comes from the
          // row.
          quizName.setText(quiz.mode.titleRes)
          // The level subtitle is only shown for level-up quizzes that have one
          val levelUpText = item.levelUpText
          if (quiz.mode == QuizMode.LEVEL_UP && levelUpText != null) {
            levelText.visibility = View.VISIBLE
            levelText.setAccessibleText(levelUpText)
          } else {
            levelText.visibility = View.GONE
          }
          labelText.isVisible = item.showLockedLabel
          markerIcon.isVisible = item.showPerfectScoreIcon
          stateIcon.isVisible = item.showQotdCorrectIcon
          detailIcon.isVisible = item.showQotdIncorrectIcon
          // The badge background is tinted with the colour that root.resolveColor derives from the
          // row's badgeColor, before its label and visibility are set.
          badgeText.background.setTint(root.resolveColor(item.badgeColor))
          badgeText.text = item.badgeLabel
          badgeText.isVisible = item.showBadge
        }
      }
      7 -> {
        val item = getItem(position) as QuizHistoryFooterRow
        (holder as QuizHistoryFooterViewHolder).binding.apply {
          // The footer only receives text and gets the shared wrap-content params from creation,
          // but no position-based margins.
          quizHistoryNotice.text = item.footerText
        }
      }
      else -> throw IllegalArgumentException("Invalid viewType for Stats Tab: $viewType")
    }
  }

  /**
   * The first row gets a top margin of 2 * margin_smaller, the last row gets a bottom margin of 2
   * * margin_smaller, and every other row gets margin_smaller above and below; both sides always
   * use margin_default. In a one-row list, position 0 is also the last, and the first branch wins,
   * so its bottom margin stays single. itemCount is read at bind time, so a row that stops being
   * last keeps its old margins until it is bound again.
   */
  fun applyRowMargins(itemView: View, position: Int) {
    val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.margin_smaller)
    val sideMargin =
      itemView.context.resources.getDimensionPixelSize(R.dimen.margin_default)
    (itemView.layoutParams as RecyclerView.LayoutParams).apply {
      if (position == 0) {
        setMargins(
          sideMargin,
          margin * 2,
          sideMargin,
          margin
        )
      } else if (position == itemCount - 1) {
        setMargins(
          sideMargin,
          margin,
          sideMargin,
          margin * 2
        )
      } else {
        setMargins(
          sideMargin,
          margin,
          sideMargin,
          margin
        )
      }
    }
    // Re-assigning the params makes the margin change trigger a layout pass, as in the quiz-card
    // branch.
    itemView.layoutParams = itemView.layoutParams
  }

  /**
   * Fed by the upgrade button listener set in onBindViewHolder.
   */
  private val upgradeClicks = EventChannel<Unit>()
  /**
   * This exposes the same channel instance, not a copy, so observers read the events sent by
   * upgradeClicks.
   */
  val upgradeClickSource = upgradeClicks

  /**
   * Carries the full QuizHistoryQuizRow that was clicked, so observers do not need to look up the
   * row by its position.
   */
  private val quizClicks = EventChannel<QuizHistoryQuizRow>()
  val quizClickSource = quizClicks
}
