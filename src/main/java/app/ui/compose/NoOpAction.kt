package app.ui.compose

/**
 * Shared singleton action that does nothing when it is invoked.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        return Unit
    }
}
