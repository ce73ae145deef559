/*
 * Starts a weakest-subject quiz. Index 0 builds a result from the Subject in target and the
 * truncated slider value from the binding in id, passes it to onPrimaryAction on the fragment in
 * data, then dismisses that fragment; other indices do nothing.
 */
package app.quiz.setup

import android.view.View

import com.cyriro.android.api.common.Subject

import app.binding.ScoreSummaryBinding

class SubjectClickListener(
    private val target: Any,
    private val id: Any?,
    private val data: Any?,
    private val index: Int
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when(index) {
            0 -> WeakestSubjectQuizResult(target as Subject, (id as ScoreSummaryBinding).progressSlider.value.toInt()).also { (data as WeakestSubjectRalroTecFragment).onPrimaryAction?.invoke(it) }.also { (data as WeakestSubjectRalroTecFragment).dismiss() }
        }
    }
}
