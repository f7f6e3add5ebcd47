/*
 * Exposes device details to JavaScript under the module name fraudanalysissdk. Each method builds
 * a new DeviceInfoCollector from the current activity, reads one value from it, and resolves the
 * given promise with that value. No method calls reject. getHash passes its flag straight on to
 * buildFingerprint.
 */
package com.drareza.reactnative.fraudanalysissdk;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import device.info.DeviceInfoCollector;

import org.jetbrains.annotations.NotNull;

public class VUFraudAnalysisSDKModule extends ReactContextBaseJavaModule {

    Promise promise;

    public VUFraudAnalysisSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * collectWiFiInfo is passed unchanged, and the promise gets whatever buildFingerprint returns.
     */
    @ReactMethod
    public void getHash(boolean collectWiFiInfo, Promise promise) {
        promise.resolve(new DeviceInfoCollector(this.getCurrentActivity()).buildFingerprint(collectWiFiInfo));
    }

    @ReactMethod
    public void getVersionName(Promise promise) {
        new DeviceInfoCollector(this.getCurrentActivity());
        promise.resolve(DeviceInfoCollector.getLibraryVersion());
    }

    @ReactMethod
    public void getAPILevel(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).getApiLevel());
    }

    /**
     * The device id is the value of getAndroidId.
     */
    @ReactMethod
    public void getDeviceId(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).getAndroidId());
    }

    @ReactMethod
    public void getDeviceManufacturer(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).getManufacturer());
    }

    /**
     * The device name is the model from getModel, not a user-chosen name.
     */
    @ReactMethod
    public void getDeviceName(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).getModel());
    }

    @ReactMethod
    public void getDeviceResolution(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).getScreenResolution());
    }

    /**
     * The OS name comes from getOsCodename.
     */
    @ReactMethod
    public void getOsName(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).getOsCodename());
    }

    @ReactMethod
    public void getOsVersion(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).getOsVersion());
    }

    @ReactMethod
    public void getRandomSeed(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).getRandomSeed());
    }

    @ReactMethod
    public void isDeviceRooted(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).isDeviceRooted());
    }

    /**
     * Resolves with hasGps.
     */
    @ReactMethod
    public void isGPSCompatible(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).hasGps());
    }

    @ReactMethod
    public void isFingerprintCompatible(Promise promise) {
        promise.resolve((new DeviceInfoCollector(this.getCurrentActivity())).isFingerprintCompatible());
    }

    @NotNull
    @Override
    public String getName() {
        // JavaScript finds the module by this exact string, so changing it breaks the callers.
        return "fraudanalysissdk";
    }
}
