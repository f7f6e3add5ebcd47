package modules;

/**
 * Build settings of the app. This is a release build: no developer support, no debug mode.
 */
public final class Config {

    public static final boolean DebugMode = false;

    private Config() {
    }
}
