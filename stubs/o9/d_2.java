// Stand-in for Google Play services' availability check (outside code). The vision stand-in runs
// in the app itself, so the services count as available (0).
package o9;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class d_2 {
  private static final d_2 INSTANCE = new d_2();

  public static d_2 n() {
    return INSTANCE;
  }

  /** 0 when the services are available. */
  public int g(Context context) {
    return 0;
  }

  /** Whether the user can fix the given status; nothing can be installed here. */
  public boolean j(int status) {
    return false;
  }

  public Dialog k(Activity activity, int status, int requestCode) {
    return new AlertDialog.Builder(activity).setMessage("Google Play services unavailable (" + status + ")").create();
  }
}
