package J3

/** A compiled statement that a query binds its arguments into. */
interface SqlStatement
