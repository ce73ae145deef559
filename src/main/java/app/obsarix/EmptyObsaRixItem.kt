package app.obsarix

/** The message shown in place of the cells when a tab has none. */
enum class EmptyObsaRixItem : GridCell {
    NO_FLAGGED,
    NO_UNANSWERED,
    NO_ANSWERED;

    override val viewType: Int get() = 1
}
