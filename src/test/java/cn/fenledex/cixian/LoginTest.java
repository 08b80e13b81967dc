/*
 * Tests the SMS login screen: sending a code, logging in with it, local checks on the phone
 * number, the resend countdown and which buttons can be clicked. Each test opens a fresh
 * LoginActivity and looks up its fields, and server answers are awaited through their toasts
 * because requests complete asynchronously.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenledex.cixian.ui.MainActivity;
import cn.fenledex.cixian.ui.login.LoginActivity;
import cn.fenledex.cixian.utils.SystemUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    private LoginActivity login;
    private EditText phone, code;
    private TextView send, loginButton;

    @Before
    public void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phone = login.findViewById(R.id.et_phone);
        code = login.findViewById(R.id.et_verification_code);
        send = login.findViewById(R.id.tv_send_sms);
        loginButton = login.findViewById(R.id.tv_login);
    }

    @Test
    public void loginWithTheIssuedCodeStoresTokenAndOpensMain() {
        String mobile = newMobile();
        phone.setText(mobile);
        send.performClick();
        code.setText(smsCode(mobile));
        loginButton.performClick();
        // Login finishes the screen only once the server has answered.
        waitUntil(login::isFinishing);
        assertFalse(SystemUtil.getToken().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersRefusal() {
        phone.setText(newMobile());
        send.performClick();
        // Waiting for the send toast makes sure the code request has finished before the login is
        // attempted.
        waitUntil(() -> "验证码发送成功".equals(lastToast()));
        code.setText("abc");
        loginButton.performClick();
        waitUntil(() -> "验证码错误".equals(lastToast()));
        // A refused code leaves the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void sendingChecksThePhoneBeforeAskingTheServer() {
        // Both refusals are asserted straight after the click, without waiting, because they are
        // decided before any request.
        send.performClick();
        assertEquals("手机号不能为空", lastToast());
        // Eleven digits but not a valid mobile number.
        phone.setText("12345678901");
        send.performClick();
        assertEquals("不是有效的手机号码", lastToast());
    }

    @Test
    public void sentCodeStartsTheCountdownAndAResendIsRefused() {
        phone.setText(newMobile());
        send.performClick();
        waitUntil(() -> "验证码发送成功".equals(lastToast()));
        // The countdown starts at 60s and the send button stops being clickable.
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isClickable());
        // Editing the phone during the countdown does not enable the button again.
        phone.setText(phone.getText().toString());
        assertFalse(send.isClickable());
        // performClick runs the listener even on an unclickable view, so the request still goes
        // out and the server's refusal arrives later.
        send.performClick();
        waitUntil(() -> "发送太频繁，请稍后再试".equals(lastToast()));
        // After 61 seconds of main-looper time the countdown has ended, restoring the label and
        // making the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void loginButtonNeedsElevenDigitsAndACode() {
        phone.setText("13800138000");
        // Eleven digits alone are not enough; a non-empty code is also needed.
        assertFalse(loginButton.isClickable());
        code.setText("1");
        assertTrue(loginButton.isClickable());
        // Dropping to ten digits disables both the login and the send button.
        phone.setText("1380013800");
        assertFalse(loginButton.isClickable());
        assertFalse(send.isClickable());
    }
}
