package util

import android.content.Context

/** The device's network connection, for the launch screen's checks. */
class ConnectivityUtil(val context: Context)
