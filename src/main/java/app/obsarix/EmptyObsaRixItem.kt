/*
 * Each entry's ordinal sets its view type, so reordering or inserting entries changes which
 * message layout each tab gets.
 */
package app.obsarix

/** The message shown in place of the cells when a tab has none. */
enum class EmptyObsaRixItem : GridCell {
    NO_FLAGGED,
    NO_UNANSWERED,
    NO_ANSWERED;

    /** Each empty tab has its own message layout: 1, 2 and 3 in this order. */
    override val viewType: Int get() = ordinal + 1
}
