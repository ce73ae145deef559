/*
 * Bundles a scrolling form's three text fields, alert box, loading submit button and cancel button
 * under a NestedScrollView root. Every field is final and is set only by the constructor, so one
 * instance keeps pointing at the same views for its whole life.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPLoadingButton;
import com.cyriro.android.widget.PPTextField;

public final class FormScrollBinding implements ViewBinding {
    /**
     * NestedScrollView accepts only one direct child, so the form views sit inside that child
     * rather than directly under this root.
     */
    public final NestedScrollView root;

    @NonNull public final PPLoadingButton submitButton;
    @NonNull public final MaterialButton cancelButton;
    @NonNull public final PPTextField nameField;
    @NonNull public final PPAlertBox alertBox;
    @NonNull public final PPTextField emailField;
    @NonNull public final PPTextField passwordField;

    /**
     * nameField, emailField and passwordField share the PPTextField type, so swapping those
     * arguments still compiles and binds the wrong field.
     */
    public FormScrollBinding(
        @NonNull NestedScrollView root,
        @NonNull PPLoadingButton submitButton,
        @NonNull MaterialButton cancelButton,
        @NonNull PPTextField nameField,
        @NonNull PPAlertBox alertBox,
        @NonNull PPTextField emailField,
        @NonNull PPTextField passwordField
    ) {
        this.root = root;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.nameField = nameField;
        this.alertBox = alertBox;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
