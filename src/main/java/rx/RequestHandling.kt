/*
 * Adds error logging to a Single without changing what it emits or how it fails.
 */
package rx

import app.analytics.Analytics
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer

/** Logs a failed request; the failure still reaches the subscriber. */
class RequestHandler(val analytics: Analytics) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Logs every failure under one fixed title; the message and the throwable tell failures
        // apart.
        analytics.logError("Request failed", error.message, error)
    }
}

/** [single], with its failure reported to [handler]. */
fun <T : Any> applyRequestHandling(single: Single<T>, handler: RequestHandler): Single<T> =
    single.doOnError(handler)
