package app.quiz.setup

import tracking.Analytics

/** Logs that the question-count sheet was shown. */
fun Analytics.logQuestionCountViewed() = trackScreen("Question Count")
