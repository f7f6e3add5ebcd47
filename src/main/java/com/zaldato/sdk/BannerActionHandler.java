package com.zaldato.sdk;

/**
 * Told by a banner when the user starts its funnel or dismisses it, so the popup holding it can
 * finish.
 */
public interface BannerActionHandler {
  void onFunnelStarted();
  void onDismissed();
}
