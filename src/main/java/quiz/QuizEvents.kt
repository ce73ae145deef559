/*
 * A quiz event type and a single-method handler for it.
 */
package quiz

/** An event of the quiz screen. */
interface QuizEvent

fun interface QuizEventHandler {
    fun handle(event: QuizEvent)
}
