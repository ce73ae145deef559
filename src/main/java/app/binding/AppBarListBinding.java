/*
 * Bundles a root LinearLayout with an AppBarLayout and a RecyclerView as final fields that only
 * the constructor sets, and getRoot returns that same root typed as View.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarListBinding implements ViewBinding {
  public final @NonNull LinearLayout root;

  public final @NonNull AppBarLayout appBar;

  public final @NonNull RecyclerView recyclerView;

  /**
   * Stores the arguments as given, and the NonNull annotations add no runtime check.
   */
  public AppBarListBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBar,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
  }

  @Override
  public @NonNull View getRoot() {
    return root;
  }
}
