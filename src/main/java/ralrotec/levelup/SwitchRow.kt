/*
 * Gives the config adapter a checked view of SubjectRow's isSelected.
 */
package ralrotec.levelup

/** The subject row as the config adapter reads it; [checked] when it is the one the quiz will use. */
typealias SwitchRow = SubjectRow

val SwitchRow.checked: Boolean get() = isSelected
