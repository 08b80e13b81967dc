/*
 * Lets the user enter a title and content, optionally prefilled from IntentValue.tcEntity, and
 * sends them through TcApiService.create. The save button calls request(true), which on success
 * stores the returned entity in IntentValue.tcEntity, opens CameraActivity and closes. The save
 * menu item calls request(false), which only closes on success. When an entity is present, its id
 * is added to the request.
 */
package cn.fenledex.cixian.ui.create;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.api.TcApiService;
import cn.fenledex.cixian.entity.TcEntity;
import cn.fenledex.cixian.http.HttpFailFunc;
import cn.fenledex.cixian.http.HttpSuccessFunc;
import cn.fenledex.cixian.ui.BaseActivity;
import cn.fenledex.cixian.ui.camera.CameraActivity;
import cn.fenledex.cixian.utils.IntentValue;
import cn.fenledex.cixian.utils.PopupUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.HashMap;
import java.util.Map;

public class CreateActivity extends BaseActivity {

    private TextView saveBtn;
    private EditText titleEdit, contentEdit;

    @Override
    protected int getLayout() {
        return R.layout.activity_create;
    }

    @Override
    protected void initView() {
        // 设置home按钮显示
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        saveBtn = findViewById(R.id.saveBtn);
        titleEdit = findViewById(R.id.titleEdit);
        contentEdit = findViewById(R.id.contentEdit);
        saveBtn.setOnClickListener(view -> {
            request(true);
        });
        // An entity set by the caller fills the form, and its id goes along with the save.
        if (IntentValue.tcEntity != null) {
            titleEdit.setText(IntentValue.tcEntity.getTitle());
            contentEdit.setText(IntentValue.tcEntity.getContent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_menu, menu);
        return true;
    }

    /**
     * Checks title before content, so an empty title is the only error shown when both are empty;
     * whitespace still passes, since isEmpty only tests for zero length. The loading popup is
     * dismissed in both the success and the failure callback.
     */
    private void request(boolean isCamera) {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showLong("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong("内容不能为空");
            return;
        }
        LoadingPopupView loadingPopupView = PopupUtil.loading(CreateActivity.this);
        loadingPopupView.show();
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        if (IntentValue.tcEntity != null) {
            map.put("id", String.valueOf(IntentValue.tcEntity.getId()));
        }

        TcApiService.getInstance().create(map)
                .map(new HttpSuccessFunc<TcEntity>() {
                    @Override
                    public void call(TcEntity tcEntity) {

                        loadingPopupView.dismiss();
                        if (isCamera) {
                            // CameraActivity reads its content from this shared field, so it is
                            // set before that activity starts.
                            IntentValue.tcEntity = tcEntity;
                            // 启动
                            Intent intent = new Intent(CreateActivity.this, CameraActivity.class);
                            startActivity(intent);
                        }
                        // 关闭
                        finish();
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<TcEntity>() {
                    @Override
                    public void call(Throwable e) {
                        // On failure the form stays open, so the user can retry.
                        ToastUtils.showLong(e.getMessage());
                        loadingPopupView.dismiss();
                    }
                }).subscribe();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Home closes without saving; the save item saves without opening the camera. Both still
        // fall through to super.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.navigation_save:
                request(false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared entity so a later create screen opens empty.
        IntentValue.tcEntity = null;
    }
}
