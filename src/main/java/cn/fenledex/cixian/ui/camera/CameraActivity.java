/*
 * Shows the content of IntentValue.tcEntity in a scrolling text panel over a GLCameraView and
 * records video, then opens PreviewActivity with the recorded file's path. Four tool views pick
 * which setting the single SeekBar edits through saveKey: panel height, text size, scroll speed or
 * beauty level. onProgressChanged saves user changes under that key and applies them. The record
 * button toggles recording: starting hides the controls, runs a countdown, begins recording after
 * 3 seconds and starts scrolling after 6. All delayed work goes through mHandler, so
 * removeCallbacksAndMessages(null) cancels every pending step.
 */
package cn.fenledex.cixian.ui.camera;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.ui.BaseActivity;
import cn.fenledex.cixian.ui.preview.PreviewActivity;
import cn.fenledex.cixian.utils.CountTimerUtil;
import cn.fenledex.cixian.utils.DisplayUtil;
import cn.fenledex.cixian.utils.IntentValue;
import cn.fenledex.cixian.utils.SystemUtil;
import cn.fenledex.cixian.view.GLCameraView;

public class CameraActivity extends BaseActivity {

    private GLCameraView glCameraView;
    private ScrollView mScrollView;
    TextView animNumberTv;
    private TextView scrollTextView, currentText;
    private SeekBar seekBar;
    private ImageView startRecording;
    private LinearLayout scrollLayout, toolsLayout;

    private View tcqyView, zhView, gdsdView, myView, fzxjView;
    /**
     * Created on the UI thread with the activity, so every posted scroll step and delayed
     * recording call runs there.
     */
    private final Handler mHandler = new Handler();
    // 当前调节项
    private String saveKey = "zh";
    // 滚动速度
    private int gdsdValue = 100;
    
    /**
     * True from a start click until the next click on the record button.
     */
    private boolean isRecording = false;
    private AlertDialog mDialog;

    private static final int NOT_NOTICE = 2;// 不再提示 
    private AlertDialog alertDialog;
    
