/*
 * Pairs a query's text with the step that binds its arguments.
 */
package J3

/** A query given as text ([getSql]) that binds its arguments into a statement when run. */
interface SqlQuery {
    fun getSql(): String?
    fun bindTo(statement: SqlStatement)
}
