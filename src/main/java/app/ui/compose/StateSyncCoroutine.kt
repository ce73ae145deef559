/*
 * Watches for drags in this pointer scope. Deltas add up in the holder through FloatStateAdder,
 * and the second callback runs onSync and then syncTrigger.
 */
package app.ui.compose

import gestures.detectDrag
import pointer.PointerScope
import runtime.StateHolder
import sync.SyncSource

internal suspend fun PointerScope.StateSyncCoroutine(
    onSync: (Any?) -> Unit,
    context: SyncSource,
    syncTrigger: (Any?) -> Unit,
    coroutineScope: StateHolder,
) {
    detectDrag(
        NoOpPointerCallback,
        {
            onSync(coroutineScope)
            syncTrigger(context)
        },
        FloatStateAdder(coroutineScope, 0),
    )
}
