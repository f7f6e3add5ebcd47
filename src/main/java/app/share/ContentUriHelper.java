package app.share;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns URIs into files and files into URIs other apps may read.
 */
public class ContentUriHelper {
    // Declared with this authority in AndroidManifest.xml, serving res/xml/share_paths.xml.
    static String authority(Context context) {
        return context.getPackageName() + ".shareprovider";
    }

    /**
     * A file URI gives its path. A content URI is copied, under its display name, into the cache
     * (tempFile) or the external cache, and gives the copy's path; null when it cannot be read.
     */
    public static String getRealPath(Context context, Uri uri, Boolean tempFile) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            return null;
        }
        File dir = tempFile ? context.getCacheDir() : context.getExternalCacheDir();
        File copy = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return copy.getAbsolutePath();
    }

    public static Uri uriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, authority(context), file);
    }
}
