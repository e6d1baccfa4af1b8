/*
 * Binds the fragment_tab layout, whose root is the FragmentContainerView itself, so rootView and
 * fragmentContainer refer to the same object. inflate creates the tree and attaches it only on
 * request. bind casts the root after a null check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ch.sac_cas.R;

public final class FragmentTabBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  public FragmentTabBinding(@NonNull final FragmentContainerView rootView,
      @NonNull final FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabBinding bind(@NonNull final View rootView) {
    // Otherwise a null root would pass both casts, since casting null succeeds, and yield a
    // binding of nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // A root of another type fails here with ClassCastException.
    return new FragmentTabBinding((FragmentContainerView)rootView,
      (FragmentContainerView)rootView);
  }
}
