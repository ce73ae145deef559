/*
 * Exposes only the host it watches; implementations do the watching.
 */
package connectivity

/** Watches the connection for [host], the activity whose offline banner it shows. */
interface ConnectivityObserver {
    val host: Any
}
