/*
 * Holds the resources and dialog helper a handler needs, and adds an extension that closes the
 * helper's current dialog.
 */
package app.dialogs

import android.content.res.Resources
import app.util.SimpleDialogUtil

/** Shows or closes a screen's dialog for each [DialogAction] (app.updatepassword.UpdatePasswordHandler's default kind). */
class DialogActionHandler(val resources: Resources, val dialogPresenter: SimpleDialogUtil)

/** Closes the dialog on screen, if any, reporting the close to the dialog's listeners. */
fun SimpleDialogUtil.dismissDialog() {
    dialogFragment?.dismissAllowingStateLoss()
}
