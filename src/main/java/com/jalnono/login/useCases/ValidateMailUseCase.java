package com.jalnono.login.useCases;

import java.util.regex.Pattern;

/**
 * Checks that a text has the form of an e-mail address (local part, "@", domain with a dot).
 */
public class ValidateMailUseCase {

    private static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public ValidateMailUseCase() {
    }

    public Boolean execute(String email) {
        if (email == null || email.isEmpty()) return false;
        return EMAIL.matcher(email).matches();
    }
}
