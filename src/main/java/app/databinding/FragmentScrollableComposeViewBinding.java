/*
 * Binds the fragment_scrollable_compose_view layout, a NestedScrollView root with a ComposeView
 * beneath it. bind looks up only the ComposeView by id. The scroll view is the root itself, so
 * rootView and scrollView hold the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sac_cas.R;

public final class FragmentScrollableComposeViewBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ComposeView composeContent;

  @NonNull
  public final NestedScrollView scrollView;

  public FragmentScrollableComposeViewBinding(@NonNull final NestedScrollView rootView,
      @NonNull final ComposeView composeContent, @NonNull final NestedScrollView scrollView) {
    this.rootView = rootView;
    this.composeContent = composeContent;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScrollableComposeViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_scrollable_compose_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScrollableComposeViewBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // composeContent is the only lookup, so the exception after this block can only ever name
      // R.id.composeContent.
      id = R.id.composeContent;
      final ComposeView composeContent = ViewBindings.findChildViewById(rootView, id);
      if (composeContent == null) {
        break missingId;
      }

      // The scroll view needs no lookup because it is the root. A root of another type fails this
      // cast with ClassCastException, not with the missing-view exception.
      final NestedScrollView scrollView = (NestedScrollView) rootView;

      return new FragmentScrollableComposeViewBinding((NestedScrollView) rootView, composeContent,
          scrollView);
    }
    // Reached only when composeContent was not found under the root.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
