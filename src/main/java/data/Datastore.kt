package data

import app.account.AccountRepository
import com.cyriro.android.api.common.ParseUser
import io.reactivex.rxjava3.core.Observable
import rx.RequestHandler

/** The launch screen's name for the account repository: one data store, under the name it uses. */
typealias Datastore = AccountRepository

/** The signed-in user as it changes: the data store's state that the launch checks wait for. */
val Datastore.userStates: Observable<ParseUser>
    get() = userState

/** Reports the failures of the data store's requests. */
val Datastore.requestHandler: RequestHandler
    get() = RequestHandler(analytics)
