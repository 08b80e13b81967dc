/*
 * Tests the video preview screen: it plays the file named by the path extra, and its more-menu
 * either saves the file to the gallery by asking the media scanner or deletes it and closes for a
 * retake.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import cn.fenledex.cixian.ui.preview.PreviewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PreviewTest extends AppTest {

    private File video;
    private PreviewActivity preview;

    @Before
    public void open() throws Exception {
        // An empty temp file is enough, since only the path and the file's existence are checked.
        video = File.createTempFile("take", ".mp4");
        preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("path", video.getAbsolutePath())).setup().get();
    }

    private void choose(int item) {
        // btnMore opens the menu of choices, here anchored to the video view; item 0 saves and
        // item 1 retakes.
        preview.btnMore(preview.findViewById(R.id.videoView));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void playsTheFileAndSaveAsksTheMediaScanner() {
        assertEquals(video.getAbsolutePath(), shadowOf((VideoView) preview.findViewById(R.id.videoView)).getVideoPath());
        choose(0);
        // The first broadcast sent is the media scanner request for this file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(video), scan.getData());
        assertEquals("已保存到相册", lastToast());
        // Saving keeps the file.
        assertTrue(video.exists());
    }

    @Test
    public void retakeDeletesTheFileAndCloses() {
        choose(1);
        // A retake deletes the file and closes the preview.
        assertFalse(video.exists());
        assertTrue(preview.isFinishing());
    }
}
