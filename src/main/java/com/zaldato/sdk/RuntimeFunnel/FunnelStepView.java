/*
 * Builds and drives one step of a funnel screen from a transit map. The constructor reads an
 * optional funnel status and step config, takes the configuration from the config (parsing it from
 * JSON text when it arrives as a string), and collects the step's action type names in order. show
 * must run first to attach the FunnelView, because setWaitState, createActionsToolbar and
 * getActionName all use it. createActionsToolbar turns each collected action into a styled,
 * translated button whose id is an action code, and buttonAction maps that id back to nextStep or
 * close on the FunnelView. dismiss and toggleVisible work on the root view's children and always
 * spare the action bar and the two spinner views.
 */
package com.zaldato.sdk.RuntimeFunnel;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldato.sdk.R;
import com.zaldato.sdk.ResponseHandler;
import com.zaldato.sdk.Translations;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.Reader;
import com.cognitect.transit.TransitFactory;

@SuppressWarnings("NullableProblems")
public class FunnelStepView {
    /**
     * Action type names in config order, duplicates kept; filled by parseActions during
     * construction and read by createActionsToolbar.
     */
    private List<String> m_actions = new LinkedList<>();

    /* constants for actions to buttons */
    static private final int PRISMA_ACTION_NEXT = 11000;
    /**
     * These codes double as button view ids, so buttonAction can tell actions apart by id alone;
     * UNSUBSCRIBE and NONE match no case there, so such buttons do nothing when tapped.
     */
    static private final int PRISMA_ACTION_CONFIRM = 11001;
    static private final int PRISMA_ACTION_SUBMIT = 11002;
    static private final int PRISMA_ACTION_CANCEL = 11003;
    static private final int PRISMA_ACTION_UNSUBSCRIBE = 11005;
    static private final int PRISMA_ACTION_CLOSE = 11004;
    static private final int PRISMA_ACTION_NONE = 11006;

    /**
     * Set only when the constructor data holds funnel-status; getWaitState checks its name.
     */
    private Keyword m_funnelStatus;
    protected FunnelView m_funnelView = null;
    private Map<Keyword, Object> stepConfig;
    /**
     * Explicit wait flag set through setWaitState; getWaitState combines it with the status by OR.
     */
    private Boolean waitState = false;

    /**
     * Stays null when the config or its configuration key is absent.
     */
    protected Map<Keyword, Object> configuration;

    /**
     * Needs m_funnelView, so it only works after show; a null text is passed on unchanged to the
     * wait indicator.
     */
    public void setWaitState(Boolean state, String text) {
        waitState = state;
        m_funnelView.showWaitIndicator(state, text);
    }

    public void setWaitState(Boolean state) {
        setWaitState(state, null);
    }

    public FunnelStepView(Map<Keyword, Object> data) {
        // Every key is optional; a missing config leaves stepConfig and configuration null and
        // m_actions empty, so no buttons are created later.
        if (data.containsKey(TransitFactory.keyword("funnel-status"))) {
            m_funnelStatus = (Keyword) data.get(TransitFactory.keyword("funnel-status"));
            Log.d("FunnelStepView", String.format("Received funnel status on initialization %s ", m_funnelStatus.getName()));
        }

        if (data.containsKey(TransitFactory.keyword("config"))) {
            stepConfig = (Map<Keyword, Object>) data.get(TransitFactory.keyword("config"));
        }

        Keyword configKey = TransitFactory.keyword("funnel-step-s12n/configuration");
        if (stepConfig != null && stepConfig.containsKey(configKey)) {
            Object configObj = stepConfig.get(configKey);
            // The configuration may arrive as serialized text that still needs parsing
            if (configObj instanceof String) {
                // The string is read as transit JSON from its UTF-8 bytes, and the single
                // top-level value read is taken as the map.
                Reader configReader = TransitFactory.reader(TransitFactory.Format.JSON, new ByteArrayInputStream(((String) configObj).getBytes(StandardCharsets.UTF_8)));
                configuration = (Map<Keyword, Object>) configReader.read();
            } else {
                configuration = (Map<Keyword, Object>) configObj;
            }
        }

        if (stepConfig != null) {
            parseActions();
        }
    }

