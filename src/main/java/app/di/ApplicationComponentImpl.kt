/*
 * Holds the app-wide providers. DoubleCheck makes each one thread-safe and memoized, so every
 * get() after the first returns the same object, and providers that depend on others call their
 * get() while building. The repository's ParseApi reports an invalid session by calling
 * sendReauth.
 */
package app.di

import android.app.Application
import android.content.Intent
import android.content.res.Resources
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.ElkReporter
import app.account.SelectedExamPreferences
import app.account.ParseApi
import app.account.SessionPreferences
import app.analytics.Analytics
import app.analytics.ElkWrapper
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Provider

/**
 * The singleton component: one per Application. Each provider builds its object once, on first
 * get(). The repository reaches the server at [ParseApi.baseUrl], read when it is first built.
 */
class ApplicationComponentImpl(val application: Application) : GeneratedComponent {

    val resources: Provider<Resources> = DoubleCheck.provider(Provider { application.resources })

    val analytics: Provider<Analytics> = DoubleCheck.provider(Provider { Analytics() })

    val ioScheduler: Provider<Scheduler> = DoubleCheck.provider(Provider { Schedulers.io() })

    /**
     * Private but shared: ParseApi, the repository and the event reporter all receive this one
     * instance.
     */
    private val selectedExamData: Provider<SelectedExamPreferences> = DoubleCheck.provider(Provider { SelectedExamPreferences(application) })

    val accountRepository: Provider<AccountRepository> = DoubleCheck.provider(Provider {
        // Creating the repository also builds analytics and the IO scheduler if nothing has asked
        // for them yet.
        AccountRepository(
            ParseApi(ParseApi.baseUrl(), selectedExamData.get()).also { it.onInvalidSession = ::sendReauth },
            SessionPreferences(application),
            selectedExamData.get(),
            AppPreferences2(application),
            CacheStore(application),
            NotificationUtil(application),
            CollapsibleCardStateUtil(application),
            CurrentDateTimeWrapper(),
            analytics.get(),
            AdvertisingIdClientWrapper(application),
            ioScheduler.get()
        )
    })

    /** The event log on the same server as the repository. */
    val elkReporter: Provider<ElkReporter> = DoubleCheck.provider(Provider {
        // baseUrl is read again here, separately from the repository's read.
        ElkReporter(ElkWrapper(ParseApi.baseUrl()), accountRepository.get(), selectedExamData.get())
    })

    /** The "reauth" broadcast, inside this app only: the launch screen sends the user to sign in. */
    fun sendReauth() {
        // setPackage limits delivery to receivers in this app's package.
        application.sendBroadcast(Intent(REAUTH).setPackage(application.packageName))
    }

    companion object {
        /**
         * The action string receivers must filter on to hear sendReauth.
         */
        const val REAUTH = "reauth"
    }
}
