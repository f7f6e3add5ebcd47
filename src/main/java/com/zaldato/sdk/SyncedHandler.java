/*
 * Callback pair: one method gets synced content keyed by string, the other an error.
 */
package com.zaldato.sdk;

import java.util.Map;

public interface SyncedHandler {
  boolean OnSynced(Map<String,PlaceholderContent> content);
  void OnError(Object err);
}
