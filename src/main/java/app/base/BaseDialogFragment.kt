package app.base

import androidx.appcompat.app.AppCompatDialogFragment

/** The base of the app's full-screen dialogs (plans, verification, licence code, switch exam). */
abstract class BaseDialogFragment : AppCompatDialogFragment()
