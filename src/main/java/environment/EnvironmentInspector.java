package environment;

import android.content.Context;

import com.scottyab.rootbeer.RootBeer;

/**
 * The nine root checks of the root-detection library (com.scottyab:rootbeer-lib), one flag each.
 */
public class EnvironmentInspector extends RootBeer {

    public EnvironmentInspector(Context context) {
        super(context);
    }

    public boolean hasFlagOne() {
        return detectRootManagementApps();
    }

    public boolean hasFlagTwo() {
        return detectPotentiallyDangerousApps();
    }

    public boolean hasFlagThree() {
        return checkForSuBinary();
    }

    public boolean hasFlagFour() {
        return checkForDangerousProps();
    }

    public boolean hasFlagFive() {
        return checkForRWPaths();
    }

    public boolean hasFlagSix() {
        return detectTestKeys();
    }

    public boolean hasFlagSeven() {
        return checkSuExists();
    }

    public boolean hasFlagEight() {
        return checkForRootNative();
    }

    public boolean hasFlagNine() {
        return checkForMagiskBinary();
    }
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 * Nine checks of the device environment for signs of root: test-keys build, root manager apps,
 * su binaries, busybox, Magisk, writable system paths, debuggable/insecure properties, a working
 * su on the PATH and an emulator build.
 */
public class EnvironmentInspector {

  private static final String TAG = "EnvironmentInspector";
  private static final String[] BIN_PATHS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
      "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"};
  private static final String[] ROOT_PACKAGES = {"com.topjohnwu.magisk", "eu.chainfire.supersu",
      "com.koushikdutta.superuser", "com.noshufou.android.su", "com.thirdparty.superuser"};

  private final Context context;
  private boolean logging = true;

  public EnvironmentInspector(Context context) {
    this.context = context;
  }

  public void setLogging(boolean logging) {
    this.logging = logging;
  }

  private boolean log(String check, boolean found) {
    if (logging && found) {
      Log.w(TAG, check + " found");
    }
    return found;
  }

  private static boolean binaryExists(String name) {
    for (String path : BIN_PATHS) {
      if (new File(path, name).exists()) {
        return true;
      }
    }
    return false;
  }

  public boolean hasFlagOne() {
    String tags = Build.TAGS;
    return log("test-keys", tags != null && tags.contains("test-keys"));
  }

  public boolean hasFlagTwo() {
    PackageManager manager = context.getPackageManager();
    for (String name : ROOT_PACKAGES) {
      try {
        manager.getPackageInfo(name, 0);
        return log("root manager " + name, true);
      } catch (PackageManager.NameNotFoundException ignored) {
      }
    }
    return false;
  }

  public boolean hasFlagThree() {
    return log("su binary", binaryExists("su"));
  }

  public boolean hasFlagFour() {
    return log("busybox", binaryExists("busybox"));
  }

  public boolean hasFlagFive() {
    return log("magisk", binaryExists("magisk"));
  }

  public boolean hasFlagSix() {
    String[] paths = {"/system", "/system/bin", "/system/xbin", "/vendor/bin", "/etc"};
    for (String path : paths) {
      File file = new File(path);
      if (file.exists() && file.canWrite()) {
        return log("writable " + path, true);
      }
    }
    return false;
  }

  public boolean hasFlagSeven() {
    String debuggable = System.getProperty("ro.debuggable");
    String secure = System.getProperty("ro.secure");
    return log("insecure properties", "1".equals(debuggable) || "0".equals(secure));
  }

  public boolean hasFlagEight() {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(new String[] {"which", "su"});
      return log("su on PATH", process.getInputStream().read() != -1);
    } catch (Exception e) {
      return false;
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
  }

  public boolean hasFlagNine() {
    String fingerprint = Build.FINGERPRINT;
    return log("emulator build", fingerprint != null
        && (fingerprint.startsWith("generic") || fingerprint.contains("emulator")));
  }
}
