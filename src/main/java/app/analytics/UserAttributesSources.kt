package app.analytics

import app.account.AccountRepository
import app.account.SelectedExamPreferences

/**
 * Where the support chat's user attributes are read from: the signed-in user's data
 * ([userRepository]) and the selected exam ([examRepository]).
 */
class UserAttributesSources(
    val userRepository: AccountRepository,
    val examRepository: SelectedExamPreferences,
)
