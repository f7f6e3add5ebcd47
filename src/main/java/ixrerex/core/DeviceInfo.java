/*
 * Builds a JSON object describing the SDK and the device: fixed platform and version strings, plus
 * manufacturer, model, OS release, build display string and kernel version read from Build and the
 * system properties.
 */
package ixrerex.core;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceInfo {

    public static JSONObject getDeviceInfoJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sdk-platform", "Android");
        jsonObject.put("sdk-version", "4.9.1 (4)");
        jsonObject.put("manufacturer", Build.MANUFACTURER);
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("software-version", Build.VERSION.RELEASE);
        jsonObject.put("software-build-number", Build.DISPLAY);
        // System.getProperty returns null when the property is absent, and JSONObject.put with a
        // null value removes the key rather than storing it.
        jsonObject.put("kernel-version", System.getProperty("os.version"));
        return jsonObject;
    }

}
