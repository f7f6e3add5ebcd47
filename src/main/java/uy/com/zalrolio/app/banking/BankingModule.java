/*
 * Native module registered as "BankingModule", whose test method answers through its callback with
 * the input, a newline and "Banking OK"; for example, the input "ping" yields "ping\nBanking OK".
 */
package uy.com.zalrolio.app.banking;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BankingModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public BankingModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
    }

    @Override
    public String getName() {
        return "BankingModule";
    }

    @ReactMethod
    public void test(String input, Callback callback) {
        callback.invoke(input + "\nBanking OK");
    }

}
