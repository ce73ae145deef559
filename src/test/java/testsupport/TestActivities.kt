/*
 * Keeps every activity built through setUp in one JVM-wide list until destroyAll pauses, stops and
 * destroys each, then empties the list.
 */
package testsupport

import android.app.Activity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Activities a test sets up; its class's @After destroys them, since a later test's theme change recreates every live one. */
object TestActivities {

    private val built = mutableListOf<ActivityController<*>>()

    fun <T : Activity> setUp(type: Class<T>): T = Robolectric.buildActivity(type).setup().also { built += it }.get()

    fun destroyAll() {
        built.forEach { it.pause().stop().destroy() }
        built.clear()
    }
}
