/*
 * Callback that receives a campaign id on dismissal and returns a boolean.
 */
package com.zaldato.sdk;

public interface PrismaDismissHandler {
  boolean onDismissed(Long campaignId);
}
