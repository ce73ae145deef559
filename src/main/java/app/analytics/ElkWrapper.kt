/*
 * Builds a Retrofit service that posts event bodies to elk/events under the given base URL. Bodies
 * are serialised with the API's Moshi setup, and each call is returned as an RxJava Single.
 */
package app.analytics

import com.cyriro.android.api.ApiMoshi
import com.cyriro.android.api.common.ElkEvent
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The event log ("ELK") service, under the same server base URL as the Parse API. */
class ElkWrapper(baseUrl: String) {

    interface ElkService {
        @POST("elk/events")
        fun logEvent(@Body event: ElkEvent): Single<Unit>
    }

    class ElkApi(val service: ElkService)

    /**
     * Built once when the wrapper is made. Retrofit throws here if a base URL with a path does not
     * end in a slash.
     */
    val elkApi = ElkApi(Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(ApiMoshi.create()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(ElkService::class.java))
}
