package com.zalnezo.esar.utils;

import java.util.regex.Pattern;

/**
 * Input patterns.
 */
public class PatternUtils {

    /** An e-mail address (same rule as android.util.Patterns.EMAIL_ADDRESS). */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}"
                    + "@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "("
                    + "\\."
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                    + ")+");
}
