/*
 * Exercises each GooglePayNativeModule job in Robolectric, against a wallet that holds no tokens
 * and a local issuer server. The module is built through its package, initialized, and given a
 * resumed host activity; each job is then called with a RecordingPromise. Jobs that open the
 * wallet are checked by the started intent and its request code, then completed by feeding
 * onActivityResult through the React context. Jobs that call the issuer finish on other threads,
 * so await and assertWalletOpened poll the main looper with a time limit. The issuer settings are
 * set once for the class as system properties.
 */
package com.prinovik.activities.googlePaySdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.tapandpay.WalletActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import issuerserver.IssuerServer;

/** Each GooglePayNativeModule job, run against the stand-in wallet (no tokens) and the stand-in issuer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GooglePayNativeModuleTest {
    private static IssuerServer issuer;
    private ReactApplicationContext ctx;
    private GooglePayNativeModule module;
    private Activity activity;

    @BeforeClass
    public static void pointAtIssuer() throws Exception {
        issuer = IssuerServer.shared();
        // Points the issuer settings at the local server before any module is created in setUp.
        System.setProperty("issuergp.server", issuer.baseUrl());
        System.setProperty("issuergp.apiKey", "test-key");
        System.setProperty("issuergp.oauthUrl", issuer.tokenUrl());
        System.setProperty("issuergp.oauthPassword", "secret");
        System.setProperty("issuergp.oauthClientSecret", "");
    }

    @Before
    public void setUp() {
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Takes the module from createNativeModules, the same path React uses to register it; the
        // cast fails if the package lists a different module first.
        module = (GooglePayNativeModule) new GooglePayNativePackage().createNativeModules(ctx).get(0);
        // Runs the lifecycle step React would call after registering the module, before any job is
        // called.
        module.initialize();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resumes the host with this activity, so the module has a current activity to start the
        // wallet screen from.
        ctx.onHostResume(activity);
    }

    @Test
    public void initAndIsAvailable() {
        RecordingPromise init = new RecordingPromise();
        module.init(init);
        // Resolved values are maps with a result string and, for most jobs, a nested data map that
        // data() reads.
        assertEquals("SUCCESS", init.map().getString("result"));

        RecordingPromise available = new RecordingPromise();
        module.isAvailable(available);
        assertTrue(available.data().getBoolean("isAvailable"));
    }

    @Test
    public void getCardsListsTheEmptyWallet() {
        RecordingPromise promise = new RecordingPromise();
        module.getCards(promise);
        assertEquals("SUCCESS", promise.map().getString("result"));
        // The wallet holds no tokens, so the list is empty while the call still reports SUCCESS.
        assertEquals(0, promise.data().getArray("tokens").size());
    }

    @Test
    public void isAvailableForCardFindsNoToken() {
        RecordingPromise promise = new RecordingPromise();
        // Card 4321 matches nothing in the empty wallet, so containsToken is false while result
        // stays SUCCESS.
        module.isAvailableForCard("4321", "VISA", "VISA", promise);
        assertEquals("SUCCESS", promise.map().getString("result"));
        assertFalse(promise.data().getBoolean("containsToken"));
    }

    @Test
    public void tokenizeOpensTheWalletAndResolvesWithItsResult() {
        RecordingPromise promise = new RecordingPromise();
        module.tokenize("{\"tokenReferenceId\":\"ref-1\",\"provisionInfo\":" + provisionInfo("VISA") + "}", promise);
        // Runs the work tokenize left on the main looper before checking whether the wallet was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 12833 belongs to tokenize and 12832 to encrypted-card provisioning; the
        // result must come back with the same code to settle the right job.
        assertWalletOpened(12833);

        Intent data = new Intent().putExtra("extra_issuer_token_id", "token-9");
        // The result travels through the React context, with the token id in the extra that ends
        // up as tokenId.
        ctx.onActivityResult(activity, 12833, Activity.RESULT_OK, data);
        assertEquals("SUCCESS", promise.map().getString("result"));
        assertTrue(promise.data().getBoolean("wasSuccessful"));
        assertEquals("token-9", promise.data().getString("tokenId"));
    }

    @Test
    public void tokenizeWithUnreadableParamsResolvesFailure() {
        RecordingPromise promise = new RecordingPromise();
        // Malformed JSON does not reject the promise; it resolves with FAILURE and the status code
        // GENERAL_ERROR.
        module.tokenize("{not json", promise);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FAILURE", promise.map().getString("result"));
        assertEquals("GENERAL_ERROR", promise.data().getString("statusCode"));
    }

    @Test
    public void provisioningOfEncryptedCardGetsThePayloadAndOpensTheWallet() throws Exception {
        // Registers encrypted card enc-card-1 under inst-1 with network VISA, matching the request
        // made below.
        issuer.addCard("inst-1", "enc-card-1", "VISA");
        RecordingPromise promise = new RecordingPromise();
        module.executeProvisioningOfEncryptedCard("inst-1", "ANA PEREZ", "4321", "Visa 4321", "VISA", "VISA",
                "enc-card-1", promise);
        assertWalletOpened(12832);

        // A cancelled wallet still resolves the promise, with wasSuccessful set to false, instead
        // of rejecting it.
        ctx.onActivityResult(activity, 12832, Activity.RESULT_CANCELED, null);
        assertFalse(promise.data().getBoolean("wasSuccessful"));
    }

    @Test
    public void provisioningFailuresFromTheIssuerResolveFailure() throws Exception {
        RecordingPromise unknown = new RecordingPromise();
        module.executeProvisioningOfEncryptedCard("inst-1", "ANA PEREZ", "0000", "Visa", "VISA", "VISA",
                "enc-unknown", unknown);
        // No card was added for enc-unknown, so the issuer's error comes back inside a resolved
        // FAILURE map, with its code in the message.
        ReadableMap notFound = await(unknown);
        assertEquals("FAILURE", notFound.getString("result"));
        assertEquals("internalCode: 13", notFound.getMap("data").getString("message"));

        // The issuer holds a Visa card, so a Mastercard request finds no activation data.
        issuer.addCard("inst-1", "enc-card-2", "VISA");
        RecordingPromise wrongNetwork = new RecordingPromise();
        module.executeProvisioningOfEncryptedCard("inst-1", "ANA PEREZ", "4321", "Card", "MASTERCARD", "MASTERCARD",
                "enc-card-2", wrongNetwork);
        assertEquals("internalCode: 19: Incorrect provided CardNetwork...",
                await(wrongNetwork).getMap("data").getString("message"));
    }

    /**
     * Builds the provisionInfo JSON using the same value for the provider and the card network,
     * plus fixed holder data.
     */
    private static String provisionInfo(String network) {
        return "{\"tokenServiceProvider\":\"" + network + "\",\"cardNetwork\":\"" + network + "\",\"displayName\":\"Card\","
                + "\"lastDigits\":\"4321\",\"userAddress\":{\"name\":\"ANA PEREZ\",\"countryCode\":\"GT\"}}";
    }

    private void assertWalletOpened(int requestCode) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = null;
        // Up to 100 rounds of 50 ms, about five seconds; each round runs main-looper tasks, takes
        // the next started activity, and sleeps only if none has started yet.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadow.getNextStartedActivityForResult();
            if (started == null) sleep();
        }
        assertNotNull("wallet screen not opened", started);
        assertEquals(requestCode, started.requestCode);
        assertEquals(WalletActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    /**
     * Has the same five-second bound but returns map() even if the promise never settled; that is
     * null then, so the caller's next read fails.
     */
    private static ReadableMap await(RecordingPromise promise) {
        for (int i = 0; i < 100 && !promise.settled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return promise.map();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // The interruption is not rethrown; the thread's interrupt flag is set again so it is
            // not lost.
            Thread.currentThread().interrupt();
        }
    }
}
