/*
 * Declares the typed handle for the mail login layout. Its three id-bearing views are public final
 * fields, set once by the constructor, and viewModel is the layout variable whose setter a
 * subclass supplies. The inflate overloads and bind go through ViewDataBinding with
 * R.layout.fragment_login_mail; the overloads without a component use DataBindingUtil's default
 * one.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.login.loginMail.LoginMailViewModel;
import com.jalnono.main.R;

/**
 * Binding for fragment_login_mail. Each final field holds one view of that layout with an id; viewModel is the
 * layout's variable.
 */
public abstract class FragmentLoginMailBinding extends ViewDataBinding {
  @NonNull
  public final com.jalnono.eccore.customviews.CustomImageView loginImageDefault;

  @NonNull
  public final com.jalnono.components.items.InputText mailField;

  @NonNull
  public final com.jalnono.components.items.ActionButton nextButton;

  /**
   * Assigned only through the subclass setter; getViewModel returns it unchanged and gives null
   * until it is set.
   */
  @Bindable
  protected LoginMailViewModel mViewModel;

  /**
   * Parameter order must match the slot casts in the subclass constructor.
   */
  protected FragmentLoginMailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.jalnono.eccore.customviews.CustomImageView loginImageDefault,
      com.jalnono.components.items.InputText mailField,
      com.jalnono.components.items.ActionButton nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginImageDefault = loginImageDefault;
    this.mailField = mailField;
    this.nextButton = nextButton;
  }

  public abstract void setViewModel(@Nullable LoginMailViewModel viewModel);

  @Nullable
  public LoginMailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLoginMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginMailBinding)inflateInternal(inflater, R.layout.fragment_login_mail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginMailBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form delegates to the component overload, so it inflates with no parent and
    // without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned binding's root
    // view to a container itself.
    return (FragmentLoginMailBinding)inflateInternal(inflater, R.layout.fragment_login_mail, null, false, component);
  }

  public static FragmentLoginMailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginMailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginMailBinding)bind(component, view, R.layout.fragment_login_mail);
  }
}
