/*
 * Hands each select-exam navigation event to the presenter's navigator, skipping NoNavigation.
 */
package app.ui.navigation

import app.ui.callbacks.NavigationEvent
import app.ui.callbacks.NoNavigation
import app.ui.callbacks.SelectExamPresenter
import io.reactivex.rxjava3.functions.Consumer

/** Kind 4: the select-exam screen's navigation, handed to the presenter's navigator. */
class NavigationEventForwarder(val kind: Int, val presenter: SelectExamPresenter) : Consumer<NavigationEvent> {

    override fun accept(event: NavigationEvent) {
        // NoNavigation is a single object, so this equality check catches every use of it.
        if (event != NoNavigation) presenter.navigator.navigate(event)
    }
}
