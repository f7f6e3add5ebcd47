/*
 * Connects an Android app to a campaign server: it fills named placeholders with server-chosen
 * content, reports conversions, and keeps in-memory registries of popup contents and running
 * funnels. load creates the instance and stores it in the static shared field. The public syncView
 * and convert calls wait for the Tracker to initialize, then _syncPage sends placeholder data
 * through syncPageAPI to the sync-page endpoint and _convert sends two tracking events in
 * sequence. A sync-page response also updates the customer id and translations, which later
 * requests and getters read, and an HTTP 410 reply resets the tracker trail and repeats the sync.
 */
package com.zaldato.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public class Client {

    /**
     * Popup contents keyed by the random UUID string that addPopupContent returns.
     */
    private Map<String, PlaceholderContent> m_popupContents = new HashMap<>();
    /**
     * Running funnels keyed by the random UUID string that addRunningFunnel returns.
     */
    private Map<String, Funnel> m_runningFunnels = new HashMap<>();
    /**
     * Set by load; a second load call replaces it with a new instance.
     */
    static public Client shared;
    private Application m_app;
    private Tracker m_tracker;
    private String m_server;
    private String m_port;
    private String m_protocol;
    private String m_appToken;
    /**
     * Starts as the constructor argument (or "" when that is null) and is overwritten by each
     * successful sync-page response, so subscribe and later syncs send the server's value.
     */
    private String m_customer;
    /**
     * Null until the first successful sync-page response builds it.
     */
    private Translations m_translations;

    /**
     * Runs _convert once the tracker is initialized, otherwise checks again after 1000 ms with one
     * fewer retry. Starting from 5, it checks at most six times over about five seconds. If the
     * tracker never initializes, the call is dropped and the callback is never invoked.
     */
    private void convert(final String campaignId, final ResponseHandler callback, int maxRetries) {
        final Client self = this;
        if (m_tracker.initialized()) {
            self._convert(campaignId, callback);
        } else if (maxRetries > 0) {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    self.convert(campaignId, callback, maxRetries - 1);
                }
            }, 1000);
        }
    }

    /**
     * Allows up to five one-second retries while the tracker initializes.
     */
    public void convert(String campaignId, ResponseHandler callback) {
        this.convert(campaignId, callback, 5);
    }

    /**
     * Uses the same wait-and-retry scheme as convert: one check now, then up to maxRetries more at
     * one-second intervals. When retries run out, nothing is synced and no handler is called.
     */
    public void syncView(final Activity activity, final List<Placeholder> placeholders,
                         final SyncedHandler handler, final PrismaRedirectHandler redirectHandler,
                         final PrismaDismissHandler dismissHandler, int maxRetries) {
        final Client self = this;
        if (m_tracker.initialized()) {
            self._syncPage(activity, placeholders, handler, redirectHandler, dismissHandler);
        } else if (maxRetries > 0) {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    self.syncView(activity, placeholders, handler, redirectHandler, dismissHandler, maxRetries - 1);
                }
            }, 1000);
        }
    }

    public void syncView(Activity activity, List<Placeholder> placeholders, SyncedHandler handler,
                         PrismaRedirectHandler redirectHandler, PrismaDismissHandler dismissHandler) {
        this.syncView(activity, placeholders, handler, redirectHandler, dismissHandler, 5);
    }

    /**
     * Syncs without redirect or dismiss handlers, using the default five retries.
     */
    public void syncView(Activity activity, List<Placeholder> placeholders, SyncedHandler handler) {
        this.syncView(activity, placeholders, handler, null, null, 5);
    }

    public Client(Application application, String server, String port, String appToken,
                  String customerId, String protocol) {
        m_app = application;
        m_server = server;
        m_port = port;
        m_protocol = protocol;
        m_appToken = appToken;
        // Stores null as "" so the customer id sent in the first request is a string.
        m_customer = customerId == null ? "" : customerId;
        // Creating the Tracker here lets it use this client; syncs and conversions wait until it
        // reports initialized.
        m_tracker = new Tracker(this);
    }

    /**
     * Sends a funnel-start event and only then a conversion event for the campaign, using the same
     * parameters map for both. The callback receives true only after both succeed. On success the
     * tracker trail is reset. Either failure reports false, and the error is logged as an integer
     * status.
     */
    private void _convert(final String campaignId, final ResponseHandler callback) {
        final Client self = this;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("campaign", campaignId);
        m_tracker.track("funnel-start", "funnel-step", parameters, new ResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                self.m_tracker.track("conversion", "conversion", parameters, new ResponseHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.d("Client", String.format(
                                "Convert success for campaign %s, about to reset traces",
                                campaignId));
                        self.m_tracker.reset();
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onError(Object error) {
                        Log.e("Client", String.format(
                                "Error converting calling conversion for campaign %s error %d",
                                campaignId, (Integer) error));
                        callback.onError(false);
                    }
                });
            }

            @Override
            public void onError(Object error) {
                Log.e("Client", String.format(
                        "Error converting calling funnel-step for campaign %s error %d", campaignId,
                        (Integer) error));
                callback.onError(false);
            }
        });
    }

    /**
     * Logs the settings with the app token masked, then builds a new client and stores it in
     * shared.
     */
    static public Client load(Application application, String server, String port, String appToken,
                              String customerId, String protocol) {
        Log.d("Client", String.format("Initializing with server: %s port: %s appToken: %s " +
                                      "customer: %s protocol: %s", server, port, "****", customerId, protocol));
        Client.shared = new Client(application, server, port, appToken, customerId, protocol);
        return Client.shared;
    }

    /**
     * Builds one map per placeholder: a transit keyword placeholder/name holding its name, plus
     * any context entries under plain string keys. phNames keeps the same order so the server's
     * numeric index can be mapped back to a name. The page location sent is the activity's simple
     * class name, and popups are always requested.
     */
    public void _syncPage(final Activity activity, final List<Placeholder> placeholders,
                          final SyncedHandler handler, final PrismaRedirectHandler redirectHandler,
                          final PrismaDismissHandler dismissHandler) {
        final Client self = this;
        List<Map<Object, Object>> placeholderData = new LinkedList<>();
        final List<String> phNames = new LinkedList<>();
        for (Placeholder ph: placeholders) {
            Map<Object, Object> data = new HashMap<>();
            data.put(TransitFactory.keyword("placeholder/name"), ph.getName());
            Map<String,String> phContext = ph.getPrismaContext();
            if (phContext != null) {
                for (Map.Entry<String,String> entry : phContext.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            placeholderData.add(data);
            phNames.add(ph.getName());
        }
        syncPageAPI(placeholderData, activity.getClass().getSimpleName(), true, new ResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                Map<String, PlaceholderContent> contents = new HashMap<>();
                Map<Object, Object> responseMap = (Map<Object, Object>) data;
                List<Map<Object, Object>> phs = (List<Map<Object, Object>>)
                        responseMap.get(TransitFactory.keyword("placeholders"));
                FunnelSyncContext ctx = new FunnelSyncContext(activity, placeholders, handler,
                                                              redirectHandler, dismissHandler);
                // The server's index points into phNames, so index 1 gives the name of the second
                // placeholder passed in. With duplicate names, the later entry overwrites the
                // earlier one in contents.
                for (Map<Object, Object> ph : phs) {
                    long idx = (long) ph.get(TransitFactory.keyword("index"));
                    PlaceholderContent content = new PlaceholderContent(self, ph, ctx);
                    String phName = phNames.get((int) idx);
                    contents.put(phName, content);
                    Log.d("Client",
                            String.format("%d banners for placeholder %s found",
                                          content.banners.size(), phName));
                }
                // If the handler returns true from OnSynced, it has applied the contents itself
                // and the default assignment is skipped. With no handler, contents are assigned to
                // the placeholders directly.
                if (handler == null || !handler.OnSynced(contents)) {
                    for (Map.Entry<String, PlaceholderContent> result : contents.entrySet()) {
                        Placeholder p = null;
                        // Only the first placeholder whose name matches gets the content.
                        for (Placeholder ph : placeholders) {
                            if (ph.getName().equals(result.getKey())) {
                                p = ph;
                                break;
                            }
                        }
                        if (p != null) {
                            final Placeholder finalP = p;
                            // Placeholder views are updated through runOnUiThread, since Android
                            // views must be changed on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    finalP.setContent(result.getValue());
                                }
                            });
                        }
                    }
                }
                // Any placeholder the response did not mention is cleared, even when the handler
                // consumed the contents.
                for (final Placeholder placeholder : placeholders) {
                    if (!contents.containsKey(placeholder.getName())) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                placeholder.clearContent();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Object error) {
                Log.e("Client", String.format("Error on _syncPage: %d", (Integer) error));
                // A 410 status means the server rejected the trail. The tracker is reset, and a
                // timer checks every 500 ms, starting after 500 ms, until the tracker is
                // initialized again. It then cancels itself and repeats the sync once. This
                // polling has no attempt limit.
                if (((Integer) error).intValue() == 410) {
                    Log.e("Client", String.format("Invalid trail, about to reset: %s", self.m_tracker.trail()));
                    self.m_tracker.reset();
                    final Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (self.m_tracker.initialized()) {
                                t.cancel();
                                self._syncPage(activity, placeholders, handler,
                                        redirectHandler, dismissHandler);
                            }
                        }
                    }, 500, 500);
                } else {
                    // Any other error goes to the handler if there is one; otherwise it is only
                    // logged.
                    if (handler != null) {
                        handler.OnError(error);
                    }
                }
            }
        });
    }

    /**
     * Registers content under a new random UUID and returns that id so the content can be looked
     * up or removed later.
     */
    public String addPopupContent(PlaceholderContent content) {
        String id = UUID.randomUUID().toString();
        m_popupContents.put(id, content);
        return id;
    }

    /**
     * Registers a funnel under a new random UUID and returns that id for later lookup or removal.
     */
    public String addRunningFunnel(Funnel funnel) {
        String id = UUID.randomUUID().toString();
        m_runningFunnels.put(id, funnel);
        return id;
    }

    public String getAppToken() {
        return m_appToken;
    }

    public Application getApplication() {
        return m_app;
    }

    public String getBaseURL() {
        return String.format("%s://%s:%s", m_protocol, m_server, m_port);
    }

    public String getCustomerId() {
        return m_customer;
    }

    /**
     * Returns null for an id that was never added or has already been removed.
     */
    public PlaceholderContent getPopupContent(String id) {
        if (m_popupContents.containsKey(id)) {
            return m_popupContents.get(id);
        } else {
            return null;
        }
    }

    /**
     * Returns null for an unknown or removed id.
     */
    public Funnel getRunningFunnel(String id) {
        if (m_runningFunnels.containsKey(id)) {
            return m_runningFunnels.get(id);
        } else {
            return null;
        }
    }

    public Tracker getTracker() {
        return m_tracker;
    }

    public Translations getTranslations() {
        return m_translations;
    }

    /**
     * An unknown id is ignored.
     */
    public void removePopupContent(String id) {
        if (m_popupContents.containsKey(id)) {
            m_popupContents.remove(id);
        }
    }

    public void removeRunningFunnel(String id) {
        if (m_runningFunnels.containsKey(id)) {
            m_runningFunnels.remove(id);
        }
    }

    /**
     * Resets the tracker trail, just as a successful conversion and a 410 sync error do.
     */
    public void reset() {
        m_tracker.reset();
    }

    /**
     * Unlike the constructor, this stores null as given rather than replacing it with "".
     */
    public void setCustomerId(String id) {
        m_customer = id;
    }

    /**
     * Registers the device token for the current customer, with the platform sent as the keyword
     * android. The outcome is only logged and is not returned to the caller.
     */
    public void subscribe(String regToken) {
        API api = new API();
        Map<Keyword, Object> params = new HashMap<>();
        params.put(TransitFactory.keyword("app-token"), m_appToken);
        params.put(TransitFactory.keyword("customer-id"), m_customer);
        params.put(TransitFactory.keyword("platform"), TransitFactory.keyword("android"));
        params.put(TransitFactory.keyword("reg-token"), regToken);
        api.post(String.format("%s/api/customers/subscribe", getBaseURL()), params, new ResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                Log.e("Client", String.format("Subscribed ok"));
            }

            @Override
            public void onError(Object error) {
                Log.e("Client", String.format("Error on subscribe API: %s", error.toString()));
            }
        });
    }

    /**
     * Posts placeholder data with the tracker's current trail id. On success it copies the
     * customer id and a new Translations from the response into this client before calling the
     * handler, so the handler and later requests see the updated values. On error it logs the
     * problem and forwards the error unchanged.
     */
    public void syncPageAPI(List<Map<Object, Object>> placeholders, String pageLocation,
                            boolean syncPopups, ResponseHandler handler) {
        final Client self = this;
        API api = new API();
        Map<Keyword, Object> params = new HashMap<>();
        params.put(TransitFactory.keyword("app-token"), m_appToken);
        params.put(TransitFactory.keyword("customer-id"), m_customer);
        params.put(TransitFactory.keyword("page-location"), pageLocation);
        params.put(TransitFactory.keyword("placeholders"), placeholders);
        params.put(TransitFactory.keyword("sync-popups"), syncPopups);
        params.put(TransitFactory.keyword("trail-id"), m_tracker.trail());
        api.post(String.format("%s/api/campaigns/sync-page", getBaseURL()), params, new ResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                Map<Object, Object> res = (Map<Object, Object>) data;
                self.m_customer = (String) res.get(TransitFactory.keyword("customer-id"));
                self.m_translations = new Translations((Map<Object, Object>)
                        res.get(TransitFactory.keyword("translations")));
                handler.onSuccess(data);
            }

            @Override
            public void onError(Object error) {
                Log.e("Client", String.format("Error on syncPage API: %s", error.toString()));
                handler.onError(error);
            }
        });
    }
}
