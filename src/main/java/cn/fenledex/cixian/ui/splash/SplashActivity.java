/*
 * Entry screen that requests the calendar, storage and camera permission groups plus RECORD_AUDIO
 * before anything else. If all are granted, redirect opens MainActivity when a stored token is
 * non-empty, otherwise LoginActivity. Any denial shows a toast naming the app and closes the
 * screen. In both outcomes the splash finishes, so it is never left on the back stack.
 */
package cn.fenledex.cixian.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.ui.MainActivity;
import cn.fenledex.cixian.ui.login.LoginActivity;
import cn.fenledex.cixian.utils.SystemUtil;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The request starts right after the layout is set, so the splash stays visible while the
        // system dialogs show.
        checkPermission();
    }

    private void checkPermission() {
        PermissionUtils.permission(PermissionConstants.CALENDAR,
                PermissionConstants.STORAGE,
                PermissionConstants.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        redirect();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                        // The toast appends the app name from AppUtils, and the app exits the flow
                        // without navigating anywhere.
                        ToastUtils.showLong("缺少必要的权限无法使用" + AppUtils.getAppName());
                        finish();
                    }
                })
                .request();
    }

    private void redirect() {
        // TextUtils.isEmpty treats both null and "" as no token, which sends the user to login.
        if (!TextUtils.isEmpty(SystemUtil.getToken())) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing here removes the splash so Back from the next screen does not return to it.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates to the superclass; result handling is left to PermissionUtils' callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
