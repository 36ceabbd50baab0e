/*
 * Maps the twelve views with ids in activity_meet_homescreen into the abstract binding and keeps
 * the presenter variable. setPresenter stores the presenter, sets bit 0x1, notifies
 * property-change callbacks and requests a rebind; invalidateAll sets bit 0x2. executeBindings
 * only clears the flags. No view reads the presenter, so a new presenter changes what getPresenter
 * returns and fires callbacks but alters no view.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomConstraintLayout;
import com.jalnono.eccore.customviews.CustomImageButton;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.main.BR;
import com.jalnono.main.R;
import com.jalnono.meet.homescreen.HomeScreenPresenter;

public class ActivityMeetHomescreenBindingImpl extends ActivityMeetHomescreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's slot must match the index the constructor casts; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.meet_bottom_button_audio, 1);
        sViewsWithIds.put(R.id.meet_bottom_button_camera, 2);
        sViewsWithIds.put(R.id.meet_container, 3);
        sViewsWithIds.put(R.id.meet_error_view, 4);
        sViewsWithIds.put(R.id.meet_fullroom_icon, 5);
        sViewsWithIds.put(R.id.meet_fullroom_view, 6);
        sViewsWithIds.put(R.id.meet_info_error_dialog, 7);
        sViewsWithIds.put(R.id.meet_info_full_room_dialog, 8);
        sViewsWithIds.put(R.id.meet_join_back_menu, 9);
        sViewsWithIds.put(R.id.meet_join_meeet, 10);
        sViewsWithIds.put(R.id.meet_top_button_camera, 11);
        sViewsWithIds.put(R.id.meet_top_button_meetname, 12);
    }

    /**
     * All bits set at first; the constructor's invalidateAll sets it to 0x2 before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityMeetHomescreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 plus the twelve mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityMeetHomescreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (CustomImageButton) bindings[1], (CustomImageButton) bindings[2], (CustomConstraintLayout) bindings[3],
                (RelativeLayout) bindings[4], (CustomImageView) bindings[5], (RelativeLayout) bindings[6],
                (FrameLayout) bindings[7], (FrameLayout) bindings[8], (CustomButtom) bindings[9],
                (CustomButtom) bindings[10], (ImageButton) bindings[11], (TextView) bindings[12]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after each setPresenter or
            // invalidateAll until the next pass clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, so callers can tell the variable was not taken.
        if (BR.presenter == variableId) {
            setPresenter((HomeScreenPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(@Nullable HomeScreenPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Callbacks are notified right away; the rebind is only scheduled by the next line.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass binds nothing; clearing the flags is what lets hasPendingBindings report false
        // afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
