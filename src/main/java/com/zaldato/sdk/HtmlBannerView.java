/*
 * Shows a banner whose markup arrives as base64 text, in a WebView with JavaScript turned on.
 * Building the view rewrites the markup's prisma startFunnel, closePopup and dismissCampaign calls
 * into calls on a bridge object exposed to the page as Prisma. Through that bridge the page can
 * start the funnel, close the popup or dismiss the campaign. Each bridge call reaches the shared
 * Funnel and the optional action handler, and may then detach the WebView. getView must run before
 * any bridge call, since it stores the context that funnel starts use.
 */
package com.zaldato.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.StandardCharsets;

public class HtmlBannerView implements IBanner
{
  private WebView m_view;
  private String m_htmlContent;
  private String m_category;
  private String m_group;
  private long   m_width;
  private long   m_height;
  private Funnel m_funnel;
  private Translations m_translations;

  /**
   * Scans the raw markup, before any rewriting, for the page's own dismiss call; ModalPopup hides
   * its native Dismiss button when this is true.
   */
  public Boolean dismissCalled() {
    return this.m_htmlContent.contains("prisma.dismissCampaign.call(this)");
  }

  @Override
  public Funnel getFunnel() { return m_funnel; }

  public String getHTMLContent()
  {
    return m_htmlContent;
  }

  @Override
  public long getHeight() { return m_height; }

  private Context m_context;

  private BannerActionHandler m_actionHandler = null;

  public HtmlBannerView(String b64EncodedHTML, long width, long height, Funnel funnel, String category, String group)
  {
    // Both this decode and the re-encode in getView use the platform default charset.
    byte[] htmlBytes = Base64.decodeBase64(b64EncodedHTML.getBytes());
    m_htmlContent = new String(htmlBytes);
    m_width = width;
    m_height= height;
    m_category = category;
    m_group = group;
    m_funnel = funnel;
  }

  @Override
  public Translations getTranslations() { return m_translations; }


  @Override
  public View getView(Context context)
  {
    m_context = context;

    // Detaches any WebView left from an earlier call before a new one is built.
    removeView();

    WebView webView = new WebView(context);
    webView.getSettings().setJavaScriptEnabled(true);
    // The name Prisma must match the targets written by the replacements below.
    webView.addJavascriptInterface(new WebAppInterface(this), "Prisma");

    String processedHTML = m_htmlContent;
    processedHTML = processedHTML.replace("prisma.startFunnel.call(this)", "Prisma.startFunnel()");
    // Handles calls that pass an argument: prisma.startFunnel.call(this, 'x') becomes
    // Prisma.startFunnel( 'x'), which reaches the String overload of the bridge.
    processedHTML = processedHTML.replace("prisma.startFunnel.call(this,", "Prisma.startFunnel(");
    processedHTML = processedHTML.replace("prisma.closePopup.call(this)", "Prisma.closePopup()");
    processedHTML = processedHTML.replace("prisma.dismissCampaign.call(this)", "Prisma.dismiss()");

    byte[] htmlContentBytes = processedHTML.getBytes();
    String b64EncodedData = new String(Base64.encodeBase64(htmlContentBytes), StandardCharsets.UTF_8);

    // Passing the markup as base64 means characters such as # and % in it need no URL escaping.
    webView.loadData(b64EncodedData,  "text/html",  "base64");

    m_view = webView;

    return webView;
  }

  @Override
  public long getWidth() { return m_width; }

  /**
   * The view's context must be an Activity for this cast. Removal is posted to that Activity's UI
   * thread because bridge calls arrive on a WebView background thread. m_view is cleared only once
   * the runnable runs.
   */
  public void removeView() {
    if (m_view != null) {
      Activity holderActivity = (Activity) m_view.getContext();

      holderActivity.runOnUiThread(new Runnable() {
        @Override
        public void run()
        {
          ViewManager viewManager = (ViewManager) m_view.getParent();
          viewManager.removeView(m_view);
          m_view = null;
        }
      });
    }
  }

  @Override
  public void setActionHandlers(BannerActionHandler actionHandler) { m_actionHandler = actionHandler; }

  @Override
  public void setTranslations(Translations translations) { m_translations = translations; }

  /**
   * Holds the banner it was made for and reads that banner's funnel, context and handler at call
   * time, so a handler set after getView still receives events.
   */
  private class WebAppInterface
  {
    HtmlBannerView m_banner;

    WebAppInterface(HtmlBannerView banner)
    {
      m_banner = banner;
    }

    @JavascriptInterface
    public void startFunnel()
    {
      Log.d("HTMLBannerView", String.format("Starting campaign %d funnel from html banner", m_banner.m_funnel.getCampaignId()));

      m_banner.m_funnel.start(m_banner.m_context);
      if (m_banner.m_actionHandler != null)
        m_banner.m_actionHandler.onFunnelStarted();
    }

    @JavascriptInterface
    public void startFunnel(String funnelSource)
    {
      Log.d("HTMLBannerView", String.format("Starting campaign %d funnel from html banner with source", m_banner.m_funnel.getCampaignId(), funnelSource));

      m_banner.m_funnel.start(m_banner.m_context, funnelSource);
      if (m_banner.m_actionHandler != null)
        m_banner.m_actionHandler.onFunnelStarted();
    }

    @JavascriptInterface
    public void closePopup()
    {
      Log.d("HTMLBannerView", String.format("Closing popup for campaign %s on html banner", m_banner.m_funnel.getCampaignId()));

      if (m_banner.m_actionHandler != null) {
        m_banner.m_actionHandler.onDismissed();
        m_banner.removeView();
      }
    }

    @JavascriptInterface
    public void dismiss()
    {
      Log.d("HTMLBannerView", String.format("Dismissing campaign %d from html banner", m_banner.m_funnel.getCampaignId()));

      m_banner.m_funnel.dismiss();
      if (m_banner.m_actionHandler != null)
        m_banner.m_actionHandler.onDismissed();

      m_banner.removeView();
    }
  }

}
