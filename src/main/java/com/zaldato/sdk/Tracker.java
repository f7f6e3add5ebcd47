/*
 * Keeps a server-side trace and trail id pair for the client and posts tracking events to the
 * current trail. The constructor reuses ids cached in the default SharedPreferences when a
 * customer id can be settled; otherwise it calls registerTrace. On success, registerTrace stores
 * the trace and customer ids and then calls registerTrail, which stores the trail id. Both
 * requests are asynchronous, so initialized stays false until both callbacks have run, and track
 * defers events until then. reset clears both ids and starts the chain again.
 */
package com.zaldato.sdk;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public class Tracker {

    private API m_api;
    private Client m_client;
    private String m_currentTrace;
    private String m_currentTrail;
    /**
     * Shared editor for the default preferences; each registration callback writes and commits
     * through it.
     */
    SharedPreferences.Editor m_editor;
    public Tracker(Client client) {
        m_client = client;
        m_api = new API();


        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(m_client.getApplication().getApplicationContext());
        m_editor = prefs.edit();
        // An empty string stands for a missing value in each of these preference reads.
        String trace = prefs.getString("prisma-trace-id", "");
        if (!trace.equals("")) {
            String trail = prefs.getString("prisma-trail-id","");
            if (!trail.equals("")) {
                String customer = m_client.getCustomerId();
                String customerCached = prefs.getString("prisma-customer-id","");
                // With a cached customer, a different non-empty client id discards the cache
                // (cached c1, client c2 leads to a new trace); otherwise the cached id is pushed
                // into the client and used (client empty, cached c1 gives c1). With no cached
                // customer, the client's own id decides.
                if (!customerCached.equals("")) {
                    if (!customer.equals("") && ! customer.equals(customerCached)) {
                        Log.d("Tracker",
                              String.format("Cached customer %s not matching new customer %s, renewing traces", customerCached, customer));
                        customer = "";
                    } else {
                        client.setCustomerId(customerCached);
                        customer = customerCached;
                    }
                }

                // The cached trace is only reused when a customer is known
                if (!customer.equals("")) {
                    m_currentTrace = trace;
                    m_currentTrail = trail;
                } else {
                    registerTrace();
                }

            } else {
                registerTrace();
            }
        } else {
            registerTrace();
        }

    }

    /**
     * Each param becomes a name/value map in a list, and the event type is the keyword
     * trail-action/ followed by eventId; the post targets the current trail, so this must only run
     * once initialized.
     */
    private void _track(final String event, String eventId, final Map<String,String> params, final ResponseHandler
            callback) {
        List<Map<Keyword, Object>> paramsList = new LinkedList<>();
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            Map<Keyword, Object> item = new HashMap<>();
            item.put(TransitFactory.keyword("name"), entry.getKey());
            item.put(TransitFactory.keyword("value"), entry.getValue());
            paramsList.add(item);
        }

        Map<Keyword, Object> trackingData = new HashMap<>();
        trackingData.put(TransitFactory.keyword("name"), event);
        trackingData.put(TransitFactory.keyword("type"), TransitFactory.keyword("trail-action/" + eventId));
        trackingData.put(TransitFactory.keyword("is-identification"), false);
        trackingData.put(TransitFactory.keyword("data"), paramsList);

        m_api.post(String.format("%s/api/traces/trail/%s/action", m_client.getBaseURL(), m_currentTrail), trackingData, new ResponseHandler() {
            public void onError(Object data) {
                Log.d("Tracker",
                        String.format("Event %s tracked FAILED: %s", event, data.toString()));

                // callback may be null, in which case the result is only logged.
                if (callback != null) {
                    callback.onError(data);
                }
            }

            public void onSuccess(Object data) {
                Log.d("Tracker", String.format("Event %s tracked OK", event));

                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });

    }

    /**
     * Sends the client's current customer id, possibly empty, with the app token; the response
     * supplies the customer id the client then adopts.
     */
    private void registerTrace() {

        Log.d("Tracker",
                String.format("Registering trace for customer: %s", m_client.getCustomerId()));
        Map<Keyword, Object> traceData = new HashMap<>();

        traceData.put(TransitFactory.keyword("customer-id"), m_client.getCustomerId());
        traceData.put(TransitFactory.keyword("app-token"), m_client.getAppToken());

        m_api.post(String.format("%s%s", m_client.getBaseURL(), "/api/traces/trace"), traceData, new ResponseHandler() {
            public void onError(Object data) {
                Log.e("Tracker", String.format("Error creating trace: %s", data.toString()));
            }

            public void onSuccess(Object data) {
                @SuppressWarnings("unchecked") Map<Keyword, Object> response = (Map<Keyword, Object>) data;
                m_currentTrace = (String) response.get(TransitFactory.keyword("trace-id"));
                String customerId = (String) response.get(TransitFactory.keyword("customer-id"));
                m_client.setCustomerId(customerId);
                // Each value is committed synchronously before the trail request starts, so the
                // trace and customer ids stay stored even if the trail request fails.
                m_editor.putString("prisma-customer-id", customerId);
                m_editor.commit(); // Commit to storage
                m_editor.putString("prisma-trace-id",m_currentTrace);
                m_editor.commit(); // Commit to storage
                Log.d("Tracker", String.format("Trace created with id: %s", m_currentTrace));
                // Chained here because the trail URL needs the trace id just received.
                registerTrail();

            }
        });
    }

    /**
     * The language is sent empty, and the platform and channel are fixed values.
     */
    private void registerTrail() {
        Log.d("Tracker",
                String.format("Registering trail for trace: %s", m_currentTrace));
        Map<Keyword, Object> trailData = new HashMap<>();

        trailData.put(TransitFactory.keyword("identified"), false);

        trailData.put(TransitFactory.keyword("language"), "");
        trailData.put(TransitFactory.keyword("platform"), "ANDROID");
        trailData.put(TransitFactory.keyword("channel"), "mobile");

        m_api.post(String.format("%s/api/traces/%s/trail", m_client.getBaseURL(), m_currentTrace), trailData, new ResponseHandler() {
            public void onError(Object data) {
                Log.e("Tracker", String.format("Error creating trail: %s", data.toString()));
            }

            public void onSuccess(Object data) {
                @SuppressWarnings("unchecked") Map<Keyword, Object> response = (Map<Keyword, Object>) data;
                // Setting this completes initialization and releases any deferred track calls.
                m_currentTrail = (String) response.get(TransitFactory.keyword("trail-id"));
                m_editor.putString("prisma-trail-id", m_currentTrail);
                m_editor.commit();

                Log.d("Tracker", String.format("Trail created with id: %s", m_currentTrail));

            }
        });
    }

    /**
     * True only when both the trace and the trail id are set.
     */
    public boolean initialized() {
        return ((m_currentTrace != null) && (m_currentTrail != null));
    }

    /**
     * Both ids are cleared first so track defers events until the new pair arrives; the cached
     * preferences are overwritten only as the new ids come back.
     */
    public void reset() {
        Log.d("Tracker", "Resetting traces...");
        m_currentTrail = null;
        m_currentTrace = null;
        registerTrace();
    }

    public String trace() {
        return m_currentTrace;
    }

    /**
     * While not initialized, the call is rescheduled every 200 ms on a new Timer with no attempt
     * limit; each Timer is cancelled as its retry runs. It then runs on the timer thread, not the
     * caller's.
     */
    public void track(final String event, final String eventId, final Map<String,String> params, final
                      ResponseHandler callback) {
        final Tracker self = this;
        if (!self.initialized()) {
            final Timer timer = new Timer();

            TimerTask timerTask =
                    new TimerTask(){
                        public void run() {
                            timer.cancel();
                            self.track(event, eventId, params, callback);
                        }
                    };

            timer.schedule(timerTask, 200);

        } else {
            self._track(event, eventId, params, callback);
        }
    }

    public String trail() {
        return m_currentTrail;
    }

}
