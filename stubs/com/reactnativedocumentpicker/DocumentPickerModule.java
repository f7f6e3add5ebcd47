/* Stand-in for react-native-document-picker (a published React Native library no registry serves as a
   Java jar): the smallest module JS calls to pick documents through the system's document chooser. */
package com.reactnativedocumentpicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class DocumentPickerModule extends ReactContextBaseJavaModule {
    private static final int PICK_REQUEST_CODE = 41;
    private Promise pickPromise;

    public DocumentPickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == PICK_REQUEST_CODE && pickPromise != null) {
                    Promise promise = pickPromise;
                    pickPromise = null;
                    onPicked(resultCode, data, promise);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "RNDocumentPicker";
    }

    /** args: "type" (array of mime types) and "allowMultiSelection"; resolves an array of picked files. */
    @ReactMethod
    public void pick(ReadableMap args, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY_FOUND", "Current activity does not exist");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ReadableArray types = args.hasKey("type") && !args.isNull("type") ? args.getArray("type") : null;
        if (types != null && types.size() > 0) {
            if (types.size() == 1) {
                intent.setType(types.getString(0));
            } else {
                String[] mimeTypes = new String[types.size()];
                for (int i = 0; i < types.size(); i++) {
                    mimeTypes[i] = types.getString(i);
                }
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                args.hasKey("allowMultiSelection") && args.getBoolean("allowMultiSelection"));
        pickPromise = promise;
        activity.startActivityForResult(Intent.createChooser(intent, null), PICK_REQUEST_CODE);
    }

    private void onPicked(int resultCode, Intent data, Promise promise) {
        if (resultCode == Activity.RESULT_CANCELED) {
            promise.reject("DOCUMENT_PICKER_CANCELED", "User canceled document picker");
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            promise.reject("DOCUMENT_PICKER_ERROR", "Unknown activity result: " + resultCode);
            return;
        }
        WritableArray results = Arguments.createArray();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                results.pushMap(describe(clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            results.pushMap(describe(data.getData()));
        }
        promise.resolve(results);
    }

    private WritableMap describe(Uri uri) {
        ContentResolver resolver = getReactApplicationContext().getContentResolver();
        WritableMap file = Arguments.createMap();
        file.putString("uri", uri.toString());
        file.putString("type", resolver.getType(uri));
        file.putString("name", uri.getLastPathSegment());
        file.putNull("size");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    file.putString("name", cursor.getString(nameIndex));
                }
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    file.putDouble("size", cursor.getLong(sizeIndex));
                }
            }
        }
        return file;
    }
}
