/*
 * Registers RNPermissionsModule, built on the given application context, as this package's single
 * native module in an immutable one-element list; the package contributes no view managers.
 */
package permissions;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zoontek.rnpermissions.RNPermissionsModule;

import java.util.Collections;
import java.util.List;

public class RNPermissionsPackage implements ReactPackage {

    @Override
    public List createNativeModules(ReactApplicationContext reactApplicationContext) {
        return Collections.singletonList(new RNPermissionsModule(reactApplicationContext));
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
