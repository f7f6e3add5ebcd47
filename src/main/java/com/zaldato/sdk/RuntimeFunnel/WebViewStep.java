/*
 * Shows one funnel step as a WebView that loads the funnel's landing URL and talks to the page
 * through a JavaScript object named PrismaHost. The page calls back to hand over step data, to
 * report actions that close the funnel or move to the next step, and to say whether it draws its
 * own action bar. Native code calls the page's prisma.currentFunnel object to ask for data and to
 * show step errors. show must create the WebView before retrieveData or handleStepErrors runs.
 * Navigation outside the landing's scheme, host and port goes to an external app.
 */
package com.zaldato.sdk.RuntimeFunnel;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zaldato.sdk.R;
import com.zaldato.sdk.ResponseHandler;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.Reader;
import com.cognitect.transit.TransitFactory;

import encoding.CheckResult;

public class WebViewStep extends FunnelStepView
{
    private static final String TAG = "WebViewStep";

    /**
     * Created in show; it stays null before then and when show returns early in the wait state.
     */
    private WebView m_webView;
    /**
     * Set by retrieveData and read by onDataReceived; data arriving before the first retrieveData
     * is dropped.
     */
    private ResponseHandler m_dataCallback = null;

    /**
     * The page calls these methods through PrismaHost on a WebView background thread, not the UI
     * thread, so UI work is posted with runOnUiThread.
     */
    private class WebAppInterface
    {
        WebViewStep m_step;

        WebAppInterface(WebViewStep step)
        {
            m_step = step;
        }

        @JavascriptInterface
        public void hostDataHandler(String data)
        {
            Log.d(TAG, String.format("Data receieved, parsing %s", data));
            m_step.onDataReceived(data);
        }

        @JavascriptInterface
        public void hostOnAction(String action)
        {
            Log.d(TAG, String.format("Action received: %s", action));

            m_funnelView.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // Action strings other than these five are ignored; cancel closes the funnel,
                    // and confirm, next, close and submit all advance to the next step.
                    switch (action)
                    {
                        case ":funnel-step-s12n-action-type/cancel":
                            m_funnelView.close();
                            break;
                        case ":funnel-step-s12n-action-type/confirm":
                        case ":funnel-step-s12n-action-type/next":
                        case ":funnel-step-s12n-action-type/close":
                        case ":funnel-step-s12n-action-type/submit":
                            m_funnelView.nextStep();
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void hostOnViewLoaded(String supportsActionBar)
        {
            // Only the exact string "true" skips the native toolbar; any other value, including
            // "false", adds it.
            Log.d(TAG, String.format("View loaded has completed, action bar support:%s", supportsActionBar));

            // The page has no action bar of its own, so a native one is added
            if (!supportsActionBar.equals("true"))
            {
                m_step.createActionsToolbar();
            }
        }

    }

    public WebViewStep(Map<Keyword, Object> content)
    {
        super(content);
    }

    /**
     * A URL is inside the landing only when its raw text starts with the landing string, which is
     * case-sensitive, and its scheme and host match ignoring case and its port matches.
     * Uri.getPort gives -1 when no port is written, so an explicit default port does not match an
     * omitted one. A null landing rejects every URL.
     */
    private static boolean isWithinLanding(Uri target, String url, String landing)
    {
        if (landing == null || !url.startsWith(landing))
        {
            return false;
        }
        Uri base = Uri.parse(landing);
        return base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public void handleStepErrors(Object stepErrors)
    {
        toggleVisible(true);
        // stepErrors must be a Map because of the cast; the encoded text is then wrapped by
        // JSONObject.quote so it enters the script as one JavaScript string literal.
        String errorString = CheckResult.encode(CheckResult.defaultEncoder(), (Map)stepErrors);

        Log.d(TAG, String.format("Sending errors to webview:%s", errorString));
        WebViewStep self = this;

        m_funnelView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView calls must run on the UI thread, hence the posted Runnable; loadUrl with
                // a javascript: URL runs the script in the current page.
                self.m_webView.loadUrl(String.format("javascript: prisma.currentFunnel.showStepErrors(%s);", JSONObject.quote(errorString)));
            }
        });
    }

