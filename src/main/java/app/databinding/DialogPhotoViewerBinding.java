/*
 * Binds the dialog_photo_viewer layout, a WindowInsetsLayout root with a ViewPager2 image slider,
 * a close button and three text views beneath it. inflate creates the tree without attaching and
 * hands it to bind. bind finds the five children in declaration order and throws a
 * NullPointerException naming the first missing id. The root is cast without any lookup, so a
 * layout whose root is another type fails with ClassCastException instead.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ch.sac.common.view.WindowInsetsLayout;
import ch.sac_cas.R;

public final class DialogPhotoViewerBinding implements ViewBinding {
  @NonNull
  public final WindowInsetsLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView imageCaption;

  @NonNull
  public final TextView imageCopyright;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final ViewPager2 imageSlider;

  public DialogPhotoViewerBinding(@NonNull final WindowInsetsLayout rootView,
      @NonNull final ImageButton closeButton, @NonNull final TextView imageCaption,
      @NonNull final TextView imageCopyright, @NonNull final TextView imageCount,
      @NonNull final ViewPager2 imageSlider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageCaption = imageCaption;
    this.imageCopyright = imageCopyright;
    this.imageCount = imageCount;
    this.imageSlider = imageSlider;
  }

  @Override
  @NonNull
  public WindowInsetsLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoViewerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Here the parent is used only to derive the root's LayoutParams; whether the root joins the
    // parent is decided by attachToParent in the next step.
    final View root = inflater.inflate(R.layout.dialog_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoViewerBinding bind(@NonNull final View rootView) {
    int id;
    // Each step stores the id it is about to search for before searching, which lets the code
    // after this block report exactly which view was missing; a missing imageCount leaves id at
    // R.id.imageCount.
    missingId: {
      id = R.id.closeButton;
      final ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imageCaption;
      final TextView imageCaption = ViewBindings.findChildViewById(rootView, id);
      if (imageCaption == null) {
        break missingId;
      }

      id = R.id.imageCopyright;
      final TextView imageCopyright = ViewBindings.findChildViewById(rootView, id);
      if (imageCopyright == null) {
        break missingId;
      }

      id = R.id.imageCount;
      final TextView imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.imageSlider;
      final ViewPager2 imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      return new DialogPhotoViewerBinding((WindowInsetsLayout) rootView, closeButton, imageCaption,
          imageCopyright, imageCount, imageSlider);
    }
    // Reached only by a break, so every path that gets here had a lookup return null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
