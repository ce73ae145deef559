/*
 * Feeds the quiz results list. Each QuestionListRow carries its own view type, which
 * getItemViewType returns. onCreateViewHolder inflates the matching layout, checks that its
 * required children exist and wraps them in a holder. onBindViewHolder then fills that holder from
 * the row. Question rows, the search bar row and the search empty-state row carry data; the other
 * types get fixed layouts inside SimpleViewHolder. Row lists come in through ListAdapter and are
 * diffed with the shared DIFF_CALLBACK.
 */
package quiz.results

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cyriro.android.api.common.Subject
import com.cyriro.android.widget.BorderedCardView
import com.cyriro.android.widget.HighlightingTextView

import app.core.FourViewBinding
import app.crashlytics.settings.LinkBinding
import app.dispatch6.SingleViewBinding
import app.quiz.setup.ActionClickListener
import ralrotec.levelup.QuestionRowDiffCallback
import app.items.EmptyAllQuestionsBinding
import highlight.Highlighter
import app.tasks.SearchBarUpdate

/**
 * onQuestionRowClick is the only non-null callback and stays public; the others may be null, and
 * their events are then dropped.
 */
class QuestionRowsAdapter(
  val onQuestionRowClick: (QuestionRowSelection) -> Unit,
  private val onSearchTextChanged: ((CharSequence) -> Unit)?,
  private val onRetakeQuizClick: (() -> Unit)?,
  private val onSubjectSelected: ((Subject) -> Unit)?,
  private val onReferralClick: (() -> Unit)?
) :
  ListAdapter<QuestionListRow, QuestionListViewHolder>(DIFF_CALLBACK) {

  /**
   * The row picks its own layout: QuestionRow gives 0, SearchFilterRow 1 and SearchEmptyStateRow
   * 6, and onCreateViewHolder maps each value back to a layout.
   */
  override fun getItemViewType(position: Int): Int {
    val item = getItem(position)
    return item.viewType
  }

  override fun onCreateViewHolder(
    parent: ViewGroup, viewType: Int
  ): QuestionListViewHolder {
    // Each branch builds the holder type that onBindViewHolder later requires for that row class;
    // a view type with no branch throws IllegalArgumentException.
    return when (viewType) {
      0 -> {
        // attachToRoot is false, so parent only supplies layout params and RecyclerView attaches
        // the view itself.
        val view = LayoutInflater.from(parent.context).inflate(2131558647, parent, false)
        // id of the first required child view that is missing
        var missingId = 2131362050
        // Children are checked in a fixed order, and missingId is moved forward before each
        // lookup, so when the chain stops it names the absent child. For example, if the card and
        // correct icon exist but the flag icon does not, the error names the flag icon's id.
        val card = ViewBindings.findChildViewById<BorderedCardView>(view, 2131362050)
        if (card != null) {
          missingId = 2131362157
          val correctIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362157)
          if (correctIcon != null) {
            missingId = 2131362348
            val flagIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362348)
            if (flagIcon != null) {
              missingId = 2131362416
              // This LinearLayout only has to be present; the binding does not keep it.
              if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362416) != null) {
                missingId = 2131362427
                val incorrectIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362427)
                if (incorrectIcon != null) {
                  missingId = 2131362533
                  val lockIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362533)
                  if (lockIcon != null) {
                    missingId = 2131362776
                    val questionText = ViewBindings.findChildViewById<HighlightingTextView>(view, 2131362776)
                    if (questionText != null) {
                      missingId = 2131363051
                      val subjectText = ViewBindings.findChildViewById<TextView>(view, 2131363051)
                      if (subjectText != null) {
                        // The root must be a FrameLayout, or the cast throws ClassCastException.
                        val binding = LinkBinding(
                          view as FrameLayout, card, correctIcon, flagIcon, incorrectIcon, lockIcon,
                          questionText, subjectText, 4
                        )
                        return QuestionRowViewHolder(binding)
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
      }

      1 -> {
        // Uses the same ordered-lookup scheme as type 0, for the search bar. The two Guidelines
        // and the TextInputLayout must exist but are not stored in the binding.
        val view = LayoutInflater.from(parent.context).inflate(2131558648, parent, false)
        // id of the first required child view that is missing
        var missingId = 2131362336
        val button = ViewBindings.findChildViewById<MaterialButton>(view, 2131362336)
        if (button != null) {
          missingId = 2131362337
          val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362337)
          if (layout != null) {
            missingId = 2131362491
            if (ViewBindings.findChildViewById<Guideline>(view, 2131362491) != null) {
              missingId = 2131362842
              val resultCountView = ViewBindings.findChildViewById<TextView>(view, 2131362842)
              if (resultCountView != null) {
                missingId = 2131362856
                if (ViewBindings.findChildViewById<Guideline>(view, 2131362856) != null) {
                  missingId = 2131362889
                  val searchInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131362889)
                  if (searchInput != null) {
                    missingId = 2131362890
                    if (ViewBindings.findChildViewById<TextInputLayout>(view, 2131362890) != null) {
                      val binding = FourViewBinding(
                        view as ConstraintLayout, button, layout, resultCountView, searchInput, 13
                      )
                      // Each nullable callback is wrapped in a non-null lambda, so the holder can
                      // always call it; when the callback is null, the event does nothing.
                      return SearchBarViewHolder(binding,
                        { charSequence -> onSearchTextChanged?.invoke(charSequence) },
                        { onRetakeQuizClick?.invoke() },
                        { subject -> onSubjectSelected?.invoke(subject) })
                    }
                  }
                }
              }
            }
          }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
      }

      2 -> {
        val view = LayoutInflater.from(parent.context).inflate(2131558452, parent, false)
        // Only one child is required, so its id is checked directly and no missingId tracking is
        // needed.
        val button = ViewBindings.findChildViewById<Button>(view, 2131363098)
        if (button == null) {
          val resourceName = view.resources.getResourceName(2131363098)
          throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val binding = SingleViewBinding(view as LinearLayout, 13, button)
        // Referral clicks go to onReferralClick, or nowhere when that is null.
        ActionButtonViewHolder(
          binding
        ) { onReferralClick?.invoke() }
      }

      3 -> {
        // Uses the generated binding's inflate instead of manual lookups; only the root view is
        // kept.
        val binding = EmptyAllQuestionsBinding.inflate(LayoutInflater.from(parent.context), parent)
        SimpleViewHolder(binding.root as LinearLayout)
      }

      4 -> {
        // These layouts have nothing to bind; a null from inflate is reported as
        // NullPointerException("rootView"), and types 5 and 7 repeat the same pattern.
        val view: View? = LayoutInflater.from(parent.context).inflate(2131558457, parent, false)
        if (view == null) {
          throw NullPointerException("rootView")
        }
        SimpleViewHolder(view as LinearLayout)
      }

      5 -> {
        val view: View? = LayoutInflater.from(parent.context).inflate(2131558454, parent, false)
        if (view == null) {
          throw NullPointerException("rootView")
        }
        SimpleViewHolder(view as LinearLayout)
      }

      6 -> {
        val view = LayoutInflater.from(parent.context).inflate(2131558458, parent, false)
        // Only the title TextView is required; each bind writes SearchEmptyStateRow.titleText into
        // it.
        val titleView = ViewBindings.findChildViewById<TextView>(view, 2131363141)
        if (titleView == null) {
          val resourceName = view.resources.getResourceName(2131363141)
          throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val binding = SingleViewBinding(view as LinearLayout, 15, titleView)
        SearchEmptyStateViewHolder(binding)
      }

      7 -> {
        val view: View? = LayoutInflater.from(parent.context).inflate(2131558455, parent, false)
        if (view == null) {
          throw NullPointerException("rootView")
        }
        SimpleViewHolder(view as LinearLayout)
      }

      else -> throw IllegalArgumentException("Invalid viewType for Questions List: $viewType")
    }
  }

  /**
   * Dispatches on the row's class and requires the matching holder type, so require throws
   * IllegalArgumentException if a row and its holder disagree. Rows of any other class keep their
   * layout exactly as it was inflated.
   */
  override fun onBindViewHolder(holder: QuestionListViewHolder, position: Int) {
    val item = getItem(position)

    when (item) {
      is QuestionRow -> {
        require(holder is QuestionRowViewHolder)
        // A new listener is built on every bind from this adapter and the current row, so a
        // recycled card never keeps a listener for its previous row.
        val clickListener = ActionClickListener(
          this, 9, item
        )
        // only the first and last rows get the extra vertical padding
        val topPadding = if (holder.absoluteAdapterPosition == 0) holder.topPadding else 0
        // The last position is itemCount - 1, or -1 when there is no bindingAdapter, in which case
        // no row gets bottom padding. With 5 rows, position 0 gets top padding, position 4 gets
        // bottom padding and positions 1 to 3 get 0 for both.
        val bottomPadding =
          if (holder.absoluteAdapterPosition == (holder.bindingAdapter?.itemCount ?: 0) - 1) holder.bottomPadding else 0
        val root = holder.binding.root as FrameLayout
        // Both paddings are written on every bind, with 0 for middle rows, so a recycled holder
        // that used to be first or last loses its extra space.
        root.setPadding(
          root.paddingLeft,
          topPadding,
          root.paddingRight,
          bottomPadding
        )
        (holder.binding.card as BorderedCardView).setOnClickListener(clickListener)
        (holder.binding.subjectText as TextView).text = item.subjectText
        val questionText = holder.binding.questionText as HighlightingTextView
        questionText.text = item.questionText
        // highlightText may be null, and the Highlighter is rebuilt on every bind with a non-null
        // string.
        questionText.highlighter = Highlighter(item.highlightText ?: "", 0)
        // invalidate makes the view redraw with the new highlighter. Below, isCorrect drives the
        // correct and incorrect icons in opposite ways, so exactly one of the two is visible.
        questionText.invalidate()
        (holder.binding.lockIcon as ImageView).visibility =
          if (item.isLocked) View.VISIBLE else View.GONE
        (holder.binding.flagIcon as ImageView).visibility =
          if (item.isFlagged) View.VISIBLE else View.GONE
        (holder.binding.correctIcon as ImageView).visibility =
          if (item.isCorrect) View.VISIBLE else View.GONE
        (holder.binding.incorrectIcon as ImageView).visibility =
          if (item.isCorrect) View.GONE else View.VISIBLE
      }

      is SearchEmptyStateRow -> {
        // The title is written again on every bind, so recycled holders show the current row's
        // text.
        require(holder is SearchEmptyStateViewHolder)
        (holder.binding.titleText as TextView).text = item.titleText
      }

      is SearchFilterRow -> {
        require(holder is SearchBarViewHolder)

        // The search text goes into the field only on this holder's first bind; later binds leave
        // the field as it is, so list updates do not reset what it holds.
        if (!holder.isTextInitialized) {
          holder.run { (binding.fifth as TextInputEditText).setText(item.searchText); isTextInitialized = true }
        }

        // After the count is set, the rest of this row's update is posted on the root view as a
        // SearchBarUpdate, so it runs on a later pass of the UI thread's queue, not inside this
        // bind.
        val resultCountView = holder.binding.fourth as TextView

        resultCountView.run {
          // A null resultCountText hides the count view; otherwise the view is shown with that
          // text.
          visibility = if (item.resultCountText == null) View.GONE else View.VISIBLE
          text = item.resultCountText
        }

        (holder.binding.first as ConstraintLayout).post(SearchBarUpdate(holder, 14, item))
      }
    }
  }

  companion object {
    /**
     * A single diff callback instance is shared by every adapter instance.
     */
    private val DIFF_CALLBACK = QuestionRowDiffCallback(8)
  }
}
