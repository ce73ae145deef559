/*
 * Binds the study tab's layout by hand. inflate loads fragment_galve_van and looks up every view
 * by id once, grouping the header's views into their own holder and the rest into the binding the
 * fragment keeps while its view lives. Callers then reach views as typed fields instead of
 * searching the tree. The header's children are found from the layout root, not from the header
 * view.
 */
package app.galvevan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** The study tab's header: greeting, exam, summary and the calendar with its toggle and tabs. */
class GalveVanHeaderBinding(
    val root: View,
    val greeting: TextView,
    val examName: TextView,
    val summary: TextView,
    val toggleCalendar: CompoundButton,
    val calendarTabs: RadioGroup,
)

/** The study tab's views (layout fragment_galve_van): the header, the cards and the quiz buttons. */
class GalveVanBinding(
    private val root: View,
    val header: GalveVanHeaderBinding,
    val progress: TextView,
    val panelFree: View,
    val buttonUpgrade: Button,
    val cardQotd: View,
    val qotdPrompt: TextView,
    val resume: Button,
    val quick10: Button,
    val timed: Button,
    val weakestSubject: Button,
    val missedQuestions: Button,
    val buildYourOwn: Button,
    val mockExam: Button,
    val levelUp: Button,
    val cardProPrep: View,
    val textClaim: View,
    val cardReferral: View,
    val cardPerformance: View,
    val cardRank: View,
    val cardHistory: View,
) : ViewBinding {

    /**
     * Satisfies ViewBinding; the root field is private, so this is the only way to reach it.
     */
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): GalveVanBinding {
            // attachToRoot is false: the fragment returns this root from onCreateView and the
            // framework adds it to the container, which here only supplies layout parameters.
            val root = inflater.inflate(R.layout.fragment_galve_van, parent, false)
            // An id missing from the layout throws NullPointerException here, at inflate time
            // rather than at first use; V is inferred from the parameter each result fills.
            fun <V : View> find(id: Int): V = root.findViewById<V>(id)!!
            val header = GalveVanHeaderBinding(find(R.id.study_tab_header), find(R.id.study_tab_greeting),
                find(R.id.study_tab_exam_name), find(R.id.study_tab_summary), find(R.id.toggleCalendar),
                find(R.id.study_tab_calendar_tabs))
            // The arguments are positional and must follow the constructor's order; swapping two
            // Button or View arguments still compiles but binds the wrong views.
            return GalveVanBinding(root, header, find(R.id.study_tab_progress), find(R.id.panelFree),
                find(R.id.buttonUpgrade), find(R.id.cardQotd), find(R.id.study_tab_qotd_prompt), find(R.id.study_tab_resume),
                find(R.id.study_tab_quick_10), find(R.id.study_tab_timed), find(R.id.study_tab_weakest_subject),
                find(R.id.study_tab_missed_questions), find(R.id.study_tab_build_your_own), find(R.id.study_tab_mock_exam),
                find(R.id.study_tab_level_up), find(R.id.cardProPrep), find(R.id.textClaim), find(R.id.cardReferral),
                find(R.id.cardPerformance), find(R.id.cardRank), find(R.id.cardHistory))
        }
    }
}
