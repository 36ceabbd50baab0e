/*
 * Exposes the identified views of activity_session_detail as public final fields and offers static
 * factories that inflate that layout or wrap an existing root. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() on to their deprecated twins. Those twins
 * call inflateInternal or bind with R.layout.activity_session_detail and cast the result. The
 * constructor is a plain store of the 16 views, and the concrete subclass supplies them already
 * matched to these parameters.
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
import androidx.recyclerview.widget.RecyclerView;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.main.R;

/**
 * Binding for activity_session_detail. Each final field holds one view of that layout with an id.
 */
public abstract class ActivitySessionDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView contentBanner;

  @NonNull
  public final RecyclerView detailButtonsSesion;

  @NonNull
  public final RelativeLayout layoutBanner;

  @NonNull
  public final ScrollView mainScrollSession;

  @NonNull
  public final SimpleRatingBar ratingBarSession;

  @NonNull
  public final WebView sessionDetailDescription;

  @NonNull
  public final LinearLayout sessionDetailDescriptionLaypout;

  @NonNull
  public final CustomImageView sessionDetailImage;

  @NonNull
  public final ListView sessionDetailPonentList;

  @NonNull
  public final TextView sessionDetailPonentsLabel;

  @NonNull
  public final TextView sessionDetailRoom;

  @NonNull
  public final TextView sessionDetailSchedule;

  @NonNull
  public final TextView sessionDetailStreamText;

  @NonNull
  public final RelativeLayout sessionDetailStreamView;

  @NonNull
  public final TextView sessionDetailTitleText;

  @NonNull
  public final RelativeLayout viewOffline;

  /**
   * Parameters follow alphabetical field order, which differs from the order of the views in the
   * layout, so a subclass has to reorder what it finds. Two parameters of the same type in swapped
   * positions would still compile but would attach the wrong view, for example sessionDetailRoom
   * and sessionDetailSchedule.
   */
  protected ActivitySessionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView contentBanner,
      RecyclerView detailButtonsSesion,
      RelativeLayout layoutBanner,
      ScrollView mainScrollSession,
      SimpleRatingBar ratingBarSession,
      WebView sessionDetailDescription,
      LinearLayout sessionDetailDescriptionLaypout,
      CustomImageView sessionDetailImage,
      ListView sessionDetailPonentList,
      TextView sessionDetailPonentsLabel,
      TextView sessionDetailRoom,
      TextView sessionDetailSchedule,
      TextView sessionDetailStreamText,
      RelativeLayout sessionDetailStreamView,
      TextView sessionDetailTitleText,
      RelativeLayout viewOffline) {
    // The local field count goes to ViewDataBinding unchanged; 0 means nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentBanner = contentBanner;
    this.detailButtonsSesion = detailButtonsSesion;
    this.layoutBanner = layoutBanner;
    this.mainScrollSession = mainScrollSession;
    this.ratingBarSession = ratingBarSession;
    this.sessionDetailDescription = sessionDetailDescription;
    this.sessionDetailDescriptionLaypout = sessionDetailDescriptionLaypout;
    this.sessionDetailImage = sessionDetailImage;
    this.sessionDetailPonentList = sessionDetailPonentList;
    this.sessionDetailPonentsLabel = sessionDetailPonentsLabel;
    this.sessionDetailRoom = sessionDetailRoom;
    this.sessionDetailSchedule = sessionDetailSchedule;
    this.sessionDetailStreamText = sessionDetailStreamText;
    this.sessionDetailStreamView = sessionDetailStreamView;
    this.sessionDetailTitleText = sessionDetailTitleText;
    this.viewOffline = viewOffline;
  }

  /**
   * When attachToRoot is false, root only provides layout params and the caller adds getRoot()
   * where it is needed.
   */
  @NonNull
  public static ActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding tied to activity_session_detail.
    return (ActivitySessionDetailBinding)inflateInternal(inflater, R.layout.activity_session_detail, root, attachToRoot, component);
  }

  /**
   * With no parent at all, the top view's layout_ attributes are not resolved.
   */
  @NonNull
  public static ActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // null and false make this path the same as the parentless overload above.
    return (ActivitySessionDetailBinding)inflateInternal(inflater, R.layout.activity_session_detail, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_session_detail tree, or the cast in the
   * overload below fails.
   */
  public static ActivitySessionDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySessionDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding class to build for this view.
    return (ActivitySessionDetailBinding)bind(component, view, R.layout.activity_session_detail);
  }
}
