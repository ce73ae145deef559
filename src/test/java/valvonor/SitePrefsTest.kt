/*
 * Uses the real SharedPreferences of Robolectric's application to check the SitePrefs file name.
 * It checks that a value written through prefs is read back under that name, that another site's
 * prefs stay separate, and that clearAll empties them.
 */
package valvonor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A site's preferences live in a file named after the app's package and the site. */
@RunWith(RobolectricTestRunner::class)
class SitePrefsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun eachSiteKeepsItsOwnPreferencesFile() {
        val site = SitePrefs(context, "site-a")
        assertEquals("io.customer.sdk." + context.packageName + ".site-a", site.prefsName)
        // commit writes synchronously, so the read just after sees the token.
        site.prefs.edit().putString("token", "t1").commit()
        assertEquals("t1", context.getSharedPreferences(site.prefsName, 0).getString("token", null))
        assertNull(SitePrefs(context, "site-b").prefs.getString("token", null))
        site.clearAll()
        assertNull(site.prefs.getString("token", null))
    }
}
