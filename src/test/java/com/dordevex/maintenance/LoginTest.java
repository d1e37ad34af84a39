/*
 * Drives the login screen under Robolectric against a local backend. Each test starts a fresh
 * LoginActivity, keeps its phone, code, send and login views, and acts by setting text, clicking
 * and idling the main looper. It then reads toasts, started intents and the stored session.
 * sendCode makes the backend emit a code and reads it back, so a full sign-in can complete. SMS
 * delivery is simulated by broadcasting a hand-built PDU to the app's receiver.
 */
package com.dordevex.maintenance;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevex.maintenance.page.activity.EnvActivity;
import com.dordevex.maintenance.page.activity.LoginActivity;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.dordevex.maintenance.page.activity.UserAgreement;
import com.dordevex.maintenance.util.SpUtils;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen against the backend replacement. */
public class LoginTest extends AppTest {

    /**
     * Reassigned by openLogin before every test, so no view or activity state carries over from
     * one test to the next.
     */
    private LoginActivity login;
    private EditText phone, code;
    private TextView send, loginButton;

    @Before
    public void openLogin() {
        // The views are looked up once the activity has been started, so the ids resolve against
        // its inflated layout.
        login = start(LoginActivity.class);
        phone = (EditText) login.findViewById(R.id.phoneNumEditText);
        code = (EditText) login.findViewById(R.id.captchaEditText);
        send = (TextView) login.findViewById(R.id.sendCaptcha);
        loginButton = (TextView) login.findViewById(R.id.loginButton);
    }

    /**
     * Resolves resource text so assertions follow the app's own strings instead of copies of them.
     */
    private String string(int id) {
        return app.getString(id);
    }

    /** Taps send code and returns the code the backend "texts", read from its output. */
    private String sendCode() throws Exception {
        // textedCode is given the phone and an action; the action clicks send and waits for the
        // success toast, so the code is read only after the request has been answered.
        return textedCode(PHONE, () -> {
            send.performClick();
            waitFor(() -> string(R.string.send_code_success).equals(lastToast()));
        });
    }

    @Test
    public void signInWithTheTextedCodeOpensMain() throws Exception {
        // Cleared first, so the final assertion shows that sign-in is what turned it back on.
        AppConstants.notificationEnabled = false;
        phone.setText(PHONE);
        // With a valid phone but an empty code field, the login button stays disabled.
        assertFalse(loginButton.isEnabled());
        String texted = sendCode();
        // After a send, the label becomes a countdown of digits followed by S后重发, and send stops
        // taking clicks until the countdown ends.
        assertTrue(send.getText().toString().matches("\\d+S后重发"));
        assertFalse(send.isClickable());

        code.setText(texted);
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        // The login screen finishing is the signal that sign-in completed; the next intent and the
        // session are checked only after that.
        waitFor(() -> login.isFinishing());

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra carries the value "login_from"; MapTestBase.openMain starts Main with the same
        // extra to match this path.
        assertEquals("login_from", main.getStringExtra("login_from"));
        assertTrue(UserSession.getUserId() > 0);
        assertEquals(PHONE, UserSession.getPhone());
        assertFalse(UserSession.getToken().isEmpty());
        assertEquals("维保员5678", SpUtils.getString("save_user_name"));
        assertTrue(UserSession.isAutoLogin());
        assertTrue(AppConstants.notificationEnabled);
    }

    @Test
    public void phoneChecksAndLoginButtonRule() {
        // An empty phone gives the not-null toast, ahead of any length or prefix check.
        send.performClick();
        idle();
        assertEquals(string(R.string.phone_not_tobe_null), lastToast());
        // A ten-digit number and an eleven-digit number starting with 12 both get the same
        // incomplete-phone toast.
        for (String bad : new String[]{"1380013800", "12800138000"}) {
            phone.setText(bad);
            send.performClick();
            idle();
            assertEquals(string(R.string.please_input_enture_phone), lastToast());
        }
        // Send is still clickable, since no rejected phone started a countdown.
        assertTrue(send.isClickable());

        // The login button needs both a valid phone and a non-empty code. A ten-digit phone with
        // code 1234 keeps it disabled, and clearing the code disables it again.
        phone.setText("1380013800");
        code.setText("1234");
        assertFalse(loginButton.isEnabled());
        phone.setText(PHONE);
        assertTrue(loginButton.isEnabled());
        code.setText("");
        assertFalse(loginButton.isEnabled());
    }

    @Test
    public void wrongCodeAndNoNetworkAreToasted() throws Exception {
        phone.setText(PHONE);
        sendCode();
        // 0000 is not the texted code, so the backend rejects it. The screen stays open, the user
        // id stays -1 and no activity is started.
        code.setText("0000");
        loginButton.performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertEquals(-1, UserSession.getUserId());
        assertNull(nextStarted());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the app's connectivity check fail before any request
        // is sent. The idle lets that state settle before the click.
        shadowOf(cm).setActiveNetworkInfo(null);
        idle();
        loginButton.performClick();
        idle();
        assertEquals("网络连接不可用，请检查网络", lastToast());
    }

    /** An SMS-DELIVER PDU (no SMSC, UCS-2 text) as the radio hands it to SMS_RECEIVED. */
    private static byte[] deliverPdu(String body) throws Exception {
        // A fixed header is followed by one length byte, which is the UTF-16BE byte count of the
        // body, and then the text itself.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x08});
        pdu.write(new byte[]{0x42, 0x50, 0x10, 0x21, 0x00, 0x00, 0x23});
        // UTF-16BE uses two bytes per character here, so a four-character body writes a length of
        // 8.
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(text.length);
        pdu.write(text);
        return pdu.toByteArray();
    }

    private void receiveSms(String body) throws Exception {
        // The intent has the SMS_RECEIVED shape: a "pdus" extra holding an array with one PDU. The
        // idle lets the registered receiver run before the test asserts.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(body)}));
        idle();
    }

    @Test
    public void receivedSmsFillsTheCode() throws Exception {
        String name = string(R.string.app_name);
        // The receiver ignores this wording and leaves the code field empty. The 您的验证码是 wording
        // below fills in 4821.
        receiveSms("【" + name + "】验证码5678，请在页面中输入");
        assertEquals("", code.getText().toString());
        receiveSms("【" + name + "】您的验证码是4821，请在页面中提交验证码完成验证。");
        assertEquals("4821", code.getText().toString());
    }

    @Test
    public void agreementLinkAndTripleTapOnServerLabel() {
        // The agreement link starts UserAgreement.
        login.findViewById(R.id.text_agreement).performClick();
        idle();
        assertEquals(UserAgreement.class.getName(), nextStarted().getComponent().getClassName());

        // a phone has been up for a while: the three-tap window starts from real uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Two taps start nothing. The third tap, inside the window, opens EnvActivity.
        TextView server = (TextView) login.findViewById(R.id.tv_change_server);
        server.performClick();
        idle();
        server.performClick();
        idle();
        assertNull(nextStarted());
        server.performClick();
        idle();
        assertEquals(EnvActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
