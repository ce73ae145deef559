package app.reactive

import android.view.MenuItem
import io.reactivex.rxjava3.core.Observer

/** The observer of a toolbar's menu-item clicks. */
typealias MenuItemObserver = Observer<in MenuItem>
