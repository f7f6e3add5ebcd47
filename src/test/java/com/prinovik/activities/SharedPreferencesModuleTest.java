/*
 * Checks SharedPreferencesModule against a real "session" preferences file in Robolectric. Before
 * each test, setUp stores one string and one int. Each test then calls a single module method with
 * a RecordingPromise and reads how the promise was settled.
 */
package com.prinovik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uy.com.zalrolio.app.essentials.RecordingPromise;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesModuleTest {

    private ReactApplicationContext ctx;
    private SharedPreferencesModule module;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = new SharedPreferencesModule(ctx);
        prefs = ctx.getSharedPreferences("session", Context.MODE_PRIVATE);
        // commit writes synchronously, so both values are stored before any test reads them; the
        // int gives a key that holds a non-string.
        prefs.edit().putString("token", "abc").putInt("count", 3).commit();
    }

    @Test
    public void getValueReadsTheStoredString() {
        RecordingPromise promise = new RecordingPromise();
        module.getValueFromSharedPreferences("com.prinovik.activities", "session", "token", promise);
        assertEquals("abc", promise.value);
    }

    @Test
    public void getValueRejectsAMissingKeyAndANonString() {
        RecordingPromise missing = new RecordingPromise();
        module.getValueFromSharedPreferences("com.prinovik.activities", "session", "nothing", missing);
        // A missing key rejects with the code KeyNotFound, while a key holding an int rejects with
        // the generic code Error, so the two cases can be told apart.
        assertEquals("KeyNotFound", missing.code);

        RecordingPromise notAString = new RecordingPromise();
        module.getValueFromSharedPreferences("com.prinovik.activities", "session", "count", notAString);
        assertEquals("Error", notAString.code);
    }

    @Test
    public void clearPreferencesRemovesOnlyTheKey() {
        RecordingPromise promise = new RecordingPromise();
        // Unlike the getter, this call takes only the file name and the key, with no package
        // argument.
        module.clearPreferences("session", "token", promise);
        assertEquals("SharedPreferences cleared!", promise.value);
        assertFalse(prefs.contains("token"));
        // The int written in setUp is still there, showing the call removes one key rather than
        // the whole file.
        assertEquals(3, prefs.getInt("count", 0));
    }
}
