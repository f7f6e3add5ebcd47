package com.zaldato.sdk;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import qj.e_2;

/**
 * Parsed content for one placeholder: its banners plus popup and close-button flags.
 */
public class PlaceholderContent {

  public List<IBanner> banners = new LinkedList<>();

  public long getTransitionTime() {
    return m_transitionTime;
  }

  public Boolean isPopup() {
    return m_isPopup;
  }

  public Boolean showClose() {
    return m_showClose;
  }

  private long m_transitionTime;
  private Boolean m_isPopup = false;
  private Boolean m_showClose = true;

  public PlaceholderContent(Client client, Map<e_2, Object> content, FunnelSyncContext funnelSyncContext) {
    // The transition time stays 0 when the key is absent.
    Object oTransitionTime = content.get(e_2.d("transition-time"));
    if (oTransitionTime != null) {
      m_transitionTime = (Long)oTransitionTime;
    }
    List<Map<String, Object>> bannersList = (List<Map<String, Object>>)content.get(e_2.d("banners-list"));
    // An absent key leaves null here, not false.
    m_isPopup = (Boolean)content.get(e_2.d("is-popup"));
    // A non-Boolean value fails the cast and keeps the default of true. An absent key still yields
    // null.
    try {
       m_showClose = (Boolean) content.get(e_2.d("popup-show-close"));
    } catch(Exception ex){
      // ignore values that are not a Boolean
    }
    for (Map<String, Object> b: bannersList) {
      // These defaults are used when a banner omits its campaign or tracking token.
      long campaignId = 0;
      UUID  trackingToken = new UUID(0, 0);
      Map<String, Object> banner = (Map<String, Object>)b.get(e_2.d("banner"));
      Map<e_2, Object> funnelData = (Map<e_2, Object>)b.get(e_2.d("funnel"));
      Translations translations = null;
      Map<String, Object> translationData = (Map<String, Object>)b.get(e_2.d("translations"));
      // Per-banner translations take priority over the client-wide ones.
      if (translationData != null)
        translations = new Translations(translationData);
      else
        translations = client.getTranslations();
      String category = (String)banner.get(e_2.d("category-name"));
      String group = (String)banner.get(e_2.d("group-name"));
      if (banner.containsKey(e_2.d("campaign")))
        campaignId = (Long)banner.get(e_2.d("campaign"));
      if (banner.containsKey(e_2.d("tracking-token")))
        trackingToken = (UUID)banner.get(e_2.d("tracking-token"));

      // Width and height must be present as Long. A missing value fails on unboxing.
      long width  = (Long)banner.get(e_2.d("width"));
      long height = (Long)banner.get(e_2.d("height"));

      // A link takes priority over HTML content. A banner with neither is skipped.
      if (banner.containsKey(e_2.d("link"))) {
        String link = (String)banner.get(e_2.d("link"));

        // The two parts are joined with no separator, so the link must carry its own leading slash
        // if one is needed.
        String bannerUrl = String.format("%s%s", client.getBaseURL(), link);
        // The tracking token is passed as a lowercase string.
        Funnel funnel = new Funnel(client, funnelData, campaignId, client.getTracker().trail(), trackingToken.toString().toLowerCase(), funnelSyncContext);
        funnel.setTranslations(translations);
        IBanner imageBanner = new ImageBannerView(bannerUrl, width, height, funnel, category, group);
        imageBanner.setTranslations(translations);

        this.banners.add(imageBanner);
      } else if (banner.containsKey(e_2.d("html-content"))) {
        String htmlContent = (String)banner.get(e_2.d("html-content"));

        Funnel funnel = new Funnel(client,  funnelData, campaignId, client.getTracker().trail(), trackingToken.toString().toLowerCase(), funnelSyncContext);
        funnel.setTranslations(translations);
        IBanner htmlContentBanner = new HtmlBannerView( htmlContent, width, height, funnel, category, group);
        htmlContentBanner.setTranslations(translations);

        this.banners.add(htmlContentBanner);
      }
    }
  }
}
