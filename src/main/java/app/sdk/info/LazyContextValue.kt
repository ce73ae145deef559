package app.sdk.info

import android.content.Context
import com.bumptech.glide.ContextValueSource

internal class LazyContextValue(val context: Context, val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            // classId 0 puts a fixed prefix before the package name; any other id is delegated to
            // ContextValueSource.
            0 -> return "io.customer.sdk." + context.packageName
            else -> return ContextValueSource.valueOf(context)
        }
    }
}
