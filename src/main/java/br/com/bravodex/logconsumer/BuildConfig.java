package br.com.bravodex.logconsumer;

public final class BuildConfig {
  // Minutes between log uploads, also the flex window of the upload worker.
  public static final int LCM_INTERVAL = 60;
}
