/*
 * Drives DocumentVerificationActivity under Robolectric against a local TokenServer to check how
 * it gets a token, starts IxrerexActivity and hands the SDK's result back. Before each test
 * startServer starts the server, points TokenTask's host property at it and makes the server's
 * PKCS12 store the JVM's default trust store, so the activity's HTTPS token request reaches it.
 * stopServer closes the server and clears those properties. Launches with API credentials must
 * poll the main looper with waitFor while the request completes. Launches with a bearer token have
 * already started the SDK activity when setup returns, so result and quit handling are tested
 * straight away.
 */
package com.ixrerex.dv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.ixrerex.core.enums.IxrerexDataCenter
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.dv.models.DVSettingsModel
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexResult
import com.ixrerex.server.TokenServer
import com.ixrerex.wrapper.IntermediateActivity
import com.ixrerex.wrapper.token.TokenTask
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DocumentVerificationActivityTest {
    private lateinit var server: TokenServer

    @Before
    fun startServer() {
        // These credentials match what intent("api-secret") sends, so only that launch gets a
        // token; the refusal test sends a different secret.
        server = TokenServer("api-token", "api-secret")
        // The trust store goes to a temp file removed when the JVM exits; its path becomes the
        // default trust store below so the client's TLS handshake accepts the server.
        val trustStore = server.trustStore(File.createTempFile("ixrerex-trust", ".p12").apply { deleteOnExit() })
        // System properties are JVM-wide, so stopServer must clear each one or they would carry
        // into later tests run in the same JVM.
        System.setProperty(TokenTask.HOST_PROPERTY, server.host())
        System.setProperty("javax.net.ssl.trustStore", trustStore.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    @After
    fun stopServer() {
        server.close()
        // Clears exactly the four properties startServer set.
        listOf(TokenTask.HOST_PROPERTY, "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")
            .forEach { System.clearProperty(it) }
    }

    /**
     * Builds the credential launch with the EU data center and a settings model whose JSON carries
     * a country; only the secret differs between tests.
     */
    private fun intent(secret: String) = Intent(org.robolectric.RuntimeEnvironment.getApplication(), DocumentVerificationActivity::class.java)
        .putExtra(IntermediateActivity.EXTRA_API_TOKEN, "api-token")
        .putExtra(IntermediateActivity.EXTRA_API_SECRET, secret)
        .putExtra(IntermediateActivity.EXTRA_DATACENTER, IxrerexDataCenter.EU)
        .putExtra(IntermediateActivity.EXTRA_MODEL, DVSettingsModel().apply { country = "DEU" }.toJson().toString())

    /** Idles the main looper until the condition holds (the token request runs on an IO thread). */
    private fun waitFor(condition: () -> Boolean) {
        // Polls at most 750 rounds of about 20 ms each, roughly 15 seconds, then fails with "timed
        // out".
        var met = false
        var rounds = 0
        while (!met && rounds++ < 750) {
            // Idling first runs whatever the IO thread posted to the main thread, so the condition
            // sees its effects.
            shadowOf(Looper.getMainLooper()).idle()
            met = condition()
            // A latch nobody counts down serves as a 20 ms sleep; the sleep is skipped once the
            // condition holds.
            if (!met) java.util.concurrent.CountDownLatch(1).await(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        assertTrue("timed out", met)
    }

    @Test
    fun fetchesTokenAndStartsSdkWithIt() {
        Robolectric.buildActivity(DocumentVerificationActivity::class.java, intent("api-secret")).setup()
        var started: Intent? = null
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        // nextStartedActivity removes the entry it returns, so the lambda keeps it in started; a
        // second call would not return it again.
        waitFor { app.nextStartedActivity?.also { started = it } != null }

        assertEquals(IxrerexActivity::class.java.name, started!!.component!!.className)
        val token = started!!.getStringExtra(IxrerexActivity.EXTRA_TOKEN)
        // Looks the received token up in the server's issued map, which shows the SDK got the very
        // token the server handed out.
        assertEquals(10026, server.issuedTokens()[token])
        // The EU enum extra reaches the SDK as the plain string "EU".
        assertEquals("EU", started!!.getStringExtra(IxrerexActivity.EXTRA_DATACENTER))
    }

    @Test
    fun refusedCredentialsShowRetryAndStartNothing() {
        // With a wrong secret the retry button turns visible once the refused request's callback
        // runs on the main thread.
        val activity = Robolectric.buildActivity(DocumentVerificationActivity::class.java, intent("wrong")).setup().get()
        val retry = activity.findViewById<View>(com.ixrerex.defaultui.R.id.btn_retry)!!
        waitFor { retry.visibility == View.VISIBLE }

        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity)
        // The refused request left the server's issued map empty.
        assertTrue(server.issuedTokens().isEmpty())
    }

    /**
     * Launches with only a bearer token and no data center, and checks the SDK activity was
     * already started during setup, so no waitFor is needed.
     */
    private fun launchWithBearer(): Pair<DocumentVerificationActivity, Intent> {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), DocumentVerificationActivity::class.java)
            .putExtra(IntermediateActivity.EXTRA_BEARER_TOKEN, "bearer")
        val activity = Robolectric.buildActivity(DocumentVerificationActivity::class.java, intent).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("bearer", started.getStringExtra(IxrerexActivity.EXTRA_TOKEN))
        // No data center given: the SDK gets the one the token request falls back to.
        assertEquals("US", started.getStringExtra(IxrerexActivity.EXTRA_DATACENTER))
        // The started intent is returned because receiveResult needs it to route a result back to
        // the activity.
        return activity to started
    }

    @Test
    fun sdkResultIsHandedBack() {
        val (ok, okStarted) = launchWithBearer()
        // receiveResult delivers the result as if IxrerexActivity had finished with it.
        shadowOf(ok).receiveResult(okStarted, Activity.RESULT_OK,
            Intent().putExtra(IxrerexActivity.EXTRA_RESULT, IxrerexResult(true, "workflow-1")))
        assertTrue(ok.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(ok).resultCode)
        assertEquals("workflow-1", shadowOf(ok).resultIntent.getStringExtra("com.ixrerex.dv.DocumentVerificationSDK.EXTRA_SCAN_REFERENCE"))

        val (failed, failedStarted) = launchWithBearer()
        shadowOf(failed).receiveResult(failedStarted, Activity.RESULT_OK,
            Intent().putExtra(IxrerexActivity.EXTRA_RESULT, IxrerexResult(false, "workflow-2", IxrerexError("E12345", "rejected"))))
        // A failed IxrerexResult becomes RESULT_CANCELED even though the SDK itself returned
        // RESULT_OK, and its error code is passed on.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
        assertEquals("E12345", shadowOf(failed).resultIntent.getStringExtra("com.ixrerex.dv.DocumentVerificationSDK.EXTRA_ERROR_CODE"))
    }

    @Test
    fun quitCancelsWithUserCancelError() {
        val (activity, _) = launchWithBearer()
        // The quit button comes from the wrapper's layout, which the activity shows after launch.
        activity.findViewById<View>(com.ixrerex.sdk3wrapper.R.id.ib_quit)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Only checks that some error code is present, not its value.
        assertNotNull(shadowOf(activity).resultIntent.getStringExtra("com.ixrerex.dv.DocumentVerificationSDK.EXTRA_ERROR_CODE"))
    }
}
