package app.account

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser

class BundleLoader(private val repository: AccountRepository, private val type: Int) : ob.e_2<ParseUser>, ob.b_2<Any?, Throwable?>, ob.g_2<Any?, Any?> {
    override fun d(t: Any?, u: Throwable?) {
        // accountDeleted is true only when the call finished without an error.
        repository.accountDeleted = u == null
        repository.selectedSubject.j(Unit)
    }

    override fun accept(t: ParseUser) {
        repository.setUser(t, true)
    }

    override fun apply(t: Any?): Any? {
        return when (type) {
            2 -> {
                // A bundle already in memory is returned without reading storage.
                var update = repository.appBundle
                if (update != null) {
                    lb.k.b(update)
                } else {
                    // try to read the update from storage
                    update = repository.deviceStorageUtil.get(AppBundle::class, "Bundle", true)
                    // The bundle read from storage is kept in memory and published, so later calls
                    // take the in-memory branch.
                    repository.appBundle = update
                    repository.examKeysSubject.j(update)
                    lb.k.b(update)
                }
            }
            else -> {
                app.media.loader.L_2(2, FromAccountRepository(4, repository))
            }
        }
    }
}
