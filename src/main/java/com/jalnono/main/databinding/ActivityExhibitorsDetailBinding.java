/*
 * Exposes the views of the activity_exhibitors_detail layout as typed final fields and offers
 * static ways to get a binding for it, either by inflating the layout anew or by wrapping a view
 * that is already inflated. A concrete subclass finds the views and hands them to the protected
 * constructor, and the base ViewDataBinding runs the rebinding. Every inflate and bind overload
 * without a component argument fills in DataBindingUtil.getDefaultComponent() and forwards to the
 * overload that takes one. Only those component-taking overloads name the layout id. No bindable
 * variable is declared, so the binding only gives access to the views.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.main.R;

/**
 * Binding for the activity_exhibitors_detail layout. Every view field is set in the constructor and is non-null.
 */
public abstract class ActivityExhibitorsDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exhibitorDetailImage;

  @NonNull
  public final TextView exhibitorDetailCompany;

  @NonNull
  public final TextView exhibitorDetailStand;

  @NonNull
  public final RecyclerView exhibitorsDetailButtons;

  @NonNull
  public final ListView exhibitorStaff;

  @NonNull
  public final ListView exhibitorFiles;

  @NonNull
  public final RelativeLayout exhibitorDetailDescriptionLayout;

  @NonNull
  public final LinearLayout exhibitorDetailMediaLayout;

  @NonNull
  public final LinearLayout exhibitorDetailStaffLayout;

  @NonNull
  public final LinearLayout mainlayoutBotMargin;

  @NonNull
  public final WebView exhibitorDetailDescription;

  @NonNull
  public final ScrollView mainScrollEhx;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields to watch;
   * the subclass passes 0.
   */
  protected ActivityExhibitorsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView exhibitorDetailImage, TextView exhibitorDetailCompany, TextView exhibitorDetailStand, RecyclerView exhibitorsDetailButtons, ListView exhibitorStaff, ListView exhibitorFiles, RelativeLayout exhibitorDetailDescriptionLayout, LinearLayout exhibitorDetailMediaLayout, LinearLayout exhibitorDetailStaffLayout, LinearLayout mainlayoutBotMargin, WebView exhibitorDetailDescription, ScrollView mainScrollEhx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exhibitorDetailImage = exhibitorDetailImage;
    this.exhibitorDetailCompany = exhibitorDetailCompany;
    this.exhibitorDetailStand = exhibitorDetailStand;
    this.exhibitorsDetailButtons = exhibitorsDetailButtons;
    this.exhibitorStaff = exhibitorStaff;
    this.exhibitorFiles = exhibitorFiles;
    this.exhibitorDetailDescriptionLayout = exhibitorDetailDescriptionLayout;
    this.exhibitorDetailMediaLayout = exhibitorDetailMediaLayout;
    this.exhibitorDetailStaffLayout = exhibitorDetailStaffLayout;
    this.mainlayoutBotMargin = mainlayoutBotMargin;
    this.exhibitorDetailDescription = exhibitorDetailDescription;
    this.mainScrollEhx = mainScrollEhx;
  }

  /**
   * With attachToRoot true the new view is added to root; with false, root only supplies layout
   * parameters and the caller adds the view later.
   */
  @NonNull
  public static ActivityExhibitorsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExhibitorsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityExhibitorsDetailBinding>inflateInternal(inflater, R.layout.activity_exhibitors_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent (root null, attachToRoot false), so the returned root view is detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityExhibitorsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExhibitorsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityExhibitorsDetailBinding>inflateInternal(inflater, R.layout.activity_exhibitors_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_exhibitors_detail instead of inflating a new one;
   * the result is cast to this type.
   */
  public static ActivityExhibitorsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExhibitorsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityExhibitorsDetailBinding)bind(component, view, R.layout.activity_exhibitors_detail);
  }
}
