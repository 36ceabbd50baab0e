/*
 * Mirrors viewModel.mail into mailField and copies what the user types back into it. Bits in
 * mDirtyFlags name the cause of a pending rebind: 0x1 for a mail emission, 0x2 for a new view
 * model, 0x4 for invalidateAll. executeBindings clears the bits and, whenever any was set,
 * re-observes mail and shows its value. It attaches the inverse listener only on a pass carrying
 * 0x4, so the listener is set up once per full rebind.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.components.items.InputText;
import com.jalnono.login.loginMail.LoginMailViewModel;
import com.jalnono.main.BR;
import com.jalnono.main.R;

/**
 * Concrete binding of fragment_login_mail: mailField's text is bound both ways to viewModel.mail.
 */
public class FragmentLoginMailBindingImpl extends FragmentLoginMailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots for mapBindings: the constructor reads slot 1 as the image, slot 2 as the input
        // and slot 3 as the button.
        sViewsWithIds.put(R.id.login_image_default, 1);
        sViewsWithIds.put(R.id.mail_field, 2);
        sViewsWithIds.put(R.id.next_button, 3);
    }

    @NonNull
    private final android.view.View mboundView0;

    /**
     * If the binding has a lifecycle owner, setValue here makes the observed mail emit,
     * onFieldChange sets bit 0x1, and the next pass writes the same text back through
     * InputText.setText.
     */
    private InverseBindingListener mailFieldtextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse binding: viewModel.mail takes the text typed into mailField.
            String callbackArg_0 = InputText.getText(mailField);
            LoginMailViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelMail = viewModel.getMail();
                if (viewModelMail != null) {
                    viewModelMail.setValue(callbackArg_0);
                }
            }
        }
    };

    public FragmentLoginMailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentLoginMailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.jalnono.eccore.customviews.CustomImageView) bindings[1]
            , (com.jalnono.components.items.InputText) bindings[2]
            , (com.jalnono.components.items.ActionButton) bindings[3]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LoginMailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable LoginMailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The new view model's mail is looked up and observed in the next pass, not here.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMail(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMail(int fieldId) {
        // Only a whole-object change marks mail dirty; other ids report no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change made during the pass triggers another
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginMailViewModel viewModel = mViewModel;
        MutableLiveData<String> viewModelMail = null;
        String viewModelMailGetValue = null;
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelMail = viewModel.getMail();
                }
                // Moves observation of local field 0 to the current mail LiveData; with a null
                // view model or a null getMail() result, nothing is observed.
                updateLiveDataRegistration(0, viewModelMail);
                if (viewModelMail != null) {
                    viewModelMailGetValue = viewModelMail.getValue();
                }
        }
        // Example: a mail emission leaves 0x1, which is enough to refresh the text but not to
        // match 0x4, so the listener is not attached again.
        if ((dirtyFlags & 0x7L) != 0) {
            InputText.setText(this.mailField, viewModelMailGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            InputText.setTextAttrChanged(this.mailField, mailFieldtextAttrChanged);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
