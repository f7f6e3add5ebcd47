/*
 * Runs a server-driven, step-by-step campaign flow on Android. Each step is a transit keyword map
 * from the advance-funnel-step endpoint, stored in m_steps, and m_currentPosition indexes the step
 * being shown. start either loads a local landing page step or asks the server for the first step.
 * loadCurrentView then builds a step view on the synced activity's UI thread or, for a step with
 * no type, handles conversion. nextFunnelStep collects the view's data, sends it, and then appends
 * the reply as a new step, shows validation errors, or polls again after 8 seconds. A static weak
 * set lets closeActiveFunnels and hasActiveFunnels act across all live instances.
 */
package com.zaldato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.zaldato.sdk.RuntimeFunnel.FunnelStepView;
import com.zaldato.sdk.RuntimeFunnel.FunnelView;
import com.zaldato.sdk.RuntimeFunnel.IxrerexStep;
import com.zaldato.sdk.RuntimeFunnel.RedirectStep;
import com.zaldato.sdk.RuntimeFunnel.WebViewStep;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public class Funnel {

  /**
   * Every constructed Funnel is added here, even one built from a null clientFunnel. The set holds
   * its funnels weakly, so a funnel nothing else holds leaves it.
   */
  public static Set<Funnel> s_activeFunnels = Collections.newSetFromMap(new WeakHashMap<Funnel, Boolean>());

  /**
   * The initial values below hold when clientFunnel is null or lacks a key, because the
   * constructor overwrites a field only when its key is present.
   */
  private boolean m_allowDismiss;
  private Boolean m_alwaysUseLanding = true;
  private long m_campaign;
  private Client m_client;
  private FunnelSyncContext m_funnelSyncContext;
  private boolean m_hasSteps;
  private String m_trailId;
  private String m_trackingToken;
  /**
   * While this stays empty, start skips the landing step and asks the server for the first step.
   */
  private String m_landingPage = "";
  private Boolean m_newWindow = false;
  private Boolean m_customerValid = true;
  private Boolean m_onSchedule = true;
  private Boolean m_showProgressBar = false;
  /**
   * A non-null value means a funnel view is open: start returns early while it is set, and
   * onFunnelViewClosed clears it.
   */
  private FunnelView m_funnelView = null;
  private FunnelStepView m_currentView = null;
  /**
   * Moves up by one each time a server step is appended, and is set back to 0 whenever m_steps is
   * cleared and refilled.
   */
  private int m_currentPosition = 0;
  private Translations m_translations;
  /**
   * In the flow here the position points at the last added step, because each clear is followed by
   * one add and position 0, and each later add by a position increment.
   */
  public List<Map<Keyword, Object>> m_steps = new LinkedList();

  /**
   * Funnels with no open funnel view are skipped inside closeCurrentView.
   */
  public static void closeActiveFunnels() {
    for (Funnel funnel : s_activeFunnels) {
      funnel.closeCurrentView();
    }
  }

  /**
   * Returns true at the first tracked funnel whose funnel view is open.
   */
  public static Boolean hasActiveFunnels() {
    for (Funnel funnel : s_activeFunnels) {
      if (funnel.m_funnelView != null) return true;
    }

    return false;
  }

  /**
   * Each flag is cast to Boolean, so a present value of another type throws ClassCastException;
   * only the landing page is taken through toString.
   */
  public Funnel(Client client, Map<Keyword, Object> clientFunnel,
                long campaign, String trailId,
                String trackingToken, FunnelSyncContext funnelSyncContext) {
    m_client = client;
    m_campaign = campaign;
    m_trailId = trailId;
    m_trackingToken = trackingToken;
    m_funnelSyncContext = funnelSyncContext;

    if (clientFunnel != null) {
      Object hasSteps = clientFunnel.get(TransitFactory.keyword("funnel/has-steps?"));
      if (hasSteps != null)
        m_hasSteps = (Boolean)hasSteps;

      Object allowDismiss = clientFunnel.get(TransitFactory.keyword("funnel/allow-dismiss"));
      if (allowDismiss != null)
        m_allowDismiss = (Boolean)allowDismiss;

      Object customerValid = clientFunnel.get(TransitFactory.keyword("funnel/customer-valid?"));
      if (customerValid != null)
        m_customerValid = (Boolean)customerValid;

      Object onSchedule = clientFunnel.get(TransitFactory.keyword("funnel/on-schedule?"));
      if (onSchedule != null)
        m_onSchedule = (Boolean)onSchedule;

      Object landingPage = clientFunnel.get(TransitFactory.keyword("funnel/landing-page"));
      if (landingPage != null)
        m_landingPage = landingPage.toString();

      Object alwaysUseLanding = clientFunnel.get(TransitFactory.keyword("funnel/always-use-landing"));
      if (alwaysUseLanding != null)
        m_alwaysUseLanding = (Boolean)alwaysUseLanding;

      Object showProgressBar = clientFunnel.get(TransitFactory.keyword("funnel/show-progress-bar"));
      if (showProgressBar != null)
        m_showProgressBar = (Boolean)showProgressBar;

      Object newWindow = clientFunnel.get(TransitFactory.keyword("funnel/new-window"));
      if (newWindow != null)
        m_newWindow = (Boolean)newWindow;
    }

    s_activeFunnels.add(this);
  }

  private void closeCurrentView() {
    if (m_funnelView != null) {
      m_funnelView.close();
    }
  }

  /**
   * Needs a non-empty m_steps with the position in range, since get throws
   * IndexOutOfBoundsException otherwise.
   */
  private void loadCurrentView() {
    final Map<Keyword, Object> step = m_steps.get(m_currentPosition);

    //Close old funnel view
    if (showInModal() && m_currentView != null) {
      // showInModal always returns true, so any previous step view is dismissed before the next
      // step loads. A step without type keeps it, so processConversion sees whether it redirected.
      m_currentView.dismiss();
      if (step.containsKey(TransitFactory.keyword("funnel-step/type")))
        m_currentView = null;
    }

    //If the step has a type load its view, otherwise process the conversion
    if (step.containsKey(TransitFactory.keyword("funnel-step/type"))) {
      // loadView never calls this handler, so its empty callbacks have no effect; the result
      // reaches the screen through setCurrentView and the funnel view.
      loadView(new ResponseHandler() {
        @Override
        public void onError(Object error) {
        }

        @Override
        public void onSuccess(Object obj) {
        }
      });
    } else {
      processConversion();
    }
  }

  /**
   * All work runs in a Runnable posted to the synced activity's UI thread, so step views are built
   * there.
   */
  private void loadView(ResponseHandler handler) {

    final Funnel self = this;

    m_funnelSyncContext.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {

        // Schedule is checked before customer validity, so an unscheduled funnel shows the
        // not-scheduled message even when the customer is also invalid; either failure shows a
        // dialog and builds no step view.
        if (!onScheduleOf(self)) {
          triggerNotScheduledView(self);
          return;
        }

        if (!customerValidOf(self)) {
          triggerConversionView(self);
          return;
        }

        // The position is read when the Runnable runs, not when it was posted.
        final Map<Keyword, Object> step = m_steps.get(currentPositionOf(self));

        // The type value must be a Keyword. Only its name is matched; the namespace is
        // ignored.
        final String type = ((Keyword) step.get(TransitFactory.keyword("funnel-step/type"))).getName();

        Log.d("Funnel", String.format("New step type received %s", type));
        
        // Only ixrerex and redirect get their own step classes. Every other name, including unknown
        // ones, gets a WebViewStep.
        switch(type) {
          case "ixrerex":
            setCurrentView(self, new IxrerexStep(step));
            break;
          case "otp-verification":
            setCurrentView(self, new WebViewStep(step));
            break;
          case "redirect":
            setCurrentView(self, new RedirectStep(step));
            break;
          case "data-capture":
            setCurrentView(self, new WebViewStep(step));
            break;
          case "page":
            setCurrentView(self, new WebViewStep(step));
            break;
          case "message":
            setCurrentView(self, new WebViewStep(step));
            break;
          default:
            setCurrentView(self, new WebViewStep(step));
            break;
        }

        // There are three outcomes. With no funnel view and a step that needs a presented view,
        // the funnel is registered with the client and a FunnelView activity is started with the
        // returned id. With no funnel view otherwise, a FunnelView is made here and the step shown
        // in it. With an open funnel view, that view just shows the new step.
        if (currentViewOf(self) != null) {
          if (funnelViewOf(self) == null) {
            if (currentViewOf(self).needsPresentedView()) {
              String funnelId = m_client.addRunningFunnel(self);
              Activity activity = syncContextOf(self).getActivity();
              Intent intent = FunnelView.newIntent(activity, funnelId);
              activity.startActivity(intent);
            } else {
              FunnelView funnelView = new FunnelView();
              funnelView.setFunnel(self);
              showCurrentView(funnelView);
            }
          } else {
            funnelViewOf(self).showStepView();
          }
        }
      }
    });

  }

  /**
   * The request is sent with a null funnel source. A reply holding funnel-status is handled as a
   * status, and any other reply is taken as the next step.
   */
  private void nextFunnelStepExec(Object data) {

    Log.d("Funnel", "Retreiving next funnel step");

    final Funnel funnel = this;

    processFunnelStep(null, data, m_trackingToken, m_campaign, new ResponseHandler() {
      @Override
      public void onError(Object obj) {
        currentViewOf(funnel).setWaitState(false);
        Log.e("Funnel", String.format("Error retrieving next funnel step %s", obj.toString()));
      }

      @Override
      public void onSuccess(Object result) {

        Log.d("Funnel", "Next step found");

        final Map<Keyword, Object> step = (Map)result;
        if (step.containsKey(TransitFactory.keyword("funnel-status"))) {
          String status = ((Keyword)step.get(TransitFactory.keyword("funnel-status"))).getName();
          Log.d("Funnel", String.format("Received funnel status of:%s", status));
          // A status name other than these two does nothing, and the wait state stays as it was.
          switch (status) {
            case "validation-error":
              Object errors = step.get(TransitFactory.keyword("errors"));
              currentViewOf(funnel).setWaitState(false);
              currentViewOf(funnel).handleStepErrors(errors);
              break;
            case "wait-for-completion":

              // retry next funnel step
              funnelViewOf(funnel).runOnUiThread(new Runnable() {
                @Override public void run() {
                  Handler handler = new Handler();
                  Runnable r = new Runnable() {
                    @Override public void run() {
                      runNextFunnelStep(funnel, TransitFactory.keyword("funnel/retry"));
                    }
                  };
                  handler.postDelayed(r, 8000);
                }
              });

              break;

          }
        } else {
          // Appending and then incrementing moves to the new step: with one step at position 0,
          // the reply lands at index 1 and the position becomes 1.
          if (currentViewOf(funnel) != null) {
            currentViewOf(funnel).setWaitState(false);
          }
          m_steps.add(step);
          setCurrentPosition(funnel, currentPositionOf(funnel) + 1);
          triggerLoadCurrentView(funnel);
        }
      }
    });
  }

  /**
   * The trail id is read from the client's tracker at call time, not from m_trailId. A null source
   * or null data is put into the body as a null value, and the reply is handed unchanged to the
   * caller's handler.
   */
  private void processFunnelStep(String source, Object data, String trackingToken, Long campaign, final ResponseHandler handler) {
    Map<Keyword, Object> body = new HashMap();
    body.put(TransitFactory.keyword("funnel-source"), source);
    body.put(TransitFactory.keyword("tracking-token"), trackingToken);
    body.put(TransitFactory.keyword("step-data"), data);
    body.put(TransitFactory.keyword("campaign-id"), campaign);
    body.put(TransitFactory.keyword("trail-id"), m_client.getTracker().trail());

    API api = new API();
    String url = String.format("%s/api/campaigns/advance-funnel-step", m_client.getBaseURL());
    api.post(url, body, new ResponseHandler() {
      public void onError(Object obj) {
        handler.onError(obj);
      }

      public void onSuccess(Object result) {
        handler.onSuccess(result);
      }
    });
  }

  private void showConversionView() {
    showMessage("conversion");
  }

  private void showNotScheduledView() {
    showMessage("not-scheduled");
  }

  /** Shows the funnel's translated message under this key in a dialog over the synced activity. */
  private void showMessage(final String key) {
    // m_translations must be set through setTranslations before a message is shown, because the
    // dialog text comes from it.
    final Activity activity = m_funnelSyncContext.getActivity();
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        new AlertDialog.Builder(activity)
            .setMessage(m_translations.translate("funnel", key))
            .setPositiveButton(m_translations.translate("funnel-navigation", "close-button"), null)
            .show();
      }
    });
  }

  /**
   * These static wrappers let the anonymous handlers, and other code in the package, reach the
   * private step methods.
   */
  static void triggerConversionView(Funnel funnel) {
    funnel.showConversionView();
  }

  static void triggerNotScheduledView(Funnel funnel) {
    funnel.showNotScheduledView();
  }

  static void triggerLoadCurrentView(Funnel funnel) {
    funnel.loadCurrentView();
  }

  static void runNextFunnelStep(Funnel funnel, Object data) {
    funnel.nextFunnelStepExec(data);
  }

  /**
   * Acts only when the step holds converted?, and both converted? and final-step? are unboxed with
   * a cast to boolean. On conversion the client is reset and the open funnel view is closed on its
   * own UI thread. Otherwise the view is closed when the step is final, or when the kept step view
   * redirected.
   */
  private void processConversion() {
    Map<Keyword, Object> step = m_steps.get(m_currentPosition);
    if (step.containsKey(TransitFactory.keyword("converted?"))) {
      if ((boolean)step.get(TransitFactory.keyword("converted?"))) {
        m_client.reset();
        if (showInModal() || m_currentView == null) {
          if(m_funnelView != null) {
            m_funnelView.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                funnelViewOf(Funnel.this).close();
              }
            });
          }

        } else {
          showConversionView();
        }
      } else {
        if (step.containsKey(TransitFactory.keyword("final-step?"))
          && (boolean)step.get(TransitFactory.keyword("final-step?"))) {
          m_client.reset();
          if(m_funnelView != null) {
            m_funnelView.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                funnelViewOf(Funnel.this).close();
              }
            });
          }
        }
        // A step view that redirected closes the funnel view even when the step is not marked
        // final.
        if(m_currentView != null && m_currentView.wasRedirected()) {
          if(m_funnelView != null) {
            m_funnelView.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                funnelViewOf(Funnel.this).close();
              }
            });
          }
        }
      }
    }
  }

  private Boolean showInModal() {
    return true;
  }

  /**
   * These static accessors give the anonymous inner classes and other package code access to the
   * private state.
   */
  static long campaignOf(Funnel funnel) { return funnel.m_campaign; }

  static Client clientOf(Funnel funnel) { return funnel.m_client; }

  static int currentPositionOf(Funnel funnel) { return funnel.m_currentPosition; }

  static void setCurrentPosition(Funnel funnel, int position) { funnel.m_currentPosition = position; }

  static FunnelSyncContext syncContextOf(Funnel funnel) { return funnel.m_funnelSyncContext; }

  static FunnelView funnelViewOf(Funnel funnel) { return funnel.m_funnelView; }

  static FunnelStepView currentViewOf(Funnel funnel) { return funnel.m_currentView; }

  static void setCurrentView(Funnel funnel, FunnelStepView currentView) {
    funnel.m_currentView = currentView;
  }

  static Boolean customerValidOf(Funnel funnel) { return funnel.m_customerValid; }

  static Boolean onScheduleOf(Funnel funnel) { return funnel.m_onSchedule; }

  public Activity contextActivity() { return m_funnelSyncContext.getActivity(); }

  /**
   * The dismiss event is tracked with the tracking token, and nothing is reset if tracking fails.
   * On success the tracker is reset and the dismiss handler is asked first. If it returns true,
   * the view is not re-synced; with no handler, the client re-syncs using the activity,
   * placeholders and handlers from the sync context.
   */
  public void dismiss() {
    final Tracker tracker = m_client.getTracker();
    Map<String, String> traceData = new HashMap();
    traceData.put("tracking-token", m_trackingToken);
    tracker.track("dismiss", "dismiss", traceData, new ResponseHandler() {
      @Override
      public void onError(Object obj) {
        Log.d("Funnel", "Dismiss failed, won't reset");
      }

      @Override
      public void onSuccess(Object result) {
        Log.d("Funnel", "Dismiss successful, resetting traces");
        tracker.reset();

        PrismaDismissHandler dismissHandler = syncContextOf(Funnel.this).getDismissHandler();
        Boolean shouldReloadView = dismissHandler == null ? true : !dismissHandler.onDismissed(campaignOf(Funnel.this));
        if (shouldReloadView) {
          clientOf(Funnel.this).syncView(syncContextOf(Funnel.this).getActivity(),
                  syncContextOf(Funnel.this).getPlaceholders(),
                  syncContextOf(Funnel.this).getSyncedHandler(),
                  syncContextOf(Funnel.this).getRedirectHandler(),
                  syncContextOf(Funnel.this).getDismissHandler());
        }
      }
    });
  }
  protected void finalize() throws Throwable {
    s_activeFunnels.remove(this);
    super.finalize();
  }

  public boolean getAllowDismiss() {
    return this.m_allowDismiss;
  }

  public long getCampaignId() {
    return this.m_campaign;
  }

  public Client getClient() {
    return m_client;
  }

  /**
   * Returns null for an empty step list instead of indexing into it.
   */
  public Map<Keyword, Object> getCurrentStep() {
    if(m_steps.size() > 0) {
      return m_steps.get(m_currentPosition);
    }
    return null;
  }

  public FunnelStepView getCurrentStepView() {
    return m_currentView;
  }

  public FunnelSyncContext getFunnelSyncContext() {
    return m_funnelSyncContext;
  }

  public FunnelView getFunnelView() {
    return m_funnelView;
  }

  public boolean getHasSteps() {
    return this.m_hasSteps;
  }

  /**
   * Values are inserted unescaped: with base B, campaign 42, token abc and trail t1 the result is
   * B/api/campaigns/42/funnel?d=abc&t=t1.
   */
  public String getLandingUrl() {
    return String.format("%s/api/campaigns/%s/funnel?d=%s&t=%s",
      m_client.getBaseURL(),
      m_campaign,
      m_trackingToken,
      m_trailId);
  }

  public String getTrackingToken() {
    return m_trackingToken;
  }

  public String getTrailId() {
    return m_trailId;
  }

  public Translations getTranslations() {
    return m_translations;
  }

  /**
   * Needs m_currentView to be set. If retrieveData fails, nothing happens. On success the view is
   * hidden and put into its wait state with its own message, and then the data is sent to the
   * server.
   */
  public void nextFunnelStep() {
    final Funnel funnel = this;
    m_currentView.retrieveData(new ResponseHandler() {

      @Override
      public void onError(Object result) {
      }

      @Override
      public void onSuccess(Object result) {

        Log.d("Funnel", "Retrieve data returned, retrieving next funnel step");

        String waitMessage = currentViewOf(funnel).getWaitMessage();
        currentViewOf(funnel).toggleVisible(false);
        currentViewOf(funnel).setWaitState(true, waitMessage);

        runNextFunnelStep(funnel, result);
      }

    });
  }

  /**
   * Clearing the funnel view lets a later start run again.
   */
  public void onFunnelViewClosed() {
    m_funnelView = null;
    m_currentView = null;
  }

  /**
   * The landing page is the funnel's first step: a page step, shown in the funnel view at the
   * landing URL. Its next action sends the page's data and brings the server's first step.
   */
  public void openFunnelLanding(String funnelSource) {
    Map<Keyword, Object> landing = new HashMap();
    landing.put(TransitFactory.keyword("funnel-step/type"), TransitFactory.keyword("page"));
    m_steps.clear();
    m_steps.add(landing);
    setCurrentPosition(this, 0);
    triggerLoadCurrentView(this);
  }

  /**
   * Acts only while the current view is waiting, and needs m_funnelView to be set. After 1000 ms
   * it calls nextFunnelStep, which collects the view's data again and resends it.
   */
  public void retryStartWizard() {
    if(m_currentView != null && m_currentView.getWaitState()) {
      m_funnelView.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Handler handler = new Handler();
          Runnable r = new Runnable() {
            @Override public void run() {
              nextFunnelStep();
            }
          };
          handler.postDelayed(r, 1000);
        }
      });
    }
  }

  public void setFunnelView(FunnelView funnelView) { m_funnelView = funnelView; }

  public void setTranslations(Translations translations) { m_translations = translations; }

  /**
   * The funnel source is appended to the landing URL as is. If a redirect handler returns true it
   * takes over the URL and nothing else happens. Otherwise the URL is opened through an
   * ACTION_VIEW intent and the tracker is reset after the activity starts.
   */
  public void show(Context context, String funnelSource) {

    String url = getLandingUrl();

    if (funnelSource != null) {
      url += "&funnel-source=" + funnelSource;
    }

    PrismaRedirectHandler redirectHandler = m_funnelSyncContext.getRedirectHandler();
    if (redirectHandler != null) {
      if(redirectHandler.onRedirect(url, null)) {
        return;
      }
    }

    Tracker tracker = m_client.getTracker();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    context.startActivity(intent);

    tracker.reset();
  }

  /**
   * Delegates to start, the in-app flow, not to the URL-opening show overload.
   */
  public void show(Context context) {
    start(context, null);
  }

  public void showCurrentView(FunnelView funnelView) {
    m_currentView.show(funnelView);
  }

  /**
   * Does nothing while a funnel view is open or while the tracker is uninitialized. It uses the
   * landing step when a landing page is set and m_alwaysUseLanding is true, and otherwise asks the
   * server for the first step.
   */
  public void start(Context context, String funnelSource) {

    if (m_funnelView != null) {
      return;
    }

    if(!m_client.getTracker().initialized()) {
      Log.d("Funnel", "Trying to start funnel for uninitialized tracker");
      return;
    }

    //open funnel landing to start funnel
    if(!m_landingPage.equals("") && m_alwaysUseLanding) {
      openFunnelLanding(funnelSource);
    } else {
      startWizard(funnelSource);
    }

  }

  public void start(Context context) {
    start(context, null);
  }

  /**
   * Sends the funnel source with null step data. On success the step list is replaced by the
   * single returned step at position 0, which is then loaded.
   */
  public void startWizard(String funnelSource) {

    final Funnel funnel = this;

    processFunnelStep(funnelSource, null, m_trackingToken, m_campaign, new ResponseHandler() {

      @Override
      public void onError(Object result) {
        String log = String.format("Error starting funnel wizard: %s", result.toString());
        Log.e("Client", log);
      }

      @Override
      public void onSuccess(Object result) {
        Map<Keyword, Object> step = (Map<Keyword, Object>)result;
        m_steps.clear();
        m_steps.add(step);
        setCurrentPosition(funnel, 0);
        triggerLoadCurrentView(funnel);
      }

    });
  }
}
