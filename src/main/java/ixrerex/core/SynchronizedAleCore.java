/*
 * Core subclass whose createRequest, delete and destroyRequest all run under one lock, with a
 * valid flag cleared on delete. After deletion, createRequest throws and destroyRequest deletes
 * the request directly, ignoring any exception that raises.
 */
package ixrerex.core;

import com.ixrerex.ale.swig.ALECore;
import com.ixrerex.ale.swig.ALERequest;
import com.ixrerex.ale.swig.ALESettings;

/**
 * Guards the native core so that no request is created on it after it has been deleted.
 */
public final class SynchronizedAleCore extends ALECore {

    public final Object lock = new Object();
    public boolean valid = true;

    public SynchronizedAleCore(ALESettings aleSettings) {
        super(aleSettings);
    }

    @Override
    public final ALERequest createRequest() throws Exception {
        synchronized (this.lock) {
            if (!this.valid) {
                throw new Exception("AleCore instance not valid");
            } else {
                return super.createRequest();
            }
        }
    }

    @Override
    public final synchronized void delete() {
        // Clearing valid and running the native delete under the same lock means no createRequest
        // can run between the two steps.
        synchronized (this.lock) {
            this.valid = false;
            super.delete();
        }
    }

    @Override
    public final void destroyRequest(ALERequest aleRequest) {
        synchronized (this.lock) {
            if (this.valid) {
                super.destroyRequest(aleRequest);
            } else {
                try {
                    aleRequest.delete();
                } catch (Exception unused) {
                }
            }
        }
    }

}
