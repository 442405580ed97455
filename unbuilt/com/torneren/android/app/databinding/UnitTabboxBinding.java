/*
 * Binds the unit_tabbox layout, whose root is a CustomLinearLayout, to four descendant views: a
 * tab host, its tab strip, its content frame and tabs_vp_container. Three of those ids are the
 * platform's android.R.id values and the fourth is the app's own. inflate builds the tree, and
 * bind resolves the four views, throwing if any is absent.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;
import com.torneren.android.app.customview.sizechangedlistener.CustomLinearLayout;

public final class UnitTabboxBinding implements ViewBinding {
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final LinearLayout tabsVpContainer;

  private UnitTabboxBinding(@NonNull CustomLinearLayout rootView,
      @NonNull FrameLayout tabcontent, @NonNull TabHost tabhost, @NonNull TabWidget tabs,
      @NonNull LinearLayout tabsVpContainer) {
    this.rootView = rootView;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.tabsVpContainer = tabsVpContainer;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitTabboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitTabboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. Attaching happens below, only when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.unit_tabbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitTabboxBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Platform ids go through the same lookup as app ids. A missing one is reported under the
      // android package, for example android:id/tabcontent.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabhost;
      TabHost tabhost = ViewBindings.findChildViewById(rootView, id);
      if (tabhost == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_vp_container;
      LinearLayout tabsVpContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsVpContainer == null) {
        break missingId;
      }

      // Requires the layout's root element to be a CustomLinearLayout, or the cast throws
      // ClassCastException.
      return new UnitTabboxBinding((CustomLinearLayout) rootView, tabcontent, tabhost, tabs,
          tabsVpContainer);
    }
    // Reached only by a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
