package app.exam.date

import io.reactivex.rxjava3.functions.BiFunction
import com.cyriro.android.api.common.Question
import java.time.LocalDate
import java.util.Optional

/** Picks the first question whose date falls on the given day. */
object QuestionForDateFinder : BiFunction<LocalDate, List<Question>, Optional<Question>> {

    override fun apply(date: LocalDate, qotds: List<Question>): Optional<Question> {
        // Questions with no date never match, and an empty list or no match gives an empty
        // Optional.
        return Optional.ofNullable(qotds.firstOrNull { it.date?.toLocalDate() == date })
    }
}
