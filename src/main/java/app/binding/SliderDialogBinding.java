/*
 * Holds a dialog-style layout under a FrameLayout root: a title, a message, a value text with min
 * and max labels around a Material Slider, a caption, a button row, and close and confirm buttons.
 * Every field is final and is set once by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class SliderDialogBinding implements ViewBinding {
    public final FrameLayout root;

    @NonNull public final MaterialButton closeButton;
    @NonNull public final TextView titleText;
    @NonNull public final TextView messageText;
    /**
     * valueText, minLabel and maxLabel are plain TextViews, and none of them tracks the Slider
     * automatically, so their text stays as set until a caller changes it.
     */
    @NonNull public final TextView valueText;
    @NonNull public final TextView minLabel;
    @NonNull public final TextView maxLabel;
    @NonNull public final Slider slider;
    /**
     * buttonRow is a LinearLayout container, so hiding it with setVisibility also hides whatever
     * children the layout placed in it.
     */
    @NonNull public final LinearLayout buttonRow;
    @NonNull public final TextView captionText;
    @NonNull public final Button confirmButton;

    public SliderDialogBinding(
        @NonNull FrameLayout root, @NonNull MaterialButton closeButton,
        @NonNull TextView titleText, @NonNull TextView messageText,
        @NonNull TextView valueText, @NonNull TextView minLabel,
        @NonNull TextView maxLabel, @NonNull Slider slider,
        @NonNull LinearLayout buttonRow, @NonNull TextView captionText,
        @NonNull Button confirmButton
    ) {
        this.root = root;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.valueText = valueText;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.slider = slider;
        this.buttonRow = buttonRow;
        this.captionText = captionText;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
