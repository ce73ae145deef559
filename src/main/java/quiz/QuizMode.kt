/*
 * Quiz start modes, each holding one label string that label, displayName and analyticsName all
 * return unchanged.
 */
package quiz

/** How a quiz was started. The order matters: code elsewhere tells modes apart by ordinal. */
enum class QuizMode(private val label: String) {
    QOTD("Question of the Day"),
    QUICK_10("Quick 10"),
    TIMED("Timed Quiz"),
    WEAKEST_SUBJECT("Weakest Subject"),
    MISSED_QUESTIONS("Missed Questions"),
    BUILD_YOUR_OWN("Build Your Own"),
    LEVEL_UP("Level Up"),
    MOCK_EXAM("Mock Exam"),
    ASSIGNMENT("Assignment"),
    /**
     * UNKNOWN comes last; the results screen maps a missing mode to it.
     */
    UNKNOWN("Unknown");

    fun label(): String = label

    fun displayName(): String = label

    fun analyticsName(): String = label
}
