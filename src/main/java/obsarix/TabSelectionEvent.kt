/*
 * Turns a TabLayout's selection callbacks into an RxJava stream of events, each paired with its
 * tab.
 */
package obsarix

import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.core.Observable

/** What happened to a tab of a [TabLayout]. */
enum class TabSelectionEvent { SELECTED, RESELECTED, UNSELECTED }

/** The tab layout's selection events while subscribed, each with its tab. */
fun tabEvents(tabLayout: TabLayout): Observable<Pair<TabSelectionEvent, TabLayout.Tab>> = Observable.create { emitter ->
    val listener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = emitter.onNext(TabSelectionEvent.SELECTED to tab)
        override fun onTabReselected(tab: TabLayout.Tab) = emitter.onNext(TabSelectionEvent.RESELECTED to tab)
        override fun onTabUnselected(tab: TabLayout.Tab) = emitter.onNext(TabSelectionEvent.UNSELECTED to tab)
    }
    // Each subscription adds its own listener, so several subscribers each receive every event.
    tabLayout.addOnTabSelectedListener(listener)
    // Disposing the subscription removes the listener, so the tab layout stops holding the
    // emitter.
    emitter.setCancellable { tabLayout.removeOnTabSelectedListener(listener) }
}
