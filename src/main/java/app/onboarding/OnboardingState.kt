/*
 * Holds the page count, the selected page, how many pages have been viewed and the latest tap
 * event.
 */
package app.onboarding

data class OnboardingState(
    val pages: Int,
    var selectedPage: Int,
    var pagesViewed: Int,
    var tapEvent: TapEvent
) {
    override fun toString(): String =
        "State(pages=$pages, selectedPage=$selectedPage, pagesViewed=$pagesViewed, tapEvent=$tapEvent)"
}
