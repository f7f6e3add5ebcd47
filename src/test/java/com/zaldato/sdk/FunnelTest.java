/*
 * Runs the SDK's banner-to-funnel flow end to end under Robolectric against a local banner server.
 * Each test puts campaigns on the server, loads a Client for one customer, taps the placeholder's
 * banner and then works the FunnelView that the tap starts. Page steps are driven by calling the
 * WebView's "PrismaHost" JavaScript interface through reflection, as the page's script would.
 * ID-scan steps are driven by granting the camera and running the identity SDK's activities, with
 * their results handed back by hand. Each test checks both sides: on the device, the view's state,
 * its loaded URLs and the reported redirects; on the server, the step data and conversions it
 * recorded.
 */
package com.zaldato.sdk;

import static com.zaldato.sdk.SdkTestSupport.await;
import static com.zaldato.sdk.SdkTestSupport.k;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrerex.defaultui.IxrerexActivity;
import com.ixrerex.nv.NetverifyActivity;
import com.ixrerex.nv.NetverifyDocumentData;
import com.ixrerex.nv.NetverifyMrzData;
import com.ixrerex.nv.NetverifySDK;
import com.ixrerex.nv.data.NVGender;
import com.ixrerex.server.TokenServer;
import com.ixrerex.wrapper.token.TokenTask;
import com.zaldato.sdk.RuntimeFunnel.FunnelView;
import com.zaldato.sdk.RuntimeFunnel.IxrerexStep;
import com.zaldato.sdk.RuntimeFunnel.WebViewStep;
import com.zaldato.stubserver.BannerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import com.cognitect.transit.TransitFactory;

