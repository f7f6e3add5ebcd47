/* Stand-in for Google Play services (Google Pay / Tap and Pay client runtime): only the members the app calls. */
package com.google.android.gms.common.api.internal;

/** One call to a service: the remote call to run, the features it needs and its method key. */
public final class h_2 {
    private final q9.j_2 remoteCall;
    final String[] features;
    final int methodKey;

    private h_2(q9.j_2 remoteCall, String[] features, int methodKey) {
        this.remoteCall = remoteCall;
        this.features = features;
        this.methodKey = methodKey;
    }

    public static Builder a() {
        return new Builder();
    }

    /** Runs the call on the connected client; the call settles the task source. */
    public void run(Object client, eb.m_2 taskSource) {
        remoteCall.a(client, taskSource);
    }

    public static final class Builder {
        private q9.j_2 remoteCall;
        private String[] features = new String[0];
        private int methodKey;

        public Builder b(q9.j_2 remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public Builder d(String[] features) {
            this.features = features;
            return this;
        }

        public Builder e(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        public h_2 a() {
            return new h_2(remoteCall, features, methodKey);
        }
    }
}
