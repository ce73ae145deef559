package app.account

import io.reactivex.rxjava3.functions.Function

/** Mappings of the data store's call results. */
object UserDatastoreMappers {

    /** A login that succeeded: only that it succeeded matters to the caller. */
    @JvmField
    val LOGIN_RESULT: Function<Any, Unit> = Function { Unit }
}
