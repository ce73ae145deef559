package app.common

/** The part of [email] after the last '@', lower-cased; null when there is none. */
fun emailDomain(email: String): String? =
    email.substringAfterLast('@', "").lowercase().takeIf { it.isNotEmpty() }
