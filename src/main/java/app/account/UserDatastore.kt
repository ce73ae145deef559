package app.account

/** The screens' name for the account repository: one data store, under the name they use. */
typealias UserDatastore = AccountRepository
