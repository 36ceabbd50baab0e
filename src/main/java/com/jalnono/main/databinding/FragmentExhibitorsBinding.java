/*
 * Holds the two identified views of fragment_exhibitors, a ListView and a NoResultsView, as final
 * fields. It offers the usual inflate and bind factories. The overloads without a component
 * forward DataBindingUtil.getDefaultComponent() to their deprecated twins, which call
 * inflateInternal or bind with R.layout.fragment_exhibitors.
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
 * Binding for the fragment_exhibitors layout. Every view field is set in the constructor and is non-null.
 */
public abstract class FragmentExhibitorsBinding extends ViewDataBinding {
  @NonNull
  public final ListView exhibitorsList;

  @NonNull
  public final NoResultsView noResView;

  /**
   * Subclasses pass the list first and the empty-state view second; both are only stored.
   */
  protected FragmentExhibitorsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView exhibitorsList, NoResultsView noResView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exhibitorsList = exhibitorsList;
    this.noResView = noResView;
  }

  /**
   * When attachToRoot is false, root only supplies layout params. A fragment normally passes its
   * container with false and returns getRoot().
   */
  @NonNull
  public static FragmentExhibitorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentExhibitorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The type argument replaces a cast; inflateInternal returns the binding registered for
    // fragment_exhibitors.
    return ViewDataBinding.<FragmentExhibitorsBinding>inflateInternal(inflater, R.layout.fragment_exhibitors, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExhibitorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentExhibitorsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false match the one-argument overload above.
    return ViewDataBinding.<FragmentExhibitorsBinding>inflateInternal(inflater, R.layout.fragment_exhibitors, null, false, component);
  }

  public static FragmentExhibitorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentExhibitorsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_exhibitors tree, or this cast fails.
    return (FragmentExhibitorsBinding)bind(component, view, R.layout.fragment_exhibitors);
  }
}
