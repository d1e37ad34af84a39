/*
 * Switches the server address with EnvActivity and checks where the choice goes. The setting
 * preferences hold a test-server flag and address, and AppConstants.serverUrl takes the chosen
 * address at once. Application.onCreate reads the same preferences at start, so the choice
 * survives a restart. Unchecking the box falls back to the base_url resource.
 */
package com.dordevex.maintenance;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevex.maintenance.page.activity.EnvActivity;
import com.dordevex.maintenance.page.activity.LoginActivity;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server switch (EnvActivity) and the address the app reads from it at start. */
public class EnvTest extends AppTest {

    private SharedPreferences setting() {
        return app.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    private EnvActivity env;
    private CheckBox checkBox;
    private EditText address;

    private void openEnv() {
        env = start(EnvActivity.class);
        checkBox = (CheckBox) env.findViewById(R.id.checkBox);
        address = (EditText) env.findViewById(R.id.editText);
    }

    private void go() {
        env.findViewById(R.id.btnGo).performClick();
        idle();
    }

    @Test
    public void savedAddressIsWhereRequestsGo() throws Exception {
        // A listening socket on a free port receives the next request, showing the saved address
        // is really used.
        try (ServerSocket other = new ServerSocket(0)) {
            String url = "http://127.0.0.1:" + other.getLocalPort() + "/";
            openEnv();
            // The box opens checked.
            assertTrue(checkBox.isChecked());
            address.setText(url);
            go();
            assertTrue(env.isFinishing());
            assertTrue(setting().getBoolean("is_test_server", false));
            assertEquals(url, setting().getString("test_server", null));
            assertEquals(url, AppConstants.serverUrl);

            LoginActivity login = start(LoginActivity.class);
            ((TextView) login.findViewById(R.id.phoneNumEditText)).setText("13800138000");
            login.findViewById(R.id.sendCaptcha).performClick();
            idle();
            // accept waits at most five seconds, so a request sent elsewhere fails the test
            // instead of hanging it.
            other.setSoTimeout(5000);
            try (Socket request = other.accept()) {
                // The request line alone, method and path, shows the login request arrived.
                String line = new BufferedReader(new InputStreamReader(request.getInputStream())).readLine();
                assertEquals("POST /weibaoLogin HTTP/1.1", line);
            }
        }

        openEnv();
        assertTrue(checkBox.isChecked());
        checkBox.setChecked(false);
        go();
        assertTrue(env.isFinishing());
        assertFalse(setting().getBoolean("is_test_server", true));
        assertEquals(app.getString(R.string.base_url), AppConstants.serverUrl);
    }

    @Test
    public void emptyAddressToastsTheHint() {
        openEnv();
        String saved = setting().getString("test_server", null);
        // Blank text counts as empty: the hint shows, and neither the preference nor serverUrl
        // changes from whatever it held.
        address.setText("  ");
        go();
        assertEquals(app.getString(R.string.env_hint), lastToast());
        assertFalse(env.isFinishing());
        assertEquals(saved, setting().getString("test_server", null));
        assertEquals(saved, AppConstants.serverUrl);
    }

    @Test
    public void restartReadsTheSavedChoice() {
        openEnv();
        // Port 9 is never contacted; the address only has to be saved.
        address.setText("http://127.0.0.1:9/");
        go();
        // Clearing the field first means only onCreate can set it again.
        AppConstants.serverUrl = null;
        app.onCreate();
        assertEquals("http://127.0.0.1:9/", AppConstants.serverUrl);

        openEnv();
        checkBox.setChecked(false);
        go();
        AppConstants.serverUrl = null;
        app.onCreate();
        assertEquals(app.getString(R.string.base_url), AppConstants.serverUrl);
    }
}
