package ralrotec.levelup

/**
 * The rows of the Level-Up subject page (the title, the subjects, the plan button and the preview
 * note) as SubjectListAdapter binds them; a tapped subject is handed on by its id.
 */
class LevelUpSubjectsAdapter(
    onSubjectSelected: (String) -> Unit,
    onActionClick: () -> Unit,
) : SubjectListAdapter({ subjectInfo -> onSubjectSelected(subjectInfo.subject.id) }, onActionClick)
