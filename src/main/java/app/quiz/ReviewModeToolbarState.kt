package app.quiz

import com.cyriro.android.util.AccessibleText

/** Toolbar text shown in review mode. */
data class ReviewModeToolbarState(val titleText: String, val questionNumberText: AccessibleText)
