/*
 * Exposes the single WebView of fragment_one_two_one and static factories for that layout. The
 * inflate overloads without a component delegate to the deprecated ones, using DataBindingUtil's
 * default component, and those call the base class's typed inflateInternal. The bind pair attaches
 * to a view already inflated from the layout.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnono.main.R;

/**
 * Binding for the fragment_one_two_one layout (the web form of RegistrationFragment). Every view field is set in the constructor and is non-null.
 */
public abstract class FragmentOneTwoOneBinding extends ViewDataBinding {
  @NonNull
  public final WebView onetwooneWebview;

  /**
   * Only the WebView is passed in; the implementation in this package passes 0 local fields.
   */
  protected FragmentOneTwoOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView onetwooneWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onetwooneWebview = onetwooneWebview;
  }

  @NonNull
  public static FragmentOneTwoOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOneTwoOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOneTwoOneBinding>inflateInternal(inflater, R.layout.fragment_one_two_one, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOneTwoOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOneTwoOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Typed inflateInternal call with no parent and no attachment, so the caller places the root
    // view.
    return ViewDataBinding.<FragmentOneTwoOneBinding>inflateInternal(inflater, R.layout.fragment_one_two_one, null, false, component);
  }

  public static FragmentOneTwoOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOneTwoOneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding.
    return (FragmentOneTwoOneBinding)bind(component, view, R.layout.fragment_one_two_one);
  }
}
