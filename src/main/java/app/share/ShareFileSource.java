/*
 * Turns a URL passed in for sharing into a Uri for a local file. A data: URI has its payload
 * decoded and written to a Downloads folder in one of the app's caches. A file: or content: URI is
 * mapped from its path, and any other scheme gives null. Both scheme checks also fill in mimeType
 * as they run. getFileUri picks the file extension from getMimeType before those checks, so a data
 * URI's own type sets the extension only when a check such as isValidSource ran first.
 */
package app.share;

import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ShareFileSource {
    private final ReactApplicationContext context;
    private String url, mimeType, fileName;
    private Uri fileUri;
    /**
     * Chooses the internal cache when true and the external cache when false, and is also handed
     * to ContentUriHelper.getRealPath; it is unboxed when a data URI is written, so it must not be
     * null then.
     */
    private Boolean tempFile;

    /**
     * Leaves mimeType null, so isFileOrContentUri derives it from the URL or the queried file
     * name.
     */
    public ShareFileSource(String url, String fileName, Boolean tempFile, ReactApplicationContext context) {
        this.url = url;
        fileUri = Uri.parse(url);
        this.fileName = fileName;
        this.tempFile = tempFile;
        this.context = context;
    }

    /**
     * With a mime type given, isFileOrContentUri accepts a file: or content: URI at once without
     * looking at extensions.
     */
    public ShareFileSource(String url, String mimeType, String fileName, Boolean tempFile, ReactApplicationContext context) {
        this(url, fileName, tempFile, context);
        this.mimeType = mimeType;
    }

    private String mimeTypeFromUrl(String url) {
        // For a URL ending in "/a/b.png" the extension is "png", which the singleton maps to
        // "image/png"; an unknown or missing extension gives null.
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return ext != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : null;
    }

    private String queryFileName(Uri uri) {
        return ContentUriHelper.getRealPath(context, uri, tempFile);
    }

    // A data URI carries its mime type between "data:" and the first ';' or ','
    private boolean isDataUri() {
        // substring(5) skips "data:"; for "data:text/plain;base64,..." the loop stops at ';' and
        // stores "text/plain". It replaces any mimeType given to the constructor.
        if (fileUri.getScheme() != null && fileUri.getScheme().equals("data")) {
            StringBuilder result = new StringBuilder();
            for (char c : fileUri.toString().substring(5).toCharArray()) {
                if (c != ';' && c != ',') result.append(c);
                else break;
            }
            mimeType = result.toString();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries the given mime type, then the URL's extension, then the extension of the name from
     * queryFileName. It returns false, leaving mimeType null, only when the URL gives no type and
     * no name is found.
     */
    private boolean isFileOrContentUri() {
        if (
            fileUri.getScheme() != null &&
            (fileUri.getScheme().equals("content") ||
            fileUri.getScheme().equals("file"))
        ) {
            if (mimeType != null) {
                return true;
            } else {
                mimeType = mimeTypeFromUrl(fileUri.toString());
                if (mimeType == null) {
                    String name = queryFileName(fileUri);
                    if (name != null) mimeType = mimeTypeFromUrl(name);
                    else return false;

                }
                // A name was found but its extension maps to no type, so the wildcard is used and
                // the URI is still accepted.
                if (mimeType == null) mimeType = "*/*";
                return true;
            }
        } else {
            return false;
        }
    }

    public String getMimeType() {
        return mimeType == null ? "*/*" : mimeType;
    }

    public Uri getFileUri() {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = mimeTypeMap.getExtensionFromMimeType(getMimeType());
        if (isDataUri()) {
            // The payload follows the first ','. It is base64 when ";base64" comes just before that
            // ',', else percent-encoded text.
            String dataUri = fileUri.toString();
            // Without a ',' indexOf gives -1, so the payload becomes the whole URI string and the
            // base64 test below fails on its negative offset.
            int comma = dataUri.indexOf(',');
            String payload = dataUri.substring(comma + 1);

            // With no name supplied, the current nanoTime value is used as the file name.
            String fileName = this.fileName == null ? System.nanoTime() + "" : this.fileName;
            try {
                File dir = tempFile ? context.getCacheDir() : context.getExternalCacheDir();
                String subFolder = Environment.DIRECTORY_DOWNLOADS;

                File downloadFolder = new File(dir, subFolder);
                if (!downloadFolder.exists()) {
                    if (!downloadFolder.mkdirs()) {
                        throw new IOException("mkdirs failed on " + downloadFolder.getAbsolutePath());
                    }
                }

                // A name "report" with extension "pdf" gives "report.pdf"; a null extension is
                // concatenated as the text "null".
                File file = new File(downloadFolder, fileName + "." + extension);
                try (FileOutputStream output = new FileOutputStream(file)) {
                    // For "data:text/plain;base64,..." the comma is at 22, so startsWith checks
                    // ";base64" from 15 and matches; flag 0 is Base64.DEFAULT.
                    output.write(dataUri.startsWith(";base64", comma - 7)
                            ? Base64.decode(payload, 0) : Uri.decode(payload).getBytes(StandardCharsets.UTF_8));
                    output.flush();
                }

                return ContentUriHelper.uriForFile(context, file);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else if (isFileOrContentUri()) {
            // The original url string is parsed again; for a content: URI the path is the
            // provider's path part, not a file system path.
            Uri uri = Uri.parse(url);
            if (uri.getPath() == null) return null;
            File file = new File(uri.getPath());
            return ContentUriHelper.uriForFile(context, file);
        } else {
            return null;
        }
    }

    /**
     * Runs the same scheme checks as getFileUri, so calling it first also fills in mimeType.
     */
    public boolean isValidSource() {
        return (isDataUri() || isFileOrContentUri());
    }
}
