/*
 * Actions, state and mapping functions for catalogue loading, where each action carries one
 * untyped result for the matching field of CatalogState.
 */
package catalog

import examdata.CatalogRequest
import io.reactivex.rxjava3.functions.Function

/** What the catalogue reducer (MultiDispatcher, other kinds) folds into [CatalogState]. */
sealed class CatalogAction

data class ListResultReceived(val result: Any?) : CatalogAction()

data class DetailResultReceived(val result: Any?) : CatalogAction()

data class BundleResultReceived(val result: Any?) : CatalogAction()

/** The catalogue's last list, detail and bundle results. */
data class CatalogState(
    val listResult: Any? = null,
    val detailResult: Any? = null,
    val bundleResult: Any? = null,
)

/** A catalogue row, loaded by its [requestKey] through a [CatalogRequest]. */
data class CatalogRow(val requestKey: String)

/** A loaded catalogue entry as the reducer's detail result. */
object CatalogMappings {
    @JvmField
    val FIRST = Function<Any, CatalogAction> { DetailResultReceived(it) }
}

/** A failed catalogue load as a detail result that carries the error. */
object CatalogFallbacks {
    /**
     * Success and failure both arrive as DetailResultReceived, so a reader of detailResult must
     * check whether it holds a Throwable.
     */
    @JvmField
    val THIRD = Function<Throwable, CatalogAction> { DetailResultReceived(it) }
}