    private void buttonAction(Button button) {
        /* log button id */
        Log.d("FunnelStepView", String.format("Executing action:%d", button.getId()));

        // Ids come from getActionTag: next, confirm, submit and close all advance the funnel,
        // cancel closes the funnel view, and any other id falls through with no effect.
        switch(button.getId()) {
            case PRISMA_ACTION_NEXT:
            case PRISMA_ACTION_CONFIRM:
            case PRISMA_ACTION_SUBMIT:
            case PRISMA_ACTION_CLOSE:
                m_funnelView.nextStep();
                break;
            case PRISMA_ACTION_CANCEL:
                m_funnelView.close();
                break;
            default:
        }
    }

    /**
     * Primary actions get the filled colour and secondary ones white; unknown names fall back to
     * the filled colour, which matches the white text getActionTintColor gives them.
     */
    private int getActionBackgroundColor(String action) {
        switch(action) {
            case "next":
            case "confirm":
            case "submit":
                return Color.parseColor("#0066a9");
            case "cancel":
            case "close":
            case "unsubscribe":
                return Color.WHITE;
            default:
        }

        return Color.parseColor("#0066a9");
    }

    /**
     * Each known action maps to a key in the funnel-navigation section except unsubscribe, which
     * uses the unsubscribe-campaign section; translate falls back to the key, so a missing entry
     * shows for example next-button, while an unknown action shows Unknown.
     */
    private String getActionName(String action) {
        Translations trans = m_funnelView.getFunnel().getTranslations();
        switch(action) {
            case "next":
                return trans.translate("funnel-navigation", "next-button");
            case "confirm":
                return trans.translate("funnel-navigation", "confirm-button");
            case "submit":
                return trans.translate("funnel-navigation", "submit-button");
            case "cancel":
                return trans.translate("funnel-navigation", "cancel-button");
            case "close":
                return trans.translate("funnel-navigation", "close-button");
            case "unsubscribe":
                return trans.translate("unsubscribe-campaign", "submit-button");
            default:
        } /* end switch */
        return "Unknown";
    }

    private int getActionTag(String action) {
        switch(action) {
            case "next":
                return PRISMA_ACTION_NEXT;
            case "confirm":
                return PRISMA_ACTION_CONFIRM;
            case "submit":
                return PRISMA_ACTION_SUBMIT;
            case "cancel":
                return PRISMA_ACTION_CANCEL;
            case "close":
                return PRISMA_ACTION_CLOSE;
            case "unsubscribe":
                return PRISMA_ACTION_UNSUBSCRIBE;
            default:
                return PRISMA_ACTION_NONE;
        }
    }

    /**
     * Mirror of getActionBackgroundColor so text stays readable: white on the filled buttons, the
     * filled colour on the white ones.
     */
    private int getActionTintColor(String action) {
        switch(action) {
            case "next":
            case "confirm":
            case "submit":
                return Color.WHITE;
            case "cancel":
            case "close":
            case "unsubscribe":
                return Color.parseColor("#0066a9");
            default:
        }

        return Color.WHITE;
    }

    @SuppressWarnings("unchecked")
    private void parseActions() {
        // Entries without a type keyword are skipped; only the keyword's name part, without its
        // namespace, is stored and later compared in the switches above.
        if (stepConfig.containsKey(TransitFactory.keyword("funnel-step-s12n/actions"))) {
            List<Map> actions =
                    (List<Map>) stepConfig.get(TransitFactory.keyword("funnel-step-s12n/actions"));
            for (final Map action : actions)
            {
                if (action.containsKey(TransitFactory.keyword("funnel-step-s12n-action/type"))) {
                    Keyword actionType =
                            (Keyword) action.get(TransitFactory.keyword("funnel-step-s12n-action/type"));
                    String actionName = actionType.getName();
                    m_actions.add(actionName);
                }
            }
        }
    }

