/*
 * Binds a LinearLayout holding two TextViews found by ID; bind looks both up and throws if either
 * is absent, and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyriro.android.R;

public final class TwoTextBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView firstText;
    public final TextView secondText;

    public TwoTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.root = linearLayout;
        this.firstText = textView;
        this.secondText = textView2;
    }

    public static TwoTextBinding bind(View view) {
        // i tracks the ID being looked up, so the exception below names the first one that was
        // missing, which is R.id.first if both are absent.
        int i = R.id.first;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.first);
        if (textView != null) {
            i = R.id.second;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.second);
            if (textView2 != null) {
                // view itself becomes root, so bind must be given the LinearLayout and not a
                // parent of it, or the cast throws ClassCastException.
                return new TwoTextBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
