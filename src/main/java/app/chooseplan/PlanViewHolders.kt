package app.chooseplan

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ExamBuilder
import app.exam.ExamOptions
import com.cyriro.android.R

/** A holder of the plan list. */
abstract class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The plan list's header: title and subtitle. */
class LinearPlanViewHolder(val binding: ExamOptions) : PlanViewHolder(binding.root)

/**
 * A plan's card. [primaryText] is the border colour of the chosen plan's card, [secondaryText]
 * that of the others.
 */
class ConstraintPlanViewHolder(val binding: ExamBuilder) : PlanViewHolder(binding.root as View) {
    val primaryText: Int = R.color.selected_accent
    val secondaryText: Int = R.color.color_bordered_card_view_separator
}
