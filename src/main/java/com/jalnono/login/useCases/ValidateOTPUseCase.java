package com.jalnono.login.useCases;

/**
 * Checks a one-time access code before it is sent: six digits.
 */
public class ValidateOTPUseCase {

    private static final int CODE_LENGTH = 6;

    public ValidateOTPUseCase() {
    }

    public Boolean execute(String code) {
        if (code == null) return false;
        String trimmed = code.trim();
        return trimmed.length() == CODE_LENGTH && trimmed.matches("[0-9]+");
    }
}
