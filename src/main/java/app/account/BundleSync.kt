/*
 * Handles the bundle sync pipeline: accept logs a failed sync to analytics, and apply either
 * starts a fetch (type 0) or unpacks a GetBundleResponse (any other type). The unpacking path
 * keeps the first result as the repository's bundle and publishes it when present. It then
 * refreshes the selected exam from the new bundle and writes the bundle to device storage. It
 * returns that bundle, or null when results is empty.
 */
package app.account

import app.rx.cachedIn
import com.cyriro.android.api.response.GetBundleResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class BundleSync(private val repository: AccountRepository, private val type: Int) : Consumer<Throwable>, Function<Any, Any?> {
    override fun accept(t: Throwable) {
        repository.analytics.logError("Data sync failed", t.message, t)
    }

    override fun apply(t: Any): Any? {
        return when (type) {
            0 -> {
                // Type 0 defers BundleFetchTask(3, ...) and passes the Single through cachedIn
                // with the repository's disposables.
                Single.defer(BundleFetchTask(3, repository))
                        .cachedIn(repository.disposables)
            }
            else -> {
                val response = t as GetBundleResponse
                val update = response
                        .results
                        .firstOrNull()
                        .also {
                            // appBundle is set even to null when results is empty, while
                            // bundleSubject only ever receives non-null bundles.
                            repository.appBundle = it
                            if (it != null) {
                                repository.bundleSubject.onNext(it)
                            }
                            var selectedExam = repository.selectedExamData.get()

                            // The selection is swapped for the entry with the same composite key
                            // in the new bundle; if the bundle has no such entry, the old
                            // selection stays.
                            if (selectedExam != null) {
                                it?.findExamData(selectedExam.compositeKey)
                                        ?.apply {
                                            repository.selectedExamData.set(this)
                                        }
                            }

                            repository.deviceStorageUtil.put(it, "Bundle")
                        }
                update
            }
        }
    }
}
