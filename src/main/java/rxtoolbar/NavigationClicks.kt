package rxtoolbar

import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxbinding4.appcompat.navigationClicks as toolbarNavigationClicks
import io.reactivex.rxjava3.core.Observable

/** The taps on [toolbar]'s navigation button (RxBinding's, called as a function). */
fun navigationClicks(toolbar: Toolbar): Observable<Unit> = toolbar.toolbarNavigationClicks()
