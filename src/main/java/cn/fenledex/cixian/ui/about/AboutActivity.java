/*
 * Screen that shows the app name and installed version and, on a tap, asks the server for the
 * latest version. The answer flows through an Rx chain. The success step compares version codes
 * and toasts the outcome. The failure step toasts the error's message.
 */
package cn.fenledex.cixian.ui.about;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.api.TcApiService;
import cn.fenledex.cixian.entity.CheckVersionEntity;
import cn.fenledex.cixian.http.HttpFailFunc;
import cn.fenledex.cixian.http.HttpSuccessFunc;
import cn.fenledex.cixian.ui.BaseActivity;
import cn.fenledex.cixian.utils.SystemUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 关于：应用名、版本号和检查更新
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView versionView = findViewById(R.id.versionView);
        // For example, the name 词现 and version name 1.0 give "词现 v1.0".
        versionView.setText(AppUtils.getAppName() + " v" + AppUtils.getAppVersionName());
        findViewById(R.id.updateView).setOnClickListener(view -> checkUpdate());
    }

    private void checkUpdate() {
        // subscribe() with no callbacks starts the request; both outcomes are consumed by the
        // steps inside the chain.
        TcApiService.getInstance()
                .checkUpdate()
                .map(new HttpSuccessFunc<CheckVersionEntity>() {
                    @Override
                    public void call(CheckVersionEntity entity) {
                        // Only a strictly greater server code counts as newer; for example, server
                        // 2 against local 2 reports up to date.
                        if (entity.getVersionCode() > SystemUtil.getVersionCode()) {
                            ToastUtils.showLong("发现新版本 v" + entity.getVersionName());
                        } else {
                            ToastUtils.showLong("已是最新版本");
                        }
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<CheckVersionEntity>() {
                    @Override
                    public void call(Throwable e) {
                        // Errors from the request or from the success step end here, and the
                        // throwable's message is shown.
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
