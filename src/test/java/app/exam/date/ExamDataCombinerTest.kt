/*
 * Checks ExamDataCombiner's combined Boolean stream, which reports whether a newer version of the
 * selected exam is available to notify about. It combines the repository's bundle subject with the
 * highest version seen, stored in SelectedExamPreferences. The tests push new bundles through
 * bundleSubject and write the seen version straight into shared preferences. They then read the
 * stream's latest value. Only a higher major version raises the notice.
 */
package app.exam.date

import app.account.SelectedExamPreferences
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamVersion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ParseServerStandIn
import testsupport.testRepository

/** The new-exam-version signal: the selected exam against the bundle's versions of it, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExamDataCombinerTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val exams = SelectedExamPreferences(context)
    /**
     * The repository and the combiner share one SelectedExamPreferences, so writes by the test
     * reach both.
     */
    private val repository = testRepository(server.baseUrl, exams, context)

    @After
    fun stop() = server.stop()

    /** Signs up and selects the sample exam (1.0.0); returns the bundle the stand-in serves. */
    private fun selected(): AppBundle {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val bundle = repository.loadBundle().blockingGet()
        repository.loadExam(bundle.exams.first().exam).blockingGet()
        return bundle
    }

    /** [bundle] with one more version of its exam, as a later bundle from the server. */
    private fun withVersion(bundle: AppBundle, version: ExamVersion): AppBundle {
        val exam = bundle.exams.first()
        // Only the version in the key changes. The exam name stays the same, so the combiner
        // treats the extra entry as another version of the selected exam.
        return bundle.copy(exams = bundle.exams + exam.copy(compositeKey = exam.compositeKey.copy(version = version)))
    }

    @Test
    fun aNewerMajorVersionNotifiesUntilTheUserHasSeenIt() {
        val bundle = selected()
        // test() subscribes at once, and values() keeps every emission. The last one is the
        // current signal.
        val signal = ExamDataCombiner(repository, exams).combined.test()
        assertEquals(false, signal.values().last())

        // Version 2.0.0 against the selected 1.0.0 has a higher major part, so the signal turns
        // true.
        repository.bundleSubject.onNext(withVersion(bundle, ExamVersion(2, 0, 0)))
        assertEquals(true, signal.values().last())

        // A seen version of the same major, or higher, is read again after the write and ends the notice.
        exams.sharedPreferences.edit().putString("STUDY101-HighestExamVersionSeen", "2.0.0").commit()
        assertEquals(false, signal.values().last())
        // Major 1 of 1.4.0 is below the bundle's 2.0.0, so the notice comes back.
        exams.sharedPreferences.edit().putString("STUDY101-HighestExamVersionSeen", "1.4.0").commit()
        assertEquals(true, signal.values().last())
        signal.dispose()
    }

    @Test
    fun aNewerMinorVersionDoesNotNotify() {
        val bundle = selected()
        val signal = ExamDataCombiner(repository, exams).combined.test()
        // 1.3.0 raises only the minor part over 1.0.0, which is not enough to notify.
        repository.bundleSubject.onNext(withVersion(bundle, ExamVersion(1, 3, 0)))
        assertEquals(false, signal.values().last())
        signal.dispose()
    }
}
