/*
 * Screen where the user types an activation code. A non-empty trimmed code is sent to the server,
 * and either the server's success text or the error message appears as a toast.
 */
package cn.fenledex.cixian.ui.activation;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.api.TcApiService;
import cn.fenledex.cixian.http.HttpFailFunc;
import cn.fenledex.cixian.http.HttpSuccessFunc;
import cn.fenledex.cixian.ui.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 激活码激活，由服务器校验
 */
public class ActivationActivity extends BaseActivity {

    private EditText codeEdit;

    @Override
    protected int getLayout() {
        return R.layout.activity_activation;
    }

    @Override
    protected void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        codeEdit = findViewById(R.id.codeEdit);
        findViewById(R.id.activationBtn).setOnClickListener(view -> activation());
    }

    private void activation() {
        // Whitespace is trimmed first, so a code made only of spaces is refused locally and no
        // request is sent.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong("激活码不能为空");
            return;
        }
        // subscribe() at the end of this chain starts the request; the success and failure steps
        // consume the results.
        TcApiService.getInstance()
                .activation(code)
                .map(new HttpSuccessFunc<String>() {
                    @Override
                    public void call(String s) {
                        // The success value is text from the server and is shown unchanged.
                        ToastUtils.showLong(s);
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<String>() {
                    @Override
                    public void call(Throwable e) {
                        ToastUtils.showLong(e.getMessage());
                    }
                })
                .subscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
