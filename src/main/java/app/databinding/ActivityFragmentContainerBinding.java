/*
 * Binds the activity_fragment_container layout, whose root is itself a FragmentContainerView, so
 * rootView and fragmentContainer end up as the same object. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up no children and only checks for null before casting.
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

public final class ActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  public ActivityFragmentContainerBinding(@NonNull final FragmentContainerView rootView,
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
  public static ActivityFragmentContainerBinding inflate(@NonNull final LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams and the root stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull final View rootView) {
    // Casting null succeeds, so without this check a null root would yield a binding whose two
    // fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    return new ActivityFragmentContainerBinding((FragmentContainerView)rootView,
      (FragmentContainerView)rootView);
  }
}
