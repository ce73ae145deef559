package app.remote

/** The Parse API under the name the request lambdas use. */
typealias ApiRepository = app.account.ParseApi
