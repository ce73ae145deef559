/*
 * Gives one shared way to reach RxJava's Android main-thread scheduler.
 */
package scheduling

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/** The main thread's scheduler. */
object MainScheduler {
    fun get(): Scheduler = AndroidSchedulers.mainThread()
}
