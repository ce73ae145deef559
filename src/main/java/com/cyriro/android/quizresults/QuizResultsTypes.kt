package com.cyriro.android.quizresults

import androidx.viewbinding.ViewBinding
import com.cyriro.android.stats.subjectscores.SubjectScoresWidget
import results.QuestionFilter
import results.ResultsTabsAdapter
import results.TabCountBinding

/** The mock exam's subject scores on the results screen. */
typealias MockExamSubjectScoresWidget = SubjectScoresWidget

/** The results screen as MultiDispatcher kind 19 renders it (an app.binding.QuizResultsBinding). */
interface QuizResultsFragment {
    val viewBinding: ViewBinding?
    /** Set once the score animation has been started. */
    var hasAnimated: Boolean
    val adapter: ResultsTabsAdapter
    val tabBindings: Map<QuestionFilter, TabCountBinding>
}
