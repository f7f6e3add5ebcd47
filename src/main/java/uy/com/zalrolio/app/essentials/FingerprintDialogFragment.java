/*
 * Shows a dialog around the system biometric prompt, with a fallback button and a status line, and
 * reports exactly one AuthResult to its AuthCallback. After the dialog appears, onShow starts
 * BiometryHelper.authenticate. A success shows the success state and, after successDelayMillis,
 * reports SUCCESS and dismisses. An error shows the error state and, after errorDelayMillis,
 * reports the mapped result and dismisses. The two buttons end the flow with CANCELED or FALLBACK.
 * The finished flag lets only the first report through, whichever path gets there first, including
 * onDestroy.
 */
package uy.com.zalrolio.app.essentials;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

public class FingerprintDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    /**
     * Restores the help color, help text and plain fingerprint icon after an error has been shown;
     * it is posted on helpText after errorDelayMillis and removed again by a newer error or by a
     * success.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // The post can outlive the fragment, so the view fields are not touched once it is
            // detached.
            if (!isAdded()) {
                return;
            }

            getHelpText(FingerprintDialogFragment.this).setTextColor(getDisplayConfig(FingerprintDialogFragment.this).helpColor);
            getHelpText(FingerprintDialogFragment.this).setText(getPromptStrings(FingerprintDialogFragment.this).statusHelp);
            getIconView(FingerprintDialogFragment.this).setImageResource(R.drawable.ic_fingerprint);
        }
    };

    /**
     * Saved in onAttach so that onShow can get the main executor that biometric results are
     * delivered on.
     */
    private Context context;
    private final PromptStrings promptStrings;
    private final DisplayConfig displayConfig;
    private final AuthCallback callback;
    private TextView helpText;
    private ImageView iconView;
    /**
     * Set by the first notifyCallback, or at once for a recreated dialog. Every later result is
     * dropped.
     */
    private Boolean finished = false;

    /**
     * The system recreates the dialog with this after a rotation or a process restore. Such a
     * dialog has no request to answer, so it closes at once.
     */
    public FingerprintDialogFragment() {
        this(null, null, null);
        finished = true;
    }

    FingerprintDialogFragment(PromptStrings promptStrings, DisplayConfig displayConfig, AuthCallback callback) {
        this.promptStrings = promptStrings;
        this.displayConfig = displayConfig;
        this.callback = callback;
    }

    /**
     * Path for the two immediate endings: the fallback button directly, and an error once its
     * delay has passed.
     */
    private void completeAndDismiss(AuthResult result, String error) {
        notifyCallback(result, error);
        dismiss();
    }

    private void showSuccessAndDismiss() {
        // Removing the pending reset stops an earlier error's reset from overwriting the success
        // text during the delay.
        helpText.removeCallbacks(resetRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        helpText.setTextColor(displayConfig.successColor);
        helpText.setText(promptStrings.statusSuccess);
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyCallback(AuthResult.SUCCESS, null);
                dismiss();
            }
        }, displayConfig.successDelayMillis);
    }

    /**
     * Returns early when the view has not been created yet. A second error replaces the first
     * one's pending reset, so the help text returns errorDelayMillis after the latest error.
     */
    private void showErrorMessage(String error) {
        if (iconView == null) {
            return;
        }
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        helpText.setText(error);
        helpText.setTextColor(displayConfig.warningColor);
        helpText.removeCallbacks(resetRunnable);
        helpText.postDelayed(resetRunnable, displayConfig.errorDelayMillis);
    }

    /**
     * The reported error text is always null; for example, the negative button shows statusError,
     * then after errorDelayMillis reports CANCELED and dismisses.
     */
    private void showErrorAndReset(final AuthResult result, String error) {
        if (error != null) {
            showErrorMessage(error);
        } else {
            showErrorMessage(promptStrings.statusError);
        }
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                completeAuthentication(FingerprintDialogFragment.this, result, null);
            }
        }, displayConfig.errorDelayMillis);
    }

    /**
     * The callback must be non-null when the first result arrives; the no-argument constructor
     * avoids that case by starting with finished set to true.
     */
    protected void notifyCallback(AuthResult result, String error) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        callback.onResult(result, error);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform light Material dialog theme.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        // A recreated dialog has no request to answer.
        if (callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog that goes before a result, as on a rotation, answers CANCELED so the caller is
        // not left waiting. After a result this does nothing.
        notifyCallback(AuthResult.CANCELED, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog hands its show and dismiss events to this fragment; onShow is what starts the
        // biometric request, so authentication waits until the dialog is visible.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        Dialog dialog = getDialog();
        // Touching outside cannot close the dialog, so it closes only through the buttons, the
        // back key or a result.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(promptStrings.fallbackTitle);

        TextView promptDescription = v.findViewById(R.id.fallback_description);
        promptDescription.setText(promptStrings.fallbackDescription);

        Button fallbackNegativeButton = v.findViewById(R.id.fallback_negative_button);
        fallbackNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button goes through the error path, so statusError is shown for
                // errorDelayMillis before CANCELED is reported.
                handleAuthError(FingerprintDialogFragment.this, AuthResult.CANCELED, null);
            }
        });
        fallbackNegativeButton.setText(promptStrings.fallbackNegativeButtonText);

        Button fallbackFallbackButton = v.findViewById(R.id.fallback_button);
        fallbackFallbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback button reports FALLBACK and dismisses at once, with no delay or
                // status change.
                completeAuthentication(FingerprintDialogFragment.this, AuthResult.FALLBACK, null);
            }
        });
        fallbackFallbackButton.setText(promptStrings.fallbackButtonText);

        // These two fields are set only here; the methods that show status read them and assume
        // the view exists.
        iconView = v.findViewById(R.id.fingerprint_icon);
        helpText = v.findViewById(R.id.fingerprint_status);
        helpText.setText(promptStrings.statusHelp);
        helpText.setTextColor(displayConfig.helpColor);
        return v;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // promptStrings doubles as the system prompt's config, since PromptStrings extends
        // PromptConfig and carries its title and negative button text.
        BiometryHelper.authenticate(requireActivity(), ContextCompat.getMainExecutor(context), new BiometryHelper.ResultCallback() {
            @Override
            public void onResult(BiometryHelper.Result result, String message) {
                // Results that are neither errors nor SUCCESS are ignored, leaving the dialog open
                // for another attempt.
                if (result.isError()) {
                    FingerprintDialogFragment.this.handleAuthError(FingerprintDialogFragment.this, AuthResult.fromBiometryResult(result), null);
                    return;
                }
                if (result == BiometryHelper.Result.SUCCESS) {
                    FingerprintDialogFragment.this.handleSuccess(FingerprintDialogFragment.this);
                }
            }
        }, this.promptStrings);
    }

    /**
     * Static accessors used by the runnable and listeners above to reach the fragment's fields and
     * steps.
     */
    static TextView getHelpText(FingerprintDialogFragment fingerprintDialogFragment) {
        return fingerprintDialogFragment.helpText;
    }

    static PromptStrings getPromptStrings(FingerprintDialogFragment fingerprintDialogFragment) {
        return fingerprintDialogFragment.promptStrings;
    }

    static void completeAuthentication(FingerprintDialogFragment fingerprintDialogFragment, AuthResult result, String error) {
        fingerprintDialogFragment.completeAndDismiss(result, error);
    }

    static void handleSuccess(FingerprintDialogFragment fingerprintDialogFragment) {
        fingerprintDialogFragment.showSuccessAndDismiss();
    }

    static void handleAuthError(FingerprintDialogFragment fingerprintDialogFragment, AuthResult result, String error) {
        fingerprintDialogFragment.showErrorAndReset(result, error);
    }

    static ImageView getIconView(FingerprintDialogFragment fingerprintDialogFragment) {
        return fingerprintDialogFragment.iconView;
    }

    static DisplayConfig getDisplayConfig(FingerprintDialogFragment fingerprintDialogFragment) {
        return fingerprintDialogFragment.displayConfig;
    }

    static abstract class AuthCallback {

        public abstract void onResult(AuthResult result, String errorMessage);
    }

    /**
     * Names of the results sent to the callback; every constant except FALLBACK pairs with a
     * BiometryHelper.Result, and FALLBACK comes only from the fallback button.
     */
    static enum AuthResult {

        SUCCESS(BiometryHelper.Result.SUCCESS),
        GENERIC_ERROR(BiometryHelper.Result.GENERIC_ERROR),
        LOCKOUT(BiometryHelper.Result.LOCKOUT),
        CANCELED(BiometryHelper.Result.CANCELED),
        FALLBACK(null);

        public final BiometryHelper.Result biometryResult;

        AuthResult(BiometryHelper.Result result) {
            this.biometryResult = result;
        }

        /**
         * SUCCESS, GENERIC_ERROR and LOCKOUT map to the constants of the same name; every other
         * BiometryHelper.Result value becomes CANCELED.
         */
        static AuthResult fromBiometryResult(BiometryHelper.Result result) {
            switch (result) {
                case SUCCESS:
                    return SUCCESS;
                case GENERIC_ERROR:
                    return GENERIC_ERROR;
                case LOCKOUT:
                    return LOCKOUT;
                default:
                    return CANCELED;
            }
        }
    }

    /**
     * Timings in milliseconds, passed to postDelayed, and colors as packed int values, as produced
     * by Color.parseColor in EssentialsModule.
     */
    static class DisplayConfig {

        long successDelayMillis;
        long errorDelayMillis;
        int helpColor;
        int successColor;
        int warningColor;
    }

    /**
     * Adds the texts shown in the dialog itself to the system prompt's config.
     */
    static class PromptStrings extends BiometryHelper.PromptConfig {

        String fallbackTitle;
        String fallbackDescription;
        String fallbackButtonText;
        String fallbackNegativeButtonText;
        String statusSuccess;
        String statusError;
        String statusHelp;
    }

}
