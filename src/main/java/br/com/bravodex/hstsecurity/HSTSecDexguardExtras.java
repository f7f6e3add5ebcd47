package br.com.bravodex.hstsecurity;

import android.content.Context;

/**
 * Extra checks an app protected by DexGuard hands to HSTSecurity.initialize; HSTSecurity runs
 * them beside its own checks.
 */
public interface HSTSecDexguardExtras {
    void checkHookingDexGuard();

    boolean isDebuggableDexGuard(Context context);

    void checkRunningInEmulatorDexGuard();

    void checkRootedDexGuard();
}
