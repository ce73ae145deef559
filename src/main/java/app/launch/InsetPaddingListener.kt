package app.launch

import android.view.View
import android.view.WindowInsets

import androidx.core.view.WindowInsetsCompat

/**
 * Sets the bottom padding of the [View] to the bottom system bar inset, ignoring visibility.
 */
class InsetPaddingListener : View.OnApplyWindowInsetsListener {
  override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
    // Ignoring visibility keeps the bottom padding the same whether the system bars are shown or
    // hidden.
    val systemBarInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
      .getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBarInsets.bottom)
    // Returned unconsumed, so child views still receive the insets.
    return insets
  }
}
