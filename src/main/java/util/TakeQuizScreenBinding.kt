package util

import com.cyriro.android.takequiz.TakeQuizFragment

/** The take-quiz screen's presenter, set through the fragment component (see [injectPresenter]). */
fun TakeQuizFragment.injectQuizPresenter() = injectPresenter()

/** Ties the take-quiz presenter to the screen's view (see [observeState]). */
fun TakeQuizFragment.observeQuizState() = observeState()
