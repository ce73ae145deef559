/*
 * Wraps a root and seven views in numbered slots and maps both layouts' names onto those same
 * slots, so card and titleText both return first. Only the names matching kind point at the views
 * they are named for; the other set returns views with a different role.
 */
package app.crashlytics.settings

import android.view.View

/**
 * One holder for two layouts with a root and seven views, in the order each constructor call
 * passes them. [kind] says which layout it holds, and the names below are that layout's names:
 * - 4, a question row of the results lists: card, correctIcon, flagIcon, incorrectIcon, lockIcon,
 *   questionText, subjectText;
 * - 5, the link section of a settings row: titleText, descriptionText, group, valueText,
 *   detailText, actionButton, bottomView.
 */
class LinkBinding(
    val root: View,
    val first: View,
    val second: View,
    val third: View,
    val fourth: View,
    val fifth: View,
    val sixth: View,
    val seventh: View,
    val kind: Int,
) {
    // kind 4: question row
    val card: View get() = first
    val correctIcon: View get() = second
    val flagIcon: View get() = third
    val incorrectIcon: View get() = fourth
    val lockIcon: View get() = fifth
    val questionText: View get() = sixth
    val subjectText: View get() = seventh

    // kind 5: settings link section
    val titleText: View get() = first
    /**
     * From here each getter repeats a slot already named by the kind 4 getters.
     */
    val descriptionText: View get() = second
    val group: View get() = third
    val valueText: View get() = fourth
    val detailText: View get() = fifth
    val actionButton: View get() = sixth
    val bottomView: View get() = seventh
}
