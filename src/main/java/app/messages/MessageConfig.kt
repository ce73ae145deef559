/*
 * Describes a capped message card; implementers supply its key, cap and eligibility.
 */
package app.messages

/**
 * A message card that may be shown a limited number of times: [key] names its record, and it is
 * shown only while [isEligible].
 */
interface MessageConfig {
    val key: String
    val maxShowCount: Int
    val isEligible: Boolean
}
