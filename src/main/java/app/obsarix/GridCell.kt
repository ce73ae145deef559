package app.obsarix

/** One cell of the question grid sheet: a question or the message of an empty tab. */
sealed interface GridCell {
    val viewType: Int
}
