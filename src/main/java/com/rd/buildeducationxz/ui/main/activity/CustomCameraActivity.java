/*
 * Opens the system camera app to take a photo (stateType 1, the default) or record a video
 * (stateType 2) into a new file in app-specific external storage. onCreate builds the file and a
 * FileProvider URI and starts the capture. onActivityResult wraps the saved file in a MediaBase,
 * posts it on EventBus and returns it under "MediaBase". The output path survives recreation
 * through the saved instance state.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.rd.buildeducationxz.api.even.PhotoEven;
import com.rd.buildeducationxz.api.even.VideoEven;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.MediaBase;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍照/录像："stateType" 1 拍照、2 录像。拍好的文件以 "MediaBase" 返回给调用页面，
 * 同时发出 PhotoEven / VideoEven 给不等结果的页面
 */
public class CustomCameraActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_CAPTURE = 1;

    private int stateType;
    private File mOutputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateType = getIntent().getIntExtra("stateType", 1);
        // On recreation the camera is not launched again; only the pending file path is restored
        // so onActivityResult can still find the capture.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("outputPath");
            mOutputFile = path == null ? null : new File(path);
            return;
        }
        boolean isVideo = stateType == 2;
        File dir = getExternalFilesDir(isVideo ? "video" : "photo");
        // Names have one-second precision, so two captures of the same kind within the same second
        // get the same file name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + (isVideo ? ".mp4" : ".jpg");
        mOutputFile = new File(dir, name);
        Intent intent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the intent, the screen closes without setting a result, so the
        // caller sees RESULT_CANCELED.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The authority string has to match the FileProvider declared for this app; the write
        // grant lets the camera app save through the content URI.
        Uri uri = FileProvider.getUriForFile(this, "com.rd.buildeducationxz.fileprovider", mOutputFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mOutputFile != null) {
            outState.putString("outputPath", mOutputFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a failed capture or a missing file skips the result but still finishes, which
        // the caller receives as RESULT_CANCELED.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK
                && mOutputFile != null && mOutputFile.exists()) {
            MediaBase mediaBase = new MediaBase();
            mediaBase.setImageUrl(mOutputFile.getAbsolutePath());
            mediaBase.setName(mOutputFile.getName());
            mediaBase.setSize(mOutputFile.length());
            // The time is stored in seconds; for example, a lastModified of 12,345,678 ms becomes
            // "12345".
            mediaBase.setCreatedTime(String.valueOf(mOutputFile.lastModified() / 1000));
            if (stateType == 2) {
                mediaBase.setType(Constants.Type.VIDEO);
                EventBus.getDefault().post(new VideoEven(mediaBase));
            } else {
                mediaBase.setType(Constants.Type.PHOTO);
                List<MediaBase> list = new ArrayList<>();
                list.add(mediaBase);
                // Photos are posted as a one-item list and videos as a single MediaBase; both
                // kinds are also returned to the caller below.
                EventBus.getDefault().post(new PhotoEven(list));
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("MediaBase", mediaBase));
        }
        finish();
    }
}
