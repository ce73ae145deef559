package errors

/** Error texts for the screens. */
object ErrorText {
    /** [message], followed by the error's own text when it has one. */
    fun describe(message: String, error: Throwable): String = formatErrorMessage(message, error)
}
