/*
 * Binds the login form to a UserLoginData object and a LoginPresenter. Setting userLoginData
 * registers it for change notices and marks bit 0x1; setting presenter marks 0x2; invalidateAll
 * sets 0x4. executeBindings copies usermail and password into the two EditTexts on bit 0x1 or 0x4.
 * Only on a full pass does it install the text watchers that write edits back into userLoginData
 * and a click listener that hands userLoginData to presenter.login. Both are read when the click
 * happens, so later variable changes need no new listener.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalnono.main.BR;
import com.jalnono.main.R;
import com.jalnono.main.login.LoginPresenter;
import com.jalnono.main.login.UserLoginData;

/**
 * Concrete binding of fragment_login: inputEmail and inputPassword are bound both ways to
 * userLoginData.usermail and userLoginData.password; a click on btnLogin calls
 * presenter.login(userLoginData).
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 8 of the mapped array; the constructor casts each slot to its view type, so
        // these numbers and those casts must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_img_login, 1);
        sViewsWithIds.put(R.id.input_email, 2);
        sViewsWithIds.put(R.id.input_password, 3);
        sViewsWithIds.put(R.id.toggle_pass, 4);
        sViewsWithIds.put(R.id.login_forgot_password, 5);
        sViewsWithIds.put(R.id.btn_login, 6);
        sViewsWithIds.put(R.id.version_label, 7);
        sViewsWithIds.put(R.id.powered, 8);
    }

    @NonNull
    private final android.view.View mboundView0;

    /**
     * Installed on inputEmail by the full pass; edits made while userLoginData is null are not
     * stored anywhere.
     */
    private InverseBindingListener inputEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse binding: userLoginData.usermail takes the text typed into inputEmail.
            UserLoginData userLoginData = mUserLoginData;
            if (userLoginData != null) {
                userLoginData.setUsermail(TextViewBindingAdapter.getTextString(inputEmail));
            }
        }
    };

    private InverseBindingListener inputPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse binding: userLoginData.password takes the text typed into inputPassword.
            UserLoginData userLoginData = mUserLoginData;
            if (userLoginData != null) {
                userLoginData.setPassword(TextViewBindingAdapter.getTextString(inputPassword));
            }
        }
    };

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root in slot 0 plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, holding userLoginData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.jalnono.eccore.customviews.CustomImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ToggleButton) bindings[4]
            , (android.widget.TextView) bindings[7]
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
        if (BR.userLoginData == variableId) {
            setUserLoginData((UserLoginData) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((LoginPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserLoginData(@Nullable UserLoginData UserLoginData) {
        // Registering first moves observation to the new object as local field 0, so its notices
        // reach onFieldChange and the previous object's no longer do; null just drops the old
        // registration.
        updateRegistration(0, UserLoginData);
        this.mUserLoginData = UserLoginData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userLoginData);
        super.requestRebind();
    }

    public void setPresenter(@Nullable LoginPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 alone matches neither mask in executeBindings, so a new presenter rebinds
            // nothing; the click listener reads mPresenter at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserLoginData(fieldId);
        }
        return false;
    }
    private boolean onChangeUserLoginData(int fieldId) {
        // Only a whole-object notice marks the fields dirty; a notice naming a single property
        // returns false and leaves the EditTexts as they are.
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
        // Snapshot and clear under the lock, so changes made during the pass set new bits for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserLoginData userLoginData = mUserLoginData;
        String userLoginDataUsermail = null;
        String userLoginDataPassword = null;
        // Example: bits 0x1 (new userLoginData) give 0x1 & 0x5 nonzero, so both fields are
        // refreshed; bits 0x2 give 0, so nothing is touched. With no userLoginData, both fields
        // are set to null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (userLoginData != null) {
                    userLoginDataUsermail = userLoginData.getUsermail();
                    userLoginDataPassword = userLoginData.getPassword();
                }
            // setText leaves the view alone when it already shows the same text.
            TextViewBindingAdapter.setText(this.inputEmail, userLoginDataUsermail);
            TextViewBindingAdapter.setText(this.inputPassword, userLoginDataPassword);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The three null callbacks leave only the inverse listener reacting to edits; the
            // watcher is installed only on a pass that includes bit 0x4.
            TextViewBindingAdapter.setTextWatcher(this.inputEmail, null, null, null, inputEmailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.inputPassword, null, null, null, inputPasswordandroidTextAttrChanged);
            this.btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View callbackArg_0) {
                    LoginPresenter presenter = mPresenter;
                    if (presenter != null) {
                        // A null presenter makes the click do nothing; a null userLoginData is
                        // still passed through to login.
                        presenter.login(mUserLoginData);
                    }
                }
            });
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
