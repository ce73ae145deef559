/*
 * Checks ToolbarMenuListener as the link from a toolbar's menu clicks to an RxJava observer. The
 * listener is both the observer's disposable, through onSubscribe, and the toolbar's click
 * listener. One click on item 7 therefore delivers that item once. Disposing the observer disposes
 * the listener; after that, neither toolbar clicks nor direct onMenuItemClick calls emit anything,
 * though onMenuItemClick still returns true.
 */
package app.ui.toolbar

import android.view.ContextThemeWrapper
import android.view.MenuItem
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.rxjava3.observers.TestObserver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ToolbarMenuListenerTest {

    @Test
    fun menuClicksReachTheObserverUntilDisposed() {
        // MaterialToolbar has to be inflated with a Material theme, hence the themed context.
        val toolbar = MaterialToolbar(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
        )
        val item = toolbar.menu.add(0, 7, 0, "Share")
        val observer = TestObserver<MenuItem>()
        val listener = ToolbarMenuListener(toolbar, observer)
        observer.onSubscribe(listener)
        toolbar.setOnMenuItemClickListener(listener)

        // performIdentifierAction returns true because the listener reports the click as handled.
        assertTrue(toolbar.menu.performIdentifierAction(7, 0))
        observer.assertValue(item)

        observer.dispose()
        assertTrue(listener.isDisposed)
        // The toolbar no longer holds the listener, so nothing more arrives.
        toolbar.menu.performIdentifierAction(7, 0)
        observer.assertValueCount(1)
        assertTrue(listener.onMenuItemClick(item))
        observer.assertValueCount(1)
    }
}
