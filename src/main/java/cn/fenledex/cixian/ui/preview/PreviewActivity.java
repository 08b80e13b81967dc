/*
 * Plays the recorded video whose file path arrives in the "path" extra and offers a small menu
 * anchored to the tapped view. Choosing "save" asks the media scanner to index the file. Choosing
 * the other entry deletes the file and closes the screen. btnClose and btnMore are called from the
 * layout's click attributes.
 */
package cn.fenledex.cixian.ui.preview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.ui.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.io.File;

public class PreviewActivity extends BaseActivity {

    private VideoView videoView;

    private String path;

    @Override
    protected int getLayout() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.videoView);

        // The same path is used both for playback and by the menu actions, so it is kept in a
        // field.
        path = getIntent().getStringExtra("path");

        videoView.setVideoPath(path);
        videoView.start();
    }

    public void btnClose(View view) {
        finish();
    }

    public void btnMore(View view) {
        new XPopup.Builder(this)
                .atView(view)
                .asAttachList(new String[]{"保存", "重拍"},
                        null, (position, text) -> {
                            // Position 0 is the first menu entry; any other position is treated as
                            // the second.
                            if (position == 0) {
                                File file = new File(path);
                                // The broadcast only makes the existing file visible to gallery
                                // apps; the file is not moved or copied.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                ToastUtils.showLong("已保存到相册");
                            } else {
                                File file = new File(path);
                                // Only a regular file is deleted, and the screen closes whether or
                                // not a deletion happened.
                                if (file.isFile())
                                    file.delete();
                                finish();
                            }
                        })
                .show();
    }
}
