/*
 * Gives tracking names in this package: an alias for TrackedEvent, a property that reads
 * EventTracking's tracker on each access, and the labels of the upgrade screen's entry points.
 */
package app.tracking

/** An event for the analytics client: its type and properties. */
typealias AnalyticsEvent = TrackedEvent

/** Sends tracked events to the analytics client. */
val tracker: EventTracking.Tracker get() = EventTracking.tracker

/** The screen the upgrade screen was opened from, by the name analytics gets. */
enum class AnalyticsPage(val value: String) {
    /**
     * value is the text analytics receives, so renaming a constant leaves the reports unchanged,
     * while editing value changes them.
     */
    STUDY_TAB("Study Tab"),
    STATS_TAB("Stats Tab"),
    STUDY_PLAN("Study Plan"),
    COMPLETED_FREE_MODAL("Completed Free Modal"),
    MISSED_QUIZ("Missed Quiz"),
    WEAKEST_QUIZ("Weakest Quiz"),
    CUSTOM_QUIZ("Custom Quiz"),
    MOCK_EXAM("Mock Exam"),
    LEVEL_UP_QUIZ("Level Up Quiz"),
    QUESTION_REVIEW("Question Review"),
    NOTIFICATION("Notification"),
    ONBOARDING("Onboarding"),
}
