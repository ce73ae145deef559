package keys

import java.io.Serializable

/** The key a host files a registered listener under. */
interface HandlerKey : Serializable
