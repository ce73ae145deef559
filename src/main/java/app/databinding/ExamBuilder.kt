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
)
