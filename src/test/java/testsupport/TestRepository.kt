package testsupport

import android.content.Context
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.SelectedExamPreferences
import app.account.ParseApi
import app.account.SessionPreferences
import app.analytics.Analytics
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import io.reactivex.rxjava3.schedulers.Schedulers

/** The account layer wired as the tests need it: on the stand-in server at [baseUrl], requests run in place. */
fun testRepository(baseUrl: String, exams: SelectedExamPreferences, context: Context) = AccountRepository(ParseApi(baseUrl, exams),
    SessionPreferences(context), exams, AppPreferences2(context), CacheStore(context), NotificationUtil(context),
    CollapsibleCardStateUtil(context), CurrentDateTimeWrapper(), Analytics(), AdvertisingIdClientWrapper(context),
    Schedulers.trampoline())
