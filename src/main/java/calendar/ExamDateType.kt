/*
 * Marker kinds for calendar date cells; a run of joined dates uses FIRST, then MIDDLE cells, then
 * LAST.
 */
package calendar

/**
 * The marker a calendar date cell draws: none, a single solid or hollow circle, or a circle that
 * starts, ends or sits inside a run of exam dates joined by a line.
 */
enum class ExamDateType {
    EMPTY,
    ONE_SOLID,
    ONE_HOLLOW,
    FIRST,
    LAST,
    MIDDLE,
}