    /**
     * Mirrors whether beauty is enabled on the camera view, so enableBeauty(true) is called only
     * on the move up from zero.
     */
    private boolean isMy = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        mScrollView = findViewById(R.id.scrollView);
        scrollTextView = findViewById(R.id.scrollTextView);
        glCameraView = findViewById(R.id.glcamera);
        tcqyView = findViewById(R.id.tcqyView);
        zhView = findViewById(R.id.zhView);
        gdsdView = findViewById(R.id.gdsdView);
        myView = findViewById(R.id.myView);
        fzxjView = findViewById(R.id.fzxjView);
        currentText = findViewById(R.id.currentText);
        startRecording = findViewById(R.id.startRecording);
        animNumberTv = findViewById(R.id.tv_number_anim);
        scrollLayout = findViewById(R.id.layout);
        seekBar = findViewById(R.id.seekBar);
        toolsLayout = findViewById(R.id.toolsLayout);
        // Opens with text size as the current setting; its range isn't set here, so the SeekBar's
        // own bounds apply until the text size tool is tapped.
        seekBar.setProgress(SystemUtil.getByKey(saveKey));
        scrollTextView.setTextSize(SystemUtil.getZh());
        gdsdValue = SystemUtil.getGdsd();
        ViewGroup.LayoutParams linearParams = scrollLayout.getLayoutParams();
        // Panel height runs from 200dp at area 0 to 400dp at area 100; for example an area of 50
        // gives 200 + 200 × 0.5 = 300dp, converted to pixels.
        linearParams.height = (int) (DisplayUtil.dp2px(this, 200) + DisplayUtil.dp2px(this, 200) * (SystemUtil.getQy() / 100.0f));
        scrollLayout.setLayoutParams(linearParams);
        // Called with the recorded file; its absolute path goes to PreviewActivity as the "path"
        // extra.
        glCameraView.setRecordFinishedListener(file -> {
            Intent intent = new Intent(CameraActivity.this, PreviewActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivity(intent);
        });

        // A stored beauty value above zero turns beauty on at that value divided by 100, e.g. 40
        // gives 0.4; zero keeps it off.
        if (SystemUtil.getMy() > 0) {
            isMy = true;
            glCameraView.enableBeauty(true);
            glCameraView.setBeautyLevel(SystemUtil.getMy() / 100.0f);
        } else {
            isMy = false;
            glCameraView.enableBeauty(false);
        }
        currentText.setText("字号");
        
        tcqyView.setOnClickListener(v -> {
                // saveKey changes first, so onProgressChanged fired by the setters below applies
                // the new setting; the range is set before the stored value, which it must hold.
                saveKey = "qy";
                seekBar.setMax(100);
                seekBar.setMin(0);
                seekBar.setProgress(SystemUtil.getByKey(saveKey));
                currentText.setText("区域");
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                // 取消内容滚动动画
                mHandler.removeCallbacks(scrollRunnable);
        });

        zhView.setOnClickListener(v -> {
                saveKey = "zh";
                // Text size range is 18 to 44, the values setTextSize receives as scaled pixels.
                seekBar.setMax(44);
                seekBar.setMin(18);
                seekBar.setProgress(SystemUtil.getByKey(saveKey));
                currentText.setText("字号");
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                // 取消内容滚动动画
                mHandler.removeCallbacks(scrollRunnable);
        });
        gdsdView.setOnClickListener(v -> {
            saveKey = "gdsd";
            seekBar.setMax(100);
            // Speed 10 to 100 maps to a step delay of 110 minus the speed, so 100 down to 10
            // milliseconds per 2-pixel step.
            seekBar.setMin(10);
            seekBar.setProgress(SystemUtil.getByKey(saveKey));
            currentText.setText("滚动速度");
            // 取消内容滚动动画
            mHandler.removeCallbacks(scrollRunnable);
            // Removing first keeps a single scroll chain running, so the preview shows the new
            // speed instead of two chains doubling it.
            mHandler.post(scrollRunnable);
        });
        myView.setOnClickListener(v -> {
            saveKey = "my";
            seekBar.setMax(100);
            seekBar.setMin(0);
            seekBar.setProgress(SystemUtil.getByKey(saveKey));
            currentText.setText("美颜");
            // 取消内容滚动动画
            mHandler.removeCallbacks(scrollRunnable);
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        });
        fzxjView.setOnClickListener(v-> glCameraView.switchCamera());

        startRecording.setOnClickListener(view->{
            mHandler.removeCallbacks(scrollRunnable);
            isRecording = !isRecording;
            if (isRecording) {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
                seekBar.setVisibility(View.GONE);
                currentText.setVisibility(View.GONE);
                toolsLayout.setVisibility(View.GONE);
                // Starting hides every control so only the text and preview stay visible while the
                // countdown runs.
                CountTimerUtil.start(animNumberTv);
                startRecording.setImageResource(R.drawable.ic_stop);
                // Both go on mHandler, so a stop before they fire cancels them.
                // The lambda reads isRecording when it fires, not when it is posted.
                mHandler.postDelayed(() -> glCameraView.changeRecordingState(isRecording), 3 * 1000);
                mHandler.postDelayed(() -> mHandler.post(scrollRunnable), 6 * 1000);
            } else {
                seekBar.setVisibility(View.VISIBLE);
                currentText.setVisibility(View.VISIBLE);
                toolsLayout.setVisibility(View.VISIBLE);
                startRecording.setImageResource(R.drawable.ic_start);
                // Stopping passes false to the camera view and leaves the text where it stopped;
                // it returns to the top only on the next start.
                glCameraView.changeRecordingState(isRecording);
                mHandler.removeCallbacksAndMessages(null);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's changes are saved, at once, under the current key. A tool's
                // setMax, setMin and setProgress only show its value, even when a range clamps it.
                if (fromUser) {
                    SystemUtil.saveByKey(saveKey, progress);
                }
                // Text size is read back from storage rather than from progress, so a change made
                // by the tool setters shows the stored size.
                if (saveKey.equals("zh")) {
                    scrollTextView.setTextSize(SystemUtil.getZh());
                } else if (saveKey.equals("gdsd")) {
                    // Only updates the delay that the next scroll step uses when it reposts
                    // itself.
                    gdsdValue = progress;
                } else if (saveKey.equals("my")) {
                    // Zero turns beauty off; any positive value enables it if needed and sets the
                    // level, e.g. 75 becomes 0.75.
                    if(progress>0){
                        if (!isMy) {
                            glCameraView.enableBeauty(true);
                            isMy = true;
                        }
                        glCameraView.setBeautyLevel(progress / 100.0f);
                    }else {
                        glCameraView.enableBeauty(false);
                        isMy = false;
                    }
                } else if (saveKey.equals("qy")) {
                    ViewGroup.LayoutParams linearParams = scrollLayout.getLayoutParams();
                    // Same 200dp-to-400dp formula as initView, driven by the live progress.
                    linearParams.height = (int) (DisplayUtil.dp2px(CameraActivity.this, 200) + DisplayUtil.dp2px(CameraActivity.this, 200) * (progress / 100.0f));
                    scrollLayout.setLayoutParams(linearParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {
                
            }
        });
        // Expects IntentValue.tcEntity to be set before this activity starts; CreateActivity
        // stores it before launching.
        scrollTextView.setText(IntentValue.tcEntity.getContent());
    }

    /**
     * Scrolls the text by 2 pixels per step and reposts itself until the bottom. The scrollable
     * distance is the text height minus the scroll view height; e.g. 3000 minus 1000 gives 2000
     * pixels, reached after 1000 steps. When the text fits, the difference is zero or less and
     * nothing happens.
     */
    private Runnable scrollRunnable = new Runnable() {
        public void run() {
            int scrollY = mScrollView.getScrollY();
            int canScrollVerticallyDistance = scrollTextView.getMeasuredHeight() - mScrollView.getHeight();
            int diffValue = canScrollVerticallyDistance - scrollY;
            if (diffValue > 0) {
                mScrollView.scrollBy(0, 2);

                if (mScrollView.getScrollY() >= canScrollVerticallyDistance) {
                    // This step reached the bottom: no further step is posted.
                    return;
                } else {
                    // gdsdValue is read at each step, so a speed change takes effect on the next
                    // step.
                    mHandler.postDelayed(this, 110 - gdsdValue);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending step so no runnable touches views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (animNumberTv != null) {
            animNumberTv.clearAnimation();
        }
        // Clears the entity that CreateActivity handed over through this shared field.
        IntentValue.tcEntity = null;
    }

    /**
     * Public with a View parameter, the signature an android:onClick attribute in a layout calls.
     */
    public void btnClose(View view) {
        finish();
    }

}
