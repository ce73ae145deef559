package handlers

/** How a host runs a registered listener. */
interface HandlerOptions
