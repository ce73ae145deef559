package app.settings

/** The settings tab's fragment under the name the fragment component's table (SwitchingProvider2, id 19) gives it. */
typealias ExamSettingsFragment2 = ExamSettingsFragment
