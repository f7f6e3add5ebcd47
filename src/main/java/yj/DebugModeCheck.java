package yj;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import resolver.StoragePathResolver;

/** Debug mode: the app is built debuggable or a debugger is attached. */
public class DebugModeCheck {

    public static String check(Context context, String code) {
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || Debug.isDebuggerConnected();
        return StoragePathResolver.resolve(debug, code);
    }
}
