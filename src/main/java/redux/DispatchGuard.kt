package redux

/**
 * Every call throws, so any dispatch routed here fails immediately.
 */
object DispatchGuard : (Any) -> Any? {
    override fun invoke(action: Any): Any? {
        throw IllegalStateException("Dispatching while constructing your middleware is not allowed.\n                    Other middleware would not be applied to this dispatch.")
    }
}
