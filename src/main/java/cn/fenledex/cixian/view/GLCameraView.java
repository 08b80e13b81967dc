/*
 * SurfaceView that owns an android.hardware.Camera and a MediaRecorder. The camera opens when the
 * surface is created and is released when the surface goes away. Recording borrows the unlocked
 * camera until it stops. A beauty setting is mapped onto exposure compensation and applied again
 * each time a camera opens. Start and stop recording through changeRecordingState only while the
 * surface exists, since both paths use the open camera.
 */
package cn.fenledex.cixian.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * 相机预览与录像。美颜滤镜属于 GL 渲染器，这里不重写：美颜程度作用在相机的曝光补偿上。
 */
public class GLCameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Receives the recorded file after a recording stops normally.
     */
    public interface RecordFinishedListener {
        void onFinished(File file);
    }

    private Camera camera;
    /**
     * Starts on the back camera; switchCamera toggles between the two facings.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    private RecordFinishedListener recordFinishedListener;
    /**
     * beautyLevel is a fraction of the maximum exposure compensation and takes effect only while
     * beautyEnabled is true.
     */
    private boolean beautyEnabled;
    private float beautyLevel;

    public GLCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setRecordFinishedListener(RecordFinishedListener listener) {
        recordFinishedListener = listener;
    }

    public void enableBeauty(boolean enable) {
        beautyEnabled = enable;
        applyBeauty();
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
        applyBeauty();
    }

    public void switchCamera() {
        // The current camera is released before the other facing is opened, which frees the device
        // for Camera.open.
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        openCamera();
    }

    public void changeRecordingState(boolean recording) {
        if (recording) {
            startRecording();
        } else if (mediaRecorder != null) {
            // This runs only when a recorder exists; a stop with none, such as after a failed
            // start, does nothing and reports no file.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            // lock() takes the camera back from the recorder so that preview parameters can change
            // again.
            camera.lock();
            if (recordFinishedListener != null) {
                recordFinishedListener.onFinished(recordFile);
            }
        }
    }

    private void startRecording() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        recordFile = new File(dir, System.currentTimeMillis() + ".mp4");
        // The camera is unlocked so MediaRecorder can use it. The setters follow the order
        // MediaRecorder requires: sources, then output format, then encoders and file.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        mediaRecorder.setPreviewDisplay(getHolder().getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            // On failure the recorder is dropped and the camera relocked, so a later stop call
            // finds no recorder.
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    private int cameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Falls back to camera 0 when no camera faces the requested way.
        return 0;
    }

    private void openCamera() {
        camera = Camera.open(cameraId());
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        applyBeauty();
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void applyBeauty() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // For example, level 0.35 with a maximum of 20 gives round(7.0) = 7; with beauty disabled
        // the value is always 0.
        int level = beautyEnabled ? Math.round(beautyLevel * parameters.getMaxExposureCompensation()) : 0;
        parameters.setExposureCompensation(level);
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is released without stop, so no file reaches the listener.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        releaseCamera();
    }
}
