/*
 * Binds the views of the unit_weather layout into typed fields, so callers reach each child
 * without searching the tree again. The inflate overloads build the view tree from the layout and
 * pass its root to bind. bind looks up every required child by id and wraps the two included
 * sub-layouts in their own binding objects. It then builds the holder, or throws if any child is
 * absent, so a partly filled binding is never returned. Fields are final and set once, and getRoot
 * hands back the inflated root.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;
import com.torneren.android.app.customview.sizechangedlistener.CustomRelativeLayout;

public final class UnitWeatherBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final LinearLayout sponsorAdContainer;

  @NonNull
  public final TextView sponsorText;

  @NonNull
  public final View topBorderDivider;

  @NonNull
  public final LinearLayout viewInteractiveRadar;

  @NonNull
  public final Button weatherAlertsCount;

  @NonNull
  public final Button weatherClosingsCount;

  /**
   * Holds the nested binding of an included layout rather than the raw view, so its children are
   * reached through this object.
   */
  @NonNull
  public final LayoutWeatherFeatureBinding weatherFeature;

  @NonNull
  public final TextView weatherLocation;

  @NonNull
  public final IncludeUnitWeatherBinding weatherSummary;

  @NonNull
  public final LinearLayout weatherSummaryContent;

  /**
   * Only bind calls this, and only after every lookup has produced a non-null view.
   */
  private UnitWeatherBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull SimpleDraweeView backgroundImage, @NonNull LinearLayout sponsorAdContainer,
      @NonNull TextView sponsorText, @NonNull View topBorderDivider,
      @NonNull LinearLayout viewInteractiveRadar, @NonNull Button weatherAlertsCount,
      @NonNull Button weatherClosingsCount, @NonNull LayoutWeatherFeatureBinding weatherFeature,
      @NonNull TextView weatherLocation, @NonNull IncludeUnitWeatherBinding weatherSummary,
      @NonNull LinearLayout weatherSummaryContent) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.sponsorAdContainer = sponsorAdContainer;
    this.sponsorText = sponsorText;
    this.topBorderDivider = topBorderDivider;
    this.viewInteractiveRadar = viewInteractiveRadar;
    this.weatherAlertsCount = weatherAlertsCount;
    this.weatherClosingsCount = weatherClosingsCount;
    this.weatherFeature = weatherFeature;
    this.weatherLocation = weatherLocation;
    this.weatherSummary = weatherSummary;
    this.weatherSummaryContent = weatherSummaryContent;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach: the caller gets a detached root and must add it to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so a given parent only supplies layout parameters. Attaching
    // is done separately below, which means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.unit_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding works from the root alone, so an attached and a detached tree are handled the same
    // way.
    return bind(root);
  }

  @NonNull
  public static UnitWeatherBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in 'id'.
    int id;
    // Success returns from inside the block. Falling out of it, by any break, means the view whose
    // id was set last was not found.
    missingId: {
      id = R.id.backgroundImage;
      SimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.sponsorAdContainer;
      LinearLayout sponsorAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (sponsorAdContainer == null) {
        break missingId;
      }

      id = R.id.sponsorText;
      TextView sponsorText = ViewBindings.findChildViewById(rootView, id);
      if (sponsorText == null) {
        break missingId;
      }

      id = R.id.top_border_divider;
      View topBorderDivider = ViewBindings.findChildViewById(rootView, id);
      if (topBorderDivider == null) {
        break missingId;
      }

      id = R.id.viewInteractiveRadar;
      LinearLayout viewInteractiveRadar = ViewBindings.findChildViewById(rootView, id);
      if (viewInteractiveRadar == null) {
        break missingId;
      }

      id = R.id.weatherAlertsCount;
      Button weatherAlertsCount = ViewBindings.findChildViewById(rootView, id);
      if (weatherAlertsCount == null) {
        break missingId;
      }

      id = R.id.weatherClosingsCount;
      Button weatherClosingsCount = ViewBindings.findChildViewById(rootView, id);
      if (weatherClosingsCount == null) {
        break missingId;
      }

      id = R.id.weatherFeature;
      View weatherFeature = ViewBindings.findChildViewById(rootView, id);
      if (weatherFeature == null) {
        break missingId;
      }
      // The included view is found as a plain View and then bound on its own. A failure inside
      // that bind surfaces before the ids that follow are checked.
      LayoutWeatherFeatureBinding binding_weatherFeature =
          LayoutWeatherFeatureBinding.bind(weatherFeature);

      id = R.id.weatherLocation;
      TextView weatherLocation = ViewBindings.findChildViewById(rootView, id);
      if (weatherLocation == null) {
        break missingId;
      }

      id = R.id.weatherSummary;
      View weatherSummary = ViewBindings.findChildViewById(rootView, id);
      if (weatherSummary == null) {
        break missingId;
      }
      IncludeUnitWeatherBinding binding_weatherSummary = IncludeUnitWeatherBinding.bind(weatherSummary);

      id = R.id.weather_summary_content;
      LinearLayout weatherSummaryContent = ViewBindings.findChildViewById(rootView, id);
      if (weatherSummaryContent == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects a CustomRelativeLayout as the layout
      // root. A root of another type would fail here with a ClassCastException, not with the
      // missing-view error.
      return new UnitWeatherBinding((CustomRelativeLayout) rootView, backgroundImage,
          sponsorAdContainer, sponsorText, topBorderDivider, viewInteractiveRadar, weatherAlertsCount,
          weatherClosingsCount, binding_weatherFeature, weatherLocation, binding_weatherSummary,
          weatherSummaryContent);
    }
    // Only the first missing id in lookup order is reported. For example, if weatherLocation is
    // absent, id still holds R.id.weatherLocation, and its resource name turns the bare integer
    // into a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
