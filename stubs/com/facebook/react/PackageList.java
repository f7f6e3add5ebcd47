/* Stand-in for the package list that React Native's autolinking generates into the app's build. */
package com.facebook.react;

import java.util.ArrayList;
import java.util.Arrays;

public class PackageList {
    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
        ));
    }
}
