/*
 * Binds the fragment_quiz layout: a ConstraintLayout root with a SwisstopoMapView, a ComposeView,
 * a Guideline, a second ConstraintLayout, a MaterialButton, two text views and two floating action
 * buttons beneath it. inflate builds the tree detached, attaches it when asked, and passes it to
 * bind. bind resolves the nine children in a fixed order and returns a binding only when all of
 * them are found. Otherwise it throws a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.admin.geo.openswissmaps.view.SwisstopoMapView;
import ch.sac_cas.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentQuizBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeContent;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and is never drawn, but it
   * still has an id, so it must be present for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final SwisstopoMapView mapView;

  @NonNull
  public final MaterialButton quizCloseButton;

  @NonNull
  public final TextView quizCurrentScore;

  @NonNull
  public final TextView quizHighscore;

  @NonNull
  public final FloatingActionButton quizJokerRegion;

  @NonNull
  public final FloatingActionButton quizJokerSkip;

  @NonNull
  public final ConstraintLayout quizToolbar;

  public FragmentQuizBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ComposeView composeContent, @NonNull final Guideline guidelineCenter,
      @NonNull final SwisstopoMapView mapView, @NonNull final MaterialButton quizCloseButton,
      @NonNull final TextView quizCurrentScore, @NonNull final TextView quizHighscore,
      @NonNull final FloatingActionButton quizJokerRegion,
      @NonNull final FloatingActionButton quizJokerSkip,
      @NonNull final ConstraintLayout quizToolbar) {
    this.rootView = rootView;
    this.composeContent = composeContent;
    this.guidelineCenter = guidelineCenter;
    this.mapView = mapView;
    this.quizCloseButton = quizCloseButton;
    this.quizCurrentScore = quizCurrentScore;
    this.quizHighscore = quizHighscore;
    this.quizJokerRegion = quizJokerRegion;
    this.quizJokerSkip = quizJokerSkip;
    this.quizToolbar = quizToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing the parent while not attaching lets it build LayoutParams for the root. Attaching
    // separately keeps the returned view as the root itself, which bind expects.
    final View root = inflater.inflate(R.layout.fragment_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizBinding bind(@NonNull final View rootView) {
    int id;
    // Each lookup first records its id, so the break leaves id at the first absent view. For
    // example, with quizHighscore and quizJokerSkip both missing, the search stops at
    // quizHighscore and quizJokerSkip is never looked up.
    missingId: {
      id = R.id.composeContent;
      final ComposeView composeContent = ViewBindings.findChildViewById(rootView, id);
      if (composeContent == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      final Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The map view is looked up like any other child; bind only finds it and does not set it up
      // in any way.
      final SwisstopoMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.quizCloseButton;
      final MaterialButton quizCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (quizCloseButton == null) {
        break missingId;
      }

      id = R.id.quizCurrentScore;
      final TextView quizCurrentScore = ViewBindings.findChildViewById(rootView, id);
      if (quizCurrentScore == null) {
        break missingId;
      }

      id = R.id.quizHighscore;
      final TextView quizHighscore = ViewBindings.findChildViewById(rootView, id);
      if (quizHighscore == null) {
        break missingId;
      }

      id = R.id.quizJokerRegion;
      final FloatingActionButton quizJokerRegion = ViewBindings.findChildViewById(rootView, id);
      if (quizJokerRegion == null) {
        break missingId;
      }

      id = R.id.quizJokerSkip;
      final FloatingActionButton quizJokerSkip = ViewBindings.findChildViewById(rootView, id);
      if (quizJokerSkip == null) {
        break missingId;
      }

      id = R.id.quizToolbar;
      final ConstraintLayout quizToolbar = ViewBindings.findChildViewById(rootView, id);
      if (quizToolbar == null) {
        break missingId;
      }

      // quizToolbar is a second ConstraintLayout found beneath the root and is distinct from
      // rootView, which is the root cast directly.
      return new FragmentQuizBinding((ConstraintLayout) rootView, composeContent, guidelineCenter,
          mapView, quizCloseButton, quizCurrentScore, quizHighscore, quizJokerRegion, quizJokerSkip,
          quizToolbar);
    }
    // Reached only through a break, so id here always refers to a view that was searched for and
    // not found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
