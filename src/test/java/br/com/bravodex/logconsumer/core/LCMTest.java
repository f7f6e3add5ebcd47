/*
 * Tests the log consumer against a local ClsServer, whose URL is passed in through the
 * lcm.clsBaseUrl system property. The first test starts everything with LCM.initialize and polls
 * WorkManager until the worker has uploaded and the periodic work is enqueued again, then unpacks
 * the upload. The other two build a LogMonitorWorker directly and call doWork. One checks that
 * logs unchanged since the last upload are skipped; the other checks that a failed upload fails
 * and records no date. setUp writes one log file for each test, and tearDown stops the server and
 * clears the property.
 */
package br.com.bravodex.logconsumer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import br.com.bravodex.logconsumer.core.usecase.InsertOrRetrieveLcmParametersUseCase;
import br.com.bravodex.logconsumer.core.worker.LogMonitorWorker;
import br.com.bravodex.logconsumer.core.worker.LogMonitorWorkerParams;
import br.com.bravodex.logconsumer.data.model.LCMSettings;
import br.com.bravodex.logconsumer.data.prefs.LastUpdatePreferences;

import clsserver.ClsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LCMTest {
    private Context context;
    private ClsServer cls;
    private LastUpdatePreferences lastUpdate;
    private File logs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        cls = ClsServer.start();
        // Set before any worker runs, so that uploads go to this server.
        System.setProperty("lcm.clsBaseUrl", cls.baseUrl());
        lastUpdate = new LastUpdatePreferences(context.getSharedPreferences("prefs", Context.MODE_PRIVATE));
        logs = new File(context.getFilesDir(), "logs");
        logs.mkdirs();
        // One app.log with fixed text, which later has to appear in the zip under the issuer_
        // prefix.
        Files.write(new File(logs, "app.log").toPath(), "log line".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        cls.stop();
        System.clearProperty("lcm.clsBaseUrl");
    }

    @Test
    public void initializeEnqueuesTheWorkerWhichUploadsTheZippedLogs() throws Exception {
        LCM.initialize(context, new LCMSettings(logs, "lcm.zip", "issuer_", true, null));
        // The WorkManager that the app's startup provider began runs the worker on its own threads; once it is
        // done, the periodic work waits for its next period.
        List<WorkInfo> infos = Collections.emptyList();
        // Waits at most 200 passes of 50 ms each, about 10 s plus query time, until at least one
        // upload has arrived and the unique work is back in ENQUEUED.
        for (int i = 0; i < 200 && (cls.uploads().isEmpty() || infos.get(0).getState() != WorkInfo.State.ENQUEUED); i++) {
            // Each pass idles the main looper, where work may be posted, then re-queries the
            // unique work named after the worker class.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            infos = WorkManager.getInstance(context)
                    .getWorkInfosForUniqueWork(LogMonitorWorker.class.getName()).get(10, TimeUnit.SECONDS);
        }

        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        // Exactly one upload means the periodic work ran once within the wait.
        assertEquals(1, cls.uploads().size());
        ClsServer.Upload upload = cls.uploads().get(0);
        assertEquals("lcm.zip", upload.fileName);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.bytes))) {
            ZipEntry entry = zip.getNextEntry();
            // The entry name is the log file name with the prefix from the settings in front of
            // it.
            assertEquals("issuer_app.log", entry.getName());
            assertEquals("log line", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertNotNull(lastUpdate.getLastUpdate());
        // Neither the zip nor the lcmTemp working folder is left behind after a successful upload.
        assertFalse(new File(logs, "lcm.zip").exists());
        assertFalse(new File(logs, "lcmTemp").exists());
    }

    @Test
    public void logsUnchangedSinceTheLastUploadAreNotSentAgain() {
        // A last upload one second after app.log was modified makes the log count as already sent,
        // so the run succeeds with nothing to send.
        lastUpdate.setLastUpdate(new Date(new File(logs, "app.log").lastModified() + 1000));

        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(cls.uploads().isEmpty());
    }

    @Test
    public void aFailedUploadFailsAndKeepsNoUploadDate() {
        // With the server stopped before the worker runs, the upload cannot reach it.
        cls.stop();

        assertEquals(ListenableWorker.Result.failure(), runWorker());
        // No date is stored on failure, so nothing marks these logs as sent.
        assertNull(lastUpdate.getLastUpdate());
    }

    private ListenableWorker.Result runWorker() {
        // The worker gets empty input Data, so its folder, zip name and prefix are stored as
        // settings before it is built.
        new InsertOrRetrieveLcmParametersUseCase().insertSettings(context,
                new LogMonitorWorkerParams(logs.getAbsolutePath(), "lcm.zip", "issuer_"));
        // The Runnable::run executor runs tasks on the calling thread, and doWork is called
        // directly, so the result comes back synchronously.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new LogMonitorWorker(context, params).doWork();
    }
}
