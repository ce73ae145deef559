package ralrotec.levelup

/** A row of a Level-Up subject list; [type] is its view type. */
abstract class ListRow(val type: Int)
