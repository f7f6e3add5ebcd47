/*
 * Layout that receives banner content for a named slot. Inline content is stacked vertically, each
 * banner at a height scaled from the slot's width. Popup content is handed to the client and shown
 * in a ModalPopup started from the funnel's activity.
 */
package com.zaldato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

public class Placeholder extends LinearLayout {
  private String m_placeholderName = null;
  private Map<String,String> m_context = null;

  public Placeholder(Context context, String name) {
    super(context);
    if (name == null)
      throw new InflateException("Missing placeholder name");
    m_placeholderName = name;
  }

  /**
   * Takes the first attribute named name, without checking its namespace, and refuses to inflate
   * when there is none.
   */
  public Placeholder(Context context, AttributeSet attrs) {
    super(context, attrs);
    String name = null;
    int attributeCount = attrs.getAttributeCount();
    for (int i=0; i<attributeCount; ++i) {
      if (attrs.getAttributeName(i).equals("name")) {
        name = attrs.getAttributeValue(i);
        break;
      }
    }
    if (name == null)
      throw new InflateException("Missing placeholder name");
    m_placeholderName = name;
  }

  public void clearContent() {
    removeAllViews();
  }

  public String getName() {
    return m_placeholderName;
  }

  public Map<String,String> getPrismaContext() { return m_context; }

  public void setContent(PlaceholderContent content) {

    // Popup content with no banners falls to the inline branch, where it changes nothing.
    if (content.isPopup() && content.banners.size() > 0) {
      Funnel funnel = content.banners.get(0).getFunnel();
      String key = funnel.getClient().addPopupContent(content);
      Activity activity = funnel.getFunnelSyncContext().getActivity();
      Intent intent = ModalPopup.newIntent(activity, key);
      activity.startActivity(intent);
    }
    else {
      if (content.banners.size() > 0) {
        setOrientation(VERTICAL);
        int height;
        removeAllViews();

        for (int k=0; k < content.banners.size(); k++) {
          IBanner banner = content.banners.get(k);
          View view = banner.getView(this.getContext());

          // Keeps each banner's aspect ratio at the slot's current width. A 320 by 50 banner in a
          // 1080-pixel slot gives ratio 6.4 and height round(168.75) = 169. A banner height of
          // zero makes the ratio infinite and the height 0, and a slot not yet laid out also gives
          // 0.
          float ratio = (float)banner.getWidth() / (float)banner.getHeight();
          height = Math.round((float)getWidth() / ratio);
          Log.d("Placeholder", String.format("Width:%s Height:%d Ratio:%f New width is:%d", banner.getWidth(), banner.getHeight(), ratio, height));
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, height);
          view.setLayoutParams(params);
          addView(view);
        }
      }
    }
  }

  public void setPrismaContext(Map<String,String> ctx) { m_context = ctx; }
}
