/*
 * Holds typed references to eight views of the push settings layout: four text views and four
 * switches. inflate builds the view tree from the layout and hands its root to bind. bind looks up
 * each child by id once and fails with the name of the first one that is missing. Callers then
 * reach the views through the public fields and put getRoot() on screen.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_settings.R;

/**
 * Binding for activity_push_settings, whose root is a LinearLayout.
 */
public final class ActivityPushSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brazeDeviceIdText;

  @NonNull
  public final TextView brazeNotificationIdText;

  @NonNull
  public final TextView firebaseInstanceIdText;

  @NonNull
  public final Switch pushEnabledSwitch;

  @NonNull
  public final Switch pushQuietModeSwitch;

  @NonNull
  public final Switch pushSoundSwitch;

  @NonNull
  public final Switch pushVibrateSwitch;

  @NonNull
  public final TextView quietModeValues;

  private ActivityPushSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView brazeDeviceIdText, @NonNull TextView brazeNotificationIdText,
      @NonNull TextView firebaseInstanceIdText, @NonNull Switch pushEnabledSwitch,
      @NonNull Switch pushQuietModeSwitch, @NonNull Switch pushSoundSwitch,
      @NonNull Switch pushVibrateSwitch, @NonNull TextView quietModeValues) {
    this.rootView = rootView;
    this.brazeDeviceIdText = brazeDeviceIdText;
    this.brazeNotificationIdText = brazeNotificationIdText;
    this.firebaseInstanceIdText = firebaseInstanceIdText;
    this.pushEnabledSwitch = pushEnabledSwitch;
    this.pushQuietModeSwitch = pushQuietModeSwitch;
    this.pushSoundSwitch = pushSoundSwitch;
    this.pushVibrateSwitch = pushVibrateSwitch;
    this.quietModeValues = quietModeValues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container; the result's
    // getRoot() is what a caller hands to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // rather than the layout's own root, and bind would then search and cast the wrong view.
    // Attaching is done by hand below instead, while a non-null parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A labelled block: any failed lookup breaks out of it, skipping the constructor call and
    // falling through to the exception with id still holding the view that was not found; only the
    // path where every view is found returns.
    missingId: {
      id = R.id.brazeDeviceIdText;
      // findChildViewById searches the views below rootView, so a view carrying this id on the
      // root itself would not be found.
      TextView brazeDeviceIdText = ViewBindings.findChildViewById(rootView, id);
      if (brazeDeviceIdText == null) {
        break missingId;
      }

      id = R.id.brazeNotificationIdText;
      TextView brazeNotificationIdText = ViewBindings.findChildViewById(rootView, id);
      if (brazeNotificationIdText == null) {
        break missingId;
      }

      id = R.id.firebaseInstanceIdText;
      TextView firebaseInstanceIdText = ViewBindings.findChildViewById(rootView, id);
      if (firebaseInstanceIdText == null) {
        break missingId;
      }

      id = R.id.pushEnabledSwitch;
      Switch pushEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushEnabledSwitch == null) {
        break missingId;
      }

      id = R.id.pushQuietModeSwitch;
      Switch pushQuietModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushQuietModeSwitch == null) {
        break missingId;
      }

      id = R.id.pushSoundSwitch;
      Switch pushSoundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSoundSwitch == null) {
        break missingId;
      }

      id = R.id.pushVibrateSwitch;
      Switch pushVibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushVibrateSwitch == null) {
        break missingId;
      }

      id = R.id.quietModeValues;
      TextView quietModeValues = ViewBindings.findChildViewById(rootView, id);
      if (quietModeValues == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a bind on any other root type
      // fails here with ClassCastException rather than with the missing-view exception.
      return new ActivityPushSettingsBinding((LinearLayout) rootView, brazeDeviceIdText,
          brazeNotificationIdText, firebaseInstanceIdText, pushEnabledSwitch, pushQuietModeSwitch,
          pushSoundSwitch, pushVibrateSwitch, quietModeValues);
    }
    // getResourceName gives the full resource name, such as package:id/pushSoundSwitch, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
