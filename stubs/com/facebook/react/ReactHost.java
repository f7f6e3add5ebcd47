/* Stand-in for React Native (react-android), the host of this app: only the members the project calls, run on the JVM. */
package com.facebook.react;

/** The new-architecture host; here it hands on the instance manager of the old one. */
public interface ReactHost {
    ReactInstanceManager getReactInstanceManager();
}
