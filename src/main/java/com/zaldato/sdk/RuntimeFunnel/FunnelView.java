/*
 * Hosts a running funnel in an activity. newIntent packs a funnel key, and onCreate resolves that
 * key to the running Funnel held by Client.shared, registers itself with it and asks it to show
 * the current step view. The key is saved in the instance state, so a recreated activity
 * reattaches to the same funnel. Activity and permission results are forwarded to the funnel's
 * current step view. Step views call back into close, nextStep and showWaitIndicator to drive the
 * flow.
 */
package com.zaldato.sdk.RuntimeFunnel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zaldato.sdk.Client;
import com.zaldato.sdk.Funnel;
import com.zaldato.sdk.R;

public class FunnelView extends AppCompatActivity {

    private Funnel m_funnel = null;
    private String m_funnelKey = null;

	/**
	 * The key is stored under "funnelKey", the same extra name onCreate reads when there is no
	 * saved state.
	 */
	public static Intent newIntent(Context packageContext, String intentFunnelKey) {

		Intent intent = new Intent(packageContext, FunnelView.class);
        intent.putExtra("funnelKey",intentFunnelKey);

        return intent;
	}

    public void close() {
        
        // The funnel is told of the close before finish() runs, and m_funnel must already be set,
        // which onCreate does.
        m_funnel.onFunnelViewClosed();
        finish();
    }

    public Funnel getFunnel() {
        
        return m_funnel;
    }

    public View getView() {
        
        return findViewById(R.id.funnel_root);
    }

    public void nextStep() {
        
        m_funnel.nextFunnelStep();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are passed to the current step view, so a step such as IxrerexStep gets the result
        // of the activity it started.
        super.onActivityResult(requestCode, resultCode, data);

        FunnelStepView view = m_funnel.getCurrentStepView();

        if (view != null)
            view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Back leaves the whole funnel through close() rather than returning to an earlier step.
        close();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString("funnelKey", m_funnelKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView, since Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.funnel_view);

	    // A recreated activity takes the key saved by onSaveInstanceState; a fresh start reads it
	    // from the extras set by newIntent.
	    if (savedInstanceState != null) {

            m_funnelKey = savedInstanceState.getString("funnelKey");
		} else {

		    Intent intent = getIntent();

		    Bundle extras = intent.getExtras();
            m_funnelKey = extras.getString("funnelKey");
		}

		// The funnel is looked up by key in Client.shared, so a recreated activity reattaches to
		// the funnel it had before.
		m_funnel = Client.shared.getRunningFunnel(m_funnelKey);
		m_funnel.setFunnelView(this);

        Log.d("FunnelView", String.format("Started with key: %s has running funnel: %b", Html.escapeHtml(m_funnelKey), m_funnel != null));

		showStepView();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		FunnelStepView view = m_funnel.getCurrentStepView();

        // Permission results go only to step views that implement the callback, such as
        // IxrerexStep; other steps never see them.
        if (view instanceof ActivityCompat.OnRequestPermissionsResultCallback)
            ((ActivityCompat.OnRequestPermissionsResultCallback)view).onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

    public void setFunnel(Funnel funnel) {
        
        m_funnel = funnel;
    }

	public void showStepView() {
		
		m_funnel.showCurrentView(this);
	}

	public void showWaitIndicator(Boolean showIndicator, final String message) {

		// The view changes are posted with runOnUiThread, so step code running on other threads
		// can call this method.
		runOnUiThread(new Runnable() {

            @Override
            public void run() {

                View spinner = (ProgressBar)findViewById(R.id.spinner);
                TextView text = (TextView)findViewById(R.id.spinner_text);

                if (showIndicator) {

                    spinner.setVisibility(View.VISIBLE);

                    if (text != null) {

                        // A null or empty message leaves the label's previous text in place,
                        // though the label is still made visible.
                        if (message != null && !message.isEmpty())
                            text.setText(message);

                        text.setVisibility(View.VISIBLE);
                    }
                } else {

                    spinner.setVisibility(View.GONE);

                    if (text != null)
                        text.setVisibility(View.GONE);
                }
            }
        });
	}
}