    /**
     * The work is posted to the UI thread because it creates views; buttons are appended after
     * whatever the action bar already holds, so calling this twice without dismiss in between
     * duplicates them.
     */
    public void createActionsToolbar() {
        Log.d("FunnelStepView", "Creating actions toolbar");
        m_funnelView.runOnUiThread(new Runnable() {
            public void run() {
                // One LayoutParams instance is shared by every button: full width, weight 1 and a
                // 3-pixel margin on each side.
                LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                buttonLayout.leftMargin = 3;
                buttonLayout.rightMargin = 3;
                buttonLayout.bottomMargin = 3;
                buttonLayout.topMargin = 3;
                buttonLayout.weight = 1.0f;
                LinearLayout actionBar = (LinearLayout) m_funnelView.findViewById(R.id.prisma_action_bar);

                for(String action_name : m_actions) {
                    Log.d("FunnelStepView", String.format("Processing action %s", action_name));
                    Button button = new Button(m_funnelView);
                    button.setText(getActionName(action_name));
                    button.setId(getActionTag(action_name));
                    button.setLayoutParams(buttonLayout);
                    button.setTextSize(18);
                    button.setBackgroundColor(getActionBackgroundColor(action_name));
                    button.setTextColor(getActionTintColor(action_name));
                    // The listener casts the view back to Button and dispatches on its id, so the
                    // id set above is what selects the action.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buttonAction((Button) view);
                        }
                    });
                    actionBar.addView(button);
                }
            }
        });
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if (m_funnelView != null)
            m_funnelView.runOnUiThread(new Runnable() {
                public void run() {
                    Log.d("FunnelStepView", "Hiding Step View");
                    ViewGroup view = (RelativeLayout) m_funnelView.getView();

                    // Removes every root child except the action bar and the spinner views, which
                    // stay in place for the next step.
                    for (int i = 0 ; i < view.getChildCount(); i++) {
                        Log.d("FunnelStepView", String.format("Processing child view %s", view.getChildAt(i).getId()));
                        if (view.getChildAt(i).getId() != R.id.prisma_action_bar
                                && view.getChildAt(i).getId() != R.id.spinner
                                && view.getChildAt(i).getId() != R.id.spinner_text) {
                            Log.d("FunnelStepView", String.format("Removing view %s", view.getChildAt(i).getId()));
                            view.removeView(view.getChildAt(i));
                            // The next child has moved into this index
                            i--;
                        }
                    }

                    Log.d("FunnelStepView", "Processing action bar");
                    // Then the action bar is emptied so the next step's toolbar starts from
                    // nothing.
                    ViewGroup actionBar = (LinearLayout) m_funnelView.findViewById(R.id.prisma_action_bar);
                    for (int i = 0 ; i < actionBar.getChildCount(); i++) {
                        actionBar.removeView(actionBar.getChildAt(i));
                    }

                    actionBar.removeAllViews();
                }
            });
    }

    /**
     * Fixed default text that show passes to the wait indicator.
     */
    public String getWaitMessage() {
        return "Procesando...";
    }

    /**
     * True if the explicit flag is set or the status from construction is named
     * wait-for-completion; for example, flag false with status wait-for-completion gives true.
     */
    public Boolean getWaitState() {
        Boolean localWaitState = false;
        if (m_funnelStatus != null) {
            String statusName = m_funnelStatus.getName();
            Log.d("FunnelView", String.format("Status for wait state is %s", statusName));
            if (statusName.equals("wait-for-completion")) {
                localWaitState = true;
            }
        }

        Log.d("FunnelView", String.format("Returning wait state %s", waitState || localWaitState));

        return waitState || localWaitState;
    }

    /**
     * The error object is ignored; the step's views are simply made visible again.
     */
    public void handleStepErrors(Object o) {
        Log.e("FunnelStepView", "Error validating step");
        toggleVisible(true);
    }

    public Boolean needsPresentedView() {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /* does nothing by default; subclasses may override */
    }

    /**
     * The default passes an empty map to onSuccess at once, on the calling thread.
     */
    public void retrieveData(ResponseHandler callback) {
        Map<Keyword, Object> data = new HashMap<>();
        callback.onSuccess(data);
    }

    /**
     * Must run before any method that touches the view; when the step is waiting, it shows the
     * indicator with getWaitMessage and asks the funnel to retry starting its wizard.
     */
    public void show(FunnelView funnelView) {
        m_funnelView = funnelView;
        if (getWaitState()) {
            setWaitState(true, getWaitMessage());
            m_funnelView.getFunnel().retryStartWizard();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout space; the action bar and
     * spinner views are never touched.
     */
    public void toggleVisible(Boolean state) {
        if (m_funnelView != null) {
            m_funnelView.runOnUiThread(new Runnable() {
                public void run() {
                    Log.d("FunnelStepView", "Hiding Step View");
                    ViewGroup view = (RelativeLayout) m_funnelView.getView();
                    for (int i = 0; i < view.getChildCount(); i++) {
                        Log.d("FunnelStepView", String.format("Processing child view %s", view.getChildAt(i).getId()));
                        if (view.getChildAt(i).getId() != R.id.prisma_action_bar
                                && view.getChildAt(i).getId() != R.id.spinner
                                && view.getChildAt(i).getId() != R.id.spinner_text) {
                            Log.d("FunnelStepView", String.format("Hiding view %s", view.getChildAt(i).getId()));
                            view.getChildAt(i).setVisibility(state ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    public Boolean wasRedirected() {
        return false;
    }
}
