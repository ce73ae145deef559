/*
 * Holds a LinearLayout root with a TabLayout and a ViewPager2. Nothing here connects the tabs to
 * the pager, so selecting a tab changes no page until the caller links them, and the pager shows
 * nothing until an adapter is set.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
    public final LinearLayout root;

    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager2 pager;

    public TabPagerBinding(
        @NonNull LinearLayout root, @NonNull TabLayout tabLayout,
        @NonNull ViewPager2 pager
    ) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
