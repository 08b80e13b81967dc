/*
 * Screen that shows one web page, whose address arrives as the url intent extra, with an up arrow
 * that closes it.
 */
package cn.fenledex.cixian.ui;

import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import cn.fenledex.cixian.R;

/**
 * 显示 url 参数给出的网页（隐私政策）
 */
public class WebActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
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
