package com.zaldato.sdk;

public interface PrismaRedirectHandler {
  /**
   * Gets the target screen id together with the campaign id.
   */
  boolean onRedirect(String screenId, Long campaignId);
}
