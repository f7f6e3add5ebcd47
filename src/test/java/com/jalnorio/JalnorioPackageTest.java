/*
 * Builds the native modules of JalnorioPackage on a ReactApplicationContext over the Robolectric
 * application. It checks that there is exactly one, and that React Native registers it under the
 * name "Jalnorio".
 */
package com.jalnorio;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JalnorioPackageTest {
    @Test
    public void registersTheModuleUnderItsAnnotatedName() {
        ReactApplicationContext ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());

        List<NativeModule> modules = new JalnorioPackage().createNativeModules(ctx);

        assertEquals(1, modules.size());
        assertEquals("Jalnorio", modules.get(0).getName());
    }
}
