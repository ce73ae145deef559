/*
 * Shows the deep-link loading dialog when it is handed a subscription's Disposable. It takes its
 * text and dialog helper from the receiver.
 */
package app.launch

import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Shows a non-cancelable dialog without buttons once the subscription starts.
 */
class LoadingDialogConsumer(val view: DeepLinkReceiver) : Consumer<Disposable> {
  /**
   * Runs when the subscription starts. With no buttons and isCancelable false, the user cannot
   * close this dialog.
   */
  override fun accept(disposable: Disposable) {
    // The disposable itself is not read; its arrival alone shows the dialog.
    val message = view.resources.getString(R.string.deep_link_loading_message)
    // The title is passed as a resource id, while the message is already resolved to a string.
    view.simpleDialogUtil.showDialog(
      R.string.deep_link_loading_title,
      message,
      emptyArray<SimpleDialogFragment.ButtonConfig>(),
      false,
    )
  }
}
