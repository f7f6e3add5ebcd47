package selfie.engine;

import android.content.Context;

import com.lorratec.jni.NativeEngine;

import java.io.File;

import check.Country;
import check.DocumentInput;
import check.DocumentOutput;
import detection.Detector;

/**
 * The native recognition engine, loaded for one country. One engine is open at a time; it carries
 * the licence text set through SelfieModule.setLicense.
 */
public class SelfieEngine {
    public static String licenseKey;

    private static SelfieEngine engine;

    private final int handle;
    private final Country country;
    private Detector detector;

    private SelfieEngine(int handle, Country country) {
        this.handle = handle;
        this.country = country;
    }

    /**
     * Opens the engine on its configuration folder for the given country code (e.g. "HN") unless
     * one is open already.
     */
    public static synchronized void loadEngineFiles(Context context, String country) throws Exception {
        if (engine != null) {
            return;
        }
        Country engineCountry = Country.valueOf(country);
        File folder = new File(context.getFilesDir(), "engine");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new Exception("Cannot create " + folder);
        }
        int handle = NativeEngine.InitializeEngine(folder.getPath());
        NativeEngine.SetLicense(handle, licenseKey);
        engine = new SelfieEngine(handle, engineCountry);
    }

    public static synchronized SelfieEngine getEngine() throws Exception {
        if (engine == null) {
            throw new Exception("The engine is not loaded");
        }
        return engine;
    }

    public static synchronized void releaseEngine() {
        if (engine != null) {
            engine.pause();
            NativeEngine.CloseEngine(engine.handle);
            engine = null;
        }
    }

    public Country getCountry() {
        return country;
    }

    /** The detector shared by the capture screen. */
    public synchronized Detector getDetector() {
        if (detector == null) {
            detector = createDetector();
        }
        return detector;
    }

    public Detector createDetector() {
        return new Detector(handle);
    }

    /** Frees the shared detector; getDetector makes a new one. */
    public synchronized void pause() {
        if (detector != null) {
            detector.release();
            detector = null;
        }
    }

    public DocumentOutput processImage(DocumentInput input) {
        DocumentOutput output = new DocumentOutput();
        NativeEngine.ProcessImage(handle, input.getHandle(), output.getHandle());
        return output;
    }
}
