package account

/** What the account-details screen shows: the user's name, e-mail and exam; [isInteractive] is false while a request runs. */
data class AccountDetailsState(
    val name: String,
    val email: String,
    val examName: String,
    val firstName: String,
    val lastName: String,
    val isInteractive: Boolean,
)
