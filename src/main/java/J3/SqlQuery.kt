package J3

/** A query given as text ([getFileId]) that binds its arguments into a statement when run. */
interface SqlQuery {
    fun getFileId(): String?
    fun onFinished(statement: SqlStatement)
}
