/*
 * Holds one exam row's views in untyped slots; the second set of getters renames the same slots
 * for plan cards, so cardView and card return one object.
 */
package app.databinding

/** The views of one exam row (item_view_exam); [kind] 5 names this layout. */
class ExamBuilder(
    val root: Any,
    val borderView: Any,
    val cardView: Any,
    val descriptiveNameText: Any,
    val examNameText: Any,
    val premiumAccessLabel: Any,
    val questionCountText: Any,
    val kind: Int
) {
    // kind 4, a plan card (plan_option_row): the same slots under that layout's names.
    val selectionIndicator: Any get() = borderView
    val card: Any get() = cardView
    val badge: Any get() = descriptiveNameText
    val detailText: Any get() = examNameText
    val subtitleText: Any get() = premiumAccessLabel
    val titleText: Any get() = questionCountText
}
