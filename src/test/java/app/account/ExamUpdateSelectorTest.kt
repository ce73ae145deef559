/*
 * Checks how ExamUpdateSelector turns a bundle into an update action for the selected exam. Each
 * case builds ExamMetadata versions, puts them in an AppBundle with a minimum version, applies the
 * selector to the selected exam and blocks on the Single it returns. The first version part that
 * grew decides between a major and a minor update, and a higher bundle minimum overrides both.
 */
package app.account

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ExamVersion
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ExamUpdateSelectorTest {

    /**
     * The id joins both parts, so exam(1, 2) gets "e12". All versions of one name share a
     * name-keyed CompositeKey that differs only in its ExamVersion.
     */
    private fun exam(major: Int, minor: Int, name: String = "STUDY101") =
        ExamMetadata("e$major$minor", name, CompositeKey(name, ExamVersion(major, minor, 0)))

    /**
     * The apply result is cast to Single and waited on, so each assertion sees the single action
     * the selector emitted.
     */
    private fun select(minVersion: Int, selected: ExamMetadata, vararg exams: ExamMetadata): Any =
        (ExamUpdateSelector(selected.exam).apply(AppBundle("b", "B", AppBundle.Meta(minVersion), exams.toList())) as Single<*>).blockingGet()

    @Test
    fun theFirstVersionPartThatGrewDecidesTheUpdate() {
        val current = exam(1, 2)
        // From 1.2, the candidate 2.0 grew the major part, so it wins over 1.3 even though 1.3 is
        // also newer.
        assertEquals(MajorUpdateAction(exam(2, 0)), select(300, current, current, exam(2, 0), exam(1, 3)))
        // The OTHER exam is a different name, so only 1.3 counts, and it grew the minor part.
        assertEquals(MinorUpdateAction(exam(1, 3)), select(300, current, current, exam(1, 3), exam(1, 0, "OTHER")))
        assertEquals(NoExamUpdate, select(300, current, current))
        // AppUpdateRequired is compared by identity, as the one shared object the selector hands
        // back.
        assertTrue(select(400, current, current, exam(2, 0)) === AppUpdateRequired)
    }
}
