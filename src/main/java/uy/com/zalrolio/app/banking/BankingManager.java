/*
 * View manager exposed to JavaScript under the name "Banking"; each view it creates is an
 * AppCompat check box, built on the themed context and already checked.
 */
package uy.com.zalrolio.app.banking;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class BankingManager extends SimpleViewManager<View> {

    public static final String REACT_CLASS = "Banking";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public View createViewInstance(ThemedReactContext reactContext) {
        android.widget.CheckBox view = new androidx.appcompat.widget.AppCompatCheckBox(reactContext);
        view.setChecked(true);

        return view;
    }

}
