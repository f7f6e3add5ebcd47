/* Stand-in for react-native-share (a published React Native library no registry serves as a Java jar):
   the smallest module JS calls to share a file, text or link through the system's share sheet. */
package cl.json;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.share.ShareFileSource;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class RNShare extends ReactContextBaseJavaModule {

    public RNShare(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNShare";
    }

    /** options: "url" (a data, file or content URI, or a link), "type", "filename", "message", "subject", "title", "useInternalStorage". */
    @ReactMethod
    public void open(ReadableMap options, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("E_NO_ACTIVITY", "Something went wrong: no activity");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String message = optString(options, "message");
        if (options.hasKey("subject")) {
            intent.putExtra(Intent.EXTRA_SUBJECT, optString(options, "subject"));
        }
        String url = optString(options, "url");
        if (url != null) {
            ShareFileSource file = new ShareFileSource(url, optString(options, "type"), optString(options, "filename"),
                    options.hasKey("useInternalStorage") && options.getBoolean("useInternalStorage"),
                    getReactApplicationContext());
            if (file.isValidSource()) {
                Uri uri;
                try {
                    uri = file.getFileUri();
                } catch (IllegalArgumentException e) {
                    // The file lies outside the folders the share provider serves.
                    uri = null;
                }
                if (uri == null) {
                    promise.reject("E_SHARE_FILE", "Could not read the file to share: " + url);
                    return;
                }
                intent.setType(file.getMimeType());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // A link is shared as text after the message.
                message = message == null ? url : message + " " + url;
            }
        }
        if (message != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        activity.startActivity(Intent.createChooser(intent, optString(options, "title")));
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", true);
        result.putString("message", "OK");
        promise.resolve(result);
    }

    private static String optString(ReadableMap options, String key) {
        return options.hasKey(key) && !options.isNull(key) ? options.getString(key) : null;
    }
}