    public void onDataReceived(String data)
    {
        if (m_dataCallback != null)
        {
            // Reads the page's text as Transit JSON and passes the first decoded value to the
            // stored callback, which stays set for later data.
            Reader dataReader = TransitFactory.reader(TransitFactory.Format.JSON, new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
            Object sdkData = dataReader.read();
            m_dataCallback.onSuccess(sdkData);
        }
    }

    @Override
    public void retrieveData(ResponseHandler callback)
    {
        // The reply comes back only if the page calls hostDataHandler. This method calls loadUrl
        // directly, so it must itself run on the UI thread.
        m_dataCallback = callback;

        m_webView.loadUrl("javascript: prisma.currentFunnel.retrieveStepData();");
    }

    @Override
    public void show(final FunnelView funnelView)
    {
        super.show(funnelView);

        // In the wait state no WebView is built, and m_webView keeps its previous value.
        if (getWaitState())
        {
            return;
        }

        // Read once here and captured by the navigation check below.
        final String landing = m_funnelView.getFunnel().getLandingUrl();
        Log.d(TAG, String.format("About to render webview step with landing: %s", landing));

        m_webView = new WebView(m_funnelView);

        WebSettings wSettings = m_webView.getSettings();
        // JavaScript is needed both for the PrismaHost calls and for the javascript: URLs sent to
        // the page.
        wSettings.setJavaScriptEnabled(true);

        // The page reaches the interface by this exact name.
        m_webView.addJavascriptInterface(new WebAppInterface(this), "PrismaHost");
        m_webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String tag, String message, JsResult result)
            {
                // The message is HTML-escaped only for the log. The default handling below
                // receives the activity's local class name in place of the second argument.
                Log.d(TAG, String.format("Alert called with message: %s", Html.escapeHtml(message)));
                String activityName = m_funnelView.getFunnel().getFunnelSyncContext().getActivity().getLocalClassName();
                return super.onJsAlert(webView, activityName, message, result);
            }


            @Override
            public boolean onJsConfirm(WebView webView, String tag, String message, JsResult result)
            {
                Log.d(TAG, String.format("Confirm called with message: %s", Html.escapeHtml(message)));
                String activityName = m_funnelView.getFunnel().getFunnelSyncContext().getActivity().getLocalClassName();
                return super.onJsConfirm(webView, activityName, message, result);
            }
        });

        m_webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView webView, String url)
            {
                Log.d(TAG, String.format("Webview finished loading"));
                // Asks for a fresh measure and layout once the page has loaded.
                webView.requestLayout();
            }

            @Override
            public void onReceivedError(
                    WebView view,
                    WebResourceRequest request,
                    WebResourceError error)
            {
                // Load errors are only logged; the step neither closes nor retries.
                super.onReceivedError(view, request, error);
                Log.d(TAG, String.format("Error received from webview %s", error.toString()));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                String url = request.getUrl().toString();
                Log.d(TAG, String.format("Started loading page %s", url));

                // Pages outside the landing are opened by an external app
                if (!isWithinLanding(request.getUrl(), url, landing))
                {
                    // ACTION_VIEW lets the system pick an app for the URL; startActivity throws if
                    // no app can handle it. Returning true with stopLoading keeps the page out of
                    // the WebView, while false below lets the WebView load it itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    m_funnelView.getFunnel().getFunnelSyncContext().getActivity().startActivity(intent);
                    view.stopLoading();

                    return true;
                }
                return false;
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        // RelativeLayout.ABOVE needs prisma_action_bar to be a sibling in the same RelativeLayout
        // the WebView is added to.
        params.addRule(RelativeLayout.ABOVE, R.id.prisma_action_bar);

        m_webView.setLayoutParams(params);

        // Appended with '&', so a landing ending in "?id=5" becomes "?id=5&embed=true"; a landing
        // with no query string gets the text added to its path instead.
        String urlAppend = "&embed=true";

        m_webView.loadUrl(landing + urlAppend);

        ((RelativeLayout)m_funnelView.getView()).addView(m_webView);
    }
}
