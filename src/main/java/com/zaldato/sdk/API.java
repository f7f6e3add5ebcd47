/*
 * Each call sends one POST through a shared client, and a network failure reaches the handler as
 * onError(0).
 */
package com.zaldato.sdk;

import android.util.Log;

import com.cognitect.transit.TransitFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import encoding.CheckResult;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts a request to the banner server in transit+json and hands the decoded reply to the
 * handler, on a background thread. A reply other than 2xx reaches onError as its status code.
 */
public class API {

  private static final MediaType TRANSIT = MediaType.get("application/transit+json");
  /**
   * Shared by all instances, so connections and threads are reused.
   */
  private static final OkHttpClient s_http = new OkHttpClient();

  public void post(final String url, Object params, final ResponseHandler handler) {
    // CheckResult's default encoder serialises the params to transit+json text before the request
    // is built.
    String body = CheckResult.encode(CheckResult.defaultEncoder(), params);
    Request request = new Request.Builder()
        .url(url)
        .header("Accept", "application/transit+json")
        .post(RequestBody.create(body, TRANSIT))
        .build();
    // enqueue returns at once, and the callbacks run on OkHttp's threads, not the UI thread.
    s_http.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Log.e("API", String.format("Request to %s failed: %s", url, e));
        handler.onError(0);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        Object data;
        // try-with-resources closes the body on every path, including the early error return.
        try (ResponseBody responseBody = response.body()) {
          if (!response.isSuccessful()) {
            handler.onError(response.code());
            return;
          }
          String text = responseBody.string();
          // An empty body becomes an empty HashMap rather than a parse error.
          data = text.isEmpty() ? new HashMap<>()
              : TransitFactory.reader(TransitFactory.Format.JSON,
                  new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).read();
        } catch (RuntimeException e) {
          // Parse failures surface as RuntimeException and are reported with the status code,
          // which here is a 2xx.
          Log.e("API", String.format("Unreadable reply from %s: %s", url, e));
          handler.onError(response.code());
          return;
        }
        handler.onSuccess(data);
      }
    });
  }
}
