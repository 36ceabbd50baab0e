/*
 * Gives typed, final references to the views of the activity_chatroom layout: aChatVKeyboard,
 * buttonEmoji, buttonMessage, contentRoot, editTextMessage, the messageList ListView,
 * messageRecyclerView and noResultsView. All of them are fixed once in the constructor. The static
 * inflate overloads inflate that layout through ViewDataBinding.inflateInternal, and the bind
 * overloads attach to a view that is already inflated. The overloads without a component argument
 * pass DataBindingUtil's default component, while the deprecated ones take it explicitly.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.main.R;

public abstract class ActivityChatroomBinding extends ViewDataBinding {
  @NonNull
  public final View aChatVKeyboard;

  @NonNull
  public final ImageView buttonEmoji;

  @NonNull
  public final ImageView buttonMessage;

  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final ListView messageList;

  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final NoResultsView noResultsView;

  /**
   * Subclasses pass in the views found in the inflated layout; each field is set once here and
   * never reassigned.
   */
  protected ActivityChatroomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View aChatVKeyboard, ImageView buttonEmoji, ImageView buttonMessage,
      LinearLayout contentRoot, EditText editTextMessage, ListView messageList,
      RecyclerView messageRecyclerView, NoResultsView noResultsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aChatVKeyboard = aChatVKeyboard;
    this.buttonEmoji = buttonEmoji;
    this.buttonMessage = buttonMessage;
    this.contentRoot = contentRoot;
    this.editTextMessage = editTextMessage;
    this.messageList = messageList;
    this.messageRecyclerView = messageRecyclerView;
    this.noResultsView = noResultsView;
  }

  @NonNull
  public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root view is detached and gets no parent layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false leaves the binding's root view detached; the caller must
    // add it to a view hierarchy.
    return ViewDataBinding.<ActivityChatroomBinding>inflateInternal(inflater, R.layout.activity_chatroom, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // the layout params.
    return ViewDataBinding.<ActivityChatroomBinding>inflateInternal(inflater, R.layout.activity_chatroom, root, attachToRoot, bindingComponent);
  }

  public static ActivityChatroomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatroomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from activity_chatroom.
    return (ActivityChatroomBinding) bind(bindingComponent, view, R.layout.activity_chatroom);
  }
}
