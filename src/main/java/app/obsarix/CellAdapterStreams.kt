package app.obsarix

import io.reactivex.rxjava3.core.Observable

/** What a tapped cell posts: a question's index, a plan, or a settings row's value. */
val CellAdapter.selections: app.events.EventChannel<Any> get() = sharedEvents

/** The plan list's taps (the onboarding choose-plan screen). */
val CellAdapter.actions: Observable<Any> get() = sharedEvents

/** The question grid's taps: the tapped question's index (the question grid sheet). */
val CellAdapter.onQuestionTapped: Observable<Any> get() = sharedEvents
