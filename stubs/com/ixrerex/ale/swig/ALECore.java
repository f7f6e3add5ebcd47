// Stand-in for the SDK's native ALE library (a SWIG wrapper around native code, not rebuilt):
// a core makes requests until it is deleted.
package com.ixrerex.ale.swig;

public class ALECore {
  private final ALESettings settings;
  private boolean deleted;

  public ALECore(ALESettings settings) {
    this.settings = settings;
  }

  public ALERequest createRequest() throws Exception {
    if (deleted) {
      throw new IllegalStateException("Core deleted");
    }
    return new ALERequest();
  }

  public void destroyRequest(ALERequest request) {
    request.delete();
  }

  public synchronized void delete() {
    deleted = true;
  }
}
