package app.exam.date

import app.account.AccountRepository
import com.cyriro.android.api.common.AppBundle
import io.reactivex.rxjava3.core.Observable

/** Every catalogue bundle the account layer loads, as it loads it ([ExamDataCombiner] drops repeats). */
val AccountRepository.bundleUpdates: Observable<AppBundle>
    get() = bundleSubject
