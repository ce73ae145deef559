/*
 * Form event carrying the subject order picked in its radio group.
 */
package app.settings.mvi

import preferences.SubjectOrder

data class SetSubjectOrder(val subjectOrder: SubjectOrder) : FormEvent()
