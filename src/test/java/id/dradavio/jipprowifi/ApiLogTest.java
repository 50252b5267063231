package id.dradavio.jipprowifi;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.dradavio.jipprowifi.utils.ApiLog;

/** The app's own log call goes over Volley and HTTPS to the operator API stand-in, raw spaces and double slash included. */
@RunWith(RobolectricTestRunner.class)
public class ApiLogTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
    }

    @Test
    public void writeLogIsRecordedByTheServer() throws Exception {
        new ApiLog().WriteLog(RuntimeEnvironment.getApplication(),
                LoginActivity.url_api_log + "/k7-3f9a2c41/1.0/home menu/Accessing home menu/robolectric robolectric");

        StubServer.waitFor(() -> StubServer.get("/_stub/logs").contains("home menu"));
        JSONObject log = new JSONArray(StubServer.get("/_stub/logs")).getJSONObject(0);
        assertEquals("portal.example", log.getString("host"));
        assertEquals("k7-3f9a2c41", log.getString("api_key"));
        assertEquals("home menu", log.getString("topic"));
        assertEquals("Accessing home menu", log.getString("log"));
        assertEquals("robolectric robolectric", log.getString("device"));
    }
}
