/*
 * Builds labels naming the selected exam and the current bundle, falling back to fixed texts when
 * either is missing, and sends events to the Elk service, replacing any failure with Unit so
 * callers never see it.
 */
package app.account

import app.analytics.ElkWrapper
import com.cyriro.android.api.common.ElkEvent
import com.cyriro.android.api.common.ElkLabels

class ElkReporter(
    private val elkWrapper: ElkWrapper,
    private val datastore: AccountRepository,
    private val selectedExamData: SelectedExamPreferences
) {

    fun buildLabels(): ElkLabels {
        val bundleName = datastore.appBundle?.name ?: "Unknown bundle name"
        val examName = selectedExamData.current()?.name ?: "Unknown exam name"
        return ElkLabels(examName, bundleName, "ReferralProgramV3")
    }

    fun logEvent(event: ElkEvent) {
        elkWrapper.elkApi.service.logEvent(event)
            .onErrorReturnItem(Unit)
            .subscribe()
    }
}
