/*
 * Function objects that pick one field of their argument by index. Indexes 0 to 2 read the header,
 * footer and sheet state from a TakeQuizViewState; any other index reads answers from a Quiz. The
 * companion holds one shared instance per index.
 */
package app.quiz

import com.cyriro.android.api.common.Quiz

class QuizStateSelector(private val index: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (index) {
            0 ->
                (p0 as TakeQuizViewState).headerState
            1 ->
                (p0 as TakeQuizViewState).footerState
            2 ->
                (p0 as TakeQuizViewState).obsaRixSheetViewState
            else ->
                (p0 as Quiz).answers
        }
    }

    companion object {
        val HEADER_SELECTOR = QuizStateSelector(0)

        val FOOTER_SELECTOR = QuizStateSelector(1)

        val OBSARIX_SHEET_SELECTOR = QuizStateSelector(2)

        val ANSWERS_SELECTOR = QuizStateSelector(3)
    }
}
