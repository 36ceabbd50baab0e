/*
 * Exposes the identified views of activity_meeting_detail as public final fields and offers static
 * factories that build the binding by inflating that layout or by wrapping an inflated root. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to their deprecated
 * twins. Those twins call inflateInternal or bind with R.layout.activity_meeting_detail and cast
 * the result to this type. The constructor only stores views, so which view fills which field is
 * settled entirely by the subclass's argument order.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalnono.eccore.customviews.CustomImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.main.R;

/**
 * Binding for activity_meeting_detail. Each final field holds one view of that layout with an id.
 */
public abstract class ActivityMeetingDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView attendeeCompany;

  @NonNull
  public final CustomImageView attendeeImage;

  @NonNull
  public final TextView attendeeName;

  @NonNull
  public final TextView attendeeRole;

  @NonNull
  public final ImageView contentBanner;

  @NonNull
  public final LinearLayout marginLayout;

  @NonNull
  public final TextView sessionDetailRoom;

  @NonNull
  public final TextView sessionDetailSchedule;

  @NonNull
  public final TextView sessionDetailStreamText;

  @NonNull
  public final View sessionDetailStreamView;

  @NonNull
  public final TextView sessionDetailTitleText;

  @NonNull
  public final RelativeLayout viewBanner;

  @NonNull
  public final RelativeLayout viewOffline;

  /**
   * Parameters follow alphabetical field order, not their order in the layout. A subclass that
   * passes views in tree order must reorder them to match this signature.
   */
  protected ActivityMeetingDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView attendeeCompany,
      CustomImageView attendeeImage,
      TextView attendeeName,
      TextView attendeeRole,
      ImageView contentBanner,
      LinearLayout marginLayout,
      TextView sessionDetailRoom,
      TextView sessionDetailSchedule,
      TextView sessionDetailStreamText,
      View sessionDetailStreamView,
      TextView sessionDetailTitleText,
      RelativeLayout viewBanner,
      RelativeLayout viewOffline) {
    // The local field count is handed to ViewDataBinding unchanged; with 0, no observable object
    // is ever watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.attendeeCompany = attendeeCompany;
    this.attendeeImage = attendeeImage;
    this.attendeeName = attendeeName;
    this.attendeeRole = attendeeRole;
    this.contentBanner = contentBanner;
    this.marginLayout = marginLayout;
    this.sessionDetailRoom = sessionDetailRoom;
    this.sessionDetailSchedule = sessionDetailSchedule;
    this.sessionDetailStreamText = sessionDetailStreamText;
    this.sessionDetailStreamView = sessionDetailStreamView;
    this.sessionDetailTitleText = sessionDetailTitleText;
    this.viewBanner = viewBanner;
    this.viewOffline = viewOffline;
  }

  /**
   * With attachToRoot true the new tree is added to root. Otherwise root only lends layout params
   * to the top view.
   */
  @NonNull
  public static ActivityMeetingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMeetingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast relies on inflateInternal building the binding registered for
    // activity_meeting_detail.
    return (ActivityMeetingDetailBinding)inflateInternal(inflater, R.layout.activity_meeting_detail, root, attachToRoot, component);
  }

  /**
   * With no parent, layout_ attributes on the top view are not resolved and the caller must attach
   * getRoot() itself.
   */
  @NonNull
  public static ActivityMeetingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMeetingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false here reproduces the parentless behaviour of the overload above.
    return (ActivityMeetingDetailBinding)inflateInternal(inflater, R.layout.activity_meeting_detail, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_meeting_detail tree, or the cast in
   * the overload below fails.
   */
  public static ActivityMeetingDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeetingDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding class to build for this view.
    return (ActivityMeetingDetailBinding)bind(component, view, R.layout.activity_meeting_detail);
  }
}
