/*
 * Shows a banner as a picture loaded from a URL, filling its parent. A tap starts the banner's
 * funnel with the context passed to getView, then tells the action handler, if one is set, that
 * the funnel started.
 */
package com.zaldato.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.net.URL;

public class ImageBannerView implements IBanner {
  private String m_imageUrl;
  private String m_category;
  private String m_group;
  private long   m_width;
  private long   m_height;
  private Funnel m_funnel;
  private Translations m_translations;

  @Override
  public Funnel getFunnel() { return m_funnel; }

  @Override
  public long getHeight() { return m_height; }

  @Override
  public Translations getTranslations() { return m_translations; }

  /**
   * Stays null until setActionHandlers is called; until then a click only starts the funnel.
   */
  private BannerActionHandler m_actionHandler = null;

  public ImageBannerView(String imageUrl, long width, long height, Funnel funnel, String category, String group)
  {
    m_imageUrl = imageUrl;
    m_category = category;
    m_group = group;
    m_width = width;
    m_height= height;
    m_funnel = funnel;
  }

  /**
   * Builds a new view on each call; unlike the HTML banner, it keeps no reference to earlier
   * views.
   */
  @Override
  public View getView(final Context context)
  {
    UrlImageView view = new UrlImageView(context);
    try
    {
      // A malformed URL throws here. It is caught below, and the view shows no picture, as when
      // the picture fails to load.
      view.setImageURL(new URL(m_imageUrl));
    }
    catch(Exception ex)
    {
      Log.e("ImageBannerView", String.format("Exception %s when creating view", ex.getCause()));
    }
    view.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // The handler is read at click time, so setActionHandlers may be called after the view is
    // built, as ModalPopup does.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d("ImageBannerView", String.format("Starting campaign %s funnel from image banner", m_funnel.getCampaignId()));
        m_funnel.start(context);
        if (m_actionHandler != null)
          m_actionHandler.onFunnelStarted();
      }
    });
    return view;
  }

  @Override
  public long getWidth() { return m_width; }

  @Override
  public void setActionHandlers(BannerActionHandler actionHandler) { m_actionHandler = actionHandler; }

  @Override
  public void setTranslations(Translations translations) { m_translations = translations; }
}
