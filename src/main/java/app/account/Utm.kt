package app.account

/** utm_source of the app's links. */
enum class UtmSource { APP_REFERRAL, APP_SETTINGS }

/** utm_content of the app's links. */
enum class UtmContent { DEEP_LINK, STUDY_TAB, QUIZ_RESULTS, A11Y_STATEMENT, PRIVACY_POLICY_SETTINGS, TERMS_SETTINGS, THIRD_PARTY_LICENSES }
