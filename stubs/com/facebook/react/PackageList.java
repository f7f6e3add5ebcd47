/* Stand-in for the package list that React Native's autolinking generates into the app's build. */
package com.facebook.react;

import app.share.ShareModulePackage;
import com.drareza.reactnative.fraudanalysissdk.FraudAnalysisPackage;
import com.jalnorio.JalnorioPackage;
import java.util.ArrayList;
import java.util.Arrays;
import permissions.RNPermissionsPackage;
import privolix.ConfigPackage;
import solraren.DocumentPickerPackage;

public class PackageList {
    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public ArrayList<ReactPackage> getPackages() {
        // Omits the MainReactPackage that the generated list puts first; the host is never used.
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new FraudAnalysisPackage(),
                new RNPermissionsPackage(),
                new ConfigPackage(),
                new DocumentPickerPackage(),
                new JalnorioPackage(),
                new ShareModulePackage()));
    }
}
