/*
 * Shows the processing screen, runs a SelfieTask bound to this activity and hides the continue
 * button. finishWithResult puts its data in the static EngineConfig.processResult before returning
 * RESULT_OK, so the caller reads it from that field, not from the empty intent.
 */
package org.velvoro.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import engine.R;
import selfie.engine.EngineConfig;
import selfie.engine.SelfieTask;

import processing.ValueList;

public class ProcessActivity extends Activity {

  public void finishWithResult(ValueList data) {
    EngineConfig.processResult = data;
    Intent returnIntent = new Intent();
    setResult(RESULT_OK, returnIntent);
    super.finish();
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.selfie_process);

    SelfieTask task = new SelfieTask(this);
    task.execute(new Integer[0]);
    View continueButton = findViewById(R.id.selfie_continue);
    continueButton.setVisibility(View.GONE);
  }

  /**
   * Returns RESULT_OK without writing EngineConfig.processResult, so that field keeps whatever it
   * already held.
   */
  public void sendMessage(View view) {
    Intent returnIntent = new Intent();
    setResult(RESULT_OK, returnIntent);
    super.finish();
  }
}
