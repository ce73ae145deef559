package errors

/** [message], followed by the error's own text when it has one. */
fun formatErrorMessage(message: String, error: Throwable): String =
    error.message?.takeIf { it.isNotBlank() }?.let { "$message ($it)" } ?: message
