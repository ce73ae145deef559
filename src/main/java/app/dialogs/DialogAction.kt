package app.dialogs

/** What a screen's dialog does next. */
sealed class DialogAction

/** Leave the dialogs as they are. */
object NoDialogAction : DialogAction()

/** A dialog without buttons that holds the screen while a request runs. */
object ShowBlockingDialog : DialogAction()

/** A message with one button, shown when a request has gone through. */
object ShowMessageDialog : DialogAction()

/** Close the dialog that is shown. */
object DismissDialog : DialogAction()
