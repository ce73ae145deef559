/*
 * One holder per stats tab row kind, all under the common base. List rows keep their generated
 * view binding for binding, while the four card holders take a ready item view and keep nothing
 * else.
 */
package app.quizhistory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemQuizResultsBinding
import app.binding.SwitchRowBinding
import app.databinding.ListItemQuizHistoryFooterBinding
import app.viewbinding.ListItemQuizHistorySectionBinding

/** A holder of the stats tab's list; the card widgets are their own item views. */
abstract class StatsTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/**
 * The upgrade row reuses the switch-row layout's binding.
 */
class UpgradeButtonViewHolder(val binding: SwitchRowBinding) : StatsTabViewHolder(binding.root)

/**
 * Card holders only wrap the view they are given; no binding is kept.
 */
class StudyProgressViewHolder(itemView: View) : StatsTabViewHolder(itemView)

class SubjectScoresViewHolder(itemView: View) : StatsTabViewHolder(itemView)

class QuizScoresViewHolder(itemView: View) : StatsTabViewHolder(itemView)

class StudyActivityViewHolder(itemView: View) : StatsTabViewHolder(itemView)

class QuizHistoryQuizViewHolder(val binding: ListItemQuizResultsBinding) : StatsTabViewHolder(binding.root)

class QuizHistoryDateViewHolder(val binding: ListItemQuizHistorySectionBinding) : StatsTabViewHolder(binding.root)

class QuizHistoryFooterViewHolder(val binding: ListItemQuizHistoryFooterBinding) : StatsTabViewHolder(binding.root)
