/*
 * QR scanning screen driven by the preview surface. surfaceCreated checks the camera permission,
 * asks for it if missing, and opens the camera either right then or from
 * onRequestPermissionsResult. onPreviewFrame receives each preview frame and hands at most one
 * frame at a time to a single background thread for ZXing decoding. The first frame that decodes
 * posts its text with the intent's type and closes the screen. The camera is released when the
 * surface or the activity is destroyed, and the decode thread is stopped in onDestroy.
 */
package com.rd.buildeducationxz.ui.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ZxingEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫: 相机预览并用ZXing识别二维码, 识别到后以ZxingEvent(type, 内容)通知并关闭
 */
public class ScanNewActivity extends BasicActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CODE_CAMERA = 100;

    @ViewInject(R.id.sv_scan_preview)
    private SurfaceView mSurfaceView;

    private Camera mCamera;
    /**
     * Value of the type extra, passed back unchanged in the ZxingEvent along with the decoded
     * text.
     */
    private String mType;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set when a frame is handed off and cleared by the decode thread; while true, new frames are
     * dropped instead of queued.
     */
    private volatile boolean isDecoding;
    /**
     * Once true, no further frames are decoded and no second result is posted.
     */
    private volatile boolean isFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_new_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "扫一扫", false);
        mType = getIntent().getStringExtra("type");
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            return;
        }
        openCamera(holder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera(mSurfaceView.getHolder());
            } else {
                showToast("请开启相机权限");
                finish();
            }
        }
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                showToast("无法打开相机");
                return;
            }
            mCamera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview; the frame bytes passed to decode are not
            // rotated.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (isDecoding || isFinished) {
            return;
        }
        isDecoding = true;
        // Read on the calling thread before handing off, while the camera is still open.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                // Cleared before the result check so the next frame can start decoding when this
                // one found nothing.
                isDecoding = false;
                // Re-checks isFinished here so only the first successful decode posts the event.
                if (text != null && !isFinished) {
                    isFinished = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ZxingEvent(mType, text));
                            finish();
                        }
                    });
                }
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // Treats the whole frame as the luminance area; the leading width*height bytes of the
            // preview data are the Y plane, e.g. 1280x720 uses the first 921600 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches this activity after the camera is
            // stopped.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        // Stops the decode thread; queued tasks are dropped.
        mDecodeExecutor.shutdownNow();
    }
}
