package br.com.bravodex.hstsecurity;

import android.content.Context;

/**
 * The extras used when none are given: no extra checks, nothing reported debuggable.
 */
class EmptyHstSecDexguardExtras implements HSTSecDexguardExtras {
    @Override
    public void checkHookingDexGuard() {
    }

    @Override
    public boolean isDebuggableDexGuard(Context context) {
        return false;
    }

    @Override
    public void checkRunningInEmulatorDexGuard() {
    }

    @Override
    public void checkRootedDexGuard() {
    }
}
