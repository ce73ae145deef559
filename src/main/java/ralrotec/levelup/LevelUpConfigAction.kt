/*
 * Defines the inputs LevelUpConfigViewModel.reduce folds into LevelUpConfigState. They cover:
 * subjects arriving, page and selection changes, the preview flag, the Level-Up toggle, and
 * navigation requests (skip, done or refresh).
 */
package ralrotec.levelup

/** An input to the Level-Up config's state, reduced by LevelUpConfigViewModel.reduce. */
sealed class LevelUpConfigAction

/** The exam's subjects with their levels and locks, and the ids to pick from first. */
data class SubjectsLoaded(val subjects: List<SubjectInfo>, val selectedSubjectIds: List<String>) : LevelUpConfigAction()

/**
 * The reducer only records the page. It leaves navigation and infoSeen unchanged.
 */
data class PageChanged(val page: Int) : LevelUpConfigAction()

data class NavigationRequested(val request: NavigationRequest) : LevelUpConfigAction()

/**
 * The reducer ignores this when the id matches no loaded subject or the subject is locked.
 */
data class SubjectSelected(val subjectId: String) : LevelUpConfigAction()

data class PreviewingChanged(val isPreviewing: Boolean) : LevelUpConfigAction()

/** Level-Up switched on or off for the exam. */
data class LevelUpToggled(val isEnabled: Boolean) : LevelUpConfigAction()

/** What asks the config to move on: skip, done on a page, or a refresh. */
sealed class NavigationRequest

object SkipClicked : NavigationRequest()

/**
 * The first Done only marks the info page as seen. Each later Done builds a fresh navigation.
 */
data class DoneClicked(val page: Int) : NavigationRequest()

object Refresh : NavigationRequest()
