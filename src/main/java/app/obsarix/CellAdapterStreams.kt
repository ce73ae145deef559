package app.obsarix

import app.events.EventChannel
import io.reactivex.rxjava3.core.Observable

/** What a tapped cell posts: a question's index, a plan, or a settings row's value. */
val CellAdapter.selections: EventChannel<Any> get() = sharedEvents

/** The plan list's taps (the onboarding choose-plan screen's plan selections). */
val CellAdapter.actions: EventChannel<Any> get() = sharedEvents

/** The question grid's taps: the tapped question's index (the question grid sheet). */
val CellAdapter.onQuestionTapped: Observable<Int> get() = sharedEvents.ofType(Int::class.javaObjectType)
