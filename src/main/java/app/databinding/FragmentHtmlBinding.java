/*
 * Binds the fragment_html layout, a FrameLayout root with a WebView and a ProgressBar beneath it.
 * inflate inflates detached, attaches by hand when asked, and passes the root to bind. bind looks
 * up the web view, then the progress bar, and throws naming whichever is missing first.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sac_cas.R;

public final class FragmentHtmlBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebView htmlWebview;

  @NonNull
  public final ProgressBar loadingIndicator;

  public FragmentHtmlBinding(@NonNull final FrameLayout rootView,
      @NonNull final WebView htmlWebview, @NonNull final ProgressBar loadingIndicator) {
    this.rootView = rootView;
    this.htmlWebview = htmlWebview;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHtmlBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_html, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHtmlBinding bind(@NonNull final View rootView) {
    int id;
    // If htmlWebview is absent, the block exits with id equal to R.id.htmlWebview before
    // loadingIndicator is ever searched.
    missingId: {
      id = R.id.htmlWebview;
      final WebView htmlWebview = ViewBindings.findChildViewById(rootView, id);
      if (htmlWebview == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      final ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      return new FragmentHtmlBinding((FrameLayout) rootView, htmlWebview, loadingIndicator);
    }
    // Turns the id of the missing view into its resource name for the error message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
