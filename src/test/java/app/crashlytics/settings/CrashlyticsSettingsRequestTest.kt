/*
 * Checks CrashlyticsSettingsRequest: the headers and query parameters it builds from
 * SettingsRequestParams, how it parses a network response into settings JSON, and its file names.
 * The static helpers take a request or params and fill in or return values. An instance method
 * turns a NetworkResponse into a JSON object, or into null when no settings can be used.
 */
package app.crashlytics.settings

import I7.NetworkResponse
import L7.InstallIds
import L7.SettingsRequestParams
import com.google.gson.JsonIOException
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashlyticsSettingsRequestTest {

    /**
     * Only the instance argument changes between cases. The others fix the app id, install id,
     * versions and source value 4.
     */
    private fun params(instance: String?) = SettingsRequestParams(
        "app-id", "Pixel", "build-1", "14", { InstallIds("install-9") }, instance, "2.1", "346", 4,
    )

    @Test
    fun requestCarriesTheAppAndDeviceInHeadersAndParams() {
        val request = HttpGetRequest()
        CrashlyticsSettingsRequest.putAppHeaders(request, params(""))
        assertEquals("app-id", request.headers["X-CRASHLYTICS-GOOGLE-APP-ID"])
        assertEquals("install-9", request.headers["X-CRASHLYTICS-INSTALLATION-ID"])
        // A null header value does not remove Accept, which still reads "application/json".
        CrashlyticsSettingsRequest.putHeader(request, "Accept", null)
        assertEquals("application/json", request.headers["Accept"])

        val query = CrashlyticsSettingsRequest.buildAppParams(params(""))
        // An empty instance is left out of the query, so only the build, display and source
        // entries remain.
        assertEquals(mapOf("build_version" to "346", "display_version" to "2.1", "source" to "4"), query)
        assertEquals("abc", CrashlyticsSettingsRequest.buildAppParams(params("abc"))["instance"])
    }

    @Test
    fun onlySuccessfulResponsesWithJsonGiveSettings() {
        val request = CrashlyticsSettingsRequest("settings", 0)
        assertEquals(3, request.parseResponse(NetworkResponse(200, "{\"cache_duration\":3}"))!!.getInt("cache_duration"))
        // Only status 200 gives settings. A 204 returns null even when its body is valid JSON.
        assertNull(request.parseResponse(NetworkResponse(204, "{}")))
        // A body that does not parse gives null instead of throwing.
        assertNull(request.parseResponse(NetworkResponse(200, "not json")))
        assertEquals("settings.json", request.getFileName())
        assertEquals(File(File(File("/f"), "queue"), "tasks"), request.getTasksFile(File("/f")))
        val error = runCatching { request.construct() }.exceptionOrNull()
        // construct() fails with a JsonIOException whose message is the name the request was
        // created with.
        assertEquals("settings", (error as JsonIOException).message)
        // A null instance is left out of the query, the same as an empty one.
        assertFalse(query().containsKey("instance"))
    }

    private fun query() = CrashlyticsSettingsRequest.buildAppParams(params(null))
}
