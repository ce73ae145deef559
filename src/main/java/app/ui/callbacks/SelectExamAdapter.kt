/*
 * Turns a list of ExamRow items into RecyclerView rows of four kinds, chosen by each row's own
 * viewType: 0 and 1 inflate text headers, 2 an exam card and 3 a footer button. ListAdapter diffs
 * each submitted list with ExamRow.DiffCallback, so row equality decides which cards are rebound.
 * Holders are built in onCreateViewHolder, which checks every required child view up front.
 * Binding then fills them and attaches click handlers that are given this adapter. The two public
 * tap streams are what a presenter subscribes to.
 */
package app.ui.callbacks

import app.databinding.ExamBuilder
import app.notification.IndexedHandler
import app.ui.click.FooterClickHandler
import app.ui.click.RowClickHandler
import androidx.core.view.ViewCompat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import io.reactivex.rxjava3.subjects.PublishSubject

import com.google.android.gms.internal.measurement.I1_2
import com.cyriro.android.R
import com.cyriro.android.widget.BorderedCardView

class SelectExamAdapter : ListAdapter<ExamRow, ExamViewHolder>(ExamRow.DiffCallback) {

  // Row tap events
  private val rowTapSubject = PublishSubject.create<ExamRow>()
  /**
   * This exposes the subject itself, not a read-only view. A PublishSubject replays nothing, so a
   * tap emitted before anyone subscribes is lost.
   */
  val rowTapEvents = rowTapSubject

  // Button tap events
  private val footerTapSubject = PublishSubject.create<Unit>()
  /**
   * Carries Unit per footer tap and has the same no-replay rule as rowTapEvents.
   */
  val footerTapEvents = footerTapSubject

  /**
   * The row decides its own holder type; for example, a SelectExamExamRow reports 2 because it
   * passes 2 to ExamRow.
   */
  override fun getItemViewType(position: Int) = getItem(position).viewType

  /**
   * Case 2 returns from the function from inside its nested checks, while the other cases give
   * their holder as the value of the when.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder { return run {
    when(viewType) {
      // The primary header layout's root must itself be a TextView, or the cast throws.
      1 -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_primary_header, parent, false)
          ?: throw NullPointerException("rootView")
        HeaderViewHolder(view as TextView)
      }
      2 -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_exam, parent, false)
        // Each required child view is looked up in turn; the first missing one is reported
        var missingId = R.id.selectExamExamBorder
        val borderView = ViewBindings.findChildViewById<View>(view, R.id.selectExamExamBorder)
        if (borderView != null) {
          missingId = R.id.selectExamExamCard
          val cardView = ViewBindings.findChildViewById<BorderedCardView>(view, R.id.selectExamExamCard)
          if (cardView != null) {
            missingId = R.id.selectExamExamDescriptiveName
            val descriptiveNameText = ViewBindings.findChildViewById<TextView>(view, R.id.selectExamExamDescriptiveName)
            if (descriptiveNameText != null) {
              missingId = R.id.selectExamExamName
              val examNameText = ViewBindings.findChildViewById<TextView>(view, R.id.selectExamExamName)
              if (examNameText != null) {
                missingId = R.id.selectExamExamPremiumLabel
                val premiumLabel = ViewBindings.findChildViewById<View>(view, R.id.selectExamExamPremiumLabel)
                if (premiumLabel != null) {
                  // The premium label is wrapped here, and onBindViewHolder reads its view back
                  // from the wrapper to set visibility.
                  val premiumLabelBinding = IndexedHandler(16, premiumLabel as TextView)
                  missingId = R.id.selectExamExamQuestionCount
                  val questionCountText = ViewBindings.findChildViewById<TextView>(view, R.id.selectExamExamQuestionCount)
                  if (questionCountText != null) {
                    // This is reached only when all six lookups succeed. Any null falls through to
                    // the throw below, with missingId naming the id that failed. For example, if
                    // the card is found but the descriptive name is not, the message names
                    // selectExamExamDescriptiveName.
                    val binding = ExamBuilder(view as FrameLayout, borderView, cardView, descriptiveNameText,
                      examNameText, premiumLabelBinding, questionCountText, 5)
                    return ExamRowViewHolder(binding)
                  }
                }
              }
            }
          }
        }
        // getResourceName gives the full package:type/name form of the id for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
      }

      // The footer layout needs a LinearLayout root that contains the button; both are passed into
      // the binding.
      3 -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout
          .item_view_exam_button, parent, false)
        val button = ViewBindings.findChildViewById<Button>(view, R.id.selectExamFooterButton)
        if (button == null) {
          val resourceName = view.resources.getResourceName(R.id.selectExamFooterButton)
          throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        ExamButtonViewHolder(
          I1_2(view as LinearLayout, 16, button)
        )
      }
      // Same as type 1 but with the plain header layout, whose root must also be a TextView.
      0 -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_header, parent, false)
          ?: throw NullPointerException("rootView")
        HeaderViewHolder(view as TextView)
      }
      else -> throw IllegalArgumentException("viewType $viewType is not supported by SelectExamAdapter.")
    }
  } }

  override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
    val row = getItem(position)
    // Rows that are neither a SelectExamExamRow nor an ExamButtonRow, such as headers, match no
    // branch and get nothing bound.
    when(row) {
      is SelectExamExamRow -> {
        // This throws IllegalArgumentException if a row's class disagrees with the holder its
        // viewType produced.
        require(holder is ExamRowViewHolder)
        // A fresh handler is made on every bind, so a recycled card always acts for the row it now
        // shows.
        val onClick = RowClickHandler(this, 4, row)
        val binding = holder.binding
        val examData = row.examData
        (binding.root as FrameLayout).tag = examData.name
        val cardView = binding.cardView as BorderedCardView
        cardView.setOnClickListener(onClick)
        (binding.examNameText as TextView).text = examData.name
        (binding.descriptiveNameText as TextView).text = row.descriptiveName
        (binding.questionCountText as TextView).text = row.questionAndSubjectCount
        ((binding.premiumAccessLabel as IndexedHandler).view as TextView).visibility = row.premiumAccessLabelVisibility
        (binding.borderView as View).visibility = if (row.borderIsVisible) View.VISIBLE else View.GONE
        // The spoken state follows the border: the selected label when the border is visible, the
        // select label otherwise. This keeps accessibility in step with the visual highlight.
        ViewCompat.setStateDescription(cardView, if (row.borderIsVisible) holder.selectedLabel else holder.unselectedLabel)
      }
      // ExamButtonRow is matched with equals, not by a type check.
      ExamButtonRow -> {
        require(holder is ExamButtonViewHolder)
        // Each bind replaces the button's listener with a new handler that holds this adapter.
        val onClick = FooterClickHandler(8, this)
        (holder.binding.A as Button).setOnClickListener(onClick)
      }
    }
  }
}
