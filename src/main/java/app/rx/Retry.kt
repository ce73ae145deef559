package app.rx

import io.reactivex.rxjava3.core.Observable

/** How often a failed load is tried again before its error goes through. */
data class RetryPolicy(val times: Long)

/** [source], subscribed again after a failure up to [policy]'s number of times. */
fun <T : Any> withRetry(source: Observable<T>, policy: RetryPolicy): Observable<T> = source.retry(policy.times)
