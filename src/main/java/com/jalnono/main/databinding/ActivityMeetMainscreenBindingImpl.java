/*
 * Concrete binding for activity_meet_mainscreen. Its constructor walks the inflated tree once,
 * finds each view that has an id by using a static id-to-slot table, and hands those views to the
 * parent constructor. The layout has no variables and no observable fields, so the dirty flag only
 * records whether a rebind was requested. executeBindings clears that flag and writes nothing to
 * any view.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnono.eccore.customviews.CustomConstraintLayout;
import com.jalnono.eccore.customviews.CustomImageButton;
import com.jalnono.main.R;

public class ActivityMeetMainscreenBindingImpl extends ActivityMeetMainscreenBinding  {

    /**
     * Stays null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each layout id maps to a slot in the array that mapBindings fills, and slot 0 is kept
        // for the root, so the ids start at 1. For example, the view with id
        // meet_bottom_button_hang lands in bindings[4] and becomes meetBottomButtonHang.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.meet_bottom_button_audio, 1);
        sViewsWithIds.put(R.id.meet_bottom_button_camera, 2);
        sViewsWithIds.put(R.id.meet_bottom_button_chat, 3);
        sViewsWithIds.put(R.id.meet_bottom_button_hang, 4);
        sViewsWithIds.put(R.id.meet_bottom_button_users, 5);
        sViewsWithIds.put(R.id.meet_bottom_number_chat, 6);
        sViewsWithIds.put(R.id.meet_container, 7);
        sViewsWithIds.put(R.id.meet_screen_container, 8);
        sViewsWithIds.put(R.id.meet_screen_container_full_screen, 9);
        sViewsWithIds.put(R.id.meet_scroll_container, 10);
        sViewsWithIds.put(R.id.meet_top_button_camera, 11);
        sViewsWithIds.put(R.id.meet_top_button_meetname, 12);
        sViewsWithIds.put(R.id.meet_view_background, 13);
        sViewsWithIds.put(R.id.meet_view_separator, 14);
    }

    /**
     * All bits set counts as pending until the constructor's invalidateAll narrows the value to
     * 0x1. Any nonzero value makes hasPendingBindings return true.
     */
    private long mDirtyFlags = -1L;

    public ActivityMeetMainscreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 15 slots: 14 mapped ids plus the root at index 0. An id added to the table
        // needs this count raised too, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityMeetMainscreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class in the layout, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (CustomImageButton) bindings[1]
            , (CustomImageButton) bindings[2]
            , (CustomImageButton) bindings[3]
            , (CustomImageButton) bindings[4]
            , (CustomImageButton) bindings[5]
            , (TextView) bindings[6]
            , (CustomConstraintLayout) bindings[7]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[9]
            , (HorizontalScrollView) bindings[10]
            , (ImageButton) bindings[11]
            , (TextView) bindings[12]
            , (View) bindings[13]
            , (View) bindings[14]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against invalidateAll, hasPendingBindings and
        // executeBindings running at the same time.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to store, so the id and value are ignored and true is returned
        // for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change callback never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass; no view is written.
            mDirtyFlags = 0;
        }
    }
}
