/*
 * Exposes the list and the no-results view of fragment_myfav_sponsors, plus static factories that
 * inflate that layout or bind to an already inflated view. The inflate overloads without a
 * component pass DataBindingUtil's default component to their deprecated counterparts. Those
 * counterparts hand R.layout.fragment_myfav_sponsors to the base class, and the subclass supplies
 * the views.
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
 * Binding for the fragment_myfav_sponsors layout. Every view field is set in the constructor and is non-null.
 */
public abstract class FragmentMyfavSponsorsBinding extends ViewDataBinding {
  @NonNull
  public final ListView mySponsorsFavsList;

  @NonNull
  public final NoResultsView noResView;

  /**
   * No bindable variable exists here; the implementation in this package passes 0 for
   * _localFieldCount.
   */
  protected FragmentMyfavSponsorsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView mySponsorsFavsList, NoResultsView noResView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mySponsorsFavsList = mySponsorsFavsList;
    this.noResView = noResView;
  }

  @NonNull
  public static FragmentMyfavSponsorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyfavSponsorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument on inflateInternal types the result, so no cast is needed.
    return ViewDataBinding.<FragmentMyfavSponsorsBinding>inflateInternal(inflater, R.layout.fragment_myfav_sponsors, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyfavSponsorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyfavSponsorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the root view itself.
    return ViewDataBinding.<FragmentMyfavSponsorsBinding>inflateInternal(inflater, R.layout.fragment_myfav_sponsors, null, false, component);
  }

  public static FragmentMyfavSponsorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyfavSponsorsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, hence the cast; the view must come from this layout.
    return (FragmentMyfavSponsorsBinding)bind(component, view, R.layout.fragment_myfav_sponsors);
  }
}
