/*
 * Tests Client's tracking and sync against a local BannerServer. It covers a conversion and the
 * fresh trail it starts, recovery from cached ids the server no longer knows, and tracking after
 * registration was refused. Client.load picks up ids already stored in the app's default shared
 * preferences, so a test can plant stale ids before loading. Each test gets its own server from
 * SdkTestSupport, closed afterwards.
 */
package com.zaldato.sdk;

import static com.zaldato.sdk.SdkTestSupport.await;
import static com.zaldato.sdk.SdkTestSupport.k;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.zaldato.stubserver.BannerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientTest {

    private BannerServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.server();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Client load(String customer) {
        URI base = URI.create(server.getBaseURL());
        // Splits the server URL into the separate host, port and scheme arguments that load takes.
        return Client.load(RuntimeEnvironment.getApplication(), base.getHost(), String.valueOf(base.getPort()),
                SdkTestSupport.APP_TOKEN, customer, base.getScheme());
    }

    @Test
    public void loadRegistersATrailAndConvertTracksTheConversion() throws Exception {
        // With a null customer the server assigns one, whose name starts with "customer-".
        Client client = load(null);
        await("tracker", () -> client.getTracker().initialized());
        // Saved so the test can show the conversion replaces the trail.
        String firstTrail = client.getTracker().trail();
        String customer = client.getCustomerId();
        assertTrue(customer.startsWith("customer-"));

        List<Object> results = Collections.synchronizedList(new ArrayList<>());
        // The conversion is sent as the string "7", and the server records it as the number 7.
        client.convert("7", new ResponseHandler() {
            @Override public void onSuccess(Object data) { results.add(data); }
            @Override public void onError(Object error) { results.add(error); }
        });
        await("conversion", () -> !results.isEmpty());

        // A successful conversion resolves with the Boolean true.
        assertEquals(true, results.get(0));
        assertTrue(server.converted(customer, 7));
        List<Map<?, ?>> actions = server.actions();
        // Registration records a funnel-step action first, and the conversion comes second.
        assertEquals(k("trail-action/funnel-step"), actions.get(0).get(k("type")));
        assertEquals(k("trail-action/conversion"), actions.get(1).get(k("type")));
        // A full conversion starts a fresh trail for the same customer.
        await("new trail", () -> client.getTracker().initialized());
        assertNotEquals(firstTrail, client.getTracker().trail());
        assertEquals(customer, client.getCustomerId());
    }

    @Test
    public void syncWithAnExpiredCachedTrailRenewsItAndSyncsAgain() throws Exception {
        server.addCampaign(new BannerServer.Campaign(3, "home-top"));
        // Ids cached by an earlier run that the server no longer knows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prisma-trace-id", "old-trace").putString("prisma-trail-id", "old-trail")
                .putString("prisma-customer-id", "customer-old").commit();
        // With an empty customer, load takes the cached customer-old and the cached trail as they
        // are, before contacting the server, as the next two asserts show.
        Client client = load("");
        assertEquals("old-trail", client.getTracker().trail());
        assertEquals("customer-old", client.getCustomerId());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Placeholder placeholder = new Placeholder(activity, "home-top");
        List<Map<String, PlaceholderContent>> synced = new ArrayList<>();
        client.syncView(activity, Collections.singletonList(placeholder), new SyncedHandler() {
            @Override public boolean OnSynced(Map<String, PlaceholderContent> content) { synced.add(content); return false; }
            @Override public void OnError(Object err) { throw new AssertionError(err); }
        });
        await("sync", () -> !synced.isEmpty());

        // The sync found the cached trail unknown, registered a new one and synced again, so
        // campaign 3's single banner still arrives in the first result.
        assertNotEquals("old-trail", client.getTracker().trail());
        assertEquals(1, synced.get(0).get("home-top").banners.size());
        await("banner view", () -> placeholder.getChildCount() == 1);
    }

    @Test
    public void trackWaitingForARegistrationThatFailedKeepsNoTimersAlive() throws Exception {
        URI base = URI.create(server.getBaseURL());
        // The server refuses this app token, so no trace or trail is registered.
        Client client = Client.load(RuntimeEnvironment.getApplication(), base.getHost(), String.valueOf(base.getPort()),
                "other-token", "customer-9", base.getScheme());
        long before = timerThreads();
        // track is called while the tracker still waits on a registration that will never succeed.
        client.getTracker().track("view", "view", Collections.emptyMap(), null);
        Thread.sleep(2000);

        assertFalse(client.getTracker().initialized());
        // After two seconds, at most one more Timer thread may be alive than before the call.
        assertTrue(timerThreads() - before <= 1);
    }

    private static long timerThreads() {
        // Counts live threads whose names start with "Timer-", the default name java.util.Timer
        // gives its threads.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }
}
