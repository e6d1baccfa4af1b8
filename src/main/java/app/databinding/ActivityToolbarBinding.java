/*
 * Binds the activity_toolbar layout: a LinearLayout root with a fragment container and a
 * MaterialToolbar beneath it. inflate creates the tree and always delegates to bind. bind looks up
 * each required child by id and throws if any is absent, so a returned binding never holds a null
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sac_cas.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityToolbarBinding(@NonNull final LinearLayout rootView,
      @NonNull final FragmentContainerView fragmentContainer,
      @NonNull final MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolbarBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent supply LayoutParams for the
    // root's layout_ attributes; attaching is then done by hand below, which needs a non-null
    // parent.
    final View root = inflater.inflate(R.layout.activity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolbarBinding bind(@NonNull final View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and breaks out of this labelled
    // block, id still holds the missing view's id; if only the toolbar is absent, it is
    // R.id.toolbar.
    missingId: {
      id = R.id.fragmentContainer;
      final FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityToolbarBinding((LinearLayout) rootView, fragmentContainer, toolbar);
    }
    // getResourceName turns the int id into a readable package:type/name string for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
