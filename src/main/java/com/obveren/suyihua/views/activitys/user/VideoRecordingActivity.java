/*
 * Records a short camera video while the shoot button is held, then plays it back. When the
 * preview surface appears, the camera is opened, a preview and recording size close to a 3:4
 * height-to-width ratio is chosen, the preview starts and the camera is unlocked for
 * MediaRecorder. Pressing the button starts a recorder and a one-second timer that fills the
 * progress bar. Recording ends at the tenth tick or on release, and holds that are too short are
 * discarded. Stopping posts to handler, which switches to the playback layout. Delete removes the
 * file and shows the recorder again, and OK closes the screen.
 */
package com.obveren.suyihua.views.activitys.user;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.obveren.suyihua.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordingActivity extends Activity implements SurfaceHolder.Callback {

    private Button mShootBtn;
    private MediaRecorder mediarecorder;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceview;
    private ProgressBar progress;
    private Timer timer;
    /**
     * Counts timer ticks since recording began; the timer thread, its UI runnable, the touch
     * handler and surfaceDestroyed all read or reset it, and every way of ending a recording sets
     * it back to 0.
     */
    private int timercount = 0;
    private VideoView videoview;
    private LinearLayout videorecord;
    private LinearLayout videoplay;
    private Button btn_delete;
    private Button btn_ok;
    /**
     * Fixed when the activity is created, so each recording in one visit writes to the same file
     * and delete removes that one file.
     */
    private String file = "/sdcard/" + System.currentTimeMillis() + ".mp4";// 视频本地保存路径/地址
    /**
     * The recording size. The 910x540 default set in onCreate is replaced once camera setup finds
     * supported sizes, and it is read each time a recorder is configured.
     */
    private int mWidth;
    private int mHeight;
    /**
     * After setCameraParams, holds the largest width times height among the supported picture
     * sizes.
     */
    private long sizePicture = 0;
    /**
     * The no-argument Handler binds to the thread that creates the activity, so playVideo runs on
     * the main thread whatever message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playVideo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.videorecording);
        mShootBtn = (Button) findViewById(R.id.shoot_button);
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        videorecord = (LinearLayout) findViewById(R.id.ll_videorecord);
        videoplay = (LinearLayout) findViewById(R.id.ll_videoplay);
        videoview = (VideoView) findViewById(R.id.videoview);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to the recording layout with an empty progress bar before removing the
                // file that was just played.
                videorecord.setVisibility(View.VISIBLE);
                progress.setProgress(0);
                File file1 = new File(file);
                file1.delete();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Ten steps match the ten one-second ticks at which recording stops by itself.
        progress.setMax(10);
        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        SurfaceHolder holder = surfaceview.getHolder();// 取得holder
        holder.addCallback(this); // holder加入回调接口
        mWidth = 910;
        mHeight = 540;
        // Push-buffer surfaces are what camera preview needs on old Android releases; newer ones
        // ignore the setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mShootBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mShootBtn.setBackgroundResource(R.drawable.bg_movie_add_shoot);
                    mediarecorder = new MediaRecorder();// 创建mediarecorder对象
                    // MediaRecorder requires this order: sources before output format, format
                    // before encoders, size and output file, and prepare before start; calling
                    // them out of order throws IllegalStateException.
                    mediarecorder.reset();
                    if (camera != null)
                        mediarecorder.setCamera(camera);
                    mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
                    mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    mediarecorder.setVideoSize(mWidth, mHeight);
                    // About 3 Mbit/s: 3 * 1024 * 1024 = 3,145,728 bits per second.
                    mediarecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                    mediarecorder.setVideoFrameRate(20);
                    // Tags the file with a 90-degree rotation so players show it upright, matching
                    // the 90-degree preview set in initCamera.
                    mediarecorder.setOrientationHint(90);
                    mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
                    mediarecorder.setOutputFile(file);
                    try {
                        mediarecorder.prepare();
                        mediarecorder.start();
                        timer = new Timer();
                        // With no initial delay, the first tick runs at once and sets the count to
                        // 1, so the tenth tick and the automatic stop come about nine seconds
                        // after the press.
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                timercount++;
                                progress.setProgress(timercount);
                                // Recorder teardown is done on the UI thread so it cannot
                                // interleave with the touch handler, which also stops and releases
                                // the recorder.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (timercount >= 10) {
                                            mediarecorder.stop();
                                            mediarecorder.release();
                                            mediarecorder = null;
                                            handler.sendEmptyMessage(1);
                                            timercount = 0;
                                            timer.cancel();
                                        }

                                    }
                                });
                            }
                        }, 0, 1000);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        mediarecorder.release();
                        mediarecorder = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediarecorder.release();
                        mediarecorder = null;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mShootBtn.setBackgroundResource(R.drawable.bg_movie_add_shoot_select);
                    // A null recorder means the tenth tick already stopped it, or it failed to
                    // start. Because the count reaches 1 immediately, a hold of just over two
                    // seconds already reaches 3 and is kept.
                    if (mediarecorder != null) {
                        // Fewer than 3 ticks counts as too short: the counter is reset, the timer
                        // is cancelled, the recorder is released without stop (which throws when
                        // almost nothing was recorded) and a toast is shown.
                        if (timercount < 3) {
                            timercount = 0;
                            timer.cancel();
                            mediarecorder.release();
                            mediarecorder = null;
                            Toast.makeText(VideoRecordingActivity.this, "录制时间不能小于3秒", Toast.LENGTH_SHORT).show();
                        } else {
                            timercount = 0;
                            // The message is queued on the main thread and handled only after this
                            // touch callback returns, so playVideo runs after stop and release
                            // below have finished the file.
                            handler.sendEmptyMessage(1);
                            timer.cancel();
                            mediarecorder.stop();
                            mediarecorder.release();
                            mediarecorder = null;
                        }
                    }
                }
                // Consuming the event keeps later events of the gesture, including ACTION_UP,
                // coming to this button.
                return true;
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept for initCamera and for the recorder's preview display, both of which read this
        // field rather than a parameter.
        surfaceHolder = holder;
        try {
            initCamera();
        } catch (IOException e) {
            freeCameraResource();
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone, so a recording in progress is dropped with its timer, the references
        // are dropped and the camera is released.
        if (mediarecorder != null) {
            timercount = 0;
            timer.cancel();
            mediarecorder.release();
        }
        surfaceview = null;
        surfaceHolder = null;
        mediarecorder = null;
        freeCameraResource();
    }

    private void playVideo() {
        videorecord.setVisibility(View.GONE);
        videoplay.setVisibility(View.VISIBLE);
        videoview.setMediaController(new MediaController(this));
        videoview.setVideoPath(file);
        videoview.start();
    }

    /**
     * @Description 初始化摄像头并开始预览
     */
    public void initCamera() throws IOException {
        // Opening a camera that is already held fails, so any previous instance is released first.
        if (camera != null) {
            freeCameraResource();
        }
        try {
            if (checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else if (checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }

        } catch (Exception e) {
            e.printStackTrace();
            freeCameraResource();
        }
        if (camera != null) {
            setCameraParams();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Unlocking after the preview starts lets MediaRecorder.setCamera take the camera;
            // freeCameraResource locks it again before releasing it.
            camera.unlock();
        }
    }


    /**
     * Scans every camera and returns true on the first one with the given facing; with no cameras
     * it returns false.
     */
    private boolean checkCameraFacing(final int facing) {
        boolean flag = false;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * @Description 设置摄像头参数
     */
    private void setCameraParams() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            // Sets a raw driver parameter string; there is no typed setter for this key.
            params.set("orientation", "portrait");
            List<Camera.Size> pictureSize = params.getSupportedPictureSizes();
            for (Camera.Size s : pictureSize) {
                // Keeps the largest area seen, e.g. sizes 1920x1080 and 640x480 leave 2,073,600.
                sizePicture = s.height * s.width > sizePicture ? s.height * s.width : sizePicture;
            }
            setPreviewSize(params);
            camera.setParameters(params);
        }
    }

    /**
     * 设置预览界面
     *
     * @param params
     */
    private void setPreviewSize(Camera.Parameters params) {
        if (camera != null) {
            List<Camera.Size> previewSize = params.getSupportedPreviewSizes();
            // Sorting widest first matters because only a strictly smaller difference replaces the
            // choice, so among equally close ratios the widest size is kept.
            Collections.sort(previewSize, new Comparator<Camera.Size>() {

                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    return lhs.width > rhs.width ? -1 : (lhs.width == rhs.width ? 0 : 1);
                }
            });
            float r = 0.75f;
            float temp = 100f;
            Camera.Size optimalSize = null;
            for (Camera.Size s : previewSize) {
                // Distance of height/width from 0.75: 640x480 gives 0, while 1280x720 gives
                // 0.5625, a distance of 0.1875. So a 4:3 size wins over a 16:9 size.
                float tmp = Math.abs(((float) s.height / s.width) - r);
                if (tmp < temp) {
                    temp = tmp;
                    optimalSize = s;
                }
            }
            params.setPreviewSize(optimalSize.width, optimalSize.height);
            // Devices that report no separate video sizes record at the chosen preview size.
            if (params.getSupportedVideoSizes() == null || params.getSupportedVideoSizes().size() == 0) {
                mWidth = optimalSize.width;
                mHeight = optimalSize.height;
            } else {
                setVideoSize(params);
            }
        }
    }

    /**
     * 设置视频分辨率
     *
     * @param params
     */
    private void setVideoSize(Camera.Parameters params) {
        if (camera != null) {
            List<Camera.Size> videoSize = params.getSupportedVideoSizes();
            // Uses the same widest-first, closest-to-0.75 selection as the preview, but the result
            // only goes into mWidth and mHeight for the next recorder.
            Collections.sort(videoSize, new Comparator<Camera.Size>() {

                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    return lhs.width > rhs.width ? -1 : (lhs.width == rhs.width ? 0 : 1);
                }
            });
            float r = 0.75f;
            float temp = 100f;
            Camera.Size optimalSize = null;
            for (Camera.Size s : videoSize) {
                float tmp = Math.abs(((float) s.height / s.width) - r);
                if (tmp < temp) {
                    temp = tmp;
                    optimalSize = s;
                }
            }
            mWidth = optimalSize.width;
            mHeight = optimalSize.height;
        }
    }

    /**
     * @Description 清空摄像头
     */
    private void freeCameraResource() {
        try {
            if (camera != null) {
                // Teardown order: stop callbacks and preview, take the lock back from the
                // recorder, then release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even if release threw, so the next initCamera always starts without a stale
            // handle.
            camera = null;
        }
    }
}
