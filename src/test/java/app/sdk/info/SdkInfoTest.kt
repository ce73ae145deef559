/*
 * Checks two SDK helpers under Robolectric: CompositeSdkInfo assembled from device, app and client
 * parts, and a PreferencesStore subclass whose prefsName selects the SharedPreferences file it
 * clears.
 */
package app.sdk.info

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkInfoTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun appInfoReadsTheNotificationSettingOnEveryAccess() {
        // ClientInfo prints as a single string built from its platform and version.
        val info = CompositeSdkInfo(AndroidDeviceInfo(), AndroidAppInfo(context), ClientInfo("Android", "3.4.0"))
        assertEquals(context.packageName, info.packageName)
        assertEquals("Android Client/3.4.0", info.clientInfo.toString())
        // The shadow is toggled after info is built and each value is seen, so the setting must be
        // read on every access rather than cached at construction.
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        manager.setNotificationsEnabled(true)
        assertTrue(info.areNotificationsEnabled)
        manager.setNotificationsEnabled(false)
        assertFalse(info.areNotificationsEnabled)
    }

    @Test
    fun storeClearsOneKeyOrAll() {
        // An anonymous subclass lets the test choose the file name, which must match the file
        // written below.
        val store = object : PreferencesStore(context) {
            override val prefsName = "sdk-test"
        }
        // commit writes synchronously, so both keys exist before clear runs.
        context.getSharedPreferences("sdk-test", Context.MODE_PRIVATE).edit().putString("a", "1").putString("b", "2").commit()
        store.clear("a")
        assertNull(store.prefs.getString("a", null))
        assertEquals("2", store.prefs.getString("b", null))
        store.clearAll()
        assertTrue(store.prefs.all.isEmpty())
    }
}
