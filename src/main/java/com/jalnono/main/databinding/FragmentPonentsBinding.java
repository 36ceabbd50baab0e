/*
 * Exposes the ponentList ListView and no-results view of fragment_ponents, plus static factories
 * for that layout. The factories without a component use DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those overloads call the base class with
 * R.layout.fragment_ponents, and the subclass supplies the views.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.components.items.NoResultsView;

import com.jalnono.main.R;

/**
 * Binding for the fragment_ponents layout. Every view field is set in the constructor and is non-null.
 */
public abstract class FragmentPonentsBinding extends ViewDataBinding {
  @NonNull
  public final ListView ponentList;

  @NonNull
  public final NoResultsView noResView;

  /**
   * The list precedes the no-results view, matching slots 1 and 2 of the subclass's id table; the
   * subclass in this package passes 0 local fields.
   */
  protected FragmentPonentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView ponentList, NoResultsView noResView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ponentList = ponentList;
    this.noResView = noResView;
  }

  @NonNull
  public static FragmentPonentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPonentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The typed inflateInternal call returns this type directly, without a cast.
    return ViewDataBinding.<FragmentPonentsBinding>inflateInternal(inflater, R.layout.fragment_ponents, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPonentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPonentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller places the root view.
    return ViewDataBinding.<FragmentPonentsBinding>inflateInternal(inflater, R.layout.fragment_ponents, null, false, component);
  }

  public static FragmentPonentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPonentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, hence the cast.
    return (FragmentPonentsBinding)bind(component, view, R.layout.fragment_ponents);
  }
}
