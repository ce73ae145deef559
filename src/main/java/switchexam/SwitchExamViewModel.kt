package switchexam

import quavilix.SwitchExamPresenter

/** What renders the switch-exam sheet's view states: its presenter. */
typealias SwitchExamViewModel = SwitchExamPresenter
