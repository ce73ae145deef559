package app.launch2

import androidx.lifecycle.ViewModel
import app.di.RetainedComponentImpl

/** Keeps the activity-retained [component] across configuration changes of the activity. */
class RetainedComponentViewModel(val component: RetainedComponentImpl) : ViewModel()
