package app.sdk.info

import android.content.Context

internal class LazyContextValue(val context: Context, val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            // The fixed prefix goes before the package name.
            else -> return "io.customer.sdk." + context.packageName
        }
    }
}
