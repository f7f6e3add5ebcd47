/*
 * Builds a prompt from PromptConfig's title and negative-button text, and maps each
 * BiometricPrompt callback to a Result for ResultCallback. Errors go through fromErrorCode with
 * the system's message. Success and an unrecognised attempt pass a null message. Callbacks run on
 * the given executor and can arrive several times per prompt, with FAILED coming before a final
 * result.
 */
package uy.com.zalrolio.app.essentials;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

/**
 * Shows the system biometric prompt over the activity and reports each outcome to the callback.
 */
class BiometryHelper {

    static void authenticate(FragmentActivity activity, Executor executor, final ResultCallback callback, PromptConfig config) {
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(config.title)
                .setNegativeButtonText(config.negativeButtonText)
                .build();
        new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onResult(Result.fromErrorCode(errorCode), String.valueOf(errString));
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onResult(Result.SUCCESS, null);
            }

            @Override
            public void onAuthenticationFailed() {
                // A biometric that was not recognised: the prompt stays open for another try.
                callback.onResult(Result.FAILED, null);
            }
        }).authenticate(promptInfo);
    }

    interface ResultCallback {

        void onResult(Result result, String message);
    }

    enum Result {

        SUCCESS,
        FAILED,
        GENERIC_ERROR,
        LOCKOUT,
        CANCELED;

        /**
         * This is true only for the three error results. FAILED is not an error, because the
         * prompt stays open for another try.
         */
        boolean isError() {
            return this != SUCCESS && this != FAILED;
        }

        /**
         * Both lockout codes, temporary and permanent, give LOCKOUT. The system cancel, user
         * cancel and negative-button codes give CANCELED. Any other code, such as
         * ERROR_HW_UNAVAILABLE, gives GENERIC_ERROR.
         */
        static Result fromErrorCode(int errorCode) {
            switch (errorCode) {
                case BiometricPrompt.ERROR_LOCKOUT:
                case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                    return LOCKOUT;
                case BiometricPrompt.ERROR_CANCELED:
                case BiometricPrompt.ERROR_USER_CANCELED:
                case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                    return CANCELED;
                default:
                    return GENERIC_ERROR;
            }
        }
    }

    /**
     * Both fields go straight to the builder. negativeButtonText must be non-empty, or build()
     * throws.
     */
    static class PromptConfig {

        String title;
        String negativeButtonText;
    }
}
