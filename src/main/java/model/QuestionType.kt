/*
 * Lists the question kinds the app tells apart.
 */
package model

/** Question kinds; a kind this app does not know reads as UNKNOWN. */
enum class QuestionType {
    MULTIPLE_CHOICE,
    MULTI_SELECT,
    TRUE_FALSE,
    MATRIX_RADIO_BUTTON,
    MATRIX_CHECKBOX,
    UNKNOWN;

    /**
     * True for both matrix kinds, radio-button and checkbox.
     */
    fun isMatrix(): Boolean = this == MATRIX_RADIO_BUTTON || this == MATRIX_CHECKBOX
}
