package com.cyriro.android.settings.ralsaro

import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The study-reminders screen. Its presenter (app/ralsaro/RalsaRoPresenter) waits for the hubs it
 * builds, so for now the screen holds only the back-press stream that BackPressedCallback kind 8
 * posts to.
 */
class RalsaRoFragment : Fragment() {

    /** A Unit per back press. */
    val states: PublishSubject<Unit> = PublishSubject.create()
}
