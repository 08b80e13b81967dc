/*
 * Runs the Alipay purchase flow for the open screen. playClick sends the clicked view's tag to the
 * aliPay endpoint, and the returned order string goes to pay. pay runs PayTask.payV2 on a new
 * background thread because that call blocks. The resulting map is posted as message what = 1 to
 * mHandler, which turns it into a PayResult on the thread that created the activity.
 */
package cn.fenledex.cixian.ui.open;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.api.TcApiService;
import cn.fenledex.cixian.http.HttpFailFunc;
import cn.fenledex.cixian.http.HttpSuccessFunc;
import cn.fenledex.cixian.ui.BaseActivity;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Map;

public class OpenActivity extends BaseActivity {

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what == 1 is handled; pay() posts it with the SDK result map.
                case 1: {
                    // The cast is unchecked; it holds because pay() puts the Map returned by payV2
                    // into msg.obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功，结果未作处理
                    TextUtils.equals(payResult.getResultStatus(), "9000");
                    break;
                }
            }
        }
    };

    @Override
    protected void initView() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_open;
    }

    /**
     * This is invoked as a layout onClick handler. The clicked view's tag is converted with
     * toString, so a view without a tag throws NullPointerException here.
     */
    public void playClick(View view) {
        TcApiService.getInstance()
                .aliPay(view.getTag().toString())
                .map(new HttpSuccessFunc<String>() {
                    @Override
                    public void call(String str) {
                        // The success value is the signed order string that the Alipay SDK
                        // expects.
                        pay(str);
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<String>() {
                    @Override
                    public void call(Throwable data) {
                        ToastUtils.showLong(data.getMessage());
                    }
                })
                .subscribe();
    }

    private void pay(final String orderInfo) {
        // payV2 blocks until the payment UI returns, and passing true lets the SDK show its own
        // loading indicator.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(OpenActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // Each click starts a separate thread, and each one posts its own result message.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
