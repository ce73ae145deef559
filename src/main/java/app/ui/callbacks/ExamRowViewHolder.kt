/*
 * Holder for an exam card row that keeps its binding and reads the selected and unselected
 * accessibility labels once, when it is built.
 */
package app.ui.callbacks

import android.widget.FrameLayout
import app.databinding.ExamBuilder
import com.cyriro.android.R

class ExamRowViewHolder(
  val binding: ExamBuilder
) : ExamViewHolder(binding.root as FrameLayout) {

  val selectedLabel: String = (binding.root as FrameLayout).resources.getString(R.string.selected)
  val unselectedLabel: String = (binding.root as FrameLayout).resources.getString(R.string.select)

}
