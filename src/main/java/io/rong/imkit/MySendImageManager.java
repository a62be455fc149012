/*
 * Sends a batch of images as chat image messages without blocking the caller. sendImages copies
 * the list and hands it to one background thread. For each image that thread makes a 240-side
 * thumbnail, and a 960-side copy unless the original is requested. It then posts the send to the
 * main thread, so messages go out in input order. scale decodes with a power-of-two sample size,
 * rotates by the EXIF orientation and writes a JPEG to the cache directory. It falls back to the
 * source URI when reading or writing fails.
 */
package io.rong.imkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * 发送图片：在后台为每张图片生成缩略图，非原图时再压缩一份，然后按顺序作为图片消息发送（带 extra 与推送内容）。
 */
public class MySendImageManager {
    /** 缩略图最长边 */
    private static final int THUMB_SIZE = 240;
    /** 非原图发送时的最长边 */
    private static final int COMPRESSED_SIZE = 960;

    private static MySendImageManager instance;
    /**
     * One worker thread, so batches from separate calls are processed one after another and their
     * sends are posted in order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MySendImageManager getInstance() {
        if (instance == null) {
            instance = new MySendImageManager();
        }
        return instance;
    }

    /**
     * @param isFull 是否发送原图
     */
    public void sendImages(final Conversation.ConversationType conversationType, final String targetId, List<Uri> imageList,
                           final boolean isFull, final String extra, final String pushContent, final String pushData) {
        // Copied so later changes to the caller's list do not affect the pending batch.
        final List<Uri> images = new ArrayList<>(imageList);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Uri image : images) {
                    // Full-size sends use the source URI as is, with no rotation or recompression.
                    Uri localUri = isFull ? image : scale(image, COMPRESSED_SIZE, "image");
                    ImageMessage content = ImageMessage.obtain(scale(image, THUMB_SIZE, "thumb"), localUri, isFull);
                    content.setExtra(extra);
                    final Message message = Message.obtain(targetId, conversationType, content);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main thread through the handler; the null callback
                            // means no send result comes back here.
                            RongIM.getInstance().sendMediaMessage(message, pushContent, pushData, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 按 2 的倍数缩小到最长边不超过 maxSide 的两倍，存为 JPEG；图片读不出时用原图
     */
    private Uri scale(Uri source, int maxSide, String prefix) {
        Context context = RongContext.getInstance();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, source, options);
            int sampleSize = 1;
            // Doubles the sample size while halving again still leaves the long side at or above
            // maxSide. For example, with 4000px and maxSide 960: 4000/2=2000 and 4000/4=1000
            // continue, 4000/8=500 stops, so sample 4 gives about 1000px.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSide) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // If the bounds pass failed, outWidth and outHeight are -1, so the loop stays at 1,
            // this decode returns null and the source is returned.
            Bitmap bitmap = decode(context, source, options);
            if (bitmap == null) {
                return source;
            }
            int rotation = readRotation(context, source);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the same instance, so the original is recycled only when
                // a new bitmap was made.
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
            // Each call creates a new uniquely named file in the app's cache directory.
            File file = File.createTempFile(prefix, ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            bitmap.recycle();
            return Uri.fromFile(file);
        } catch (IOException e) {
            return source;
        }
    }

    private static int readRotation(Context context, Uri uri) {
        try {
            ExifInterface exif;
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    if (in == null) {
                        return 0;
                    }
                    exif = new ExifInterface(in);
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
