/*
 * Full-screen activity that shows the first banner of popup content stored in the client under a
 * key. The key comes from the launching intent or, after recreation, from saved state. The
 * activity registers itself as the banner's action handler, so a funnel start or a dismissal
 * finishes it. A static set tracks live instances, so callers can test for open popups or close
 * every one.
 */
package com.zaldato.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashSet;
import java.util.Set;

public class ModalPopup extends AppCompatActivity implements BannerActionHandler {
  private String m_contentKey = "";
  private PlaceholderContent m_content = null;

  /**
   * Instances are added in onCreate and removed in onDestroy.
   */
  public static Set<ModalPopup> s_activePopups = new HashSet<>();

  @Override
  protected void finalize() throws Throwable {
    s_activePopups.remove(this);
    super.finalize();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("bannerKey", m_contentKey);
  }

  @Override
  protected void onDestroy() {
    s_activePopups.remove(this);
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    s_activePopups.add(this);

    // The title feature is requested before setContentView, since Android rejects feature requests
    // once content is set.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.banner_popup_view);

    // A recreated instance reads the key saved in onSaveInstanceState; a fresh one needs the extra
    // that newIntent sets.
    if (savedInstanceState != null)
      m_contentKey = savedInstanceState.getString("bannerKey");
    else
      m_contentKey = getIntent().getExtras().getString("bannerKey");

    // Only the first banner of the content is shown. The content must hold at least one banner,
    // which Placeholder checks before it launches this activity.
    m_content = Client.shared.getPopupContent(m_contentKey);

    IBanner banner = m_content.banners.get(0);
    Translations translations = banner.getTranslations();
    // Falls back to the fixed label when the banner has no translations.
    String buttonText = translations != null ? translations.translate("funnel-navigation", "dismiss") : "Dismiss";
    final ModalPopup self = this;

    Button closeButton = new Button(this);
    closeButton.setText(buttonText);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    closeButton.setLayoutParams(params);
    closeButton.setTextSize(8);
    closeButton.setBackgroundColor(Color.WHITE);
    closeButton.setTextColor(Color.parseColor("#0066a9"));

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismisses the funnel itself, unlike the floating close button, which only finishes the
        // activity.
        m_content.banners.get(0).getFunnel().dismiss();
        self.finish();
      }
    });

    Funnel funnel = banner.getFunnel();
    // The view is built with the funnel's activity rather than with this one.
    View bannerView = banner.getView(funnel.getFunnelSyncContext().getActivity());
    Boolean showDismiss = true;

    if (banner instanceof HtmlBannerView) {
      RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // HTML banners fill the screen above the action bar that holds the Dismiss button; image
      // banners are centred at their natural height.
      bannerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.prisma_action_bar);
      bannerView.setLayoutParams(bannerLayoutParams);
      // When the markup calls dismiss itself, no native Dismiss button is added.
      showDismiss = !((HtmlBannerView) banner).dismissCalled();
    }
    else {
      RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      bannerView.setLayoutParams(bannerLayoutParams);
    }


    banner.setActionHandlers(this);

    RelativeLayout rootView = (RelativeLayout) findViewById(R.id.modal_root);
    rootView.setGravity(Gravity.CENTER_VERTICAL);
    rootView.addView(bannerView);

    // Adding the button also requires the funnel to allow dismissal.
    if (showDismiss && funnel.getAllowDismiss())
    {
      LinearLayout actionBar = (LinearLayout) findViewById(R.id.prisma_action_bar);
      actionBar.addView(closeButton);
    }

    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.close_button);
    if (m_content.showClose()) {
      fab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          self.finish();
        }
      });
    }
    else {
      fab.hide();
    }

    Log.d("ModalPopup", String.format("Opened with key: %s has banner content: %b", Html.escapeHtml(m_contentKey), m_content != null));
  }

  /**
   * finish only schedules destruction, so onDestroy removes entries after this loop ends and the
   * set is not changed while it is iterated.
   */
  public static void closeActivePopups() {
    for (ModalPopup popup : s_activePopups)
      popup.finish();
  }

  public static Boolean hasActivePopups() {
    return s_activePopups.size() > 0;
  }

  @Override
  public void onDismissed() {
    finish();
  }

  public static Intent newIntent(Context packageContext, String key) {
    Intent i = new Intent(packageContext, ModalPopup.class);
    i.putExtra("bannerKey", key);
    return i;
  }

  @Override
  public void onFunnelStarted() {
    finish();
  }

}
