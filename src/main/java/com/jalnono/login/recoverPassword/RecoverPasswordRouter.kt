/*
 * Goes back to the login password screen through the LogInRouter singleton and passes along the
 * email and OTP flag.
 */
package com.jalnono.login.recoverPassword

import androidx.fragment.app.FragmentManager
import com.jalnono.login.LogInRouter

open class RecoverPasswordRouter(
    private val fm: FragmentManager
) {
    open fun navigateToParent(email : String , showOTP: Boolean) {
        LogInRouter.getInstance().openLoginPasswordFragment(
            fm,
            email,
            showOTP
        )
    }
}
