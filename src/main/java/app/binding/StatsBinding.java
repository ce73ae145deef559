/*
 * Holds a LinearLayout root with an app bar, five text views and a share button, so callers fill
 * in the title, subtitle, score, date and footer text through fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class StatsBinding implements ViewBinding {
    public final LinearLayout root;

    @NonNull public final AppBarLayout appBar;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView scoreText;
    @NonNull public final TextView dateText;
    /**
     * A plain Button with no click listener set here, so the caller wires the share action.
     */
    @NonNull public final Button shareButton;
    @NonNull public final TextView footerText;

    /**
     * Five of the parameters are TextView and are matched by position, so swapping scoreText and
     * dateText, for one, compiles and shows each value in the other.
     */
    public StatsBinding(
        @NonNull LinearLayout root, @NonNull AppBarLayout appBar,
        @NonNull TextView titleText, @NonNull TextView subtitleText,
        @NonNull TextView scoreText, @NonNull TextView dateText,
        @NonNull Button shareButton, @NonNull TextView footerText
    ) {
        this.root = root;
        this.appBar = appBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.scoreText = scoreText;
        this.dateText = dateText;
        this.shareButton = shareButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
