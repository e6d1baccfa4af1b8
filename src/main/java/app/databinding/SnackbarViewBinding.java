/*
 * Binds the view_sac_snackbar layout: a FrameLayout root holding a LinearLayout background, start
 * and end ImageViews and a TextView. Both inflate overloads end in bind, which finds the four
 * children in order and throws a NullPointerException naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sac_cas.R;

public final class SnackbarViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout snackbarBackground;

  @NonNull
  public final ImageView snackbarIconEnd;

  @NonNull
  public final ImageView snackbarIconStart;

  @NonNull
  public final TextView snackbarText;

  public SnackbarViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout snackbarBackground, @NonNull ImageView snackbarIconEnd,
      @NonNull ImageView snackbarIconStart, @NonNull TextView snackbarText) {
    this.rootView = rootView;
    this.snackbarBackground = snackbarBackground;
    this.snackbarIconEnd = snackbarIconEnd;
    this.snackbarIconStart = snackbarIconStart;
    this.snackbarText = snackbarText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the root then carries no layout
    // parameters derived from a parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers that attach must pass a
    // parent.
    View root = inflater.inflate(R.layout.view_sac_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // The lookup order is background, end icon, start icon, text; for example, with only
    // snackbarIconStart missing, id is R.id.snackbarIconStart when the block is left and
    // snackbarText is never looked up.
    missingId: {
      id = R.id.snackbarBackground;
      LinearLayout snackbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (snackbarBackground == null) {
        break missingId;
      }

      id = R.id.snackbarIconEnd;
      ImageView snackbarIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (snackbarIconEnd == null) {
        break missingId;
      }

      id = R.id.snackbarIconStart;
      ImageView snackbarIconStart = ViewBindings.findChildViewById(rootView, id);
      if (snackbarIconStart == null) {
        break missingId;
      }

      id = R.id.snackbarText;
      TextView snackbarText = ViewBindings.findChildViewById(rootView, id);
      if (snackbarText == null) {
        break missingId;
      }

      return new SnackbarViewBinding((FrameLayout) rootView, snackbarBackground, snackbarIconEnd,
          snackbarIconStart, snackbarText);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
