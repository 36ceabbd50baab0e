package com.jalnono.login.recoverPassword

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnono.eccore.useCases.login.RecoverPasswordUseCase
import com.jalnono.eccore.useCases.shared.GetBrandColorsUseCase
import com.jalnono.eccore.utilities.GetLocalizedStringUseCase
import com.jalnono.main.R
import kotlinx.coroutines.launch

/**
 * Asks for a password reset mail for the e-mail typed on the password screen. The first tap on
 * Next sends the request; once the mail is sent, the next tap goes back to the password screen.
 */
class RecoverPasswordViewModel(
    private val recoverPasswordUseCase: RecoverPasswordUseCase,
    private val getBrandColorsUseCase: GetBrandColorsUseCase,
    private val getLocalizedStringUseCase: GetLocalizedStringUseCase,
    private val email: String,
    private val showOTP: Boolean
) : ViewModel() {

    private val _navigateToParent = MutableLiveData<Boolean>()
    val navigateToParent: LiveData<Boolean>
        get() = _navigateToParent

    private val _message = MutableLiveData<String>()
    /**
     * Text shown above the button: what will happen, then the outcome of the request.
     */
    val message: LiveData<String>
        get() = _message

    private val _buttonText = MutableLiveData<String>()
    val buttonText: LiveData<String>
        get() = _buttonText

    private var sent = false
    private var sending = false

    fun getmail(): String = email

    fun getshowOTP(): Boolean = showOTP

    fun getPrimaryColor(context: Context?): String = getBrandColorsUseCase.getPrimaryColor(context)

    fun onCreate() {
        _navigateToParent.value = false
        if (sent) {
            _message.value = getLocalizedStringUseCase(R.string.recover_password_sent, email)
            _buttonText.value = getLocalizedStringUseCase(R.string.recover_password_back)
        } else {
            _message.value = getLocalizedStringUseCase(R.string.recover_password_message, email)
            _buttonText.value = getLocalizedStringUseCase(R.string.recover_password_send)
        }
    }

    /**
     * Bound to the Next button of the layout.
     */
    fun onNextClicked() {
        if (sent) {
            _navigateToParent.value = true
            return
        }
        if (sending) return
        sending = true
        viewModelScope.launch {
            val result = recoverPasswordUseCase(email)
            sending = false
            if (result.isSuccess) {
                sent = true
                _message.value = getLocalizedStringUseCase(R.string.recover_password_sent, email)
                _buttonText.value = getLocalizedStringUseCase(R.string.recover_password_back)
            } else {
                _message.value = getLocalizedStringUseCase(R.string.recover_password_error)
            }
        }
    }
}
