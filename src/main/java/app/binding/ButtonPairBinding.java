/*
 * Holds fixed references to a layout's ConstraintLayout root and its two buttons, so callers use
 * them without repeated lookups and can pass the root wherever a ViewBinding's view is needed.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonPairBinding implements ViewBinding {
    public final ConstraintLayout root;

    @NonNull public final MaterialButton primaryButton;
    /**
     * Only primaryButton is a MaterialButton, so Material-specific setters such as setIcon are not
     * available on this plain Button.
     */
    @NonNull public final Button secondaryButton;

    public ButtonPairBinding(
        @NonNull ConstraintLayout root,
        @NonNull MaterialButton primaryButton,
        @NonNull Button secondaryButton
    ) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
