package valvonor

import android.content.Context
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import hosts.ModelHost
import screens.ScreenHost

/**
 * One function object whose behaviour is picked by id; context and source hold that branch's
 * operands and are cast on every call, so a wrong pairing throws ClassCastException only when
 * invoked.
 */
class TaskLambda(
    private val context: Any?, private val id: Int,
    private val source: Any?
)
    : () -> Any? {

    override fun invoke(): Any? {
        return when (this.id) {
            // For example, package "com.example.app" and site "abc" give
            // "io.customer.sdk.com.example.app.abc".
            0 -> "io.customer.sdk." +
                (this.context as Context).packageName +
                "." +
                (this.source as SitePrefs).siteId

            // Reading value forces the lazy owner. Its default factory wins, and the fragment's is
            // the fallback when the owner has none.
            3 -> (this.source as Lazy<*>).value
                .let { it as? HasDefaultViewModelProviderFactory }
                ?.let { it.defaultViewModelProviderFactory }
                ?: (this.context as FilterBottomSheetFragment).defaultViewModelProviderFactory


            5 -> (this.source as Lazy<*>).value
                .let { it as? HasDefaultViewModelProviderFactory }
                ?.let { it.defaultViewModelProviderFactory }
                ?: (this.context as ModelHost).defaultViewModelProviderFactory

            else -> (this.source as Lazy<*>).value
                .let { it as? HasDefaultViewModelProviderFactory }
                ?.let { it.defaultViewModelProviderFactory }
                ?: (this.context as ScreenHost).defaultViewModelProviderFactory
        }
    }
}
