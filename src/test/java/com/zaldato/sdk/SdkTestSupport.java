/*
 * Builds the banner server every SDK test talks to and waits on conditions while running the main
 * looper, which Robolectric does not run by itself. The server's localized texts are the strings
 * FunnelTest asserts on, both button labels and dialog messages.
 */
package com.zaldato.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldato.stubserver.BannerServer;

import java.util.function.BooleanSupplier;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

/** The banner server stand-in the tests point the client at, and a wait that runs the UI thread. */
final class SdkTestSupport {

    /**
     * FunnelTest's load passes this same token to Client.load.
     */
    static final String APP_TOKEN = "app-token-1";

    private SdkTestSupport() {}

    /**
     * funnel-navigation labels the native action buttons; funnel holds the dialog messages for an
     * already converted or off-schedule campaign.
     */
    static BannerServer server() throws Exception {
        return new BannerServer(APP_TOKEN, BannerServer.map(
                BannerServer.k("funnel-navigation"), BannerServer.map(
                        BannerServer.k("next-button"), "Siguiente",
                        BannerServer.k("cancel-button"), "Cancelar",
                        BannerServer.k("dismiss"), "No me interesa",
                        BannerServer.k("close-button"), "Cerrar"),
                BannerServer.k("funnel"), BannerServer.map(
                        BannerServer.k("conversion"), "Ya participaste de esta campaña",
                        BannerServer.k("not-scheduled"), "Esta campaña no está vigente")));
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Each pass first runs the due main-looper tasks and then checks. The deadline is checked
        // after the condition, so a condition met just at the end still passes. The 20 ms sleep
        // lets other threads, such as those serving HTTP, make progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Transit keywords with the same name are equal, so k("email") matches the keys in the
     * server's stored data.
     */
    static Keyword k(String name) {
        return TransitFactory.keyword(name);
    }
}
