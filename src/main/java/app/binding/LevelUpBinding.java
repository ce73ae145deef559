/*
 * Holds a LinearLayout root with a retry button, a LevelUpProgressWidget and two text views, so
 * code that updates them reads fields instead of searching the view tree.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyriro.android.widget.LevelUpProgressWidget;

public final class LevelUpBinding implements ViewBinding {
    public final LinearLayout root;

    @NonNull public final Button retryButton;
    @NonNull public final LevelUpProgressWidget progressWidget;
    @NonNull public final TextView levelText;
    @NonNull public final TextView xpText;

    /**
     * levelText and xpText are adjacent TextView parameters that only their position tells apart,
     * so swapped arguments compile and show each value in the other's view.
     */
    public LevelUpBinding(
        @NonNull LinearLayout root, @NonNull Button retryButton,
        @NonNull LevelUpProgressWidget progressWidget,
        @NonNull TextView levelText, @NonNull TextView xpText
    ) {
        this.root = root;
        this.retryButton = retryButton;
        this.progressWidget = progressWidget;
        this.levelText = levelText;
        this.xpText = xpText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
