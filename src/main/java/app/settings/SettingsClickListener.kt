/*
 * Posts an id to the adapter's diffCallback, chosen by the selection index given at construction.
 * For example, index 2 posts R.id.report_link, and any index outside 0 to 3 posts
 * R.id.action_error.
 */
package app.settings

import android.view.View
import com.cyriro.android.R

class SettingsClickListener(private val adapter: SettingsTabListAdapter, private val selection: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (selection) {
            0 -> adapter.diffCallback.post(R.id.diagnose_link)
            1 -> adapter.diffCallback.post(R.id.reminders_link)
            2 -> adapter.diffCallback.post(R.id.report_link)
            3 -> adapter.diffCallback.post(R.id.app_bundle)
            else -> adapter.diffCallback.post(R.id.action_error)
        }
    }
}
