/*
 * Robolectric tests for the recording screen. They cover each tool's seek bar range, stored value
 * and effect, as well as camera switching. They also cover the countdown, recording and hand-off
 * of the recorded file. Setup logs in, creates a script through the API, registers a back and a
 * front camera, and raises the preview surface by hand.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenledex.cixian.api.TcApi;
import cn.fenledex.cixian.http.RetrofitUtil;
import cn.fenledex.cixian.ui.camera.CameraActivity;
import cn.fenledex.cixian.utils.DisplayUtil;
import cn.fenledex.cixian.utils.IntentValue;
import cn.fenledex.cixian.utils.SystemUtil;
import cn.fenledex.cixian.view.GLCameraView;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class CameraTest extends AppTest {

    private CameraActivity camera;
    private GLCameraView view;
    private SeekBar seekBar;
    /**
     * Two hundred lines, enough that scrolling during recording shows up as a positive scroll
     * offset.
     */
    private static final String SCRIPT = "Line\n".repeat(200);

    @Before
    public void open() {
        login();
        // The created script goes into IntentValue's static field, and the screen shows it, as the
        // first assertion checks.
        IntentValue.tcEntity = RetrofitUtil.getRetrofit().create(TcApi.class)
                .create(Map.of("title", "T", "content", SCRIPT)).blockingFirst();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registering id 0 as back and id 1 as front makes GLCameraView's lookup open 0 by default
        // and 1 after a switch.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        view = camera.findViewById(R.id.glcamera);
        seekBar = camera.findViewById(R.id.seekBar);
        // The host's part: the preview surface comes up.
        view.surfaceCreated(view.getHolder());
    }

    /** A drag by the user: unlike setProgress, the change comes from the user. */
    private void drag(int progress) {
        // The two flags are fromUser true and animate false, so the listener sees a user change at
        // once.
        ReflectionHelpers.callInstanceMethod(seekBar, "setProgressInternal", ClassParameter.from(int.class, progress),
                ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
    }

    private String label() {
        return ((TextView) camera.findViewById(R.id.currentText)).getText().toString();
    }

    @Test
    public void eachToolSetsItsRangeAndSavesAndAppliesItsValue() {
        assertEquals(SCRIPT, ((TextView) camera.findViewById(R.id.scrollTextView)).getText().toString());
        camera.findViewById(R.id.zhView).performClick();
        assertEquals("字号", label());
        // Font size runs from 18 to 44, so 30 lies inside the range.
        assertEquals(18, seekBar.getMin());
        assertEquals(44, seekBar.getMax());
        drag(30);
        assertEquals(30, SystemUtil.getZh());

        camera.findViewById(R.id.tcqyView).performClick();
        assertEquals("区域", label());
        drag(50);
        assertEquals(50, SystemUtil.getQy());
        // At area 50 the panel height is expected to be one and a half times 200 dp in pixels.
        assertEquals((int) (DisplayUtil.dp2px(camera, 200) * 1.5f), camera.findViewById(R.id.layout).getLayoutParams().height);

        camera.findViewById(R.id.gdsdView).performClick();
        assertEquals(10, seekBar.getMin());
        drag(80);
        assertEquals(80, SystemUtil.getGdsd());
        // Switching tools narrows or widens the range: no stored value is clamped or lost.
        camera.findViewById(R.id.zhView).performClick();
        assertEquals(30, SystemUtil.getZh());
        assertEquals(30, seekBar.getProgress());
        camera.findViewById(R.id.tcqyView).performClick();
        assertEquals(50, SystemUtil.getQy());
        assertEquals(50, seekBar.getProgress());

        // The private camera field is read so the test can set the maximum compensation that
        // applyBeauty scales by.
        Camera device = ReflectionHelpers.getField(view, "camera");
        device.getParameters().set("max-exposure-compensation", 20);
        camera.findViewById(R.id.myView).performClick();
        assertEquals("美颜", label());
        drag(35);
        assertEquals(35, SystemUtil.getMy());
        // 7 matches round(0.35 × 20), the compensation GLCameraView computes for a beauty fraction
        // of 0.35.
        assertEquals(7, device.getParameters().getExposureCompensation());
        drag(0);
        // At 0 the compensation drops to 0, and 35 again gives 7, so each value is recomputed
        // rather than added.
        assertEquals(0, device.getParameters().getExposureCompensation());
        drag(35);
        assertEquals(7, device.getParameters().getExposureCompensation());
    }

    @Test
    public void switchingOpensTheOtherCamera() {
        // The back camera, id 0, opens first, and each switch toggles between the two registered
        // ids.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.fzxjView).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.fzxjView).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void startCountsDownRecordsLaterAndStopOpensPreview() {
        View start = camera.findViewById(R.id.startRecording);
        TextView number = camera.findViewById(R.id.tv_number_anim);
        start.performClick();
        // Starting hides the tools and shows the countdown number at once.
        assertEquals(View.GONE, camera.findViewById(R.id.toolsLayout).getVisibility());
        assertEquals(View.VISIBLE, number.getVisibility());
        // Stopped before the recorder started: no file, no preview.
        start.performClick();
        // Seven seconds covers the three-second countdown; since nothing was recorded, no screen
        // is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(camera).getNextStartedActivity());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.GONE, number.getVisibility());
        assertTrue(camera.findViewById(R.id.scrollView).getScrollY() > 0);
        start.performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.toolsLayout).getVisibility());
        // Stopping starts a screen whose path extra names an mp4 file in the app's Movies folder,
        // matching the name startRecording builds.
        File file = new File(shadowOf(camera).getNextStartedActivity().getStringExtra("path"));
        assertEquals(camera.getExternalFilesDir(Environment.DIRECTORY_MOVIES), file.getParentFile());
        assertTrue(file.getName().endsWith(".mp4"));
    }
}
