/*
 * Tests file logging. HSTLog writes to one file and rotates it into numbered .bak files.
 * IssuerSdkSplitLogger keeps a separate folder and file under the app's files directory for each
 * LoggerRef. The second test also starts a local ClsServer, because setting up a module logger
 * schedules the log upload worker, and it cancels that work before the server stops.
 */
package br.com.bravodex.logconsumer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.work.WorkManager;

import br.com.bravodex.issuersdk.internal.IssuerSdkSplitLogger;
import br.com.bravodex.issuersdk.internal.IssuerSdkSplitLogger.LoggerRef;
import br.com.bravodex.logconsumer.core.worker.LogMonitorWorker;

import clsserver.ClsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HSTLogTest {
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void writesEntriesToItsFileAndRotatesItPastMaxSize() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hst");
        // maxSize is in KiB: the second entry finds the file at 1 KiB and rotates it first.
        HSTLog.INSTANCE.initialize("device-1", "app", dir.getAbsolutePath(), 1, 2);
        // The first entry carries a map, which the rotated file must show as JSON after the tag
        // and message.
        HSTLog.INSTANCE.o("Tag", "payload", Collections.singletonMap("amount", 10));
        // 1024 appended zero bytes take the file to at least 1 KiB, the limit given above,
        // whatever the first entry's length.
        Files.write(new File(dir, "app.log").toPath(), new byte[1024],
                java.nio.file.StandardOpenOption.APPEND);
        HSTLog.INSTANCE.w("Tag", "second");

        // After rotation, the old content is in app1.bak and app.log holds the second entry.
        String rotated = read(new File(dir, "app1.bak"));
        assertTrue(rotated.contains("[device-1] O - ["));
        assertTrue(rotated.contains("Tag - payload - {\"amount\":10}"));
        assertTrue(read(new File(dir, "app.log")).contains("Tag - second"));
        // A single rotation leaves only app1.bak.
        assertFalse(new File(dir, "app2.bak").exists());
    }

    @Test
    public void theSplitLoggerKeepsEachModulesLogInItsOwnFolder() throws Exception {
        // Each module also sets up the log upload; its worker sends to this loopback server.
        ClsServer cls = ClsServer.start();
        System.setProperty("lcm.clsBaseUrl", cls.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            IssuerSdkSplitLogger.INSTANCE.initializeLogger(context, LoggerRef.ISSUER_GPAY);
            IssuerSdkSplitLogger.INSTANCE.initializeLogger(context, LoggerRef.CONSUMER_CONTROLS);
            // The anonymous HstLogger chooses its target through getLoggerRefInstance, so
            // returning ISSUER_GPAY routes this entry to that module's folder.
            new IssuerSdkSplitLogger.HstLogger() {
                @Override
                public LoggerRef getLoggerRefInstance() {
                    return LoggerRef.ISSUER_GPAY;
                }
            }.i("Tag", "provisioning");

            // Both the folder and the file are named after the logger reference.
            assertTrue(read(new File(context.getFilesDir(), "issuer_gpay/issuer_gpay.log")).contains("Tag - provisioning"));
            // The other module's file exists but lacks the entry, so the two loggers write to
            // different files.
            assertFalse(read(new File(context.getFilesDir(), "consumer_controls/consumer_controls.log")).contains("provisioning"));
        } finally {
            // No upload starts after this, so none reads the setting once it is cleared.
            WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .cancelUniqueWork(LogMonitorWorker.class.getName()).getResult().get(10, TimeUnit.SECONDS);
            cls.stop();
            System.clearProperty("lcm.clsBaseUrl");
        }
    }
}
