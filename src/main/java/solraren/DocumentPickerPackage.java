/*
 * Registers a DocumentPickerModule built on the given application context as this package's only
 * native module, returned in a new modifiable ArrayList; the package contributes no view managers,
 * returning an empty list.
 */
package solraren;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.reactnativedocumentpicker.DocumentPickerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentPickerPackage implements ReactPackage {

  @Override
  public List createNativeModules(ReactApplicationContext reactApplicationContext) {
    List modules = new ArrayList<>();
    modules.add(new DocumentPickerModule(reactApplicationContext));
    return modules;
  }

  @Override
  public List createViewManagers(ReactApplicationContext reactApplicationContext) {
    return Collections.emptyList();
  }

}
