/*
 * Gives typed access to a screen under a LinearLayout root. It holds one email field, an alert
 * box, a message text, send and resend loading buttons, and an app bar with a toolbar. Fields are
 * assigned once in the constructor and never reassigned.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPLoadingButton;
import com.cyriro.android.widget.PPTextField;

public final class ResetPasswordBinding implements ViewBinding {
    public final LinearLayout root;

    @NonNull public final AppBarLayout appBar;
    @NonNull public final PPTextField emailField;
    @NonNull public final PPAlertBox alertBox;
    @NonNull public final PPLoadingButton sendButton;
    /**
     * sendButton and resendButton share the PPLoadingButton type, so each listener or state change
     * must target the intended field by name.
     */
    @NonNull public final PPLoadingButton resendButton;
    @NonNull public final TextView messageText;
    @NonNull public final MaterialToolbar toolbar;

    /**
     * Parameters are matched by position, and the adjacent sendButton and resendButton arguments
     * can be swapped without a compile error.
     */
    public ResetPasswordBinding(
        @NonNull LinearLayout root,
        @NonNull AppBarLayout appBar,
        @NonNull PPTextField emailField,
        @NonNull PPAlertBox alertBox,
        @NonNull PPLoadingButton sendButton,
        @NonNull PPLoadingButton resendButton,
        @NonNull TextView messageText,
        @NonNull MaterialToolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.emailField = emailField;
        this.alertBox = alertBox;
        this.sendButton = sendButton;
        this.resendButton = resendButton;
        this.messageText = messageText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
