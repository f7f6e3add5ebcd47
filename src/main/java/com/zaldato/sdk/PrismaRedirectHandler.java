package com.zaldato.sdk;

public interface PrismaRedirectHandler {
  /**
   * Gets the URL to open and the campaign id, which is null for a funnel's landing URL.
   */
  boolean onRedirect(String url, Long campaignId);
}
