package com.zaldato.sdk;

import static com.zaldato.sdk.SdkTestSupport.await;
import static com.zaldato.sdk.SdkTestSupport.k;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldato.sdk.RuntimeFunnel.FunnelView;
import com.zaldato.sdk.RuntimeFunnel.WebViewStep;
import com.zaldato.stubserver.BannerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import encoding.CheckResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunnelTest {

    private BannerServer server;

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
        URI base = URI.create(server.getBaseURL());
        Client client = Client.load(RuntimeEnvironment.getApplication(), base.getHost(), String.valueOf(base.getPort()),
                SdkTestSupport.APP_TOKEN, "customer-2", base.getScheme());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Placeholder placeholder = new Placeholder(activity, "home-top");
        List<String> redirects = new CopyOnWriteArrayList<>();
        client.syncView(activity, Collections.singletonList(placeholder), null,
                (screenId, campaignId) -> redirects.add(screenId + " " + campaignId), null);
        await("banner", () -> placeholder.getChildCount() == 1);

        placeholder.getChildAt(0).performClick();
        await("funnel view started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FunnelView funnelView = Robolectric.buildActivity(FunnelView.class, intent).setup().get();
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
                ((java.util.Map<?, ?>) server.stepData("customer-2", 12).get(0)).get(k("email")));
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
