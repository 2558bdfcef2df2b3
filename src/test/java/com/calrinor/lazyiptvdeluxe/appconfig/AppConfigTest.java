/*
 * Checks how the remote configuration is loaded and used. A MockWebServer answers the config URLs
 * and the geo lookup, AppConfigWork is enqueued through WorkManager and polled until it ends, and
 * the tests then read what AppConfigCache, LowerTextCache and AdManager report.
 * ServerEndpoints.configUrls is a shared static array that tests overwrite, so teardown writes
 * back the values copied when the test instance was built and clears both caches, leaving the next
 * test without a country or a config.
 */
package com.calrinor.lazyiptvdeluxe.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.appconfig.geo.GeoWork;
import com.calrinor.lazyiptvdeluxe.appconfig.model.AppConfig;
import com.calrinor.lazyiptvdeluxe.wizard.WizardTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alnorex.AdManager;
import alnorex.AdRecord;
import app.iptv.prefs.ServerEndpoints;
import app.text.LowerText;
import app.text.LowerTextCache;
import app.updater.AppConfigCache;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /**
     * Holds one wizard step, ads with a 5-minute and a 3-click period, a default VAST and one for
     * DE, and updates on. The tests check these values back out of the cache.
     */
    private static final String CONFIG = "{\"app\":{\"date\":\"2026-12-01\",\"info\":\"\"},"
            + "\"wizard\":[{\"name\":\"Provider\",\"url\":\"http://127.0.0.1/p.liwizard\"}],"
            + "\"ads\":{\"enable\":true,\"period_mins\":5,\"period_clicks\":3,"
            + "\"default_vast\":\"http://127.0.0.1/vast.xml\",\"countries\":{\"DE\":\"http://127.0.0.1/de.xml\"}},"
            + "\"update\":{\"enable\":true}}";

    private final MockWebServer server = new MockWebServer();
    /**
     * JUnit builds a new instance for each test, so this copy holds the endpoint URLs from before
     * the test changes them.
     */
    private final String[] configUrls = ServerEndpoints.configUrls.clone();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Copies the values back into the same array object rather than replacing the reference,
        // so code holding that array sees them restored.
        System.arraycopy(configUrls, 0, ServerEndpoints.configUrls, 0, configUrls.length);
        LowerTextCache.getInstance().setLowerText(null);
        AppConfigCache.clearInstance();
    }

    /** Runs the config load as BaseApplication.initAll enqueues it, and waits for it. */
    private static void runAppConfigWork() throws Exception {
        WizardTest.startWorkManager();
        AppConfigWork.enqueue();
        WorkManager manager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // Polls up to 400 times with a 25 ms sleep, so about ten seconds plus idle time. Each pass
        // idles the main looper so work posted there can run, then returns on SUCCEEDED or fails
        // on FAILED; if neither is reached, the test fails after the loop.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (WorkInfo info : manager.getWorkInfosForUniqueWork(AppConfigWork.WORK_NAME).get()) {
                if (info.getState() == WorkInfo.State.SUCCEEDED) return;
                if (info.getState() == WorkInfo.State.FAILED) fail("AppConfigWork failed");
            }
            Thread.sleep(25);
        }
        fail("AppConfigWork did not run");
    }

    @Test
    public void configFromServerFillsTheCacheAndTheCountryPicksTheVast() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path, such as /empty, gets a 200 answer with an empty body.
                switch (request.getPath()) {
                    case "/config.json": return new MockResponse().setBody(CONFIG);
                    case "/geo": return new MockResponse().setBody("{\"query\":\"10.0.0.1\",\"countryCode\":\"DE\"}");
                    default: return new MockResponse();
                }
            }
        });
        server.start();
        // The first URL answers with nothing, so the mirror is read.
        ServerEndpoints.configUrls[0] = server.url("/empty").toString();
        ServerEndpoints.configUrls[1] = server.url("/config.json").toString();
        // Points the country lookup at the local server, which answers DE.
        GeoWork.IP_API_URL = server.url("/geo").toString();

        runAppConfigWork();

        assertEquals("Provider", AppConfigCache.getWizardSteps()[0].mName);
        assertTrue(AppConfigCache.isUpdateEnabled());
        assertTrue(AppConfigCache.getAds().isEnable());
        assertEquals("DE", LowerTextCache.getLowerText());
        // The DE country from the geo answer selects the DE entry under ads.countries.
        assertEquals("http://127.0.0.1/de.xml", AppConfigCache.getAds().getVast());
        // FR has no entry under countries, so getVast falls back to default_vast.
        LowerTextCache.getInstance().setLowerText(new LowerText("FR", ""));
        assertEquals("http://127.0.0.1/vast.xml", AppConfigCache.getAds().getVast());
    }

    @Test
    public void withoutServerTheAssetConfigIsUsed() throws Exception {
        server.start();
        ServerEndpoints.configUrls[0] = server.url("/config.json").toString();
        ServerEndpoints.configUrls[1] = server.url("/mirror.json").toString();
        // The server is started only to obtain URLs and is shut down at once, so both config
        // requests fail to connect.
        server.shutdown();
        // The cache is seeded with CONFIG so the assertions below show that the work replaces it
        // when no server answers, instead of keeping it.
        AppConfigCache.setConfig(AppConfig.getInstance(CONFIG));

        runAppConfigWork();

        assertEquals(0, AppConfigCache.getWizardSteps().length);
        assertFalse(AppConfigCache.getAds().isEnable());
        assertFalse(AppConfigCache.isUpdateEnabled());
        // With ads off, no VAST is returned.
        assertNull(AdManager.checkAndGetVast());
    }

    @Test
    public void adsComeEveryThirdClickOrAfterFiveMinutes() {
        AppConfigCache.setConfig(AppConfig.getInstance(CONFIG));
        // Last ad shown just now, with no clicks counted since then.
        AdManager.saveRecord(new AdRecord(System.currentTimeMillis(), 0));

        assertNull(AdManager.checkAndGetVast());
        assertNull(AdManager.checkAndGetVast());
        // The third call reaches period_clicks of 3 and returns the default VAST, since no country
        // is set after teardown. The count then goes back to 0, so the next call gives none.
        assertEquals("http://127.0.0.1/vast.xml", AdManager.checkAndGetVast());
        assertEquals(0, AdManager.getSharedInstance().getValue().getCount());
        assertNull(AdManager.checkAndGetVast());

        // One click counted, and more than five minutes since the last ad.
        AdManager.saveRecord(new AdRecord(System.currentTimeMillis() - 5 * 60000L - 1000L, 1));
        // The single counted click is below 3, so here the 5 minutes 1 second since the last ad,
        // past period_mins of 5, brings the ad.
        assertEquals("http://127.0.0.1/vast.xml", AdManager.checkAndGetVast());
        // No click counted since the last ad: time alone gives none.
        AdManager.saveRecord(new AdRecord(System.currentTimeMillis() - 10 * 60000L, 0));
        assertNull(AdManager.checkAndGetVast());
    }

    @Test
    public void initAllRunsItsSteps() throws Exception {
        WizardTest.startWorkManager();
        // Idling the main looper lets steps that initAll posts there run before WorkManager is
        // queried for the unique config work and the wizard-check tag.
        BaseApplication.initAll();
        shadowOf(Looper.getMainLooper()).idle();

        WorkManager manager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(manager.getWorkInfosForUniqueWork(AppConfigWork.WORK_NAME).get().isEmpty());
        assertFalse(manager.getWorkInfosByTag("WizardCheckerWork").get().isEmpty());
    }
}
