/*
 * The contract between the study tab fragment and its presenter: streams to subscribe to, the
 * binding, and a way to push state.
 */
package app.galvevan

import io.reactivex.rxjava3.core.Observable

/** The study tab as its presenter sees it. */
interface GalveVanView {

    val binding: GalveVanBinding

    /** Taps on the quiz cards and locked cards. */
    val events: Observable<StudyTabEvent>

    /** The calendar tab picked, from the current one on subscribe. */
    val onCalendarTabSelected: Observable<Int>

    /**
     * Called with each new state; the fragment ignores it once its view is gone.
     */
    fun render(state: StudyTabState)
}

/** The activity that opens the quiz screen for the study tab. */
interface GalveVanNavigator
