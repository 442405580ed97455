/*
 * Binds the fragment_exo_player layout: a ConstraintLayout root holding the player view, two
 * custom overlay views, a loading spinner, an error container, an error message text and two
 * buttons. inflate builds the tree from that layout and passes it to bind. bind looks up all eight
 * child views by id and either returns a binding with every field non-null or throws, naming the
 * first id it could not find.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torneren.android.app.R;
import com.torneren.android.app.videoplayer.ui.NextVideoOverlayView;
import com.torneren.android.app.videoplayer.ui.PlaylistOverlayView;

public final class FragmentExoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonRefresh;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final NextVideoOverlayView nextVideoOverlay;

  @NonNull
  public final PlaylistOverlayView playlistOverlay;

  @NonNull
  public final PlayerView simpleExoPlayerView;

  @NonNull
  public final ProgressBar videoLoadingSpinner;

  @NonNull
  public final TextView videoOnErrorMessage;

  /**
   * Private, so the only way to get an instance is through bind, after all eight lookups have
   * succeeded.
   */
  private FragmentExoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonRefresh,
      @NonNull LinearLayout errorContainer, @NonNull NextVideoOverlayView nextVideoOverlay,
      @NonNull PlaylistOverlayView playlistOverlay, @NonNull PlayerView simpleExoPlayerView,
      @NonNull ProgressBar videoLoadingSpinner, @NonNull TextView videoOnErrorMessage) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonRefresh = buttonRefresh;
    this.errorContainer = errorContainer;
    this.nextVideoOverlay = nextVideoOverlay;
    this.playlistOverlay = playlistOverlay;
    this.simpleExoPlayerView = simpleExoPlayerView;
    this.videoLoadingSpinner = videoLoadingSpinner;
    this.videoOnErrorMessage = videoOnErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent layout params are applied, so the caller must place
    // getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below. The parent is still passed so the root's layout
    // params are built for that parent's type.
    View root = inflater.inflate(R.layout.fragment_exo_player, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExoPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out of this block with id set to that view's id. Only the first
    // missing view, in this order, is named, even if later ones are missing too.
    missingId: {
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonRefresh;
      Button buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.nextVideoOverlay;
      // Custom view types are found the same way as platform widgets. A view with this id that is
      // not a NextVideoOverlayView fails with ClassCastException when assigned, not with the
      // missing-view message.
      NextVideoOverlayView nextVideoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (nextVideoOverlay == null) {
        break missingId;
      }

      id = R.id.playlistOverlay;
      PlaylistOverlayView playlistOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playlistOverlay == null) {
        break missingId;
      }

      id = R.id.simpleExoPlayerView;
      PlayerView simpleExoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (simpleExoPlayerView == null) {
        break missingId;
      }

      id = R.id.videoLoadingSpinner;
      ProgressBar videoLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.videoOnErrorMessage;
      TextView videoOnErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (videoOnErrorMessage == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new FragmentExoPlayerBinding((ConstraintLayout) rootView, buttonBack, buttonRefresh,
          errorContainer, nextVideoOverlay, playlistOverlay, simpleExoPlayerView, videoLoadingSpinner,
          videoOnErrorMessage);
    }
    // Converts the failing numeric id to its package:type/entry resource name, so the exception
    // names the view, for example id/videoLoadingSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
