/*
 * Binds the dialog_bottom_sheet_base layout, a LinearLayout root with a header FrameLayout, a
 * title text, a close button and a ViewStub for content beneath it. Only the three-argument
 * inflate exists here, so callers must choose the parent and whether to attach. bind resolves the
 * four children in the order close, content, header, title and throws on the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sac_cas.R;

public final class DialogBottomSheetBaseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  /**
   * A ViewStub is replaced in the hierarchy once it inflates, so this field keeps pointing at the
   * stub and not at the view that replaces it.
   */
  @NonNull
  public final ViewStub content;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final TextView title;

  public DialogBottomSheetBaseBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageButton close, @NonNull final ViewStub content,
      @NonNull final FrameLayout header, @NonNull final TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetBaseBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.dialog_bottom_sheet_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetBaseBinding bind(@NonNull final View rootView) {
    int id;
    // Because the lookups run in a fixed order, only the first missing view in that order is
    // named; with both header and title absent, the message names header.
    missingId: {
      id = R.id.close;
      final ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      final ViewStub content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      final FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      final TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogBottomSheetBaseBinding((LinearLayout) rootView, close, content, header,
          title);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
