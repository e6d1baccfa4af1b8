/*
 * Binds the fragment_tour_report layout, whose root is a WindowInsetsLayout, to fields for a
 * fragment container, back and close buttons, a barrier and a title. inflate creates the tree and
 * delegates to bind. bind resolves the five children in a fixed order and either constructs the
 * binding or throws, naming the first child not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sac.common.view.WindowInsetsLayout;
import ch.sac_cas.R;

public final class RalneRioBinding implements ViewBinding {
  @NonNull
  public final WindowInsetsLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageButton headerBackButton;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final ImageButton headerCloseButton;

  @NonNull
  public final TextView headerTitle;

  public RalneRioBinding(@NonNull WindowInsetsLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageButton headerBackButton,
      @NonNull Barrier headerBarrier, @NonNull ImageButton headerCloseButton,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.headerBackButton = headerBackButton;
    this.headerBarrier = headerBarrier;
    this.headerCloseButton = headerCloseButton;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public WindowInsetsLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RalneRioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout parameters matching it; returning the inflated
    // view rather than the parent requires attachToParent false here, with addView done
    // separately.
    View root = inflater.inflate(R.layout.fragment_tour_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalneRioBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // Example: if fragmentContainer and headerBackButton resolve but headerBarrier does not, the
    // break leaves id as R.id.headerBarrier and the thrown message ends with its resource name in
    // package:id/headerBarrier form. Lookups after the missing one are not performed.
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.headerBackButton;
      ImageButton headerBackButton = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButton == null) {
        break missingId;
      }

      id = R.id.headerBarrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.headerCloseButton;
      ImageButton headerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (headerCloseButton == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a WindowInsetsLayout, so bind
      // only accepts roots whose type matches this layout.
      return new RalneRioBinding((WindowInsetsLayout) rootView, fragmentContainer,
          headerBackButton, headerBarrier, headerCloseButton, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
