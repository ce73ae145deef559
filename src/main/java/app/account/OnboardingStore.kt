package app.account

/** The onboarding's stored settings, kept with the app's preferences. */
class OnboardingStore(val preferences: AppPreferences2)
