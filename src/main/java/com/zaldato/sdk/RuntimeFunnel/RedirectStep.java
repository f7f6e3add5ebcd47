/*
 * Redirects the user to a configured URL as a funnel step. The constructor reads the URL, flags
 * and fixed parameter values from the step configuration and prebuilds a query string. show
 * optionally adds campaign, trail and tracking-token parameters, then offers the URL to the
 * funnel's redirect handler. Unless the handler accepts it, show opens the URL with an ACTION_VIEW
 * intent and resets the client's tracker. needsPresentedView and wasRedirected give fixed answers.
 */
package com.zaldato.sdk.RuntimeFunnel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaldato.sdk.Client;
import com.zaldato.sdk.PrismaRedirectHandler;
import com.zaldato.sdk.Tracker;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public class RedirectStep extends FunnelStepView {
    
    /**
     * These defaults stay in place when the configuration is null or lacks the matching key.
     */
    String m_url = "";
    Keyword m_method;
    Boolean m_newWindow = false;
    String m_parameters = "";
    Boolean m_includeSystemParams = false;

    public RedirectStep(Map<Keyword,Object> step) {
        super(step);
    
        if (configuration != null) {

            if (configuration.containsKey(TransitFactory.keyword("url")))
                m_url = (String)configuration.get(TransitFactory.keyword("url"));

            if (configuration.containsKey(TransitFactory.keyword("method")))
                m_method = (Keyword)configuration.get(TransitFactory.keyword("method"));

            if (configuration.containsKey(TransitFactory.keyword("new-window")))
                m_newWindow = (Boolean)configuration.get(TransitFactory.keyword("new-window"));

            if (configuration.containsKey(TransitFactory.keyword("include-system-params")))
                m_includeSystemParams = (Boolean)configuration.get(TransitFactory.keyword("include-system-params"));

            if (configuration.containsKey(TransitFactory.keyword("parameters"))) {

                // Only each parameter's "value" entry is used, URL-encoded; the first gives
                // "?value" and later ones "&value", so values "a b" and "c" give "?a+b&c".
                List<Map<Keyword,Object>> parameters = (List<Map<Keyword,Object>>)configuration.get(TransitFactory.keyword("parameters"));

                for (Map<Keyword,Object> parameter : parameters) {

                    String value = (String)parameter.get(TransitFactory.keyword("value"));

                    try
                    {
                        if (m_parameters.equals(""))
                            m_parameters = String.format("?%s",URLEncoder.encode(value, "UTF-8"));
                        else
                            m_parameters = String.format("%s&%s",m_parameters,URLEncoder.encode(value, "UTF-8"));
                    } catch (Exception e) {

                    }
                } // for
            } // if parameters
        } // if configuration
    }

    /**
     * Extends a query string with key=value pairs. From an empty string the first pair opens with
     * "?", so "" with {x=1} gives "?x=1"; otherwise each pair is joined with "&", so "?a" becomes
     * "?a&x=1". Keys and values are inserted as given, in the map's iteration order.
     */
    String appendParameters(String url, Map<String,String> parameters) {

        for (Map.Entry<String,String> parameter : parameters.entrySet()) {

            if (url.equals(""))
                url = String.format("?%s=%s",parameter.getKey(),parameter.getValue());
            else
                url = String.format("%s&%s=%s",url,parameter.getKey(),parameter.getValue());
        }

        return url;
    }

    @Override
    public Boolean needsPresentedView() {
        
        return false;
    }

    @Override
    public void show(FunnelView funnelView) {

        super.show(funnelView);

        // Nothing is redirected while the base class reports a wait state.
        if (getWaitState())
            return;

        Client client = funnelView.getFunnel().getClient();
        long campaignId = funnelView.getFunnel().getCampaignId();
        String trackingToken = funnelView.getFunnel().getTrackingToken();
        String trailId = funnelView.getFunnel().getTrailId();

        Map<String,String> parameters = new HashMap<String,String>();

        // The system parameters sit in a HashMap, so their order in the URL is not fixed.
        if (m_includeSystemParams) {

            parameters.put("campaign-id",Long.toString(campaignId));
            parameters.put("trail-id",trailId);
            parameters.put("tracking-token",trackingToken);
        }

        // The query string follows m_url directly, so a URL of "/p" with parameters "?a" gives
        // "/p?a".
        String url = String.format("%s%s",m_url,appendParameters(m_parameters,parameters));

        PrismaRedirectHandler redirectHandler = funnelView.getFunnel().getFunnelSyncContext().getRedirectHandler();

        if (redirectHandler != null) {

            // Send the redirect process off to the handler
            if (redirectHandler.onRedirect(url, campaignId)) {

                m_funnelView.close();

                return;
            }
        }

        Activity context = funnelView.getFunnel().contextActivity();

        Tracker tracker = client.getTracker();

        // Otherwise the URL is opened with ACTION_VIEW from the funnel's context activity, and the
        // tracker is reset after the launch.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        tracker.reset();
    }

    @Override
    public Boolean wasRedirected() {
        
        return true;
    }
}
