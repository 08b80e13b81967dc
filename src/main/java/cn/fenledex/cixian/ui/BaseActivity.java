/*
 * Template for screens: subclasses supply a layout and their view setup, and each screen stays in
 * ActivityManager's list while alive.
 */
package cn.fenledex.cixian.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.fenledex.cixian.utils.ActivityManager;

/**
 * 页面基类：设置布局、登记到 ActivityManager，再初始化页面
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayout();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that the findViewById calls in subclasses find
        // their views.
        setContentView(getLayout());
        ActivityManager.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the screen here keeps finishAllActivity from reaching screens that are already
        // destroyed.
        ActivityManager.getInstance().removeActivity(this);
    }
}
