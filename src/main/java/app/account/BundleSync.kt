package app.account

import app.rx.toDeferred
import com.cyriro.android.api.response.GetBundleResponse

class BundleSync(private val repository: AccountRepository, private val type: Int) : ob.e_2<Throwable>, ob.g_2<Any, Any?> {
    override fun accept(t: Throwable) {
        // Sync errors are only logged and are not rethrown here.
        repository.analytics.logError("Data sync failed", t.message, t)
    }

    override fun apply(t: Any): Any? {
        return when (type) {
            0 -> {
                // Type 0 ignores its input.
                app.media.loader.L_2(2, FromAccountRepository(3, repository))
                        .toDeferred(repository.disposables)
            }
            else -> {
                val response = t as GetBundleResponse
                // Only the first result is used. Empty results give a null bundle.
                val update = response
                        .results
                        .firstOrNull()
                        .also {
                            repository.appBundle = it
                            if (it != null) {
                                repository.examKeysSubject.j(it)
                            }
                            var selectedExam = repository.selectedExamData.get()

                            // The selected exam data is replaced only when the bundle has metadata
                            // for its composite key. Otherwise it is left as it is.
                            if (selectedExam != null) {
                                it!!.findMetadata(selectedExam.compositeKey)
                                        ?.apply {
                                            repository.selectedExamData.set(questions)
                                        }
                            }

                            // This is the "Bundle" entry that BundleLoader type 2 reads back when
                            // memory is empty.
                            repository.deviceStorageUtil.put(it, "Bundle")
                        }
                update
            }
        }
    }
}
