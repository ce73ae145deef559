/*
 * Holds a kind number and a value whose type depends on which interface method is used. Each
 * method casts value to the type it needs, so calling a method that does not match the stored
 * value throws ClassCastException. The secondary constructors choose a default value by kind or
 * build a list of springs. The companion builds kind 9 holders from one-character strings.
 */
package app.media.loader

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import app.account.AccountMappers
import app.animation.FloatSpec
import app.animation.FloatSpring
import app.animation.SpecList
import app.animation.ValueVector
import app.audio.AudioRenderer
import app.audio.RendererEvent
import app.clock.ClockSources
import app.functions.Consumer
import app.functions.Mapper
import app.logging.Logs
import app.measurement.MeasurementHost
import app.measurement.ResponseCallback
import app.measurement.ResponseHandler
import app.measurement.SettingState
import app.measurement.SettingStates
import app.model.Loader
import app.model.LoaderCache
import app.model.LoaderFactory
import app.model.LoaderRegistry
import app.model.UriFetcherFactory
import app.model.UriLoader
import app.modelloader.DelegatingLoader
import app.quizhistory.QuizHistoryMappers
import app.quizhistory.QuizHistoryRepository
import app.timing.TimedSource
import app.values.ResettableValue
import java.io.IOException
import java.time.LocalDateTime
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DispatchHolder(val kind: Int, var value: Any?) :
    Consumer<Throwable>,
    SpecList,
    LoaderFactory,
    UriFetcherFactory,
    Mapper<LocalDateTime, Any?>,
    ResponseCallback {

    /**
     * For example, kind 8 holds a nested kind 3 holder. Kind 3 falls to the else branch, so that
     * nested holder holds a LoaderCache.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            7 -> TimedSource(ClockSources.DEFAULT, TimeUnit.MINUTES)

            8 -> DispatchHolder(3)

            11 -> null

            else -> LoaderCache(0x1f4)
        }
    )

    /**
     * Uses kind 1 and one FloatSpring for each vector index, all sharing the same damping and
     * stiffness. A vector of size 3 gives three springs holding valueAt(0), valueAt(1) and
     * valueAt(2).
     */
    constructor(damping: Float, stiffness: Float, vector: ValueVector) : this(
        1,
        (0 until vector.size())
            .map { FloatSpring(damping, stiffness, vector.valueAt(it)) }
    )

    /**
     * Passes every argument unchanged to the ResponseHandler stored in value.
     */
    override fun reportFailure(
        source: String,
        status: Int,
        error: IOException?,
        body: ByteArray?,
        headers: Map<String, List<String>>?
    ) {
        (value as ResponseHandler).handleResponse(source, status, error, body, headers)
    }

    /**
     * The error is always logged. The RendererEvent with code 0x4 is posted only when the
     * renderer's dispatcher has a handler.
     */
    fun onAudioSinkError(e: Exception?) {
        Logs.log(
            "MediaCodecAudioRenderer",
            "Audio sink error",
            e
        )

        val dispatcher = (value as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) handler.post(
            RendererEvent(
                dispatcher,
                e,
                0x4
            )
        )
    }

    /**
     * Returns true only when the host name is empty or null and its logger is loggable at level
     * 0x3. A non-empty name always gives false.
     */
    fun hasPendingRequest(): Boolean {
        val host = value as MeasurementHost
        if (TextUtils.isEmpty(host.name)) {
            val logger = host.logger
            MeasurementHost.checkInitialized(logger)
            if (logger.isLoggable(0x3)) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the fetcher from the ContentResolver in value, the given uri and the flag 0x0.
     */
    override fun createUriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 =
        com.bumptech.glide.load.data.a_2(
            value as ContentResolver,
            uri,
            0x0
        )

    /**
     * An index outside the spring list throws.
     */
    override fun get(index: Int): FloatSpec = (value as ArrayList<*>)[index] as FloatSpring

    /**
     * Only kind 0x4 builds a UriLoader over this holder. Every other kind needs value to be
     * another DispatchHolder.
     */
    override fun createFactory(registry: LoaderRegistry): Loader =
        when (kind) {
            0x4 -> UriLoader(this)
            else -> DelegatingLoader(value as DispatchHolder)
        }

    // Puts the value back to its initial state when an error arrives.
    override fun accept(error: Throwable) {
        (value as ResettableValue).current = (value as ResettableValue).initial
    }

    /**
     * Reads history since the given time and maps each item with ITEMS. It then wraps the result
     * with QuizHistoryMappers(14) and flag 0x1, falling back to AccountMappers.DEFAULT.
     */
    override fun apply(time: LocalDateTime): Any? {
        val mapped = (value as QuizHistoryRepository).history
            .since(time)
            .asStream()
            .map(QuizHistoryMappers.ITEMS)

        val mapper = QuizHistoryMappers(14)
        return MappedStream(mapped, mapper, 0x1).withFallback(AccountMappers.DEFAULT)
    }

    companion object {
        /**
         * Only a string of exactly one character is decoded. For example, "x" gives
         * SettingStates.fromChar('x'), while "" or "ab" gives UNINITIALIZED.
         */
        fun ofString(text: String): DispatchHolder {
            val state = if (TextUtils.isEmpty(text) || text.length > 0x1) {
                SettingState.UNINITIALIZED
            } else {
                SettingStates.fromChar(text[0x0])
            }

            return DispatchHolder(0x9, state)
        }
    }
}
