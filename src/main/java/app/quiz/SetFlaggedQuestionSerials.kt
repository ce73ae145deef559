/*
 * Action carrying flagged question serials from the repository stream; entries may be null.
 */
package app.quiz

data class SetFlaggedQuestionSerials(val serials: List<String?>) : Action()
