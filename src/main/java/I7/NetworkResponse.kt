package I7

/** An HTTP response: its status code and body text. */
class NetworkResponse(val statusCode: Int, val body: String?)
