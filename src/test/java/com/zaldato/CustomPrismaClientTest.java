/*
 * Runs CustomPrismaClient against a local BannerServer. load builds the client and installs it as
 * Client.shared, and the tracker registers in the background. The tests then sync a page, check
 * the placeholders and translations that come back, and subscribe and unsubscribe a registration
 * id. Each result arrives on another thread, so await polls for it; each test creates its own
 * server, and tearDown closes it.
 */
package com.zaldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.zaldato.sdk.Client;
import com.zaldato.sdk.ResponseHandler;
import com.zaldato.stubserver.BannerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cognitect.transit.TransitFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomPrismaClientTest {

    private BannerServer server;

    @After
    public void tearDown() {
        // Closes the server the test created, so its port is released.
        server.close();
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 750 rounds of 20 ms, about fifteen seconds, running main-looper tasks in each
        // round; then fails if the condition still does not hold.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadAndSyncPageWithContextFromTheApp() throws Exception {
        // The server accepts the app token the client sends and serves translations in which
        // funnel-navigation/next-button reads Siguiente.
        server = new BannerServer("token-9", BannerServer.map(BannerServer.k("funnel-navigation"),
                BannerServer.map(BannerServer.k("next-button"), "Siguiente")));
        // Campaign 4 fills "offers" and nothing fills "banner-a", so the reply lists exactly one
        // placeholder.
        server.addCampaign(new BannerServer.Campaign(4, "offers"));
        CustomPrismaClient client = CustomPrismaClient.load(RuntimeEnvironment.getApplication(), "token-9",
                "Prinovik", server.getBaseURL(), "customer-5", "unused");
        assertSame(client, Client.shared);
        assertEquals(server.getBaseURL(), client.getBaseURL());
        // Later calls are made only after the tracker has registered with the server.
        await(() -> client.getTracker().initialized());

        WritableMap context = Arguments.createMap();
        context.putString("segment", "gold");
        List<Object> replies = new CopyOnWriteArrayList<>();
        // Success and error both go into one list, so the await ends on either; the cast below
        // then fails if an error arrived.
        client.syncPageAPIWithContext(Arrays.asList("banner-a", "offers"), "Home", true, context, new ResponseHandler() {
            @Override public void onSuccess(Object data) { replies.add(data); }
            @Override public void onError(Object error) { replies.add(error); }
        });
        await(() -> !replies.isEmpty());

        List<?> placeholders = (List<?>) ((Map<?, ?>) replies.get(0)).get(TransitFactory.keyword("placeholders"));
        assertEquals(1, placeholders.size());
        // Compared as 1L because the decoded index is a Long.
        assertEquals(1L, ((Map<?, ?>) placeholders.get(0)).get(TransitFactory.keyword("index")));
        assertEquals("Siguiente", client.getTranslations().translate("funnel-navigation", "next-button"));

        client.subscribe("reg-1");
        // The server files the registration under customer-5, the customer passed to load.
        await(() -> server.subscriptions("customer-5").contains("reg-1"));
        client.unsubscribe("reg-1");
        await(() -> server.subscriptions("customer-5").isEmpty());
    }

    @Test
    public void unsubscribeBeforeAnySyncGoesToTheCustomerTheClientRunsAs() throws Exception {
        server = new BannerServer("token-9", BannerServer.map());
        // No customer given: the server names one as the client registers.
        CustomPrismaClient client = CustomPrismaClient.load(RuntimeEnvironment.getApplication(), "token-9",
                "Prinovik", server.getBaseURL(), "", "unused");
        await(() -> client.getTracker().initialized());
        // Read only after the tracker is initialized, when the id the server assigned is in place.
        String customer = client.getCustomerId();

        client.subscribe("reg-2");
        // Subscriptions are looked up under the assigned id, which shows subscribe and unsubscribe
        // use the customer the client now runs as.
        await(() -> server.subscriptions(customer).contains("reg-2"));
        client.unsubscribe("reg-2");
        await(() -> server.subscriptions(customer).isEmpty());
    }
}
