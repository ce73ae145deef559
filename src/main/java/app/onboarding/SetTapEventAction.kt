/*
 * Carries a tap event, which reduce copies into the onboarding state.
 */
package app.onboarding

data class SetTapEventAction(val tapEvent: TapEvent) : OnboardingIntent() {
    override fun toString(): String = "SetTapEvent(tapEvent=$tapEvent)"
}
