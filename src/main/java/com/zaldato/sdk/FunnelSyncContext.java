/*
 * Holds the activity, the placeholders and the three callbacks a funnel needs while it runs. The
 * activity provides the UI thread for posting work and starts funnel views, the redirect handler
 * is asked before a landing URL is opened, and the dismiss handler decides after a dismiss whether
 * to re-sync. All five values are passed back to the client's syncView to reload the view. The
 * activity, placeholders and synced handler can be replaced later, while the two Prisma handlers
 * are fixed at construction.
 */
package com.zaldato.sdk;

import android.app.Activity;

import java.util.List;

public class FunnelSyncContext {

  private Activity m_activity;
  private PrismaDismissHandler m_dismissHandler;
  private List<Placeholder> m_placeholders;
  private PrismaRedirectHandler m_redirectHandler;
  private SyncedHandler m_syncedHandler;

  public FunnelSyncContext(final Activity activity,
                           final List<Placeholder> placeholders,
                           final SyncedHandler syncedHandler,
                           final PrismaRedirectHandler redirectHandler,
                           final PrismaDismissHandler dismissHandler) {
    m_activity = activity;
    m_placeholders = placeholders;
    m_syncedHandler = syncedHandler;
    m_redirectHandler = redirectHandler;
    m_dismissHandler = dismissHandler;
  }

  public Activity getActivity() {
    return m_activity;
  }

  public PrismaDismissHandler getDismissHandler() {
    return m_dismissHandler;
  }

  public List<Placeholder> getPlaceholders() {
    return m_placeholders;
  }

  public PrismaRedirectHandler getRedirectHandler() {
    return m_redirectHandler;
  }

  public SyncedHandler getSyncedHandler() {
    return m_syncedHandler;
  }

  /**
   * Funnel reads the activity afresh for each UI post, so replacing it here affects later steps
   * and messages.
   */
  public void seActivity(Activity activity) {
    m_activity = activity;
  }

  public void setPlaceholders(List<Placeholder> placeholders) {
    m_placeholders = placeholders;
  }

  public void setSyncedHandler(SyncedHandler syncedHandler) {
    m_syncedHandler = syncedHandler;
  }
}
