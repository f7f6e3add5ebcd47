/*
 * Loads a view's picture from a URL, starting one new thread per setImageURL call.
 */
package com.zaldato.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the picture at a URL, fetched on a background thread and set on the UI thread.
 */
public class UrlImageView extends ImageView {

  public UrlImageView(Context context) {
    super(context);
    setScaleType(ScaleType.FIT_CENTER);
  }

  public void setImageURL(final URL url) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // openStream blocks on the network, so it runs off the UI thread.
        try (InputStream in = url.openStream()) {
          // decodeStream returns null for undecodable data, and that null is still posted.
          final Bitmap bitmap = BitmapFactory.decodeStream(in);
          // Views may only be changed on the main thread, hence the post to its Looper.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              setImageBitmap(bitmap);
            }
          });
        } catch (IOException e) {
          Log.e("UrlImageView", String.format("Could not load %s: %s", url, e));
        }
      }
    }).start();
  }
}
