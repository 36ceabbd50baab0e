/*
 * Concrete binding for activity_session_detail. mapBindings fills a slot array from the static id
 * table, the private constructor casts each slot and passes it in the parent's parameter order,
 * and the root is then tagged with this binding. A locked dirty flag records whether a rebind is
 * pending; executeBindings only clears it.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnono.main.BR;
import com.jalnono.main.R;

/**
 * Concrete binding of activity_session_detail. The layout has no variables, so there is never anything to bind.
 */
public class ActivitySessionDetailBindingImpl extends ActivitySessionDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of the views in the layout, starting at 1 because slot 0
        // is the root. For example, rating_bar_session goes to slot 9 and becomes
        // ratingBarSession.
        sViewsWithIds.put(R.id.view_offline, 1);
        sViewsWithIds.put(R.id.main_scroll_session, 2);
        sViewsWithIds.put(R.id.session_detail_image, 3);
        sViewsWithIds.put(R.id.session_detail_stream_view, 4);
        sViewsWithIds.put(R.id.session_detail_stream_text, 5);
        sViewsWithIds.put(R.id.session_detail_title_text, 6);
        sViewsWithIds.put(R.id.session_detail_schedule, 7);
        sViewsWithIds.put(R.id.session_detail_room, 8);
        sViewsWithIds.put(R.id.rating_bar_session, 9);
        sViewsWithIds.put(R.id.detail_buttons_sesion, 10);
        sViewsWithIds.put(R.id.session_detail_description_laypout, 11);
        sViewsWithIds.put(R.id.session_detail_description, 12);
        sViewsWithIds.put(R.id.session_detail_ponents_label, 13);
        sViewsWithIds.put(R.id.session_detail_ponent_list, 14);
        sViewsWithIds.put(R.id.layout_banner, 15);
        sViewsWithIds.put(R.id.content_banner, 16);
    }

    /**
     * Keeps the root view from slot 0; it is used only to clear its tag.
     */
    @NonNull
    private final android.view.View mboundView0;

    public ActivitySessionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 17 slots: 16 mapped ids plus the root. An id added to the table needs this
        // count raised, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivitySessionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order matches the alphabetical parameters, not the slot numbers. For
        // example, contentBanner comes first and is read from bindings[16].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ScrollView) bindings[2]
            , (com.jalnono.eccore.customviews.SimpleRatingBar) bindings[9]
            , (android.webkit.WebView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (com.jalnono.eccore.customviews.CustomImageView) bindings[3]
            , (android.widget.ListView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // The root's plain tag has served mapBindings and is cleared here.
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // Sets the dirty flag to 0x1 and requests a pass; hasPendingBindings stays true until that
        // pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Nothing is stored, and every id is answered with true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flag under the same lock as invalidateAll, so a request made after
        // the lock is released stays pending for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set. The initializer runs before the constructor body, so the field is
     * already nonzero before invalidateAll sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
