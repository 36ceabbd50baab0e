/*
 * Exposes the icon, message text and action button of fragment_recover_password, a bindable
 * RecoverPasswordViewModel reference, and static factories for that layout. The factories without
 * a component supply DataBindingUtil's default component and delegate to deprecated overloads.
 * Those overloads pass R.layout.fragment_recover_password to the base class and cast the result. A
 * subclass fills the view fields through the constructor and must implement setViewModel to store
 * the model.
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
import com.jalnono.login.recoverPassword.RecoverPasswordViewModel;
import com.jalnono.main.R;

/**
 * Binding for fragment_recover_password. Each final field holds one view of that layout with an id; viewModel is the
 * layout's variable.
 */
public abstract class FragmentRecoverPasswordBinding extends ViewDataBinding {
  @NonNull
  public final com.jalnono.eccore.customviews.CustomImageView iconImageView;

  @NonNull
  public final android.widget.TextView messageTextView;

  @NonNull
  public final com.jalnono.components.items.ActionButton nextButton;

  @Bindable
  protected RecoverPasswordViewModel mViewModel;

  /**
   * The views arrive already cast; _localFieldCount is the number of observables the subclass
   * tracks.
   */
  protected FragmentRecoverPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.jalnono.eccore.customviews.CustomImageView iconImageView,
      android.widget.TextView messageTextView,
      com.jalnono.components.items.ActionButton nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImageView = iconImageView;
    this.messageTextView = messageTextView;
    this.nextButton = nextButton;
  }

  /**
   * The subclass decides how a new model reaches the views; the field stays null until this is
   * called.
   */
  public abstract void setViewModel(@Nullable RecoverPasswordViewModel viewModel);

  @Nullable
  public RecoverPasswordViewModel getViewModel() {
    // Returns null before any model is set.
    return mViewModel;
  }

  @NonNull
  public static FragmentRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component; with attachToRoot true the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the base type, hence the cast.
    return (FragmentRecoverPasswordBinding)inflateInternal(inflater, R.layout.fragment_recover_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment: the caller places the returned root view.
    return (FragmentRecoverPasswordBinding)inflateInternal(inflater, R.layout.fragment_recover_password, null, false, component);
  }

  public static FragmentRecoverPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecoverPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from this layout; the cast is needed because the base
    // bind returns ViewDataBinding.
    return (FragmentRecoverPasswordBinding)bind(component, view, R.layout.fragment_recover_password);
  }
}
