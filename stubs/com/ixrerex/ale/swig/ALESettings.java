// Stand-in for the SDK's native ALE library (a SWIG wrapper around native code, not rebuilt).
package com.ixrerex.ale.swig;

public class ALESettings {
}
