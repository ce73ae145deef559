/*
 * Holds a Context that is given at construction and exposed unchanged.
 */
package core

import android.content.Context

class DeviceInfo(val context: Context)
