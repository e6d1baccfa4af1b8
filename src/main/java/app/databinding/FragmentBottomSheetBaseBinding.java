/*
 * Binds the fragment_bottom_sheet_base layout, a CoordinatorLayout root with a ConstraintLayout, a
 * drag handle, back and action buttons, a title, a header Barrier and a content FrameLayout found
 * beneath it. inflate always inflates detached and then attaches the root when asked. bind
 * resolves all seven children by id before it builds the binding. Any missing child aborts bind
 * with a NullPointerException naming it, so a caller either gets every field non-null or no
 * binding at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sac_cas.R;

public final class FragmentBottomSheetBaseBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton bottomSheetActionButton;

  @NonNull
  public final ImageButton bottomSheetBackButton;

  @NonNull
  public final FrameLayout bottomSheetContent;

  @NonNull
  public final ImageView bottomSheetDragHandle;

  /**
   * A ConstraintLayout Barrier is a helper that positions constraints and draws nothing, so it is
   * bound as Barrier and not as a container.
   */
  @NonNull
  public final Barrier bottomSheetHeader;

  @NonNull
  public final ConstraintLayout bottomSheetLayout;

  @NonNull
  public final TextView bottomSheetTitle;

  public FragmentBottomSheetBaseBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final ImageButton bottomSheetActionButton,
      @NonNull final ImageButton bottomSheetBackButton,
      @NonNull final FrameLayout bottomSheetContent,
      @NonNull final ImageView bottomSheetDragHandle,
      @NonNull final Barrier bottomSheetHeader,
      @NonNull final ConstraintLayout bottomSheetLayout,
      @NonNull final TextView bottomSheetTitle) {
    this.rootView = rootView;
    this.bottomSheetActionButton = bottomSheetActionButton;
    this.bottomSheetBackButton = bottomSheetBackButton;
    this.bottomSheetContent = bottomSheetContent;
    this.bottomSheetDragHandle = bottomSheetDragHandle;
    this.bottomSheetHeader = bottomSheetHeader;
    this.bottomSheetLayout = bottomSheetLayout;
    this.bottomSheetTitle = bottomSheetTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetBaseBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToParent false and then adding the root by hand gives the same tree as
    // letting the inflater attach it. This way the inflater returns the root itself instead of the
    // parent, and that root is what bind needs.
    final View root = inflater.inflate(R.layout.fragment_bottom_sheet_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetBaseBinding bind(@NonNull final View rootView) {
    int id;
    // All seven lookups share one id variable and one exit. The first null result breaks out with
    // id still set to that view. If the drag handle and title are both missing, the message names
    // bottomSheetDragHandle, because it is searched first.
    missingId: {
      id = R.id.bottomSheetActionButton;
      final ImageButton bottomSheetActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetActionButton == null) {
        break missingId;
      }

      id = R.id.bottomSheetBackButton;
      final ImageButton bottomSheetBackButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBackButton == null) {
        break missingId;
      }

      id = R.id.bottomSheetContent;
      final FrameLayout bottomSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContent == null) {
        break missingId;
      }

      id = R.id.bottomSheetDragHandle;
      final ImageView bottomSheetDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandle == null) {
        break missingId;
      }

      id = R.id.bottomSheetHeader;
      final Barrier bottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeader == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      final ConstraintLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      final TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after every child is found, so a missing child
      // is reported before a wrongly typed root would be.
      return new FragmentBottomSheetBaseBinding((CoordinatorLayout) rootView,
          bottomSheetActionButton, bottomSheetBackButton, bottomSheetContent, bottomSheetDragHandle,
          bottomSheetHeader, bottomSheetLayout, bottomSheetTitle);
    }
    // getResourceName maps the int id back to its name so that the message is readable.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
