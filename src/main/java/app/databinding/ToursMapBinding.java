/*
 * Binds the fragment_tours_map layout, exposing its map view, map control buttons, scale view,
 * status bar backdrop and bottom sheet fragment container as typed fields. inflate creates the
 * tree and hands it to bind. bind resolves eight required children in a fixed order plus one
 * optional one; a missing required child ends in a NullPointerException naming it, while the
 * optional one may simply be null. The root is kept as a plain View without a cast, so bind
 * accepts any root type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.admin.geo.openswissmaps.view.SwisstopoMapView;
import ch.sac.common.view.WindowInsetsLayout;
import ch.sac.feature.tours.map.view.GpsModeButton;
import ch.sac.feature.tours.map.view.ScaleView;
import ch.sac_cas.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ToursMapBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FragmentContainerView bottomSheetFragmentContainer;

  /**
   * Null when the inflated layout has no view with id bottomSheetFragmentContainerRoot, so callers
   * must check it before use; the field name differs from that id.
   */
  @Nullable
  public final WindowInsetsLayout bottomSheetContainerRoot;

  @NonNull
  public final ImageButton compassButton;

  @NonNull
  public final GpsModeButton gpsModeButton;

  @NonNull
  public final FloatingActionButton layersButton;

  @NonNull
  public final ConstraintLayout mapControlsContainer;

  @NonNull
  public final ScaleView scaleView;

  @NonNull
  public final FloatingActionButton smartDrawingButton;

  @NonNull
  public final View statusBarBackdrop;

  @NonNull
  public final SwisstopoMapView toursMapView;

  public ToursMapBinding(@NonNull View rootView,
      @NonNull FragmentContainerView bottomSheetFragmentContainer,
      @Nullable WindowInsetsLayout bottomSheetContainerRoot, @NonNull ImageButton compassButton,
      @NonNull GpsModeButton gpsModeButton, @NonNull FloatingActionButton layersButton,
      @NonNull ConstraintLayout mapControlsContainer, @NonNull ScaleView scaleView,
      @NonNull FloatingActionButton smartDrawingButton, @NonNull View statusBarBackdrop,
      @NonNull SwisstopoMapView toursMapView) {
    this.rootView = rootView;
    this.bottomSheetFragmentContainer = bottomSheetFragmentContainer;
    this.bottomSheetContainerRoot = bottomSheetContainerRoot;
    this.compassButton = compassButton;
    this.gpsModeButton = gpsModeButton;
    this.layersButton = layersButton;
    this.mapControlsContainer = mapControlsContainer;
    this.scaleView = scaleView;
    this.smartDrawingButton = smartDrawingButton;
    this.statusBarBackdrop = statusBarBackdrop;
    this.toursMapView = toursMapView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToursMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root the layout's own root, and attachment follows through
    // addView; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tours_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToursMapBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // Each required lookup sets id before its find so that the block exit reports the right view;
    // for example, if compassButton is absent, id is R.id.compassButton even though the optional
    // lookup ran in between, because that lookup never touches id.
    missingId: {
      id = R.id.bottomSheetFragmentContainer;
      FragmentContainerView bottomSheetFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetFragmentContainer == null) {
        break missingId;
      }

      // Optional view, may be absent from the layout
      WindowInsetsLayout bottomSheetContainerRoot = ViewBindings.findChildViewById(rootView,
          R.id.bottomSheetFragmentContainerRoot);

      id = R.id.compassButton;
      ImageButton compassButton = ViewBindings.findChildViewById(rootView, id);
      if (compassButton == null) {
        break missingId;
      }

      id = R.id.gpsModeButton;
      GpsModeButton gpsModeButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsModeButton == null) {
        break missingId;
      }

      id = R.id.layersButton;
      FloatingActionButton layersButton = ViewBindings.findChildViewById(rootView, id);
      if (layersButton == null) {
        break missingId;
      }

      id = R.id.mapControlsContainer;
      ConstraintLayout mapControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapControlsContainer == null) {
        break missingId;
      }

      id = R.id.scaleView;
      ScaleView scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.smartDrawingButton;
      FloatingActionButton smartDrawingButton = ViewBindings.findChildViewById(rootView, id);
      if (smartDrawingButton == null) {
        break missingId;
      }

      id = R.id.statusBarBackdrop;
      View statusBarBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBackdrop == null) {
        break missingId;
      }

      id = R.id.toursMapView;
      SwisstopoMapView toursMapView = ViewBindings.findChildViewById(rootView, id);
      if (toursMapView == null) {
        break missingId;
      }

      // The root is passed uncast and bottomSheetContainerRoot may be null here; every other
      // argument was checked non-null above.
      return new ToursMapBinding(rootView, bottomSheetFragmentContainer, bottomSheetContainerRoot,
          compassButton, gpsModeButton, layersButton, mapControlsContainer, scaleView,
          smartDrawingButton, statusBarBackdrop, toursMapView);
    }
    // Reached only through a break, with id holding the first required view not found; the message
    // is the fixed text followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
