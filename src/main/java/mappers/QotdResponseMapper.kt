/*
 * Maps a question-of-the-day response to the questions that are still current.
 */
package mappers

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.response.FetchQotdResponse
import io.reactivex.rxjava3.functions.Function
import java.time.LocalDate

/** The questions of the day from today on, in date order. */
class QotdResponseMapper(private val kind: Int, private val today: LocalDate) : Function<FetchQotdResponse, List<Question>> {
    /**
     * A question dated yesterday is dropped and one dated today kept; undated questions are kept
     * and, as null dates, sort first.
     */
    override fun apply(response: FetchQotdResponse): List<Question> =
        response.result
            .filter { question -> question.date?.toLocalDate()?.isBefore(today) != true }
            .sortedBy { it.date }
}
