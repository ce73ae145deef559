package app.quiz.ui

import io.reactivex.rxjava3.core.Scheduler

/** The scheduler that server and cache work of the quiz runs on. */
class IoScheduler(val scheduler: Scheduler)
