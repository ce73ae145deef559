/*
 * Holds a ConstraintLayout with a divider and a title, plus a rootType integer supplied by the
 * caller.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintCardBinding implements ViewBinding {
    public final int rootType;
    public final ConstraintLayout layout;
    public final View divider;
    public final TextView titleText;

    public ConstraintCardBinding(ConstraintLayout constraintLayout, View view, TextView textView, int i) {
        this.rootType = i;
        this.layout = constraintLayout;
        this.divider = view;
        this.titleText = textView;
    }

    @Override
    public final View getRoot() {
        // Every rootType value, including ones other than 0 and 1, returns the same layout, so the
        // number never changes which view is the root.
        switch (this.rootType) {
            case 1:
                return this.layout;
            default:
                return this.layout;
        }
    }
}
