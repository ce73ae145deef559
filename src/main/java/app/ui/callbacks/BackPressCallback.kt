/*
 * Function object that accepts an OnBackPressedCallback; one shared instance sits in its
 * companion.
 */
package app.ui.callbacks

import androidx.activity.OnBackPressedCallback

class BackPressCallback : (OnBackPressedCallback) -> Unit {
  override fun invoke(addCallback: OnBackPressedCallback) {
  }

  companion object {
    val instance = BackPressCallback()
  }
}
