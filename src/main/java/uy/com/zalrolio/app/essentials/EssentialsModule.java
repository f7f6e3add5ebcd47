/*
 * Bridges JavaScript calls to native device checks, biometric prompts, process exit and a token
 * request, all under the module name "EssentialsModule". Most methods reply through a Promise. The
 * check methods resolve with a check's return value, and the two biometric methods resolve with a
 * result name once a prompt finishes. getRecaptchaToken walks a three-stage chain that resolves or
 * rejects only at its end. test answers through a Callback instead, and closeApp ends the process
 * without replying.
 */
package uy.com.zalrolio.app.essentials;

import android.app.Activity;
import android.graphics.Color;
import android.os.Process;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.storage.StorageUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import eb.g_2;
import eb.h_2;
import integrity.IntegrityGuard;

import java.util.Objects;

public class EssentialsModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public EssentialsModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
    }

    @Override
    public String getName() {
        return "EssentialsModule";
    }

    /**
     * Echoes the input with "\nEssentials OK" appended, so "ping" comes back as "ping\nEssentials
     * OK".
     */
    @ReactMethod
    public void test(String input, Callback callback) {
        callback.invoke(input + "\nEssentials OK");
    }

    /**
     * This and the next five methods share one pattern: they hand the application context and
     * skipWarningCode to a check and resolve the promise with whatever it returns; none of them
     * calls reject. Here IntegrityGuard is built on the context and also gets it again in protect.
     */
    @ReactMethod
    public void isJailBrokenAsync(String skipWarningCode, final Promise promise) {
        ReactApplicationContext reactContext = getReactApplicationContext();
        promise.resolve(new IntegrityGuard(reactContext).protect(reactContext, skipWarningCode));
    }

    @ReactMethod
    public void isDebugModeAsync(String skipWarningCode, final Promise promise) {
        ReactApplicationContext reactContext = getReactApplicationContext();
        promise.resolve(yj.DebugModeCheck.check(reactContext, skipWarningCode));
    }

    @ReactMethod
    public void adbEnabledAsync(String skipWarningCode, final Promise promise) {
        promise.resolve(xj.AdbCheck.check(getReactApplicationContext(), skipWarningCode));
    }

    @ReactMethod
    public void isOnExternalStorageAsync(String skipWarningCode, final Promise promise) {
        promise.resolve(StorageUtils.resolveStoragePath(getReactApplicationContext(), skipWarningCode));
    }

    @ReactMethod
    public void canMockLocationAsync(String skipWarningCode, final Promise promise) {
        promise.resolve(bk.MockLocationCheck.check(getReactApplicationContext(), skipWarningCode));
    }

    @ReactMethod
    public void hookDetectedAsync(String skipWarningCode, final Promise promise) {
        promise.resolve(ak.HookCheck.check(getReactApplicationContext(), skipWarningCode));
    }

    /**
     * Shows the bare system prompt with only a title and a negative button text read from the map,
     * and no fallback dialog around it.
     */
    @ReactMethod
    public void simpleBiometryPrompt(ReadableMap promptConfig, Promise promise) {
        BiometryHelper.PromptConfig promptStrings = new BiometryHelper.PromptConfig();
        promptStrings.title = promptConfig.getString("title");
        promptStrings.negativeButtonText = promptConfig.getString("negativeButtonText");

        Activity currentActivity = getReactApplicationContext().getCurrentActivity();
        // A missing activity fails here with a NullPointerException before any prompt is shown,
        // and the promise is never settled; the cast below also needs the activity to be a
        // FragmentActivity.
        Objects.requireNonNull(currentActivity);

        // Results arrive on the main thread through the context's main executor; the message is
        // ignored and only result.toString() reaches JavaScript.
        BiometryHelper.authenticate((FragmentActivity) currentActivity,
                ContextCompat.getMainExecutor(getReactApplicationContext().getBaseContext()),
                new BiometryHelper.ResultCallback() {
                    @Override
                    public void onResult(BiometryHelper.Result result, String message) {
                        promise.resolve(result.toString());
                    }
                }, promptStrings);
    }

    /**
     * Wraps the system prompt in FingerprintDialogFragment, which adds a fallback button and
     * colored status text. The promise resolves with an AuthResult name such as "SUCCESS",
     * "CANCELED" or "FALLBACK", and the fragment's finished flag lets it resolve only once.
     */
    @ReactMethod
    public void authenticateWithBiometry(ReadableMap promptConfig, ReadableMap displayConfig, Promise promise) {
        FingerprintDialogFragment.PromptStrings promptStrings = new FingerprintDialogFragment.PromptStrings();
        promptStrings.title = promptConfig.getString("title");
        promptStrings.negativeButtonText = promptConfig.getString("negativeButtonText");
        promptStrings.fallbackTitle = promptConfig.getString("fallbackTitle");
        promptStrings.fallbackDescription = promptConfig.getString("fallbackDescription");
        // The fallback button label is read from the key "fallbackFallbackButtonText", not
        // "fallbackButtonText".
        promptStrings.fallbackButtonText = promptConfig.getString("fallbackFallbackButtonText");
        promptStrings.fallbackNegativeButtonText = promptConfig.getString("fallbackNegativeButtonText");
        promptStrings.statusSuccess = promptConfig.getString("statusSuccess");
        promptStrings.statusError = promptConfig.getString("statusError");
        promptStrings.statusHelp = promptConfig.getString("statusHelp");

        FingerprintDialogFragment.DisplayConfig displayStrings = new FingerprintDialogFragment.DisplayConfig();
        // Delays come over the bridge as doubles, and the cast truncates them toward zero, so
        // 1500.9 becomes 1500 ms.
        displayStrings.successDelayMillis = (long) displayConfig.getDouble("successDelay");
        displayStrings.errorDelayMillis = (long) displayConfig.getDouble("errorDelay");
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known color name, and
        // throws IllegalArgumentException for anything else, before the dialog is created.
        displayStrings.warningColor = Color.parseColor(displayConfig.getString("warningColor"));
        displayStrings.successColor = Color.parseColor(displayConfig.getString("successColor"));
        displayStrings.helpColor = Color.parseColor(displayConfig.getString("helpColor"));

        DialogFragment newFragment = new FingerprintDialogFragment(promptStrings, displayStrings, new FingerprintDialogFragment.AuthCallback() {
            @Override
            public void onResult(FingerprintDialogFragment.AuthResult result, String resultMessage) {
                promise.resolve(result.toString());
            }
        });
        Activity currentActivity = getReactApplicationContext().getCurrentActivity();
        Objects.requireNonNull(currentActivity);
        // The dialog is added through a new fragment transaction under the tag
        // "fingerprintAuthenticationDialog"; its own onShow then starts the biometric prompt.
        newFragment.show(((FragmentActivity) currentActivity).getSupportFragmentManager().beginTransaction(), "fingerprintAuthenticationDialog");
    }

    /**
     * Kills this process by its own pid and then calls System.exit(0); no reply is sent to
     * JavaScript.
     */
    @ReactMethod
    public void closeApp() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Runs three chained stages, each started only from the previous stage's success listener:
     * e(siteKey) yields a handle, h with the action "login" yields the token result, and c(handle)
     * follows. The promise resolves with tokenResult.b() only after that third stage succeeds,
     * whatever Boolean it reports. A failure at any stage rejects with a message naming that
     * stage, so a token that was obtained is still lost if the last stage fails.
     */
    @ReactMethod
    public void getRecaptchaToken(String siteKey, final Promise promise) {
        // Each stage registers an h_2 through g, whose onSuccess casts the value and forwards it,
        // and a g_2 through d, whose c rejects the promise.
        va.b_2.a(getCurrentActivity()).e(siteKey)
                .g(getCurrentActivity(), new h_2() {
                    public void onInitialized(va.f_2 handle) {
                        va.b_2.a(getCurrentActivity())
                                .h(handle, new va.c_2(new va.d_2("login")))
                                .g(getCurrentActivity(), new h_2() {
                                    public void onTokenCreated(va.h_2 tokenResult) {
                                        va.b_2.a(getCurrentActivity())
                                                .c(handle)
                                                .g(getCurrentActivity(), new h_2() {
                                                    public void onClosed(Boolean closed) {
                                                        promise.resolve(tokenResult.b());
                                                    }

                                                    @Override
                                                    public void onSuccess(Object result) {
                                                        onClosed((Boolean) result);
                                                    }
                                                }).d(getCurrentActivity(), new g_2() {
                                            @Override
                                            public void c(Exception e) {
                                                promise.reject("Error closing recaptcha", e);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        onTokenCreated((va.h_2) result);
                                    }
                                }).d(getCurrentActivity(), new g_2() {
                            @Override
                            public void c(Exception e) {
                                promise.reject("Error getting recaptcha", e);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onInitialized((va.f_2) result);
                    }
                }).d(getCurrentActivity(), new g_2() {
            @Override
            public void c(Exception e) {
                promise.reject("Error initiating recaptcha", e);
            }
        });

    }
}
