/*
 * Bridges a check-scan flow to React Native through static state in EngineConfig, CaptureStore and
 * SelfieEngine. scanFront or scanBack saves the caller's promise and starts
 * DocumentDetectionActivity. onActivityResult then moves the captured bytes into EngineConfig and
 * starts ProcessActivity under the same promise. When processing returns, EngineConfig.isBack
 * picks which check file and thumbnail are Base64-encoded. They are joined with the processing
 * scores into a map that resolves the promise. While a promise is pending, new scans are rejected
 * at once. mockFront and mockBack build a map with the same keys from a bundled asset, with no
 * camera.
 */
package org.velvoro.lib;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import selfie.engine.EngineConfig;
import selfie.engine.SelfieEngine;

import org.json.JSONObject;
import org.velvoro.lib.documentdetector.CaptureStore;
import org.velvoro.lib.documentdetector.DocumentDetectionActivity;

public class SelfieModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String TAG = "SelfieModule";
    public static final String NAME = "SelfieModule";
    /**
     * Code passed with every rejection this module makes, so callers tell failures apart only by
     * the message.
     */
    private static final String ERROR_CODE = "1";
    /**
     * Request codes let onActivityResult tell the two detection launches from the processing
     * launch; both detection codes share one branch.
     */
    private static final int REQUEST_CODE_DOCUMENT_DETECTION_BACK = 92;
    private static final int REQUEST_CODE_DOCUMENT_DETECTION_FRONT = 93;

    /**
     * Promise of the scan in flight. scanFront or scanBack sets it, onActivityResult settles and
     * clears it, and while it is non-null further scans are refused.
     */
    private Promise mPromise;

    private static final int ON_ACTIVITY_RESULT_TAKE_PICTURE_CHECK_PROCESS_DATA = 94;

    public SelfieModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Registers for activity results so onActivityResult sees the results of activities
        // started from the current activity.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Results that arrive with no scan pending are dropped.
        if (mPromise == null) {
            return;
        }

        try {
            // A cancel at either stage, detection or processing, rejects the scan.
            // DocumentDetectionActivity finishing without setting a result also lands here, since
            // Android reports that as RESULT_CANCELED.
            if (resultCode == Activity.RESULT_CANCELED) {
                mPromise.reject(ERROR_CODE, "Operation cancelled");
                mPromise = null; // Clear after resolving/rejecting
                return;
            }

            switch (requestCode) {
                case REQUEST_CODE_DOCUMENT_DETECTION_FRONT:
                case REQUEST_CODE_DOCUMENT_DETECTION_BACK:
                    // On success the bytes move from CaptureStore to EngineConfig. CaptureStore is
                    // then cleared so a later capture cannot pick up this image. Processing then
                    // starts with the same promise still pending. The return below skips the
                    // clearing at the end, so the promise is settled only when processing reports
                    // back. Any other result code ends the scan.
                    if (resultCode == Activity.RESULT_OK) {
                        EngineConfig.capturedImage = CaptureStore.imageBytes;
                        CaptureStore.imageBytes = null;
                        Intent processIntent = new Intent(activity, ProcessActivity.class);
                        activity.startActivityForResult(processIntent,ON_ACTIVITY_RESULT_TAKE_PICTURE_CHECK_PROCESS_DATA);
                    } else {
                        mPromise.reject(ERROR_CODE, "Operation result code: " + resultCode);
                        mPromise = null;
                    }
                    // mPromise is cleared above only when the scan ended
                    return;
                // Second stage: ProcessActivity has returned, and its data is read from
                // EngineConfig rather than from the intent.
                case ON_ACTIVITY_RESULT_TAKE_PICTURE_CHECK_PROCESS_DATA:
                    if (resultCode != Activity.RESULT_OK) {
                        mPromise.reject(ERROR_CODE, "Operation result code: " + resultCode);
                    } else {
                        String checkFile = null;
                        String thumbnail = null;
                        // isBack was set by scanFront (false) or scanBack (true) before capture,
                        // so it selects which side's arrays are encoded.
                        if(!EngineConfig.isBack){
                            // A null or empty check file leaves checkFile null, which rejects with
                            // "Finished without data". The thumbnail is encoded only when a check
                            // file exists.
                            if (EngineConfig.frontCheckFile != null && EngineConfig.frontCheckFile.length > 0) {
                                checkFile = Base64.encodeToString(EngineConfig.frontCheckFile, Base64.DEFAULT);
                                thumbnail = Base64.encodeToString(EngineConfig.frontThumbnail, Base64.DEFAULT);
                            }
                        }
                        else
                        {
                            if (EngineConfig.backCheckFile != null && EngineConfig.backCheckFile.length > 0) {
                                checkFile = Base64.encodeToString(EngineConfig.backCheckFile, Base64.DEFAULT);
                                thumbnail = Base64.encodeToString(EngineConfig.backThumbnail, Base64.DEFAULT);
                            }
                        }
                        if (checkFile != null) {
                            WritableMap responseDTO = createCheckDTOResponse(checkFile,thumbnail);
                            mPromise.resolve(responseDTO);
                        } else {
                            mPromise.reject(ERROR_CODE, "Finished without data");
                        }
                    }
                    break;
                // The listener receives results of any activity started from the host, so an
                // unrelated request code arriving during a scan rejects it.
                default:
                    mPromise.reject(ERROR_CODE, "Unknown error occurred");
            }
        } catch (Exception e) {
            // An exception in any branch rejects the promise with its message and then falls
            // through to the clearing below.
            mPromise.reject(ERROR_CODE, "Exception: " + e.getMessage());
        }

        // Reached after the processing branch, the default case and the catch. The detection
        // branch returns before this so its promise can stay pending.
        mPromise = null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void setLicense(String licenseText, Promise promise) {
        // The key is only stored in a static field here, and the promise resolves right away.
        SelfieEngine.licenseKey = licenseText;
        promise.resolve("License set");
    }

    @ReactMethod
    public void scanFront(Promise promise) {
        // If a scan is already pending, this call's promise is rejected and it returns without
        // starting a capture or touching the pending scan's side.
        if (mPromise != null) {
            promise.reject(ERROR_CODE, "Another document detection process is ongoing");
            return;
        }

        // Marks the front side and empties frontImage so the next scanBack copies in the image
        // captured by this scan.
        EngineConfig.isBack = false;
        EngineConfig.frontImage = null;

        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // The promise is kept only once an activity exists. Otherwise it is rejected directly
            // and mPromise stays null.
            mPromise = promise;

            Intent intent = new Intent(currentActivity, DocumentDetectionActivity.class);
            currentActivity.startActivityForResult(intent, REQUEST_CODE_DOCUMENT_DETECTION_FRONT);
        } else {
            promise.reject(ERROR_CODE, "Activity does not exist");
        }
    }

    @ReactMethod
    public void scanBack(Promise promise) {
        if (mPromise != null) {
            promise.reject(ERROR_CODE, "Another document detection process is ongoing");
            return;
        }
        // Unlike scanFront, the promise is stored before the checks, so each early exit below
        // clears it again.
        mPromise = promise;
        // capturedImage is set only after a successful detection in onActivityResult, so a back
        // scan needs an earlier capture.
        if(EngineConfig.capturedImage == null){
            mPromise.reject(ERROR_CODE, "Scan front first");
            mPromise = null;
            return;
        }
        EngineConfig.isBack = true;
        // After scanFront this copies the front image. On a second back scan frontImage is already
        // set and keeps that copy, even though capturedImage then holds the earlier back image.
        if(EngineConfig.frontImage == null){
            EngineConfig.frontImage = EngineConfig.capturedImage;
        }

        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, DocumentDetectionActivity.class);
            currentActivity.startActivityForResult(intent, REQUEST_CODE_DOCUMENT_DETECTION_BACK);
        } else {
            mPromise.reject(ERROR_CODE, "Activity does not exist");
            mPromise = null;
        }
    }

    @ReactMethod
    public void mockFront(Promise promise) {
        // Rejects only when the asset cannot be read or parsed; otherwise the fixed map resolves.
        WritableMap response = mockDto(false);
        if(response == null){
            promise.reject(ERROR_CODE, "Failed to load mock images");
            return;
        }

        promise.resolve(response);
    }

    @ReactMethod
    public void mockBack(Promise promise) {
        WritableMap response = mockDto(true);
        if(response == null){
            promise.reject(ERROR_CODE, "Failed to load mock images");
            return;
        }

        promise.resolve(response);
    }

    private JSONObject loadMockImages() {
        try {
            // Reads the whole asset in 1 KB chunks and parses it as UTF-8 JSON. A missing asset or
            // malformed JSON returns null.
            InputStream is = getReactApplicationContext().getAssets().open("mockDocuments.json");
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            is.close();
            String jsonString = result.toString(StandardCharsets.UTF_8.name());
            return new JSONObject(jsonString);
        } catch (Exception e) {
            return null;
        }
    }

    private WritableMap mockDto(Boolean back){
        JSONObject mockDocuments = loadMockImages();
        if(mockDocuments == null){
            return null;
        }

        // Every field except file and thumbnail holds a fixed value, under the same key names that
        // createCheckDTOResponse uses.
        WritableMap response = Arguments.createMap();
        response.putString("result", "ok");
        response.putString("error_description", "");
        response.putString("result", "ok");
        response.putString("codeline", ".01101060.00111010025461,01011354");
        response.putString("status", "OK");
        response.putString("statusContext", "");
        response.putInt("CARScore", 534);
        response.putInt("LARScore", 533);
        response.putDouble("CARLARDifferenceScore", 512);
        response.putDouble("CodelineScore", 612);
        response.putDouble("NoSignatureScore", 545);
        response.putDouble("NoPayeeNameScore", 554);
        response.putDouble("NoPayeeEndorsementScore", 210);
        response.putDouble("NoPayorsNameAndAddressScore", 578);
        response.putDouble("Amount", 26290);
        response.putDouble("AmountScore", 633);
        response.putDouble("InvalidityScore", 1);
        if(back){
            // File and thumbnail both take the same asset string, and a missing key yields an
            // empty string.
            response.putString("file", mockDocuments.optString("backCheck", ""));
            response.putString("thumbnail", mockDocuments.optString("backCheck", ""));
        }
        else{
            response.putString("file", mockDocuments.optString("frontCheck", ""));
            response.putString("thumbnail", mockDocuments.optString("frontCheck", ""));
        }

        return response;
    }

    /**
     * Copies EngineConfig.processResult, which ProcessActivity.finishWithResult stores, into the
     * map beside the given Base64 strings. The status is sent in its toString form.
     */
    private WritableMap createCheckDTOResponse(String checkFile, String thumb) {
        WritableMap result = Arguments.createMap();
        result.putString("result", "ok");
        result.putString("error_description", "");

        result.putString("codeline", EngineConfig.processResult.codeline);

        result.putString("file", checkFile);
        result.putString("thumbnail", thumb);

        result.putString("statusContext", EngineConfig.processResult.statusContext);
        result.putString("status", EngineConfig.processResult.status.toString());
        result.putDouble("CARScore", EngineConfig.processResult.carScore);
        result.putDouble("LARScore", EngineConfig.processResult.larScore);
        result.putDouble("CARLARDifferenceScore", EngineConfig.processResult.carLarDifferenceScore);
        result.putDouble("CodelineScore", EngineConfig.processResult.codelineScore);
        result.putDouble("NoSignatureScore", EngineConfig.processResult.noSignatureScore);
        result.putDouble("NoPayeeNameScore", EngineConfig.processResult.noPayeeNameScore);
        result.putDouble("NoPayeeEndorsementScore", EngineConfig.processResult.noPayeeEndorsementScore);
        result.putDouble("NoPayorsNameAndAddressScore", EngineConfig.processResult.noPayorsNameAndAddressScore);
        result.putDouble("Amount", EngineConfig.processResult.amount);
        result.putDouble("AmountScore", EngineConfig.processResult.amountScore);
        result.putDouble("InvalidityScore", EngineConfig.processResult.invalidityScore);

        return result;
    }
}
