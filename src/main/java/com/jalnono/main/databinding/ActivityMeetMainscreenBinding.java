/*
 * Exposes the views of the activity_meet_mainscreen layout as typed final fields and offers static
 * factories that either inflate that layout or wrap a root that is already inflated. Each inflate
 * or bind overload without a component argument forwards to its deprecated twin, passing
 * DataBindingUtil.getDefaultComponent(). That twin then calls ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_meet_mainscreen. The protected constructor only
 * stores the views it is handed, so the concrete subclass decides which found view fills which
 * field.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnono.eccore.customviews.CustomConstraintLayout;
import com.jalnono.eccore.customviews.CustomImageButton;
import com.jalnono.main.R;

/**
 * Binding for the activity_meet_mainscreen layout (the in-call screen). Every view field is set in
 * the constructor and is non-null.
 */
public abstract class ActivityMeetMainscreenBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageButton meetBottomButtonAudio;

  @NonNull
  public final CustomImageButton meetBottomButtonCamera;

  @NonNull
  public final CustomImageButton meetBottomButtonChat;

  @NonNull
  public final CustomImageButton meetBottomButtonHang;

  @NonNull
  public final CustomImageButton meetBottomButtonUsers;

  @NonNull
  public final TextView meetBottomNumberChat;

  @NonNull
  public final CustomConstraintLayout meetContainer;

  @NonNull
  public final RelativeLayout meetScreenContainer;

  @NonNull
  public final RelativeLayout meetScreenContainerFullScreen;

  @NonNull
  public final HorizontalScrollView meetScrollContainer;

  @NonNull
  public final ImageButton meetTopButtonCamera;

  @NonNull
  public final TextView meetTopButtonMeetname;

  @NonNull
  public final View meetViewBackground;

  @NonNull
  public final View meetViewSeparator;

  /**
   * Subclasses must pass the views in exactly this parameter order, because the assignments below
   * copy them one to one. The fields are final, so a binding keeps the same view objects for its
   * whole life.
   */
  protected ActivityMeetMainscreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageButton meetBottomButtonAudio,
      CustomImageButton meetBottomButtonCamera,
      CustomImageButton meetBottomButtonChat,
      CustomImageButton meetBottomButtonHang,
      CustomImageButton meetBottomButtonUsers,
      TextView meetBottomNumberChat,
      CustomConstraintLayout meetContainer,
      RelativeLayout meetScreenContainer,
      RelativeLayout meetScreenContainerFullScreen,
      HorizontalScrollView meetScrollContainer,
      ImageButton meetTopButtonCamera,
      TextView meetTopButtonMeetname,
      View meetViewBackground,
      View meetViewSeparator) {
    // _localFieldCount is the number of observable fields the binding tracks, and it goes to
    // ViewDataBinding unchanged. The concrete subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.meetBottomButtonAudio = meetBottomButtonAudio;
    this.meetBottomButtonCamera = meetBottomButtonCamera;
    this.meetBottomButtonChat = meetBottomButtonChat;
    this.meetBottomButtonHang = meetBottomButtonHang;
    this.meetBottomButtonUsers = meetBottomButtonUsers;
    this.meetBottomNumberChat = meetBottomNumberChat;
    this.meetContainer = meetContainer;
    this.meetScreenContainer = meetScreenContainer;
    this.meetScreenContainerFullScreen = meetScreenContainerFullScreen;
    this.meetScrollContainer = meetScrollContainer;
    this.meetTopButtonCamera = meetTopButtonCamera;
    this.meetTopButtonMeetname = meetTopButtonMeetname;
    this.meetViewBackground = meetViewBackground;
    this.meetViewSeparator = meetViewSeparator;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and nothing is attached. The caller must place binding.getRoot() in the view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityMeetMainscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMeetMainscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent together with attachToRoot false is what makes this overload behave the same
    // as the parentless one above.
    return ViewDataBinding.<ActivityMeetMainscreenBinding>inflateInternal(inflater, R.layout.activity_meet_mainscreen, null, false, bindingComponent);
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
   * layout params for the top view.
   */
  @NonNull
  public static ActivityMeetMainscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMeetMainscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Both inflateInternal calls use the same layout id, so switching this binding to another
    // layout resource means changing both of them and the bind call below.
    return ViewDataBinding.<ActivityMeetMainscreenBinding>inflateInternal(inflater, R.layout.activity_meet_mainscreen, root, attachToRoot, bindingComponent);
  }

  /**
   * view must be the root of an already inflated activity_meet_mainscreen layout.
   */
  public static ActivityMeetMainscreenBinding bind(@NonNull View view) {
    // Uses the same default component as the one-argument inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeetMainscreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast only holds for a view that was inflated from activity_meet_mainscreen, because the
    // layout id tells ViewDataBinding which binding class to build for it.
    return (ActivityMeetMainscreenBinding) bind(bindingComponent, view, R.layout.activity_meet_mainscreen);
  }
}
