/*
 * RecyclerView holders for the plan list: a header holder over ExamOptions and a card holder over
 * ExamBuilder, both sharing PlanViewHolder so one adapter can hold either.
 */
package app.chooseplan

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ExamBuilder
import app.exam.ExamOptions
import com.cyriro.android.R

/** A holder of the plan list. */
abstract class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The plan list's header: title and subtitle. */
class PlanHeaderViewHolder(val binding: ExamOptions) : PlanViewHolder(binding.root)

/**
 * A plan's card. [selectedBorderColorRes] is the border colour of the chosen plan's card, [unselectedBorderColorRes]
 * that of the others.
 */
class PlanCardViewHolder(val binding: ExamBuilder) : PlanViewHolder(binding.root as View) {
    /**
     * These are colour resource ids and need a Context to resolve.
     */
    val selectedBorderColorRes: Int = R.color.selected_accent
    val unselectedBorderColorRes: Int = R.color.color_bordered_card_view_separator
}
