package com.zaldato.sdk;

import static com.zaldato.sdk.SdkTestSupport.await;
import static com.zaldato.sdk.SdkTestSupport.k;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrerex.nv.NetverifyDocumentData;
import com.ixrerex.nv.NetverifySDK;
import com.ixrerex.nv.data.NVGender;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import encoding.CheckResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunnelTest {

    private BannerServer server;
    private final List<String> redirects = new CopyOnWriteArrayList<>();

    /** Loads the client, shows the placeholder's banner, taps it and opens the funnel view it starts. */
    private FunnelView openFunnel(String customer) throws Exception {
        URI base = URI.create(server.getBaseURL());
        Client client = Client.load(RuntimeEnvironment.getApplication(), base.getHost(), String.valueOf(base.getPort()),
                SdkTestSupport.APP_TOKEN, customer, base.getScheme());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Placeholder placeholder = new Placeholder(activity, "home-top");
        client.syncView(activity, Collections.singletonList(placeholder), null,
                (screenId, campaignId) -> redirects.add(screenId + " " + campaignId), null);
        await("banner", () -> placeholder.getChildCount() == 1);

        placeholder.getChildAt(0).performClick();
        await("funnel view started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(FunnelView.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void bannerTapRunsTheFunnelStepByStepUpToItsRedirect() throws Exception {
        server = SdkTestSupport.server();
        String target = server.getBaseURL() + "/thanks";
        // The redirect step's configuration comes as transit text, as the server may send it.
        String redirectConfig = CheckResult.encode(CheckResult.defaultEncoder(), BannerServer.map(
                k("url"), target, k("include-system-params"), true));
        server.addCampaign(new BannerServer.Campaign(12, "home-top")
                .step("page", null, Arrays.asList("email"), "next", "cancel")
                .step("redirect", redirectConfig, Collections.emptyList()));
        FunnelView funnelView = openFunnel("customer-2");
        Funnel funnel = funnelView.getFunnel();
        assertTrue(funnel.getCurrentStepView() instanceof WebViewStep);
        WebView web = findWebView(funnelView);
        assertEquals(funnel.getLandingUrl() + "&embed=true", shadowOf(web).getLastLoadedUrl());

        // The page has no buttons of its own: the step's actions become native ones.
        js(web, "hostOnViewLoaded", "false");
        LinearLayout actionBar = funnelView.findViewById(R.id.prisma_action_bar);
        assertEquals("Siguiente", ((Button) actionBar.getChildAt(0)).getText().toString());
        assertEquals("Cancelar", ((Button) actionBar.getChildAt(1)).getText().toString());

        // Next without the required field: the server's errors go back to the page.
        actionBar.getChildAt(0).performClick();
        js(web, "hostDataHandler", "[\"^ \",\"~:email\",\"\"]");
        await("errors shown", () -> shadowOf(web).getLastLoadedUrl().contains("showStepErrors"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("required"));

        actionBar.getChildAt(0).performClick();
        js(web, "hostDataHandler", "[\"^ \",\"~:email\",\"ana@example.org\"]");
        await("redirect", () -> !redirects.isEmpty());

        assertTrue(redirects.get(0).startsWith(target + "?"));
        assertTrue(redirects.get(0).contains("campaign-id=12"));
        assertTrue(redirects.get(0).endsWith(" 12"));
        await("funnel view closed", funnelView::isFinishing);
        assertFalse(Funnel.hasActiveFunnels());
        assertEquals("ana@example.org",
                ((Map<?, ?>) server.stepData("customer-2", 12).get(0)).get(k("email")));
    }

    @Test
    public void idScanStepAsksForTheCameraScansAndSendsTheDocumentData() throws Exception {
        server = SdkTestSupport.server();
        server.addCampaign(new BannerServer.Campaign(13, "home-top").step("ixrerex", BannerServer.map(
                k("api-token"), "token", k("api-secret"), "secret", k("country-code"), "UY",
                k("camera-position"), "IxrerexCameraPositionBack", k("status-bar-style"), "lightContent",
                k("allowed-documents"), new HashSet<>(Arrays.asList("NetverifyDocumentTypePassport"))),
                Arrays.asList("id-number")));
        FunnelView funnelView = openFunnel("customer-3");
        assertTrue(funnelView.getFunnel().getCurrentStepView() instanceof IxrerexStep);

        // Without the camera the step asks for it, and the scan starts once it is granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(funnelView).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        funnelView.onRequestPermissionsResult(shadowOf(funnelView).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(funnelView).getNextStartedActivityForResult();
        assertEquals(NetverifySDK.REQUEST_CODE, scan.requestCode);

        Intent result = new Intent()
                .putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE", "scan-1")
                .putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_DATA", new NetverifyDocumentData("X123", null, null,
                        null, "UY", "Perez", "Ana", null, NVGender.F, null, null, null, null, null));
        funnelView.onActivityResult(NetverifySDK.REQUEST_CODE, Activity.RESULT_OK, result);

        await("conversion", () -> server.converted("customer-3", 13));
        await("funnel view closed", funnelView::isFinishing);
        Map<?, ?> sent = (Map<?, ?>) server.stepData("customer-3", 13).get(0);
        assertEquals("X123", sent.get("id-number"));
        assertEquals("female", sent.get("gender"));
        assertEquals("scan-1", sent.get("scan-reference"));
    }

    /** Calls what the page's script calls on the app's "PrismaHost" interface. */
    private static void js(WebView web, String method, String arg) throws Exception {
        Object host = shadowOf(web).getJavascriptInterface("PrismaHost");
        java.lang.reflect.Method m = host.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(host, arg);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(FunnelView view) {
        RelativeLayout root = (RelativeLayout) view.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) return (WebView) root.getChildAt(i);
        }
        throw new AssertionError("no web view");
    }
}
