/*
 * Checks how placeholders are filled from a local BannerServer. setUp loads a Client for
 * customer-1 and places one "home-top" Placeholder in an activity; each test adds campaigns, and
 * sync calls syncView and waits for the SyncedHandler. Plain banners become child views of the
 * placeholder, while popup campaigns start a ModalPopup, which the tests build from the started
 * intent. Dismissing a popup records a dismiss action on the server and triggers another sync,
 * which appears as a second, empty entry in synced.
 */
package com.zaldato.sdk;

import static com.zaldato.sdk.SdkTestSupport.await;
import static com.zaldato.sdk.SdkTestSupport.k;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaldato.stubserver.BannerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerTest {

    private BannerServer server;
    private Client client;
    private Activity activity;
    private Placeholder placeholder;
    /**
     * Collects every sync result, both the first and any resync a dismiss causes; a copy-on-write
     * list, so reads during await always see complete entries.
     */
    private final List<Map<String, PlaceholderContent>> synced = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.server();
        URI base = URI.create(server.getBaseURL());
        // Client.load takes the host, port and scheme separately, so the server URL is split with
        // URI.
        client = Client.load(RuntimeEnvironment.getApplication(), base.getHost(), String.valueOf(base.getPort()),
                SdkTestSupport.APP_TOKEN, "customer-1", base.getScheme());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        placeholder = new Placeholder(activity, "home-top");
        activity.setContentView(placeholder);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Intent popupIntent() throws InterruptedException {
        // Peeks first so the await does not consume the intent; getNextStartedActivity then takes
        // it.
        await("popup started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void sync() throws InterruptedException {
        // Counting from the current size lets sync wait only for a new result, even when earlier
        // results are already recorded.
        int before = synced.size();
        client.syncView(activity, Collections.singletonList(placeholder), new SyncedHandler() {
            @Override public boolean OnSynced(Map<String, PlaceholderContent> content) { synced.add(content); return false; }
            @Override public void OnError(Object err) { throw new AssertionError(err); }
        });
        await("sync", () -> synced.size() > before);
    }

    @Test
    public void placeholderShowsTheServedImageBanner() throws Exception {
        server.addCampaign(new BannerServer.Campaign(5, "home-top"));
        sync();

        await("banner view", () -> placeholder.getChildCount() == 1);
        // The only child is the banner view, an image view whose picture loads later, hence the
        // second await.
        UrlImageView image = (UrlImageView) placeholder.getChildAt(0);
        await("image", () -> image.getDrawable() != null);
        // A width of 600 shows the served bitmap, not a placeholder image, was set.
        assertEquals(600, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("customer-1", client.getCustomerId());
        assertEquals("No me interesa", client.getTranslations().translate("funnel-navigation", "dismiss"));
    }

    @Test
    public void placeholderShowsEveryBannerServedForIt() throws Exception {
        // The server leaves out the popup flag of this content.
        server.addCampaign(new BannerServer.Campaign(6, "home-top"));
        server.addCampaign(new BannerServer.Campaign(7, "home-top"));
        sync();

        // Campaigns 6 and 7 both target home-top, so one view per banner is expected.
        await("banner views", () -> placeholder.getChildCount() == 2);
    }

    @Test
    public void popupOpensInModalAndItsDismissIsTrackedAndResynced() throws Exception {
        BannerServer.Campaign campaign = new BannerServer.Campaign(8, "home-top");
        campaign.popup = true;
        // popup routes the campaign to a modal instead of the placeholder, and allowDismiss lets
        // it be dismissed.
        campaign.html = "<button onclick=\"prisma.dismissCampaign.call(this)\">x</button>";
        campaign.allowDismiss = true;
        server.addCampaign(campaign);
        sync();

        Intent intent = popupIntent();
        assertEquals(ModalPopup.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the test builds
        // ModalPopup from the intent itself.
        ModalPopup popup = Robolectric.buildActivity(ModalPopup.class, intent).setup().get();
        RelativeLayout root = popup.findViewById(R.id.modal_root);
        WebView banner = null;
        // The banner is found by type among the modal root's children; if there are several, the
        // last one wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) banner = (WebView) root.getChildAt(i);
        }
        assertNotNull(banner);
        // Either load method counts, as long as the WebView was given the banner's content.
        assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL() != null || shadowOf(banner).getLastLoadData() != null);
        // The banner's own markup dismisses, so no native dismiss button is added.
        assertEquals(0, ((LinearLayout) popup.findViewById(R.id.prisma_action_bar)).getChildCount());
        FloatingActionButton close = popup.findViewById(R.id.close_button);
        assertEquals(View.VISIBLE, close.getVisibility());

        // What the page's dismiss call reaches through the "Prisma" interface.
        Object js = shadowOf(banner).getJavascriptInterface("Prisma");
        // The method is reached by reflection and made accessible, then called on the test thread
        // as the page's JavaScript would call it.
        java.lang.reflect.Method dismiss = js.getClass().getDeclaredMethod("dismiss");
        dismiss.setAccessible(true);
        dismiss.invoke(js);

        await("popup finished", popup::isFinishing);
        // A size of 2 means the first result plus the resync the dismiss caused; that resync is
        // empty, so the campaign is no longer served.
        await("resync", () -> synced.size() == 2);
        assertTrue(synced.get(1).isEmpty());
        // The first action the server recorded is the dismiss.
        assertEquals(k("trail-action/dismiss"), server.actions().get(0).get(k("type")));
    }

    @Test
    public void popupWithPlainBannerGetsANativeDismissButton() throws Exception {
        BannerServer.Campaign campaign = new BannerServer.Campaign(9, "home-top");
        campaign.popup = true;
        server.addCampaign(campaign);
        sync();

        ModalPopup popup = Robolectric.buildActivity(ModalPopup.class,
                popupIntent()).setup().get();
        LinearLayout actionBar = popup.findViewById(R.id.prisma_action_bar);
        // A popup without its own dismiss markup gets a native button at position 0 of the action
        // bar, labelled with the dismiss translation.
        Button dismiss = (Button) actionBar.getChildAt(0);
        assertEquals("No me interesa", dismiss.getText().toString());
        dismiss.performClick();

        // The click finishes the popup at once, with no wait.
        assertTrue(popup.isFinishing());
        await("resync", () -> synced.size() == 2);
        assertTrue(synced.get(1).isEmpty());
    }

    @Test
    public void popupKeepsItsBannerWhenRecreatedAndLeavesTheActivePopupsWhenDestroyed() throws Exception {
        BannerServer.Campaign campaign = new BannerServer.Campaign(10, "home-top");
        campaign.popup = true;
        server.addCampaign(campaign);
        sync();

        ActivityController<ModalPopup> controller = Robolectric.buildActivity(ModalPopup.class, popupIntent()).setup();
        ModalPopup first = controller.get();
        // As when the screen turns.
        controller.recreate();
        // After recreate, controller.get() returns the new instance, which must show the same
        // action bar.
        ModalPopup popup = controller.get();
        LinearLayout actionBar = popup.findViewById(R.id.prisma_action_bar);
        assertEquals("No me interesa", ((Button) actionBar.getChildAt(0)).getText().toString());
        // The old instance has left s_activePopups and the new one is in it; destroying the new
        // one then removes it too.
        assertFalse(ModalPopup.s_activePopups.contains(first));
        assertTrue(ModalPopup.s_activePopups.contains(popup));

        popup.findViewById(R.id.close_button).performClick();
        controller.pause().stop().destroy();
        assertFalse(ModalPopup.s_activePopups.contains(popup));
    }

    @Test
    public void popupImageBannerWithAMalformedLinkStillOpens() throws Exception {
        BannerServer.Campaign campaign = new BannerServer.Campaign(11, "home-top");
        campaign.popup = true;
        // Without its leading slash the link makes no valid URL with the base URL.
        campaign.link = "banners/11.png";
        server.addCampaign(campaign);
        sync();

        ModalPopup popup = Robolectric.buildActivity(ModalPopup.class, popupIntent()).setup().get();
        RelativeLayout root = popup.findViewById(R.id.modal_root);
        // The image view is still added, as the root's last child, even though its link is
        // malformed.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof UrlImageView);
    }
}
