package events

/** The screens' event relay under the name the take-quiz screen uses. */
typealias EventChannel = app.quiz.ui.EventChannel
