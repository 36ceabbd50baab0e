/*
 * Finds the twelve views with ids in the activity_exhibitors_detail tree and passes them to the
 * abstract binding's constructor. sViewsWithIds maps each view id to a slot in the array that
 * mapBindings fills. Slot 0 is the root, so 13 slots are requested, and slots 1 to 12 line up with
 * the constructor arguments in order. The layout has no expressions, so the dirty-flag cycle of
 * invalidateAll, hasPendingBindings and executeBindings only sets and clears one word.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.main.R;

public class ActivityExhibitorsDetailBindingImpl extends ActivityExhibitorsDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must equal the index the private constructor casts for that view.
        sViewsWithIds.put(R.id.exhibitor_detail_image, 1);
        sViewsWithIds.put(R.id.exhibitor_detail_company, 2);
        sViewsWithIds.put(R.id.exhibitor_detail_stand, 3);
        sViewsWithIds.put(R.id.exhibitors_detail_buttons, 4);
        sViewsWithIds.put(R.id.exhibitor_staff, 5);
        sViewsWithIds.put(R.id.exhibitor_files, 6);
        sViewsWithIds.put(R.id.exhibitor_detail_description_layout, 7);
        sViewsWithIds.put(R.id.exhibitor_detail_media_layout, 8);
        sViewsWithIds.put(R.id.exhibitor_detail_staff_layout, 9);
        sViewsWithIds.put(R.id.mainlayout_bot_margin, 10);
        sViewsWithIds.put(R.id.exhibitor_detail_description, 11);
        sViewsWithIds.put(R.id.main_scroll_ehx, 12);
    }

    /**
     * All bits set at first; the constructor's invalidateAll replaces this with 1, and any nonzero
     * value means a pass is still pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityExhibitorsDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityExhibitorsDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[4]
            , (ListView) bindings[5]
            , (ListView) bindings[6]
            , (RelativeLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[10]
            , (WebView) bindings[11]
            , (ScrollView) bindings[12]
            );
        ((View) bindings[0]).setTag(null);
        // The root's own tag is cleared just before, once mapping is done; setRootTag then records
        // this binding on the root so a lookup from that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later rather than running it now.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observables are registered, so there is no field change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate; resetting the flags is what makes
        // hasPendingBindings turn false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
