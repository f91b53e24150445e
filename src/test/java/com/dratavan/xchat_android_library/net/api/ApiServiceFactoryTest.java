/*
 * Checks how ApiServiceFactory picks its base URL, using two local MockWebServer instances as the
 * two candidate addresses. The address is read each time a request is sent, not when create builds
 * the service. A preference stored under PREF_BASE_URL wins over setBaseUrl, and with neither set
 * the call fails with an IOException. setUp hands BasicConfig the Robolectric application before
 * any preference is read, and tearDown clears the static base URL so no test leaks it into the
 * next.
 */
package com.dratavan.xchat_android_library.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceFactoryTest {

    interface Ping {
        @GET("/client/init")
        Call<ResponseBody> init();
    }

    private final MockWebServer first = new MockWebServer();
    private final MockWebServer second = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        first.start();
        second.start();
    }

    @After
    public void tearDown() throws IOException {
        ApiServiceFactory.setBaseUrl(null);
        first.shutdown();
        second.shutdown();
    }

    /**
     * commit writes synchronously, so the next request already sees the value; storing null
     * removes the key.
     */
    private void setPref(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(ApiServiceFactory.PREF_BASE_URL, url).commit();
    }

    @Test
    public void requestsFollowTheBaseUrlSettingAtTheTimeTheyAreSent() throws Exception {
        ApiServiceFactory.setBaseUrl(second.url("/").toString());
        setPref(first.url("/api/").toString());
        // The service is built only once, before both requests, so the switch between them can
        // only come from a per-request lookup.
        Ping ping = ApiServiceFactory.create(Ping.class);
        first.enqueue(new MockResponse().setBody("{}"));
        second.enqueue(new MockResponse().setBody("{}"));

        assertEquals(200, ping.init().execute().code());
        // The preference's "/api/" path stays in front of the relative "/client/init".
        assertEquals("/api/client/init", first.takeRequest().getPath());

        setPref(null);
        assertEquals(200, ping.init().execute().code());
        // With the preference gone, the same service falls back to the setBaseUrl address on the
        // second server.
        assertEquals("/client/init", second.takeRequest().getPath());
    }

    @Test
    public void noAddressFailsAsANetworkError() {
        setPref(null);
        try {
            ApiServiceFactory.create(Ping.class).init().execute();
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("No valid API address"));
            return;
        }
        // Reached only if execute returned normally, which counts as a failure.
        throw new AssertionError("request was sent without an address");
    }
}
