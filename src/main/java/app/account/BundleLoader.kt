/*
 * Supplies Rx callbacks that keep AccountRepository's user, deletion flag and app bundle current,
 * and the constructor's type decides what apply does. The two-argument accept records whether a
 * deletion call ended without an error and then signals accountDeletedSubject. The ParseUser
 * accept stores the user. With type 2, apply returns the cached bundle and reads it from storage
 * on first use; with any other type it defers a fetch.
 */
package app.account

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiConsumer
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class BundleLoader(private val repository: AccountRepository, private val type: Int) : Consumer<ParseUser>, BiConsumer<Any?, Throwable?>, Function<Any?, Any?> {
    override fun accept(t: Any?, u: Throwable?) {
        // A null throwable means the upstream Single succeeded, so accountDeleted is true only
        // then; the subject fires in both cases so observers re-read the flag.
        repository.accountDeleted = u == null
        repository.accountDeletedSubject.onNext(Unit)
    }

    override fun accept(t: ParseUser) {
        repository.setUser(t, true)
    }

    override fun apply(t: Any?): Any? {
        return when (type) {
            2 -> {
                var update = repository.appBundle
                if (update != null) {
                    Single.just(update)
                } else {
                    // try to read the update from storage
                    update = repository.deviceStorageUtil.get(AppBundle::class, "Bundle", true)
                    // The stored bundle is cached and published before it is wrapped, so later
                    // type-2 calls take the first branch.
                    repository.appBundle = update
                    repository.bundleSubject.onNext(update)
                    Single.just(update)
                }
            }
            else -> {
                // Any type other than 2 defers BundleFetchTask(4, ...), so the fetch runs only
                // when the returned Single is subscribed.
                Single.defer(BundleFetchTask(4, repository))
            }
        }
    }
}
