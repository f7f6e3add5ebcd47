/*
 * Extends Client so that one base URL sets the server address, and publishes the instance through
 * two static fields. It also posts two keyword-keyed transit maps: sync-page and unsubscribe. A
 * successful sync-page stores the returned customer id and translations on the instance.
 * unsubscribe then sends that stored id instead of the inherited one, so unsubscribing after a
 * sync sends the synced id. getTranslations returns null until a sync succeeds.
 */
package com.zaldato;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.zaldato.sdk.API;
import com.zaldato.sdk.Client;
import com.zaldato.sdk.ResponseHandler;
import com.zaldato.sdk.Translations;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public class CustomPrismaClient extends Client {

    private static final String TAG = "CustomClient";
    /**
     * Overwritten by every load call, so it holds the most recently loaded client.
     */
    public static CustomPrismaClient shared;
    /**
     * Null until a sync-page response arrives; a response without customer-id sets it back to
     * null.
     */
    private String _customerId;

    private Translations m_translations;

    @Override
    public Translations getTranslations() {
        return m_translations;
    }


    public CustomPrismaClient(Application app, String appToken, String appName, String baseURL, String certName, String certPass) {
        // Client takes the server as scheme, host and port, read here from baseURL.
        super(app, URI.create(baseURL).getHost(), portOf(URI.create(baseURL)), appToken, certName, URI.create(baseURL).getScheme());
    }

    private static String portOf(URI url) {
        return String.valueOf(url.getPort() != -1 ? url.getPort() : ("https".equals(url.getScheme()) ? 443 : 80));
    }

    /**
     * Builds the client and assigns it to both this class's and Client's shared field before
     * returning it.
     */
    public static CustomPrismaClient load(Application app, String appToken, String appName, String baseURL, String certName, String certPass) {
        CustomPrismaClient obj = new CustomPrismaClient(app, appToken, appName, baseURL, certName, certPass);
        shared = obj;
        // ModalPopup and FunnelView find their content through Client.shared.
        Client.shared = obj;
        return obj;
    }

    /**
     * Sends one map per placeholder name, each carrying the name plus every context entry, for
     * example names ["a","b"] with context {x:1} send two maps, each holding x.
     */
    public void syncPageAPIWithContext(List<String> placeholders, String pageLocation, boolean syncPopups, @Nullable ReadableMap context, final ResponseHandler handler) {
        API api = new API();
        List<Map<Keyword, Object>> placeholderMaps = new LinkedList<>();
        for (String name: placeholders) {
            Map<Keyword, Object> placeholderMap = new HashMap<>();
            placeholderMap.put(TransitFactory.keyword("placeholder/name"), name);
            // Context entries are put after the name, so a context key "placeholder/name" replaces
            // the placeholder's name.
            if (context != null) {
                // Copy every context entry into the placeholder as a qualified key
                Iterator<Map.Entry<String, Object>> entries = context.getEntryIterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Object> it = entries.next();
                    String k = it.getKey();
                    Object v = it.getValue();
                    placeholderMap.put(TransitFactory.keyword(k), v);
                }
            }
            placeholderMaps.add(placeholderMap);
        }
        Map<Keyword, Object> params = new HashMap<>();
        params.put(TransitFactory.keyword("app-token"), getAppToken());
        params.put(TransitFactory.keyword("page-location"), pageLocation);
        params.put(TransitFactory.keyword("placeholders"), placeholderMaps);
        params.put(TransitFactory.keyword("sync-popups"), syncPopups);
        // The tracker's trail id lets the server link this sync to the current trail.
        params.put(TransitFactory.keyword("trail-id"), getTracker().trail());


        api.post(String.format("%s/api/campaigns/sync-page", getBaseURL()), params, new ResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                // The response is read as a map whose keys are transit keywords, since both
                // lookups below use Keyword keys.
                Map<String, Object> res = (Map<String, Object>) response;
                // State is updated before the caller's handler runs, so the handler already sees
                // the new customer id and translations.
                setSyncedCustomerId(CustomPrismaClient.this, (String) res.get(TransitFactory.keyword("customer-id")));
                setTranslations(CustomPrismaClient.this, new Translations((Map) res.get(TransitFactory.keyword("translations"))));
                handler.onSuccess(response);
            }

            @Override
            public void onError(Object response) {
                // The error response is cast to int, so a non-Integer response throws here before
                // the caller's handler is called.
                Log.e(TAG, String.format("Error on syncPage API:%d", (int)response));
                handler.onError(response);
            }
        });
    }
    static void setSyncedCustomerId(CustomPrismaClient client, String id) {
        client._customerId = id;
    }

    static void setTranslations(CustomPrismaClient client, Translations t) {
        client.m_translations = t;
    }

    /**
     * Takes no callback; the outcome is only written to the log.
     */
    public void unsubscribe(String regToken) {
        API api = new API();
        Map<Keyword, Object> params = new HashMap<>();
        params.put(TransitFactory.keyword("app-token"), getAppToken());
        // The client's own customer id if no sync-page call has succeeded yet.
        params.put(TransitFactory.keyword("customer-id"), _customerId != null ? _customerId : getCustomerId());
        // The platform is sent as the keyword android rather than a plain string.
        params.put(TransitFactory.keyword("platform"), TransitFactory.keyword("android"));
        params.put(TransitFactory.keyword("reg-token"), regToken);

        api.post(String.format("%s/api/customers/unsubscribe", getBaseURL()), params, new ResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                Log.e(TAG, "Unsubscribed ok");
            }

            @Override
            public void onError(Object response) {
                Log.e(TAG, String.format("Error on subscribe API:%d", (int) response));
            }
        });
    }
}
