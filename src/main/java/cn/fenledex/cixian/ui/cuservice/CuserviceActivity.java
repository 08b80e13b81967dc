/*
 * Loads a customer-service record through TcApiService.kefu() once the views are bound. It draws
 * the record's qrcode string as a square QR bitmap and shows its weixin text under it. A click
 * handler later copies that shown text to the clipboard. A failed request only shows its message
 * in a long toast.
 */
package cn.fenledex.cixian.ui.cuservice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.api.TcApiService;
import cn.fenledex.cixian.entity.QrCodeEntity;
import cn.fenledex.cixian.http.HttpFailFunc;
import cn.fenledex.cixian.http.HttpSuccessFunc;
import cn.fenledex.cixian.ui.BaseActivity;
import cn.fenledex.cixian.utils.DisplayUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class CuserviceActivity extends BaseActivity {

    private ImageView qrCodeImageView;
    private TextView qrCodeTextView;

    @Override
    protected int getLayout() {
        return R.layout.activity_cuservice;
    }

    /**
     * Set in initView, so onClick depends on initView having run first.
     */
    ClipboardManager mClipboardManager;
    @Override
    protected void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        qrCodeImageView = findViewById(R.id.qrCodeImageView);
        qrCodeTextView = findViewById(R.id.qrCodeTextView);

        requestData();
    }

    private void requestData() {
        TcApiService.getInstance()
                .kefu()
                .map(new HttpSuccessFunc<QrCodeEntity>() {
                    @Override
                    public void call(QrCodeEntity entity) {
                        // dp2px converts 150 dp for this screen, and the same value is used for
                        // both sides, so the bitmap is square.
                        int width = DisplayUtil.dp2px(CuserviceActivity.this, 150);
                        Bitmap qrCode = CodeCreator.createQRCode(entity.getQrcode(), width, width, null);
                        qrCodeImageView.setImageBitmap(qrCode);
                        qrCodeTextView.setText(entity.getWeixin());
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<QrCodeEntity>() {
                    @Override
                    public void call(Throwable e) {
                        ToastUtils.showLong(e.getMessage());
                    }
                })
                .subscribe();
    }

    /**
     * Copies whatever the text view holds at that moment, so before the request succeeds it copies
     * the layout's initial text; a confirmation toast follows.
     */
    public void onClick(View view) {
        ClipData clipData = ClipData.newPlainText("text",  qrCodeTextView.getText().toString());
        mClipboardManager.setPrimaryClip(clipData);
        ToastUtils.showLong("复制好了");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initView closes this screen, and the event is still passed on to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
