package app.launch

import com.cyriro.android.base.SimpleDialogFragment

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Shows a non-cancelable dialog without buttons once the subscription starts.
 */
class ErrorConsumer(val view: DeepLinkReceiver) : Consumer<Disposable> {
  /**
   * Runs when the subscription starts. With no buttons and isCancelable false, the user cannot
   * close this dialog.
   */
  override fun accept(disposable: Disposable) {
    val message = view.resources.getString(2132017242)
    view.simpleDialogUtil.showDialog(
      2132017243,
      message,
      emptyArray<SimpleDialogFragment.ButtonConfig>(),
      false,
    )
  }
}
