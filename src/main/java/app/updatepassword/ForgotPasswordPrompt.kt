package app.updatepassword

import android.content.res.Resources
import app.util.SimpleDialogUtil

/** Asks whether to send the reset e-mail; shown by [UpdatePasswordHandler] kind 1. */
class ForgotPasswordPrompt(val resources: Resources, val dialogPresenter: SimpleDialogUtil)
