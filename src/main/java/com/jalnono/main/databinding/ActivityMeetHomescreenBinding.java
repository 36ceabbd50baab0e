/*
 * Exposes the twelve views with ids in activity_meet_homescreen as typed final fields, together
 * with one bindable variable holding a HomeScreenPresenter. The concrete subclass maps the views
 * and passes them to the protected constructor. It also implements setPresenter, which stores into
 * mPresenter. getPresenter returns that field and stays null until a presenter is set. Only two
 * static entry points exist, and both take their component from
 * DataBindingUtil.getDefaultComponent().
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomConstraintLayout;
import com.jalnono.eccore.customviews.CustomImageButton;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.main.R;
import com.jalnono.meet.homescreen.HomeScreenPresenter;

/**
 * Binding for the activity_meet_homescreen layout (the meet's lobby); variable "presenter".
 */
public abstract class ActivityMeetHomescreenBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageButton meetBottomButtonAudio;

  @NonNull
  public final CustomImageButton meetBottomButtonCamera;

  @NonNull
  public final CustomConstraintLayout meetContainer;

  @NonNull
  public final RelativeLayout meetErrorView;

  @NonNull
  public final CustomImageView meetFullroomIcon;

  @NonNull
  public final RelativeLayout meetFullroomView;

  @NonNull
  public final FrameLayout meetInfoErrorDialog;

  @NonNull
  public final FrameLayout meetInfoFullRoomDialog;

  @NonNull
  public final CustomButtom meetJoinBackMenu;

  @NonNull
  public final CustomButtom meetJoinMeeet;

  @NonNull
  public final ImageButton meetTopButtonCamera;

  @NonNull
  public final TextView meetTopButtonMeetname;

  /**
   * Set only through setPresenter; bindable so the binding's property-change callbacks can be told
   * of a new presenter.
   */
  @Bindable
  protected HomeScreenPresenter mPresenter;

  /**
   * Arguments follow the alphabetical order of the field names, and the subclass passes slots 1 to
   * 12 of its mapped array in that same order.
   */
  protected ActivityMeetHomescreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageButton meetBottomButtonAudio, CustomImageButton meetBottomButtonCamera,
      CustomConstraintLayout meetContainer, RelativeLayout meetErrorView, CustomImageView meetFullroomIcon,
      RelativeLayout meetFullroomView, FrameLayout meetInfoErrorDialog, FrameLayout meetInfoFullRoomDialog,
      CustomButtom meetJoinBackMenu, CustomButtom meetJoinMeeet, ImageButton meetTopButtonCamera,
      TextView meetTopButtonMeetname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.meetBottomButtonAudio = meetBottomButtonAudio;
    this.meetBottomButtonCamera = meetBottomButtonCamera;
    this.meetContainer = meetContainer;
    this.meetErrorView = meetErrorView;
    this.meetFullroomIcon = meetFullroomIcon;
    this.meetFullroomView = meetFullroomView;
    this.meetInfoErrorDialog = meetInfoErrorDialog;
    this.meetInfoFullRoomDialog = meetInfoFullRoomDialog;
    this.meetJoinBackMenu = meetJoinBackMenu;
    this.meetJoinMeeet = meetJoinMeeet;
    this.meetTopButtonCamera = meetTopButtonCamera;
    this.meetTopButtonMeetname = meetTopButtonMeetname;
  }

  public abstract void setPresenter(@Nullable HomeScreenPresenter presenter);

  @Nullable
  public HomeScreenPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * With attachToRoot true the new view is added to root, otherwise root only supplies layout
   * parameters. The explicit type witness lets the result come back as this type without a cast.
   */
  @NonNull
  public static ActivityMeetHomescreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityMeetHomescreenBinding>inflateInternal(inflater, R.layout.activity_meet_homescreen, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from activity_meet_homescreen instead of inflating a new one;
   * the result is cast to this type.
   */
  public static ActivityMeetHomescreenBinding bind(@NonNull View view) {
    return (ActivityMeetHomescreenBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_meet_homescreen);
  }
}
