package com.zaldato.sdk;

/**
 * Answer of an API call: onSuccess gets the decoded reply, onError the HTTP status as an Integer
 * (0 when no reply came).
 */
public interface ResponseHandler {
  void onSuccess(Object data);
  void onError(Object error);
}
