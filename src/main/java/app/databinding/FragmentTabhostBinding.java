/*
 * Binds the fragment_tabhost layout, a LinearLayout root with a BottomNavigationView and a
 * ViewPager2 beneath it. inflate builds the tree detached, attaches it on request and hands it to
 * bind. bind finds the navigation view and then the pager, and throws naming the first one that is
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ch.sac_cas.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentTabhostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentTabhostBinding(@NonNull final LinearLayout rootView,
      @NonNull final BottomNavigationView bottomNavigationView,
      @NonNull final ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabhostBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only contributes LayoutParams here; attaching is handled separately, so the
    // returned view is always the layout's root.
    final View root = inflater.inflate(R.layout.fragment_tabhost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabhostBinding bind(@NonNull final View rootView) {
    int id;
    // Lookup order matters only for the message: with both views missing, it names
    // bottomNavigationView because that is searched first.
    missingId: {
      id = R.id.bottomNavigationView;
      final BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      final ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentTabhostBinding((LinearLayout) rootView, bottomNavigationView, viewPager);
    }
    // getResourceName yields the package:type/name form of the id for the exception text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
