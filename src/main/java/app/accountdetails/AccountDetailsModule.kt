/*
 * Navigation hooks that the account-details presenter calls on user actions.
 */
package app.accountdetails

/** Where the account-details screen leads; the activity implements it. */
interface AccountDetailsModule {
    fun navigateBack()

    fun openUpdatePassword()

    /** The user is signed out (or the account is to be deleted): back to the start. */
    fun signedOut()
}
