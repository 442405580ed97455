/*
 * Holds typed references to the root ConstraintLayout and fifteen child views of the
 * exo_player_control_view layout, so callers can reach the player controls without repeated id
 * lookups. Both inflate overloads build the view tree from that layout and pass it to bind, the
 * one place the references are resolved. bind can also be called on a tree inflated elsewhere.
 * bind either returns a binding with every field set or throws, so an instance never holds a null
 * field.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.torneren.android.app.R;

public final class ExoPlayerControlViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Typed as ConstraintLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomControlsBg;

  @NonNull
  public final ImageButton closedCaptionsButton;

  @NonNull
  public final ImageButton enterFullscreenButton;

  @NonNull
  public final ImageButton exitFullscreenButton;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final Barrier progressBarBarrier;

  @NonNull
  public final ImageButton showPlaylistBt;

  @NonNull
  public final Barrier upperControlsRowBarrier;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ExoPlayerControlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomControlsBg, @NonNull ImageButton closedCaptionsButton,
      @NonNull ImageButton enterFullscreenButton, @NonNull ImageButton exitFullscreenButton,
      @NonNull TextView exoDuration, @NonNull ImageButton exoFfwd, @NonNull ImageButton exoPause,
      @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageButton exoRew,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull Barrier progressBarBarrier,
      @NonNull ImageButton showPlaylistBt, @NonNull Barrier upperControlsRowBarrier) {
    this.rootView = rootView;
    this.bottomControlsBg = bottomControlsBg;
    this.closedCaptionsButton = closedCaptionsButton;
    this.enterFullscreenButton = enterFullscreenButton;
    this.exitFullscreenButton = exitFullscreenButton;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.mediaRouteButton = mediaRouteButton;
    this.progressBarBarrier = progressBarBarrier;
    this.showPlaylistBt = showPlaylistBt;
    this.upperControlsRowBarrier = upperControlsRowBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no parent to build layout params from,
    // and nothing is attached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done separately below. Passing
    // parent still lets the inflater create layout params for the root that match the parent's
    // type.
    View root = inflater.inflate(R.layout.exo_player_control_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoPlayerControlViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, with id still
    // holding that view's id. Reaching the return means all fifteen views were found. Lookups run
    // in this fixed order, so if several views are missing, only the first is reported; for
    // example, bottomControlsBg is reported before exo_play.
    missingId: {
      id = R.id.bottomControlsBg;
      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches. The result is cast to the declared type, so a view with the right id but the
      // wrong class fails with ClassCastException rather than the message below.
      FrameLayout bottomControlsBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlsBg == null) {
        break missingId;
      }

      id = R.id.closedCaptionsButton;
      ImageButton closedCaptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (closedCaptionsButton == null) {
        break missingId;
      }

      id = R.id.enterFullscreenButton;
      ImageButton enterFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (enterFullscreenButton == null) {
        break missingId;
      }

      id = R.id.exitFullscreenButton;
      ImageButton exitFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (exitFullscreenButton == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.progressBarBarrier;
      Barrier progressBarBarrier = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBarrier == null) {
        break missingId;
      }

      id = R.id.showPlaylistBt;
      ImageButton showPlaylistBt = ViewBindings.findChildViewById(rootView, id);
      if (showPlaylistBt == null) {
        break missingId;
      }

      id = R.id.upperControlsRowBarrier;
      Barrier upperControlsRowBarrier = ViewBindings.findChildViewById(rootView, id);
      if (upperControlsRowBarrier == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ExoPlayerControlViewBinding((ConstraintLayout) rootView, bottomControlsBg,
          closedCaptionsButton, enterFullscreenButton, exitFullscreenButton, exoDuration, exoFfwd,
          exoPause, exoPlay, exoPosition, exoProgress, exoRew, mediaRouteButton,
          progressBarBarrier, showPlaylistBt, upperControlsRowBarrier);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, a
    // missing exo_play gives a message ending in id/exo_play.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of both bind and inflate get this exception when the layout lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
