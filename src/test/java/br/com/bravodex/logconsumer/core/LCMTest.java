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

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import br.com.bravodex.logconsumer.core.provider.ZipOutputStreamProvider;
import br.com.bravodex.logconsumer.core.usecase.InsertOrRetrieveLcmParametersUseCase;
import br.com.bravodex.logconsumer.core.usecase.PrepareFilesUseCase;
import br.com.bravodex.logconsumer.core.usecase.ZipFileUseCase;
import br.com.bravodex.logconsumer.core.worker.LogMonitorWorker;
import br.com.bravodex.logconsumer.data.api.ClsService;
import br.com.bravodex.logconsumer.data.model.LCMSettings;
import br.com.bravodex.logconsumer.data.prefs.LastUpdatePreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LCMTest {
    private Context context;
    private HttpServer server;
    private final List<String> uploads = new ArrayList<>();
    private int status = 200;
    private ClsService clsService;
    private LastUpdatePreferences lastUpdate;
    private File logs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The CLS server: records each upload's body and answers with the status the test sets.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logFile", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] body = "{\"message\":\"stored\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        clsService = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ClsService.class);
        lastUpdate = new LastUpdatePreferences(context.getSharedPreferences("prefs", Context.MODE_PRIVATE));
        logs = new File(context.getFilesDir(), "logs");
        logs.mkdirs();
        Files.write(new File(logs, "app.log").toPath(), "log line".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.stop(0);
        WorkManagerImpl.setDelegate(null);
    }

    private LogMonitorWorker worker(Context appContext, WorkerParameters params) {
        return new LogMonitorWorker(appContext, new ZipFileUseCase(new ZipOutputStreamProvider(), null), clsService,
                lastUpdate, new InsertOrRetrieveLcmParametersUseCase(), new PrepareFilesUseCase(), params);
    }

    private ListenableWorker.Result runWorker() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return worker(context, params).doWork();
    }

    @Test
    public void initializeEnqueuesTheWorkerWhichUploadsTheZippedLogs() throws Exception {
        // WorkManager keeps its database off the main thread and starts workers on it.
        ExecutorService background = Executors.newSingleThreadExecutor();
        background.submit(() -> {
            startWorkManager(background);
            LCM.initialize(context, new LCMSettings(logs, "lcm.zip", "issuer_", true, null));
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> infos = background.submit(() -> WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(LogMonitorWorker.class.getName()).get()).get();

        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("filename=\"lcm.zip\""));
        assertTrue(uploads.get(0).contains("issuer_app.log"));
        assertNotNull(lastUpdate.getLastUpdate());
        assertFalse(new File(logs, "lcm.zip").exists());
        assertFalse(new File(logs, "lcmTemp").exists());
    }

    private void startWorkManager(ExecutorService background) {
        WorkManager.initialize(context, new Configuration.Builder()
                .setExecutor(background)
                .setTaskExecutor(Runnable::run)
                .setWorkerFactory(new WorkerFactory() {
                    @Override
                    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters params) {
                        return worker(appContext, params);
                    }
                })
                .build());
    }

    @Test
    public void logsUnchangedSinceTheLastUploadAreNotSentAgain() {
        initializeSettingsOnly();
        lastUpdate.setLastUpdate(new Date(new File(logs, "app.log").lastModified() + 1000));

        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(uploads.isEmpty());
    }

    @Test
    public void aRefusedUploadFailsAndKeepsTheLastUploadDate() {
        initializeSettingsOnly();
        status = 500;

        assertEquals(ListenableWorker.Result.failure(), runWorker());
        assertEquals(1, uploads.size());
        assertNull(lastUpdate.getLastUpdate());
    }

    private void initializeSettingsOnly() {
        new InsertOrRetrieveLcmParametersUseCase().insertSettings(context,
                new br.com.bravodex.logconsumer.core.worker.LogMonitorWorkerParams(logs.getAbsolutePath(), "lcm.zip", "issuer_"));
    }
}
