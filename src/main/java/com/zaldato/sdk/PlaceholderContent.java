/*
 * Builds a placeholder's banners from a map keyed by transit keywords. Each entry of banners-list
 * becomes an image banner when it has a link, an HTML banner when it has html-content, and is
 * skipped otherwise. Each banner gets its own Funnel, sharing the client's tracker trail and the
 * given sync context. The popup flag, the close-button flag and the transition time are read
 * alongside.
 */
package com.zaldato.sdk;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public class PlaceholderContent {

  /**
   * Kept in the order of banners-list; popups use only the first entry.
   */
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

  public PlaceholderContent(Client client, Map<?, Object> content, FunnelSyncContext funnelSyncContext) {
    Object transitionTime = content.get(TransitFactory.keyword("transition-time"));
    if (transitionTime != null) {
      // Left at 0 when the key is absent; a present value must be a Long.
      m_transitionTime = (Long)transitionTime;
    }
    // The list must be present, since the loop below walks it.
    List<Map<String, Object>> bannersList = (List<Map<String, Object>>)content.get(TransitFactory.keyword("banners-list"));
    // An absent key means false.
    m_isPopup = (Boolean)content.getOrDefault(TransitFactory.keyword("is-popup"), false);
    // A non-Boolean value fails the cast and keeps the default of true, as an absent key does.
    try {
       m_showClose = (Boolean) content.getOrDefault(TransitFactory.keyword("popup-show-close"), true);
    } catch(Exception ex){
      // ignore values that are not a Boolean
    }
    for (Map<String, Object> bannerEntry: bannersList) {
      long campaignId = 0;
      UUID  trackingToken = new UUID(0, 0);
      Map<String, Object> banner = (Map<String, Object>)bannerEntry.get(TransitFactory.keyword("banner"));
      Map<Keyword, Object> funnelData = (Map<Keyword, Object>)bannerEntry.get(TransitFactory.keyword("funnel"));
      Translations translations = null;
      Map<String, Object> translationData = (Map<String, Object>)bannerEntry.get(TransitFactory.keyword("translations"));
      // Translations sent with the entry take priority over the client's shared ones.
      if (translationData != null)
        translations = new Translations(translationData);
      else
        translations = client.getTranslations();
      String category = (String)banner.get(TransitFactory.keyword("category-name"));
      String group = (String)banner.get(TransitFactory.keyword("group-name"));
      // Campaign id and tracking token are optional; absent ones keep the defaults set above.
      if (banner.containsKey(TransitFactory.keyword("campaign")))
        campaignId = (Long)banner.get(TransitFactory.keyword("campaign"));
      if (banner.containsKey(TransitFactory.keyword("tracking-token")))
        trackingToken = (UUID)banner.get(TransitFactory.keyword("tracking-token"));

      // Width and height must be present as Longs; unboxing a missing value throws.
      long width  = (Long)banner.get(TransitFactory.keyword("width"));
      long height = (Long)banner.get(TransitFactory.keyword("height"));

      if (banner.containsKey(TransitFactory.keyword("link"))) {
        String link = (String)banner.get(TransitFactory.keyword("link"));

        // The base URL and the link are joined with no separator, so one of them must carry the
        // slash.
        String bannerUrl = String.format("%s%s", client.getBaseURL(), link);
        // The token is passed lower-cased, and the funnel and the banner get the same
        // translations.
        Funnel funnel = new Funnel(client, funnelData, campaignId, client.getTracker().trail(), trackingToken.toString().toLowerCase(), funnelSyncContext);
        funnel.setTranslations(translations);
        IBanner imageBanner = new ImageBannerView(bannerUrl, width, height, funnel, category, group);
        imageBanner.setTranslations(translations);

        this.banners.add(imageBanner);
      } else if (banner.containsKey(TransitFactory.keyword("html-content"))) {
        String htmlContent = (String)banner.get(TransitFactory.keyword("html-content"));

        Funnel funnel = new Funnel(client,  funnelData, campaignId, client.getTracker().trail(), trackingToken.toString().toLowerCase(), funnelSyncContext);
        funnel.setTranslations(translations);
        IBanner htmlContentBanner = new HtmlBannerView( htmlContent, width, height, funnel, category, group);
        htmlContentBanner.setTranslations(translations);

        this.banners.add(htmlContentBanner);
      }
    }
  }
}
