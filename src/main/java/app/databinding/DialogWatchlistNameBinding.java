/*
 * Binds the dialog_watchlist_name layout: a FrameLayout root with a TextInputLayout and a
 * TextInputEditText beneath it. The one-argument inflate forwards to the three-argument one with
 * no parent, and both end in bind. bind requires both input views to be present and throws naming
 * the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sac_cas.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogWatchlistNameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextInputEditText watchlistNameInputField;

  @NonNull
  public final TextInputLayout watchlistNameInputLayout;

  public DialogWatchlistNameBinding(@NonNull final FrameLayout rootView,
      @NonNull final TextInputEditText watchlistNameInputField,
      @NonNull final TextInputLayout watchlistNameInputLayout) {
    this.rootView = rootView;
    this.watchlistNameInputField = watchlistNameInputField;
    this.watchlistNameInputLayout = watchlistNameInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchlistNameBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams and the root stays
    // detached; the caller supplies the sizing when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatchlistNameBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.dialog_watchlist_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchlistNameBinding bind(@NonNull final View rootView) {
    int id;
    // The input field is looked up before its layout, so if both are missing the message names
    // watchlistNameInputField.
    missingId: {
      id = R.id.watchlistNameInputField;
      final TextInputEditText watchlistNameInputField = ViewBindings.findChildViewById(rootView, id);
      if (watchlistNameInputField == null) {
        break missingId;
      }

      id = R.id.watchlistNameInputLayout;
      final TextInputLayout watchlistNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchlistNameInputLayout == null) {
        break missingId;
      }

      return new DialogWatchlistNameBinding((FrameLayout) rootView, watchlistNameInputField,
          watchlistNameInputLayout);
    }
    // Reported as a NullPointerException whose message ends with the resource name in
    // package:id/name form, for example the layout's id when only watchlistNameInputLayout is
    // missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
