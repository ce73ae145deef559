package app.ui.toolbar

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.disposables.DisposableListener
import app.reactive.MenuItemObserver
import com.google.android.material.appbar.MaterialToolbar

/** Forwards menu item clicks of [toolbar] to [observer]. */
class ToolbarMenuListener(
    private val toolbar: MaterialToolbar,
    private val observer: MenuItemObserver,
) : DisposableListener(), Toolbar.OnMenuItemClickListener {

    /**
     * Clearing the toolbar's listener stops it from holding this object after disposal.
     */
    override fun clearListener() {
        toolbar.setOnMenuItemClickListener(null)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks are only forwarded while the listener is not disposed.
        if (!disposed.get()) {
            observer.onNext(item)
        }
        // Clicks count as handled even after disposal, so nothing else processes them.
        return true
    }
}