import encoding.CheckResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunnelTest {

    /**
     * Assigned inside each test, directly or through openIdScanFunnel, not in a setup method;
     * tearDown closes it.
     */
    private BannerServer server;
    /**
     * Each redirect the SDK reports through tapBanner's handler, stored as the URL, a space, then
     * the campaign id, which is why a test checks endsWith(" 12").
     */
    private final List<String> redirects = new CopyOnWriteArrayList<>();

    /**
     * Splits the server's base URL into host, port (passed as text) and scheme, and uses the same
     * app token the server was built with.
     */
    private Client load(String customer) {
        URI base = URI.create(server.getBaseURL());
        return Client.load(RuntimeEnvironment.getApplication(), base.getHost(), String.valueOf(base.getPort()),
                SdkTestSupport.APP_TOKEN, customer, base.getScheme());
    }

    /** Shows the placeholder's banner in an activity and taps it. */
    private Activity tapBanner(Client client, String placeholderName) throws Exception {
        // A plain activity, already set up, that hosts the placeholder and later records the
        // activity the banner tap starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Placeholder placeholder = new Placeholder(activity, placeholderName);
        // Only the redirect handler is given; the sync handler and the last argument are null.
        client.syncView(activity, Collections.singletonList(placeholder), null,
                (url, campaignId) -> redirects.add(url + " " + campaignId), null);
        // Waits for the placeholder's single child, the banner, before clicking it; clicking
        // earlier would find no child.
        await("banner", () -> placeholder.getChildCount() == 1);
        placeholder.getChildAt(0).performClick();
        return activity;
    }

    /** Loads the client, taps the placeholder's banner and opens the funnel view it starts. */
    private FunnelView openFunnel(String customer) throws Exception {
        return funnelViewController(customer).get();
    }

    /**
     * The tap starts FunnelView through an intent on the host activity. This method waits until
     * that intent is recorded, takes it, and builds the FunnelView from the same intent. It
     * returns the controller rather than the activity, so a test can recreate the view.
     */
    private ActivityController<FunnelView> funnelViewController(String customer) throws Exception {
        Activity activity = tapBanner(load(customer), "home-top");
        await("funnel view started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(FunnelView.class, intent).setup();
    }

    @After
    public void tearDown() {
        // Funnel keeps its active funnels at class level, so they are closed here, before the
        // server, so that none carries over into the next test.
        Funnel.closeActiveFunnels();
        server.close();
    }

    @Test
    public void bannerTapRunsTheFunnelStepByStepUpToItsRedirect() throws Exception {
        server = SdkTestSupport.server();
        String target = server.getBaseURL() + "/thanks";
        // The redirect step's configuration comes as transit text, as the server may send it.
        String redirectConfig = CheckResult.encode(CheckResult.defaultEncoder(), BannerServer.map(
                k("url"), target, k("include-system-params"), true));
        // Campaign 12 has two steps: a page that requires email and offers next and cancel, then a
        // redirect whose transit config sets include-system-params, after which the test expects
        // query parameters such as campaign-id on the target URL.
        server.addCampaign(new BannerServer.Campaign(12, "home-top")
                .step("page", null, Arrays.asList("email"), "next", "cancel")
                .step("redirect", redirectConfig, Collections.emptyList()));
        FunnelView funnelView = openFunnel("customer-2");
        Funnel funnel = funnelView.getFunnel();
        assertTrue(funnel.getCurrentStepView() instanceof WebViewStep);
        WebView web = findWebView(funnelView);
        // The step's page is the funnel's landing URL with "&embed=true" appended.
        assertEquals(funnel.getLandingUrl() + "&embed=true", shadowOf(web).getLastLoadedUrl());

        // The page has no buttons of its own: the step's actions become native ones.
        js(web, "hostOnViewLoaded", "false");
        // The action bar holds one native button per step action, in the step's order, labelled
        // with the funnel-navigation texts given to the server in SdkTestSupport.server.
        LinearLayout actionBar = funnelView.findViewById(R.id.prisma_action_bar);
        assertEquals("Siguiente", ((Button) actionBar.getChildAt(0)).getText().toString());
        assertEquals("Cancelar", ((Button) actionBar.getChildAt(1)).getText().toString());

        // Next without the required field: the server's errors go back to the page.
        actionBar.getChildAt(0).performClick();
        // The page's data as transit JSON: a map whose email keyword is empty, which fails the
        // step's required field.
        js(web, "hostDataHandler", "[\"^ \",\"~:email\",\"\"]");
        // The errors reach the page as a script passed through loadUrl, so the last loaded URL
        // holds the showStepErrors call.
        await("errors shown", () -> shadowOf(web).getLastLoadedUrl().contains("showStepErrors"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("required"));
        // The step shows again: its wait state is over.
        assertEquals(View.GONE, funnelView.findViewById(R.id.spinner).getVisibility());
        assertFalse(funnel.getCurrentStepView().getWaitState());

        // Second try, with the email filled in; the server accepts it and the funnel moves on to
        // the redirect step.
        actionBar.getChildAt(0).performClick();
        js(web, "hostDataHandler", "[\"^ \",\"~:email\",\"ana@example.org\"]");
        await("redirect", () -> !redirects.isEmpty());

        // The target gains a query string, which includes the campaign id; the handler then
        // appends " 12".
        assertTrue(redirects.get(0).startsWith(target + "?"));
        assertTrue(redirects.get(0).contains("campaign-id=12"));
        assertTrue(redirects.get(0).endsWith(" 12"));
        // The redirect step ends the funnel: the view finishes and the funnel is no longer active.
        await("funnel view closed", funnelView::isFinishing);
        assertFalse(Funnel.hasActiveFunnels());
        // The server keeps the page step's data as a map keyed by transit keywords, so the lookup
        // uses k("email").
        assertEquals("ana@example.org",
                ((Map<?, ?>) server.stepData("customer-2", 12).get(0)).get(k("email")));
    }

    @Test
    public void stepErrorsReachThePageAsTheServerWroteThem() throws Exception {
        server = SdkTestSupport.server();
        BannerServer.Campaign campaign = new BannerServer.Campaign(19, "home-top")
                .step("page", null, Arrays.asList("email"), "next");
        // The message holds double quotes and an apostrophe, so it must survive being escaped into
        // a script string literal and encoded as transit.
        campaign.requiredMessage = "Can't be \"empty\"";
        server.addCampaign(campaign);
        WebView web = findWebView(openFunnel("customer-9"));
        // The page's own action string is sent straight to the interface, without the native
        // buttons.
        js(web, "hostOnAction", ":funnel-step-s12n-action-type/next");
        js(web, "hostDataHandler", "[\"^ \",\"~:email\",\"\"]");
        await("errors shown", () -> shadowOf(web).getLastLoadedUrl().contains("showStepErrors"));

        // The script's argument is a string literal holding the errors' text.
        String script = shadowOf(web).getLastLoadedUrl();
        // Takes everything between the first '(' and the last ')', which is the single string
        // argument of the script call.
        String literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        // JSONTokener reads the script's string literal as a JSON string and undoes its escaping.
        String errorsText = (String) new JSONTokener(literal).nextValue();
        // The errors text is itself transit JSON; its keys read back as plain strings, hence
        // get("email").
        Map<?, ?> errors = (Map<?, ?>) TransitFactory.reader(TransitFactory.Format.JSON,
                new ByteArrayInputStream(errorsText.getBytes(StandardCharsets.UTF_8))).read();
        // Each field maps to a list of messages; here one message, unchanged, quotes included.
        assertEquals(Arrays.asList("Can't be \"empty\""), errors.get("email"));
    }

    @Test
    public void funnelViewRecreatedKeepsItsFunnel() throws Exception {
        server = SdkTestSupport.server();
        // One page step with no required fields, so nothing else is needed before the view is
        // recreated.
        server.addCampaign(new BannerServer.Campaign(20, "home-top").step("page", null, Collections.emptyList(), "next"));
        ActivityController<FunnelView> controller = funnelViewController("customer-10");
        Funnel funnel = controller.get().getFunnel();
        // As when the screen turns.
        controller.recreate();

        // The recreated activity gets the same Funnel object, and the funnel points to the new
        // activity instead of the destroyed one.
        assertSame(funnel, controller.get().getFunnel());
        assertSame(controller.get(), funnel.getFunnelView());
        // The new view builds a fresh web view and loads the landing page again.
        assertEquals(funnel.getLandingUrl() + "&embed=true", shadowOf(findWebView(controller.get())).getLastLoadedUrl());
    }

    @Test
    public void funnelsOfContentTheAppLetsGoAreReleased() throws Exception {
        server = SdkTestSupport.server();
        // One page step with no actions; only the funnel object matters here.
        server.addCampaign(new BannerServer.Campaign(21, "home-top").step("page", null, Collections.emptyList()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<WeakReference<Funnel>> funnels = new CopyOnWriteArrayList<>();
        // Returning true from OnSynced hands the content to the app; OnError fails the test.
        load("customer-11").syncView(activity, Collections.singletonList(new Placeholder(activity, "home-top")), new SyncedHandler() {
            // The app takes the content over, keeps nothing of it.
            @Override public boolean OnSynced(Map<String, PlaceholderContent> content) {
                // Only a weak reference is kept, so the test itself does not keep the funnel
                // alive.
                funnels.add(new WeakReference<>(content.get("home-top").banners.get(0).getFunnel()));
                return true;
            }
            @Override public void OnError(Object err) { throw new AssertionError(err); }
        });
        await("sync", () -> !funnels.isEmpty());

        // System.gc is only a request, so it is repeated inside await until the weak reference
        // clears. The wait ends only once nothing in the SDK still holds the funnel strongly.
        await("funnel released", () -> {
            System.gc();
            return funnels.get(0).get() == null;
        });
    }

    @Test
    public void idScanStepScansTheDocumentInTheSdkScreensAndSendsItsData() throws Exception {
        // Campaign 13 has a single ID-scan step, so the funnel opens straight into it.
        FunnelView funnelView = openIdScanFunnel("customer-3", 13);
        assertTrue(funnelView.getFunnel().getCurrentStepView() instanceof IxrerexStep);

        Date birth = new Date(631152000000L);
        // Only the fields the server is checked for are filled; the rest are null.
        Intent result = scan(funnelView, new NetverifyDocumentData("X123", null, null, null, "URY", "Perez", "Ana",
                birth, NVGender.F, null, null, null, null, new NetverifyMrzData("IDURY<X123", null, null)));

        // The scan's data converts the campaign, and then the view closes.
        await("conversion", () -> server.converted("customer-3", 13));
        await("funnel view closed", funnelView::isFinishing);
        Map<?, ?> sent = (Map<?, ?>) server.stepData("customer-3", 13).get(0);
        // The ID-scan data is keyed by plain strings, unlike the page step's keyword keys, and
        // NVGender.F is sent as "female".
        assertEquals("X123", sent.get("id-number"));
        assertEquals("Ana", sent.get("first-name"));
        assertEquals(birth, sent.get("date-of-birth"));
        assertEquals("female", sent.get("gender"));
        assertEquals("IDURY<X123", sent.get("mrz-line1"));
        assertEquals(result.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE"), sent.get("scan-reference"));
        assertEquals(result.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ACCOUNT_ID"), sent.get("account-id"));
        assertNotNull(sent.get("account-id"));
    }

    @Test
    public void closingTheSdkScreensWithoutAScanClosesTheFunnelView() throws Exception {
        FunnelView funnelView = openIdScanFunnel("customer-4", 14);

        // With no document, scan closes the SDK's screens through their close button.
        Intent result = scan(funnelView, null);

        // The result carries an error code; the funnel view finishes and the server gets no step
        // data.
        assertNotNull(result.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_CODE"));
        assertTrue(funnelView.isFinishing());
        assertTrue(server.stepData("customer-4", 14).isEmpty());
    }

    @Test
    public void scanEndingOkWithoutItsDataSendsWhatItHasAndShowsTheStepAgain() throws Exception {
        FunnelView funnelView = openIdScanFunnel("customer-12", 22);
        // Skips the SDK's screens: the result is fed straight to the funnel view, OK but with only
        // a scan reference and no document data.
        Intent started = grantCamera(funnelView).intent;

        shadowOf(funnelView).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE", "scan-1"));

        // The server still asks for the document's number: the step shows again.
        assertEquals(View.VISIBLE, funnelView.findViewById(R.id.spinner).getVisibility());
        // The spinner shows while the partial data is sent, then goes away when the server answers
        // with the step again.
        await("step shown again", () -> funnelView.findViewById(R.id.spinner).getVisibility() == View.GONE);
        // The view stays open and the server stores nothing for the step.
        assertFalse(funnelView.isFinishing());
        assertTrue(server.stepData("customer-12", 22).isEmpty());
    }

    @Test
    public void landingPageOpensInTheFunnelViewAndItsNextStartsTheSteps() throws Exception {
        server = SdkTestSupport.server();
        BannerServer.Campaign campaign = new BannerServer.Campaign(15, "home-top")
                .step("data-capture", null, Arrays.asList("email"), "next");
        campaign.landing = "<button onclick=\"PrismaHost.hostOnAction(':funnel-step-s12n-action-type/next')\">Quiero</button>";
        server.addCampaign(campaign);
        FunnelView funnelView = openFunnel("customer-5");
        Funnel funnel = funnelView.getFunnel();
        WebView web = findWebView(funnelView);
        // The landing page loads first, in the funnel view's web view.
        assertEquals(funnel.getLandingUrl() + "&embed=true", shadowOf(web).getLastLoadedUrl());

        // The landing page's own button: its data goes to the server, which answers with the first step.
        js(web, "hostOnAction", ":funnel-step-s12n-action-type/next");
        // An empty transit map: the landing page sends no data of its own.
        js(web, "hostDataHandler", "[\"^ \"]");
        // The server's answer makes data-capture the funnel's current step.
        await("first step", () -> k("data-capture").equals(funnel.getCurrentStep().get(k("funnel-step/type"))));
        // The step replaces the web view with a new one, which also loads the landing URL with
        // "&embed=true".
        await("its page", () -> findWebView(funnelView) != web);
        assertEquals(funnel.getLandingUrl() + "&embed=true", shadowOf(findWebView(funnelView)).getLastLoadedUrl());
    }

    @Test
    public void funnelOffItsScheduleOrAlreadyConvertedShowsItsMessageInstead() throws Exception {
        server = SdkTestSupport.server();
        BannerServer.Campaign later = new BannerServer.Campaign(16, "home-top").step("page", null, Collections.emptyList());
        // Opens one hour (3,600,000 ms) after now, so the tap falls outside the campaign's
        // schedule.
        later.opens = System.currentTimeMillis() + 3_600_000L;
        server.addCampaign(later);
        Activity activity = tapBanner(load("customer-6"), "home-top");
        // The not-scheduled text from SdkTestSupport.server shows in a dialog, and no funnel view
        // is started.
        awaitMessage("Esta campaña no está vigente");
        assertNull(shadowOf(activity).peekNextStartedActivity());

        server.addCampaign(new BannerServer.Campaign(17, "home-end").step("page", null, Collections.emptyList()));
        Client client = load("customer-7");
        AtomicBoolean converted = new AtomicBoolean();
        // The campaign id is passed as text; the handler only records success.
        client.convert("17", new ResponseHandler() {
            @Override public void onSuccess(Object data) { converted.set(true); }
            @Override public void onError(Object error) {}
        });
        // A conversion resets the tracker; the banner's funnel starts once it has its new trail.
        await("conversion", () -> converted.get() && server.converted("customer-7", 17)
                && client.getTracker().initialized());
        // Campaign 17 is now converted for customer-7, so the tap shows the conversion message
        // instead.
        activity = tapBanner(client, "home-end");
        awaitMessage("Ya participaste de esta campaña");
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void stepCompletedOutsideTheFunnelWaitsUntilTheServerHasIt() throws Exception {
        server = SdkTestSupport.server();
        // awaited() makes the server answer that it is still waiting for the step to be completed.
        server.addCampaign(new BannerServer.Campaign(18, "home-top")
                .step("page", null, Arrays.asList("email"), "next").awaited());
        FunnelView funnelView = openFunnel("customer-8");
        WebView web = findWebView(funnelView);
        js(web, "hostOnAction", ":funnel-step-s12n-action-type/next");
        js(web, "hostDataHandler", "[\"^ \",\"~:email\",\"ana@example.org\"]");

        // The server answers wait-for-completion: the funnel asks again 8 s later, still waiting.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The last task queued on the main looper lies at least 7 s after now, which shows the 8 s
        // retry is pending while leaving slack for time already passed.
        await("retry scheduled", () -> looper.getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 7000);
        assertFalse(server.converted("customer-8", 18));
        // Until then the step stays in its wait state, with the spinner showing.
        assertEquals(View.VISIBLE, funnelView.findViewById(R.id.spinner).getVisibility());

        // Marks the step completed on the server, then moves the looper clock 8 s so that the
        // queued retry runs and now finds it done.
        server.complete("customer-8", 18);
        looper.idleFor(Duration.ofSeconds(8));
        await("conversion", () -> server.converted("customer-8", 18));
        await("funnel view closed", funnelView::isFinishing);
        assertEquals("ana@example.org", ((Map<?, ?>) server.stepData("customer-8", 18).get(0)).get(k("email")));
    }

    /** Opens the funnel of a campaign whose one step scans a URY identity card or driver licence. */
    private FunnelView openIdScanFunnel(String customer, long campaign) throws Exception {
        server = SdkTestSupport.server();
        // The API token and secret match the TokenServer that scan starts; country, camera, status
        // bar and allowed documents configure the identity SDK, and id-number is required.
        server.addCampaign(new BannerServer.Campaign(campaign, "home-top").step("ixrerex", BannerServer.map(
                k("api-token"), "token", k("api-secret"), "secret", k("country-code"), "URY",
                k("camera-position"), "IxrerexCameraPositionBack", k("status-bar-style"), "lightContent",
                k("allowed-documents"), new HashSet<>(Arrays.asList("NetverifyDocumentTypeIdentityCard",
                        "NetverifyDocumentTypeDriverLicense"))), Arrays.asList("id-number")));
        return openFunnel(customer);
    }

    /**
     * Grants the camera, runs the identity SDK's screens (against a token
     * server) on the document shown to the camera, or closes them when there is none, and hands
     * their result to the funnel view. Returns that result.
     */
    private Intent scan(FunnelView funnelView, NetverifyDocumentData document) throws Exception {
        // The funnel view must already have asked for the camera; granting it starts the identity
        // SDK for a result.
        ShadowActivity.IntentForResult started = grantCamera(funnelView);
        // The step's primary colour picks the SDK's theme.
        assertEquals(R.style.rgb_4_91_168, started.intent.getIntExtra(IxrerexActivity.EXTRA_CUSTOM_THEME, 0));

        // try-with-resources closes the token server whatever happens.
        try (TokenServer tokens = new TokenServer("token", "secret")) {
            // The token server's trust store is written to a temporary PKCS12 file. The properties
            // make the SDK's token task use that host, and TLS in this JVM accept the server's
            // certificate.
            File trust = tokens.trustStore(File.createTempFile("ixrerex-trust", ".p12"));
            System.setProperty(TokenTask.HOST_PROPERTY, tokens.host());
            System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            // The verification activity is built from the exact intent the funnel view started, so
            // it gets the step's configuration.
            NetverifyActivity verification = Robolectric.buildActivity(NetverifyActivity.class, started.intent).setup().get();
            ComponentName screens = new ComponentName(verification, IxrerexActivity.class);
            // Waits until the verification activity starts the SDK screens for a result, then
            // takes that intent.
            await("SDK screens", () -> screens.equals(shadowOf(verification).peekNextStartedActivityForResult().intent.getComponent()));
            Intent sdkIntent = shadowOf(verification).getNextStartedActivityForResult().intent;

            // The document is queued before the screens are built, so they find it on setup.
            if (document != null) IxrerexActivity.documents.add(document);
            IxrerexActivity sdk = Robolectric.buildActivity(IxrerexActivity.class, sdkIntent).setup().get();
            // With no document, the screens' close button ends them without a scan.
            if (document == null) sdk.findViewById(com.ixrerex.defaultui.R.id.ixrerex_sdk_close).performClick();
            // Robolectric does not pass results between these built activities, so each result is
            // relayed by hand: screens to verification, then verification to the funnel view.
            shadowOf(verification).receiveResult(sdkIntent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
            shadowOf(funnelView).receiveResult(started.intent, shadowOf(verification).getResultCode(),
                    shadowOf(verification).getResultIntent());
            return shadowOf(verification).getResultIntent();
        } finally {
            // The four system properties are cleared even when the scan fails, so they cannot
            // reach later tests.
            for (String property : new String[] {TokenTask.HOST_PROPERTY, "javax.net.ssl.trustStore",
                    "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
                System.clearProperty(property);
            }
        }
    }

    /** Grants the camera the ID-scan step asks for; returns the identity SDK's screen it then starts. */
    private static ShadowActivity.IntentForResult grantCamera(FunnelView funnelView) {
        // The funnel view's last permission request must be for the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(funnelView).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted at application level first, then the result is delivered with
        // the request's own code, as the system would do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        funnelView.onRequestPermissionsResult(shadowOf(funnelView).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(funnelView).getNextStartedActivityForResult();
        // The SDK is started with its own request code, which the funnel view uses to recognise
        // the result.
        assertEquals(NetverifySDK.REQUEST_CODE, started.requestCode);
        return started;
    }

    private static void awaitMessage(String message) throws InterruptedException {
        // Passes only when the latest dialog's message equals the text exactly; a different latest
        // dialog keeps it waiting until timeout.
        await("message " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    /** Calls what the page's script calls on the app's "PrismaHost" interface. */
    private static void js(WebView web, String method, String arg) throws Exception {
        // The funnel registers this object on the web view under "PrismaHost"; its class is not
        // known here, hence the reflection.
        Object host = shadowOf(web).getJavascriptInterface("PrismaHost");
        // getDeclaredMethod looks only at the object's own class, for a method with one String
        // parameter; setAccessible allows calling it even when it is not public.
        java.lang.reflect.Method m = host.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(host, arg);
        // Runs what the call posted to the main thread; effects that wait on the server still need
        // await.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(FunnelView view) {
        // FunnelView's root is a RelativeLayout. The first WebView child is returned, so after a
        // step swaps its page this finds the new instance.
        RelativeLayout root = (RelativeLayout) view.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) return (WebView) root.getChildAt(i);
        }
        throw new AssertionError("no web view");
    }
}
