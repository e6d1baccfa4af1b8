/*
 * Binds the fragment_bottom_sheet_host layout, whose root is the FragmentContainerView itself, so
 * rootView and fragmentContainer hold the same object and no child lookup is done. Only the
 * three-argument inflate exists; it inflates detached, attaches when asked, then binds.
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

public final class FragmentBottomSheetHostBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  public FragmentBottomSheetHostBinding(@NonNull final FragmentContainerView rootView,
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
  public static FragmentBottomSheetHostBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_bottom_sheet_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetHostBinding bind(@NonNull final View rootView) {
    // Casting null succeeds, so this check is what keeps a null root from producing a binding of
    // nulls; it fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    return new FragmentBottomSheetHostBinding((FragmentContainerView)rootView,
      (FragmentContainerView)rootView);
  }
}
