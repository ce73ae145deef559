/*
 * Supplies a new deferred fetch each time get is called. The bundle request goes through api.call
 * and its answer through BundleSync kind 1; kind 3 also runs BundleSync kind 0 when the fetch
 * fails.
 */
package app.account

import com.cyriro.android.api.common.AppBundle
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Supplier

/**
 * Fetches the exam catalogue from the server and keeps it (BundleSync 1). Kind 3 (the sync) logs
 * a failure before passing it on; kind 4 (the first load, with nothing cached) only passes it on.
 */
class BundleFetchTask(private val kind: Int, private val repository: AccountRepository) : Supplier<SingleSource<AppBundle>> {
    override fun get(): SingleSource<AppBundle> {
        val fetched = repository.api.call { repository.api.service.getBundle() }
            .map { BundleSync(repository, 1).apply(it) as AppBundle }
        return if (kind == 3) fetched.doOnError(BundleSync(repository, 0)) else fetched
    }
}
