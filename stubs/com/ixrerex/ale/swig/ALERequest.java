// Stand-in for the SDK's native ALE library (a SWIG wrapper around native code, not rebuilt).
package com.ixrerex.ale.swig;

public class ALERequest {
  private boolean deleted;

  public synchronized void delete() {
    deleted = true;
  }

  public synchronized boolean isDeleted() {
    return deleted;
  }
}
