/*
 * Contract shared by image and HTML banners: size, funnel, translations, a view built on demand,
 * and an event handler.
 */
package com.zaldato.sdk;

import android.content.Context;
import android.view.View;

public interface IBanner {
  Funnel getFunnel();
  long getHeight();
  Translations getTranslations();
  View getView(Context context);
  long getWidth();
  void setActionHandlers(BannerActionHandler actionHandler);
  void setTranslations(Translations translations);
}
