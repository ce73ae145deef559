/*
 * Events arrive as Any, so the implementation decides which event types it acts on.
 */
package app.quiz

/**
 * Where the take-quiz screen goes: its navigation events (close, results, scoring, plans), the
 * day's question shared, the stats screen. The host activity implements it.
 */
interface TakeQuizNavigator {
    fun navigate(event: Any)

    fun shareQuestion(state: TakeQuizState)

    fun showStats()
}
