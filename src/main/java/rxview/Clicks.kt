package rxview

import android.view.View
import com.jakewharton.rxbinding4.view.clicks as viewClicks
import io.reactivex.rxjava3.core.Observable

/** The taps on [view] (RxBinding's, called as a function). */
fun clicks(view: View): Observable<Unit> = view.viewClicks()
