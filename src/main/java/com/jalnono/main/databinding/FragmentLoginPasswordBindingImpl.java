/*
 * Implements the fragment_login_password binding with a two-way link between passwordField's text
 * and the view model's password LiveData. Dirty bits record what changed: 0x1 for the LiveData's
 * value, 0x2 for the view-model reference and 0x4 for a full invalidation. setViewModel and
 * onFieldChange set bits, and executeBindings then reads and clears them under the lock. It
 * re-registers the LiveData as local field 0 and pushes its value into the view. On a full
 * invalidation it also attaches passwordFieldtextAttrChanged, which writes typed text back into
 * the LiveData.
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
import com.jalnono.login.loginPassword.LoginPasswordViewModel;
import com.jalnono.main.BR;
import com.jalnono.main.R;

/**
 * Concrete binding of fragment_login_password: passwordField's text is bound both ways to viewModel.password.
 */
public class FragmentLoginPasswordBindingImpl extends FragmentLoginPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_image_default, 1);
        sViewsWithIds.put(R.id.accent_layout, 2);
        sViewsWithIds.put(R.id.accent_view, 3);
        sViewsWithIds.put(R.id.password_field, 4);
        sViewsWithIds.put(R.id.next_button, 5);
        sViewsWithIds.put(R.id.alternative_login_layout, 6);
        sViewsWithIds.put(R.id.alternative_login, 7);
        sViewsWithIds.put(R.id.key_icon, 8);
        sViewsWithIds.put(R.id.forgot_password_label, 9);
        sViewsWithIds.put(R.id.forgot_password_text, 10);
    }

    @NonNull
    private final android.view.View mboundView0;

    /**
     * Built once per binding and attached to passwordField only on passes that carry bit 0x4,
     * which in practice means the constructor's first pass.
     */
    private InverseBindingListener passwordFieldtextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse binding: viewModel.password takes the text typed into passwordField.
            String callbackArg_0 = InputText.getText(passwordField);
            // mViewModel is read at each change, so after setViewModel the typed text goes to the
            // new model without reattaching; with no model or no password LiveData the text is
            // dropped.
            LoginPasswordViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.setValue(callbackArg_0);
                }
            }
        }
    };

    public FragmentLoginPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLoginPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the password LiveData that onFieldChange watches.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.jalnono.eccore.customviews.CustomImageView) bindings[8]
            , (com.jalnono.eccore.customviews.CustomImageView) bindings[1]
            , (com.jalnono.components.items.ActionButton) bindings[5]
            , (com.jalnono.components.items.InputText) bindings[4]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, yet it still passes the 0x7 mask, so a full pass both
                // rewrites the text and attaches the listener.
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
        // Only BR.viewModel is accepted; any other id returns false and changes nothing, and a
        // value of another type throws ClassCastException on the cast.
        if (BR.viewModel == variableId) {
            setViewModel((LoginPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable LoginPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 triggers the text refresh but not the listener attachment, which remains
            // from the first pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPassword(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPassword(int fieldId) {
        // Only BR._all, a whole-value change of the LiveData, marks bit 0x1; any other field id is
        // ignored and reports no change.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Takes the model once so the whole pass works on a single reference.
        LoginPasswordViewModel viewModel = mViewModel;
        MutableLiveData<String> viewModelPassword = null;
        String viewModelPasswordGetValue = null;
        // Any of the three bits re-fetches the LiveData, because a new model can bring a new
        // LiveData; updateLiveDataRegistration moves slot 0's observation to it, or drops it when
        // it is null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelPassword = viewModel.getPassword();
                }
                updateLiveDataRegistration(0, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordGetValue = viewModelPassword.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or LiveData passes null text to InputText.setText. Example: after
            // setViewModel the flags are 0x2, and 0x2 & 0x7 = 2 sets the text, while 0x2 & 0x4 = 0
            // skips the listener.
            InputText.setText(this.passwordField, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            InputText.setTextAttrChanged(this.passwordField, passwordFieldtextAttrChanged);
        }
    }

    /**
     * All bits are set at the start; the constructor's invalidateAll replaces them with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
