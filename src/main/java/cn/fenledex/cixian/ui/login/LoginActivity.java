/*
 * Runs a sign-in screen that takes a phone number and an SMS code. Two text watchers keep the
 * send-code and login buttons grey and unclickable until the input allows them. Sending needs an
 * 11-character number and no running countdown, and login needs that number plus a non-empty code.
 * A successful sendSms call starts a 60-second countdown driven by the Handler. A successful
 * loginByMobile call stores the returned token, opens MainActivity and closes this screen, and a
 * failure of either call only shows its message in a toast.
 */
package cn.fenledex.cixian.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.api.TcApiService;
import cn.fenledex.cixian.http.HttpFailFunc;
import cn.fenledex.cixian.http.HttpSuccessFunc;
import cn.fenledex.cixian.ui.BaseActivity;
import cn.fenledex.cixian.ui.MainActivity;
import cn.fenledex.cixian.utils.SystemUtil;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;

public class LoginActivity extends BaseActivity {

    private TextView loginTextView;
    private EditText phoneEditText;
    private EditText verificationCodeEditText;
    private TextView sendSmsTextView;
    /**
     * True from a successful code request until the countdown reaches 0; while it is true the
     * phone watcher leaves the send button alone, so typing cannot enable it mid-countdown.
     */
    private boolean isSendSms = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        initialize();
    }

    /**
     * Only wires watchers and listeners; no button state is set here, so both buttons look as the
     * layout defines them until a field changes.
     */
    public void initialize() {
        // 登录按钮
        loginTextView = findViewById(R.id.tv_login);
        // 获取手机号输入框。
        phoneEditText = findViewById(R.id.et_phone);
        // 获取验证码输入框。
        verificationCodeEditText = findViewById(R.id.et_verification_code);
        // 获取发送验证码按钮。
        sendSmsTextView = findViewById(R.id.tv_send_sms);

        phoneEditText.addTextChangedListener(phoneTextWatcher);
        verificationCodeEditText.addTextChangedListener(verificationCodeTextWatcher);

        loginTextView.setOnClickListener(onClickLoginListener);
        sendSmsTextView.setOnClickListener(onClickSendSmsListener);
    }
    /**
     * msg.what carries the seconds left: each message shows that number and reposts itself one
     * lower after 1000 ms. Starting from 60, the label reads 60s at once and 1s after 59 s, and
     * the 0 message arrives after 60 s. It then clears isSendSms and enables the send button only
     * if the phone field holds 11 characters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what >= 1) {
                sendSmsTextView.setText(msg.what + "s");
                handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
            } else {
                //设置获取验证码可点击
                isSendSms = false;
                sendSmsTextView.setText("获取验证码");

                if (phoneEditText.getText().length() == 11) {
                    sendSmsTextView.setClickable(true);
                    sendSmsTextView.setTextColor(getResources().getColor(R.color.white));
                    sendSmsTextView.setBackgroundResource(R.drawable.bg_shape_cyan_round_corner_4);
                } else {
                    sendSmsTextView.setClickable(false);
                    sendSmsTextView.setTextColor(getResources().getColor(R.color.color_ACB0B7));
                    sendSmsTextView.setBackgroundResource(R.drawable.bg_shape_e1e1e0_round_corner_4);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown message so the handler stops updating views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns this same handler, so a message sent through it with a seconds value drives this
     * countdown too.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 手机号的watcher。
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 11 characters after trimming enable the send button; 10 or 12 disable it.
            if (isSendSms == false) {
                if (s.toString().trim().length() == 11) {
                    sendSmsTextView.setClickable(true);
                    sendSmsTextView.setTextColor(getResources().getColor(R.color.white));
                    sendSmsTextView.setBackgroundResource(R.drawable.bg_shape_cyan_round_corner_4);
                } else {
                    sendSmsTextView.setClickable(false);
                    sendSmsTextView.setTextColor(getResources().getColor(R.color.color_ACB0B7));
                    sendSmsTextView.setBackgroundResource(R.drawable.bg_shape_e1e1e0_round_corner_4);
                }
            }

            // Both watchers recompute the login state from both fields, so whichever field changed
            // last decides it.
            if (s.length() == 11 &&
                    verificationCodeEditText.getText().toString().trim().length() > 0) {
                loginTextView.setTextColor(getResources().getColor(R.color.white));
                loginTextView.setBackgroundResource(R.drawable.bg_shape_cyan_round_corner_4);
                loginTextView.setClickable(true);
            } else {
                loginTextView.setTextColor(getResources().getColor(R.color.color_ACB0B7));
                loginTextView.setBackgroundResource(R.drawable.bg_shape_e1e1e0_round_corner_4);
                loginTextView.setClickable(false);
            }
        }
    };

    /**
     * 验证码输入框监听。
     */
    private TextWatcher verificationCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A single code character together with an 11-character phone is enough to enable
            // login.
            if (s.length() > 0 &&
                    phoneEditText.getText().toString().trim().length() == 11) {
                loginTextView.setTextColor(getResources().getColor(R.color.white));
                loginTextView.setBackgroundResource(R.drawable.bg_shape_cyan_round_corner_4);
                loginTextView.setClickable(true);
            } else {
                loginTextView.setTextColor(getResources().getColor(R.color.color_ACB0B7));
                loginTextView.setBackgroundResource(R.drawable.bg_shape_e1e1e0_round_corner_4);
                loginTextView.setClickable(false);
            }
        }
    };

    /**
     * 发送验证码监听。
     */
    private View.OnClickListener onClickSendSmsListener = (v) -> {
        // The button is only clickable at 11 characters, but the value is still checked: an empty
        // or non-mobile number stops with a toast before any request.
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("手机号不能为空");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showLong("不是有效的手机号码");
            return;
        }

        TcApiService.getInstance()
            .sendSms(phone)
            .map(new HttpSuccessFunc<String>() {
                @Override
                public void call(String s) {
                    super.call(s);
                    ToastUtils.showLong("验证码发送成功");

                    // 发送消息，并重置倒计时。
                    isSendSms = true;
                    // Sent at once, so the label shows 60s right away; the send button is greyed
                    // after this in the same callback.
                    handler.sendEmptyMessage(60);

                    // 设置获取验证码不可点击
                    sendSmsTextView.setTextColor(getResources().getColor(R.color.color_ACB0B7));
                    sendSmsTextView.setBackgroundResource(R.drawable.bg_shape_e1e1e0_round_corner_4);
                    sendSmsTextView.setClickable(false);
                }
            })
            .onErrorResumeNext(new HttpFailFunc<String>() {
                @Override
                public void call(Throwable e) {
                    ToastUtils.showLong(e.getMessage());
                }
            })
            .subscribe();
    };

    /**
     * 登录监听。
     */
    private View.OnClickListener onClickLoginListener = (v) -> {
        // Empty fields return with no message, since the watchers keep the button unclickable in
        // that state; the number is still checked against the mobile pattern.
        String phone = phoneEditText.getText().toString().trim();
        String verificationCode = verificationCodeEditText.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verificationCode)) {
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showLong("不是有效的手机号码");
            return;
        }

        TcApiService.getInstance()
                .loginByMobile(phone, verificationCode)
                .map(new HttpSuccessFunc<String>() {
                    @Override
                    public void call(String s) {
                        // The token is stored before the next screen starts, and finish takes this
                        // screen off the back stack.
                        SystemUtil.setToken(s);
                        LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<String>() {
                    @Override
                    public void call(Throwable e) {
                        ToastUtils.showLong(e.getMessage());
                    }
                })
                .subscribe();
    };

    /**
     * 微信授权监听。
     */
    private View.OnClickListener onClickWeChatListener = (v) -> {

    };

    /**
     * QQ登录监听。
     */
    private View.OnClickListener onClickQQLoginListener = (v) -> {
    };
}
