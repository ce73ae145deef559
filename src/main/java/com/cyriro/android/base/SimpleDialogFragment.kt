/*
 * Shows a dialog whose title, message, cancelability and buttons come from its argument Bundle.
 * onCreateView builds the binding, and onViewCreated then reads the arguments. Each ButtonConfig
 * becomes a themed MaterialButton appended to the binding's button container. Callers react
 * through three nullable callbacks: onCancel and onDismiss invoke their own callback first and
 * then clear all three. The binding is dropped in onDestroyView.
 */
package com.cyriro.android.base

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.quiz.setup.ActionClickListener
import com.google.android.material.button.MaterialButton
import app.dispatch6.ThreeViewBinding
import kotlinx.parcelize.Parcelize
import viewutils.ButtonViewUtils

class SimpleDialogFragment : DialogFragment() {

    private var binding: ThreeViewBinding? = null

    var onDismissCallback: (() -> Unit)? = null
    var onCancelCallback: (() -> Unit)? = null

    // Cleared whenever the dialog is cancelled or dismissed
    var onButtonClick: ((Int) -> Unit)? = null

    /** The same button callback as [onButtonClick], under the name some callers set it by. */
    var buttonClickListener: ((Int) -> Unit)? by this::onButtonClick

    /**
     * The dismiss callback is nulled here as well, so if onDismiss runs after a cancel it finds
     * nothing to invoke, and only onCancelCallback fires for that cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        onCancelCallback?.invoke()
        this.onDismissCallback = null
        this.onCancelCallback = null
        onButtonClick = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558675, container, false)
        val root = view as LinearLayout
        // Id of the first required child that could not be found
        var missingId = 2131362968
        // Both text views are required; if either is absent a NullPointerException names the first
        // missing id.
        val message = ViewBindings.findChildViewById<TextView>(view, 2131362968)
        if (message != null) {
            missingId = 2131362969
            val title = ViewBindings.findChildViewById<TextView>(view, 2131362969)
            if (title != null) {
                this.binding = ThreeViewBinding(root, root, message, title, 9)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        this.binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback must be invoked before the fields are cleared, or it would be lost.
        // super.onDismiss is called last.
        onDismissCallback?.invoke()
        onDismissCallback = null
        onCancelCallback = null
        onButtonClick = null
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if onCreateView did not set a binding. With no arguments Bundle the whole block
        // is skipped, the dialog keeps the layout's defaults and no buttons are added.
        val binding = binding!!
        arguments?.also { arguments ->
            val context = binding.root.context

            // A missing flag reads as false, so the dialog is not cancelable unless the caller
            // sets it.
            setCancelable(arguments.getBoolean(ARG_IS_CANCELABLE))

            // -1 marks an absent resource id, and an id wins over text. Example: titleId -1 with
            // titleText set shows the text; with both absent the title view is hidden.
            arguments.getInt(ARG_TITLE_ID, -1).also { titleResId ->
                val text = arguments.getString(ARG_TITLE_TEXT, null)
                binding.title.run {
                    when {
                        titleResId != -1 -> setText(titleResId)
                        text != null -> setText(text)
                        else -> visibility = View.GONE
                    }
                }
            }

            // Unlike the title, the message is never hidden: with no id and no text, setText(null)
            // leaves it empty.
            arguments.getInt(ARG_MESSAGE_ID, -1).also { messageResId ->
                val text = arguments.getString(ARG_MESSAGE_TEXT)
                binding.message.run {
                    if (messageResId != -1) setText(messageResId)
                    else setText(text)
                }
            }

            val buttonHeightPx = context.resources.getDimensionPixelSize(2131166172)
            val buttonMarginPx = context.resources.getDimensionPixelSize(2131166156)
            // On Android 14 and newer the typed overload is used. Older releases use the
            // deprecated untyped call, whose items are copied into an Array<ButtonConfig>.
            @Suppress("DEPRECATION")
            val buttonConfigs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                arguments.getParcelableArray(ARG_BUTTON_CONFIGS, ButtonConfig::class.java)
            } else {
                arguments.getParcelableArray(ARG_BUTTON_CONFIGS)?.map { it as ButtonConfig }?.toTypedArray()
            } as Array<ButtonConfig>?
            buttonConfigs?.forEach { config ->
                MaterialButton(
                    ContextThemeWrapper(context, config.styleId),
                ).apply {
                    id = config.id

                    // A title resource id takes precedence over titleText; if both are null the
                    // button has no text.
                    config.titleId?.also { setText(it) }
                        ?: config.titleText?.also { text = it }

                    ButtonViewUtils.setTextColorRes(this, config.textColorId)

                    // Every button fills the width, takes the dimension-based height and gets a
                    // top margin. Buttons are appended in array order.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        buttonHeightPx
                    ).apply {
                        setMargins(0, buttonMarginPx, 0, 0)
                    }

                    setOnClickListener(ActionClickListener(this@SimpleDialogFragment, 6, this))

                    binding.buttons.addView(this)
                }
            }
        }
    }

    /**
     * Parcelize lets these configs travel in the arguments Bundle as a parcelable array, read back
     * under ARG_BUTTON_CONFIGS.
     */
    @Parcelize
    data class ButtonConfig(
        val id: Int,
        val titleId: Int?,
        val styleId: Int,
        val textColorId: Int,
        val titleText: String?
    ) : Parcelable {
        /**
         * The same configuration under the argument names some callers use; background is always
         * null there and no title text is given.
         */
        constructor(id: Int, text: Int?, textStyle: Int, textColor: Int, background: Nothing?) :
            this(id, text, textStyle, textColor, titleText = background)
    }

    companion object {
        /**
         * These keys are private, so only this class can name them. onViewCreated reads each one
         * with the defaults shown there.
         */
        private const val ARG_IS_CANCELABLE = "isCancelable"
        private const val ARG_TITLE_ID = "titleId"
        private const val ARG_TITLE_TEXT = "titleText"
        private const val ARG_MESSAGE_ID = "messageId"
        private const val ARG_MESSAGE_TEXT = "message"
        private const val ARG_BUTTON_CONFIGS = "buttonConfigs"
    }
}
