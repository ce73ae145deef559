/*
 * Stores values as JSON files through Moshi: put serializes with an adapter for the value's
 * runtime class, get parses with an adapter for the requested class, and the other read and write
 * methods are aliases of these two. Exam content skips Moshi and is kept as raw text under a key
 * built from the exam's id and version.
 */
package app.core

import android.content.Context
import com.cyriro.android.api.ApiMoshi
import com.cyriro.android.api.common.CompositeKey
import com.squareup.moshi.Moshi
import java.io.File
import kotlin.reflect.KClass

/**
 * The offline cache: each value is a JSON file "<key>.json" in the app's files directory, so
 * signing out (which deletes every file there) clears it. A missing or unreadable entry throws.
 */
class CacheStore(val context: Context, private val moshi: Moshi = ApiMoshi.create()) {

    private fun file(key: String) = File(context.filesDir, "$key.json")

    /** lenient also accepts JSON that is not strictly well-formed. */
    fun <T : Any> get(type: KClass<T>, key: String, lenient: Boolean): T {
        val adapter = moshi.adapter(type.java).let { if (lenient) it.lenient() else it }
        // A missing file makes readText throw; a file holding JSON null makes the adapter return
        // null, which becomes IllegalStateException.
        return adapter.fromJson(file(key).readText()) ?: throw IllegalStateException("Nothing cached under $key.")
    }

    fun <T : Any> read(type: KClass<T>, key: String, lenient: Boolean): T = get(type, key, lenient)

    fun <T : Any> getAll(type: KClass<Array<T>>, key: String): Array<T> = get(type, key, false)

    fun <T : Any> readArray(type: KClass<Array<T>>, key: String): Array<T> = getAll(type, key)

    /** A null value removes the entry. */
    fun put(value: Any?, key: String) {
        if (value == null) {
            file(key).delete()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val adapter = moshi.adapter(value.javaClass) as com.squareup.moshi.JsonAdapter<Any>
        file(key).writeText(adapter.toJson(value))
    }

    fun save(value: Any?, key: String) = put(value, key)

    fun write(value: Any?, key: String) = put(value, key)

    fun <T : Any> putAll(key: String, values: Array<T>) = put(values, key)

    fun <T : Any> writeArray(key: String, values: Array<T>) = putAll(key, values)

    /** An exam's downloaded content, kept as the JSON text it came as. */
    fun writeExam(compositeKey: CompositeKey, json: String) = file(contentKey(compositeKey)).writeText(json)

    fun readExam(compositeKey: CompositeKey): String = file(contentKey(compositeKey)).readText()

    /**
     * For example, examId 12 and version 3 give the file 12_3-ExamContent.json.
     */
    private fun contentKey(key: CompositeKey) = "${key.examId}_${key.version}-ExamContent"
}
