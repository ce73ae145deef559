/*
 * Holds one nullable fileId and reuses it across several interfaces: it is returned as SQL text
 * and used to build a JSON file name, and it becomes the exception message when construction is
 * requested. Static helpers copy SettingsRequestParams into query parameters and HTTP headers for
 * a settings request. parseResponse then turns the network response into a JSONObject, or null
 * when the status or body is unusable.
 */
package app.crashlytics.settings

import A7.CrashlyticsLogger
import I7.NetworkResponse
import J3.SqlQuery
import J3.SqlStatement
import L7.SettingsRequestParams
import bb.StorageLocation
import k5.StringUtils
import com.google.gson.internal.ObjectConstructor
import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonIOException
import java.io.File
import java.util.HashMap
import org.json.JSONObject

class CrashlyticsSettingsRequest : SqlQuery, StorageLocation, ObjectConstructor<Any> {

    @JvmField
    var fileId: String? = null

    // Every kind stores the value unchanged.
    constructor(fileId: String?, kind: Int) {
        this.fileId = fileId
    }

    constructor()

    companion object {
        @JvmStatic
        fun putHeader(httpRequest: HttpGetRequest, key: String?, value: String?) {
            // A null value adds no header at all, rather than an empty one.
            if (value != null) {
                (httpRequest.headers as HashMap<String?, String?>)[key] = value
            }
        }

        @JvmStatic
        fun buildAppParams(params: SettingsRequestParams): HashMap<String, String?> {
            val hashMap = HashMap<String, String?>()
            hashMap["build_version"] = params.buildVersion;
            hashMap["display_version"] = params.displayVersion;
            hashMap["source"] = Integer.toString(params.source);
            val instance: String? = params.instance
            // TextUtils.isEmpty covers both null and "", so either leaves the instance key out.
            // Source is always stringified, e.g. 3 becomes "3".
            if (!TextUtils.isEmpty(instance)) {
                hashMap["instance"] = instance;
            }
            return hashMap;
        }

        @JvmStatic
        fun putAppHeaders(httpRequest: HttpGetRequest, params: SettingsRequestParams) {
            // The four constant headers are always set; each header filled from params is dropped
            // by putHeader when its value is null.
            putHeader(httpRequest, "X-CRASHLYTICS-GOOGLE-APP-ID", params.googleAppId)
            putHeader(httpRequest, "X-CRASHLYTICS-API-CLIENT-TYPE", "android");
            putHeader(httpRequest, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.2.1");
            putHeader(httpRequest, "Accept", "application/json");
            putHeader(httpRequest, "X-CRASHLYTICS-DEVICE-MODEL", params.deviceModel);
            putHeader(httpRequest, "X-CRASHLYTICS-OS-BUILD-VERSION", params.osBuildVersion);
            putHeader(httpRequest, "X-CRASHLYTICS-OS-DISPLAY-VERSION", params.osDisplayVersion);
            putHeader(
                httpRequest,
                "X-CRASHLYTICS-INSTALLATION-ID",
                params.installIdProvider.currentIds().id
            );
        }
    }

    override fun getSql(): String? {
        return fileId
    }

    override fun getFileName(): String {
        return StringUtils.concat(StringBuilder(), fileId, ".json")
    }

    override fun getTasksFile(filesDir: File): File {
        // Fixed path filesDir/queue/tasks, independent of fileId.
        return File(File(filesDir, "queue"), "tasks");
    }

    /**
     * No arguments are bound, so the text from getSql runs as given.
     */
    override fun bindTo(statement: SqlStatement) {}

    fun parseResponse(response: NetworkResponse): JSONObject? {
        val code = response.statusCode;
        val logger = CrashlyticsLogger.instance;
        logger.debug("Settings response code was: $code")
        // Only statuses 200 to 203 are parsed; 204 or any redirect returns null without reading
        // the body.
        if (code == 200 || code == 201 || code == 202 || code == 203) {
            val content = response.body
            try {
                return JSONObject(content);
            } catch (e: Exception) {
                logger.warn("Failed to parse settings JSON from $fileId", e)
                logger.warn("Settings response $content", null)
                return null;
            }
        } else {
            // Level 6 is Android's Log.ERROR.
            if (logger.isLoggable(6)) {
                Log.e("FirebaseCrashlytics", "Settings request failed; (status: " + code + ") from $fileId", null)
            }
            return null;
        }
    }

    override fun construct(): Any {
        // Always throws with fileId as the message; it never returns an instance.
        throw JsonIOException(fileId)
    }
}
