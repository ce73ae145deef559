package app.ralsaro

import android.view.MenuItem
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import com.cyriro.android.R

/**
 * Mapping and filtering functions for the study reminders screen.
 * The filter passes only the study reminders menu item; the mapping depends on [kind].
 */
class MenuActionMapper(private val kind: Int) : Function<Any, Any>, Predicate<Any> {

  /**
   * Returns `true` if the provided item corresponds to the Study Reminders menu action.
   */
  override fun test(item: Any): Boolean = (item as MenuItem).itemId == R.id.menu_study_reminders

  /**
   * Maps the value to [Unit], to [MenuItemTapped] or wraps it in an event, depending on [kind].
   */
  override fun apply(item: Any): Any {
    // menuItemFilter (kind 0) also falls to the else branch, so its apply expects a
    // RalsaRoEvent.
    return when (kind) {
      1 -> Unit
      2 -> MenuItemTapped
      3 -> StateUpdated(item as RalsaRoState)
      else -> EventReceived(item as RalsaRoEvent)
    }
  }

  /**
   * Shared stateless instances, one per kind.
   */
  companion object {
    val menuItemFilter = MenuActionMapper(0)
    val menuItemMapper = MenuActionMapper(1)
    val menuResultMapper = MenuActionMapper(2)
    val stateWrapper = MenuActionMapper(3)
    val eventWrapper = MenuActionMapper(4)

    /** A closed picker and a set-time or date tap go into the fold as they are. */
    val cancelMapper = Function<Any, Any> { it }
    val tapMapper = Function<Any, Any> { it }
  }
}
