/*
 * Holds typed references to the views of the item_photo layout: a FrameLayout root containing a
 * TouchImageView and a CircularProgressIndicator. inflate builds the view tree and hands it to
 * bind. bind looks up each child by id and either returns an instance whose final fields stay
 * fixed, or throws a NullPointerException naming the first child it could not find.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ortiz.touchview.TouchImageView;

public final class PhotoItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TouchImageView image;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  public PhotoItemBinding(@NonNull FrameLayout rootView, @NonNull TouchImageView image,
      @NonNull CircularProgressIndicator loadingIndicator) {
    this.rootView = rootView;
    this.image = image;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the layout's own root, while the
    // parent still supplies matching layout parameters; attachment is done separately below. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.image;
      TouchImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // A root that is not a FrameLayout causes a ClassCastException here instead of the
      // missing-view error.
      return new PhotoItemBinding((FrameLayout) rootView, image, loadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
