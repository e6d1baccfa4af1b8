/*
 * Binds the fragment_compose_view layout, whose root is a ComposeView exposed twice, as rootView
 * and as composeView. inflate creates the tree and attaches it when asked. bind only checks for
 * null before casting the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import ch.sac_cas.R;

public final class FragmentComposeViewBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  public FragmentComposeViewBinding(@NonNull final ComposeView rootView,
      @NonNull final ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposeViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_compose_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeViewBinding bind(@NonNull final View rootView) {
    // Without this check, null would pass both casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // The single root object fills both fields; a root of any other type fails here with
    // ClassCastException.
    return new FragmentComposeViewBinding((ComposeView)rootView, (ComposeView)rootView);
  }
}
