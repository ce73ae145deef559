package app.quavilix

/** The switch-exam sheet's opener, under the name the component casts it to. */
typealias QuaviLixNavigator = quavilix.SwitchExamSheetUtil

/** The switch-exam sheet's presenter, under the name the component gives it. */
typealias QuaviLixPresenter = quavilix.SwitchExamPresenter
