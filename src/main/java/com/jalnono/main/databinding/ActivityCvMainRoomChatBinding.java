/*
 * Gives typed, final references to the views of the activity_cv_main_room_chat layout. These
 * include the banner group (layoutBanner, contentBanner and its two text views),
 * messageRecyclerView, the chatlistNoresults text, bottomContainer with the emoji and message
 * buttons and editTextMessage, and viewOffline. Instances come only from the static factories. The
 * inflate overloads create the layout through ViewDataBinding.inflateInternal, the bind overloads
 * wrap an existing view, and the non-deprecated forms pass DataBindingUtil's default component.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.main.R;

public abstract class ActivityCvMainRoomChatBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageView buttonEmoji;

  @NonNull
  public final ImageView buttonMessage;

  @NonNull
  public final TextView chatlistNoresults;

  @NonNull
  public final ImageView contentBanner;

  @NonNull
  public final TextView contentBannerTxt1;

  @NonNull
  public final TextView contentBannerTxt2;

  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final RelativeLayout layoutBanner;

  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final View viewOffline;

  /**
   * Twelve view arguments are assigned to final fields in declaration order. A subclass must pass
   * them in exactly this order, because several share a type and a swapped pair would still
   * compile.
   */
  protected ActivityCvMainRoomChatBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomContainer, ImageView buttonEmoji,
      ImageView buttonMessage, TextView chatlistNoresults, ImageView contentBanner,
      TextView contentBannerTxt1, TextView contentBannerTxt2, LinearLayout contentRoot,
      EditText editTextMessage, RelativeLayout layoutBanner, RecyclerView messageRecyclerView,
      View viewOffline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.buttonEmoji = buttonEmoji;
    this.buttonMessage = buttonMessage;
    this.chatlistNoresults = chatlistNoresults;
    this.contentBanner = contentBanner;
    this.contentBannerTxt1 = contentBannerTxt1;
    this.contentBannerTxt2 = contentBannerTxt2;
    this.contentRoot = contentRoot;
    this.editTextMessage = editTextMessage;
    this.layoutBanner = layoutBanner;
    this.messageRecyclerView = messageRecyclerView;
    this.viewOffline = viewOffline;
  }

  @NonNull
  public static ActivityCvMainRoomChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root comes back detached and without parent layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCvMainRoomChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityCvMainRoomChatBinding>inflateInternal(inflater, R.layout.activity_cv_main_room_chat, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityCvMainRoomChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCvMainRoomChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the layout is added to root; with false, root only supplies the
    // layout params for the returned root view.
    return ViewDataBinding.<ActivityCvMainRoomChatBinding>inflateInternal(inflater, R.layout.activity_cv_main_room_chat, root, attachToRoot, bindingComponent);
  }

  public static ActivityCvMainRoomChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCvMainRoomChatBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view's layout is activity_cv_main_room_chat.
    return (ActivityCvMainRoomChatBinding) bind(bindingComponent, view, R.layout.activity_cv_main_room_chat);
  }
}
