/*
 * Uploads local files to Alibaba Cloud OSS through one shared helper, shrinking images with Luban
 * and re-encoding videos with VideoProcessor before sending them. A caller first builds the client
 * with initOss or initOssForFace, registers an OnUploadFile listener, then calls uploadFile,
 * uploadFileBySign or uploadFileForFace. Each entry point picks a branch by file type, prepares a
 * local file, and passes it to a private method that builds a PutObjectRequest under a date-based
 * key and sends it asynchronously. Results reach the caller only through the listener, as an
 * object key or as a presigned URL. Compressed copies are removed after a reported success.
 */
package com.dalriVo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.baseline.AppDroid;
import com.android.baseline.util.APKUtil;
import com.hw.videoprocessor.VideoProcessor;
import com.util.MediaFile;
import com.util.picture.CompressPictureUtil;
import com.util.video.VideoCompressorUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Process-wide singleton holding one Context, one OSS client and one listener. Every caller shares
 * these fields, so whichever init method or listener was set last applies to all later uploads.
 */
public class AliYunOssUploadOrDownFileHelper {

    private static final String TAG = AliYunOssUploadOrDownFileHelper.class.getSimpleName();

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static AliYunOssUploadOrDownFileHelper aliyunOssUploadFileUtil;
    /**
     * Comes from the first getInstance call only; Luban, VideoProcessor and OSSClient all receive
     * this context.
     */
    private Context mContext;
    /**
     * Single receiver for every success and failure; when it is null, outcomes are dropped
     * silently and no temporary file is deleted.
     */
    private OnUploadFile onUploadFile;
    //配置类
    private ClientConfiguration conf = null;
    //oss引用
    private OSS oss = null;
    //阿里云上传文件引用
    private PutObjectRequest put = null;
    //oss上传文件task
    private OSSAsyncTask task = null;
    private String mCallbackAddress = "http://oss-demo.aliyuncs.com:23450";

    private AliYunOssUploadOrDownFileHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked creation: only the first call's context is stored, and contexts passed on
     * later calls are ignored.
     */
    public static AliYunOssUploadOrDownFileHelper getInstance(Context context) {
        if (aliyunOssUploadFileUtil == null) {
            synchronized (AliYunOssUploadOrDownFileHelper.class) {
                if (aliyunOssUploadFileUtil == null) {
                    aliyunOssUploadFileUtil = new AliYunOssUploadOrDownFileHelper(context);
                }
            }
        }

        return aliyunOssUploadFileUtil;
    }

    /**
     * 初始化Oss
     */
    public void initOss() {
        // Rebuilds the configuration and replaces the client on every call: 25,000 ms connect and
        // socket timeouts, up to 5 requests at once, 2 retries on error.
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(25 * 1000);//连接超时时间
        conf.setSocketTimeout(25 * 1000);//socket超时时间
        conf.setMaxConcurrentRequest(5);//最大并发请求数
        conf.setMaxErrorRetry(2);//错误次数连接

        /*
         * 如果是调试模式，这个会写入
         * */
        if (AppDroid.getInstance().isDebug()) {
            OSSLog.enableLog();
        }

        // Signs each request's string-to-sign locally with a fixed key pair through OSSUtils.sign,
        // so no token exchange happens before uploading.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
            }
        };
        // The endpoint is read from the server setting "oss.endpoint"; every upload method
        // dereferences oss, so this must run before any of them.
        oss = new OSSClient(mContext, APKUtil.getServerSetting("oss.endpoint"), credentialProvider, conf);
    }

    /**
     * 上传文件
     */
    public void uploadFile(final String objectKey, final String uploadFilePath, final String mould) {

        // Three branches: images that pass the size check go through Luban, video files are
        // re-encoded on a new thread, and anything else, including images failing the size check,
        // is uploaded untouched. All of them target bucket "xhf-ql".
        if (CompressPictureUtil.isImg(uploadFilePath) && CompressPictureUtil.isValideSize(uploadFilePath)) {
            //判断图片是否为可压缩范围内
            //图片压缩
            Luban.with(mContext).load(uploadFilePath).ignoreBy(CompressPictureUtil.ignoreBy).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // The file here is Luban's output, not the original, so isDel is true and only
                    // this copy is deleted after upload.
                    Log.d("luban", "压缩成功");
                    //创建Put请求
                    uploadFileToOss(objectKey,file.getAbsolutePath(), mould,"xhf-ql",true);
                }

                @Override
                public void onError(Throwable e) {
                    // A compression failure ends the attempt: the listener gets "压缩失败" and nothing
                    // is uploaded.
                    Log.d("luban", "压缩异常");
                    if (onUploadFile != null) {
                        onUploadFile.onUploadFileFailed("压缩失败");
                    }
                }
            }).launch();

        } else if (MediaFile.isVideoFileType(uploadFilePath)) {
            //如果是视频文件

            /*
             * 压缩视频
             * */
            // 使用线程处理耗时操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Output path for the re-encoded video; it is deleted after a successful
                    // upload.
                    final String compressedPath = VideoCompressorUtil.getCompressedPath();
                    boolean res = true;
                    try {
                        int[] frameSize = readVideoSize(uploadFilePath);
                        int frameWidth = frameSize[0];
                        int frameHeight = frameSize[1];

                        // Downscale factor by integer division: 1920 wide gives 1920/960 = 2, so
                        // the output is 960 wide. 2500 wide also gives 2, so the output is 1250.
                        // Anything under 960 gives 0, which is forced to 1 to keep the size and
                        // avoid dividing by zero.
                        int rate = frameWidth / 960;
                        if (rate == 0) {
                            rate = 1;
                        }
                        // Width and height share one factor, which keeps the aspect ratio; odd
                        // sizes lose their remainder, so 1080/2 = 540 while 1081/2 also gives 540.
                        int finalWidth = frameWidth / rate;
                        System.out.println(11111);
                        int finalHeight = frameHeight / rate;
                        System.out.println(11111);
                        // Blocks this worker thread until encoding ends, at a fixed target bitrate
                        // of 3,000,000 bits per second.
                        VideoProcessor.processor(mContext)
                                .input(uploadFilePath)
                                .output(compressedPath)
                                .outWidth(finalWidth)
                                .outHeight(finalHeight)
                                .bitrate(3000000).process();
                    } catch (Exception e) {
                        // Any exception is caught here, including a failed metadata read in
                        // readVideoSize. The listener is told "视频压缩失败" and res stops the upload.
                        res = false;
                        if (onUploadFile != null) {
                            onUploadFile.onUploadFileFailed("视频压缩失败");
                        }
                    }
                    if (res) {
                        Log.d("originalPath", uploadFilePath);
                        Log.d("compressedPath", compressedPath);
                        Log.d("VideoProcessor", "视频压缩成功");

                        // The upload is started from the worker thread, and listener calls arrive
                        // later on OSS SDK callback threads, not the main thread.
                        uploadFileToOss(objectKey,compressedPath, mould,"xhf-ql",true);

                    }
                }
            }).start();

        } else {
            //其他文件
            uploadFileToOss(objectKey, uploadFilePath, mould,"xhf-ql",false);
        }
    }

    /**
     * 上传文件
     * @param bucketName 存放
     */
    private void uploadFileToOss(String objectKey,String uploadFilePath, final String mould,final String bucketName,final boolean isDel) {
        // Builds the object key from module, current date and objectKey.
        final String uploadPath = setUploadPath(mould,objectKey);
        // Overwrites the shared put field, which keeps only the most recent request; callbacks use
        // the request passed to them instead.
        put = new PutObjectRequest(bucketName, uploadPath, uploadFilePath);

        ObjectMetadata metadata = new ObjectMetadata();
        // Every object is stored as application/octet-stream whatever its real file type.
        metadata.setContentType("application/octet-stream");
        put.setMetadata(metadata);

        // Asks the SDK to compare CRC64 checksums of the local file and the stored object, so a
        // corrupted transfer becomes a failure.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        put.setUploadFilePath(uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Returns at once; task keeps only the latest upload's handle, and the outcome arrives
        // through the callback below.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "uploadSuccess");
                if (onUploadFile != null) {
                    // Reports the object key relative to the bucket, not a URL; callers needing a
                    // link can use getFileSignUrl.
                    onUploadFile.onUploadFileSuccess(uploadPath);
                    // Deletes the uploaded file only when isDel is true and it is an image or
                    // video, that is, a compressed copy made above; originals always pass isDel
                    // false.
                    if (!TextUtils.isEmpty(request.getUploadFilePath())&&CompressPictureUtil.isImg(request.getUploadFilePath())&&isDel) {
                        new File(request.getUploadFilePath()).delete();
                    }
                    if (!TextUtils.isEmpty(request.getUploadFilePath())&&MediaFile.isVideoFileType(request.getUploadFilePath())&&isDel) {
                        new File(request.getUploadFilePath()).delete();
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                Log.d(TAG, "上传失败");
                if (onUploadFile != null) {
                    try {
                        // Service errors carry their own text; purely local errors get the generic
                        // "上传失败". If the listener throws, the catch calls it once more with the
                        // generic text.
                        if (serviceException != null) {
                            onUploadFile.onUploadFileFailed(serviceException.toString());
                        } else {
                            onUploadFile.onUploadFileFailed("上传失败");
                        }
                    } catch (Exception e) {
                        onUploadFile.onUploadFileFailed("上传失败");
                    }
                }
                // Local and service errors are also logged in full for debugging; none of this
                // changes what the listener received.
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.d(TAG, "ErrorCode=" + serviceException.getErrorCode());
                    Log.d(TAG, "RequestId=" + serviceException.getRequestId());
                    Log.d(TAG, "HostId=" + serviceException.getHostId());
                    Log.d(TAG, "RawMessage=" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 设置路径
     */
    /**
     * 视频的宽和高，读完即释放 retriever
     */
    private static int[] readVideoSize(String videoPath) throws IOException {
        // MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        // 的接口，用于从输入的媒体文件中取得帧和元数据；
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Loads the file and reads width and height as strings. If either key is missing, parseInt
        // throws and readVideoSize fails, which lands in the caller's catch.
        try {
            // 装载视频
            retriever.setDataSource(videoPath);
            // extractMetadata(int keyCode)  //抓取它了元数据为String对象
            return new int[]{Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        } finally {
            // Runs on both the return path and the exception path, so the retriever's native
            // resources are released either way.
            retriever.release();
        }
    }

    /**
     * Key layout is mould/year/month/day/objectKey with no zero padding: mould
     * "attendance/attendance", key "a.jpg" on day 5 of month 3 gives
     * attendance/attendance/<year>/3/5/a.jpg.
     */
    private String setUploadPath(String mould,String objectKey){
        //设置上传路径，根据不同的日期进行划分
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar months start at 0, so one is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;


        return mould +"/"+ calendar.get(Calendar.YEAR) + "/" + month + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/"+objectKey;
    }

    /**
     * Same three-way dispatch and bucket as uploadFile, but success reports a presigned URL
     * instead of the bare object key.
     */
    public void uploadFileBySign(final String objectKey, final String uploadFilePath, final String mould) {

        if (CompressPictureUtil.isImg(uploadFilePath) && CompressPictureUtil.isValideSize(uploadFilePath)) {//判断图片是否为可压缩范围内
            //图片压缩
            Luban.with(mContext).load(uploadFilePath).ignoreBy(CompressPictureUtil.ignoreBy).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    Log.d("dd", "开始压缩");
                }

                @Override
                public void onSuccess(File file) {
                    Log.d("dd", "压缩成功");
                    // Luban's copy is uploaded with isDel true so it is deleted after success.
                    uploadToOssBySign(objectKey,file.getAbsolutePath(), mould,"xhf-ql",true);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("dd", "压缩失败");
                    if (onUploadFile != null) {
                        onUploadFile.onUploadFileFailed("压缩失败");
                    }
                }
            }).launch();




        } else if (MediaFile.isVideoFileType(uploadFilePath)) {//如果是视频文件

            /*
             * 压缩视频
             * */
            // 使用线程处理耗时操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String compressedPath = VideoCompressorUtil.getCompressedPath();
                    boolean res = true;
                    try {
                        int[] frameSize = readVideoSize(uploadFilePath);
                        int frameWidth = frameSize[0];
                        int frameHeight = frameSize[1];

                        int rate = frameWidth / 960;
                        if (rate == 0) {
                            rate = 1;
                        }
                        int finalWidth = frameWidth / rate;
                        int finalHeight = frameHeight / rate;
                        VideoProcessor.processor(mContext)
                                .input(uploadFilePath)
                                .output(compressedPath)
                                .outWidth(finalWidth)
                                .outHeight(finalHeight)
                                .bitrate(3000000).process();
                    } catch (Exception e) {
                        res = false;
                        if (onUploadFile != null) {
                            onUploadFile.onUploadFileFailed("视频压缩失败");
                        }
                    }
                    if (res) {
                        Log.d("originalPath", uploadFilePath);
                        Log.d("compressedPath", compressedPath);
                        Log.d("VideoProcessor", "视频压缩成功");

                        // As in uploadFile, this runs on the worker thread only when re-encoding
                        // finished without an exception.
                        uploadToOssBySign(objectKey,compressedPath, mould,"xhf-ql",true);
                    }
                }
            }).start();
        } else {
            //其他文件
            uploadToOssBySign(objectKey, uploadFilePath, mould,"xhf-ql",false);
        }
    }
    /**
     * Same request setup as uploadFileToOss; only the success handling differs.
     */
    private void uploadToOssBySign(final String objectKey, String uploadFilePath, final String mould, final String bucketName, final boolean isDel) {
        //创建Put请求
        final String uploadPath = setUploadPath(mould,objectKey);
        put = new PutObjectRequest(bucketName, uploadPath, uploadFilePath);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        put.setMetadata(metadata);
        //可选，开启CRC校验。
        put.setCRC64(OSSRequest.CRC64Config.YES);
        //异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        //增加压缩路径
       put.setUploadFilePath(uploadFilePath);

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (onUploadFile != null) {
                    String url = null;
                    try {
                        // Expiry of 50 × 365 × 24 × 60 × 60 = 1,576,800,000 seconds, about fifty
                        // years, still below the int limit of 2,147,483,647. If signing fails, the
                        // bare object key is reported instead.
                        url = oss.presignConstrainedObjectURL(bucketName, uploadPath,
                                50 * 365 * 24 * 60 * 60);
                    } catch (ClientException e) {
                        e.printStackTrace();
                        url = uploadPath;
                    }
                    onUploadFile.onUploadFileSuccess(url);


                    // One combined check: delete only when isDel is set and the file is an image
                    // or video, matching the two separate checks in uploadFileToOss.
                    if (!TextUtils.isEmpty(request.getUploadFilePath())&&(CompressPictureUtil.isImg(request.getUploadFilePath())||MediaFile.isVideoFileType(request.getUploadFilePath()))&&isDel) {
                        new File(request.getUploadFilePath()).delete();
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                Log.d(TAG, "上传失败");
                if (onUploadFile != null) {
                    try {
                        if (serviceException != null) {
                            onUploadFile.onUploadFileFailed(serviceException.toString());
                        } else {
                            onUploadFile.onUploadFileFailed("上传失败");
                        }
                    } catch (Exception e) {
                        onUploadFile.onUploadFileFailed("上传失败");
                    }
                }
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.d(TAG, "ErrorCode=" + serviceException.getErrorCode());
                    Log.d(TAG, "RequestId=" + serviceException.getRequestId());
                    Log.d(TAG, "HostId=" + serviceException.getHostId());
                    Log.d(TAG, "RawMessage=" + serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * Replaces the only listener; since the helper is a singleton, the last caller to set it
     * receives results for every upload in flight.
     */
    public void setOnUploadFile(OnUploadFile onUploadFile) {
        this.onUploadFile = onUploadFile;
    }

    /**
     * Success gives an object key or a URL, depending on the entry point; failure gives a short
     * message or a service error string.
     */
    public interface OnUploadFile {
        //上传成功
        void onUploadFileSuccess(String filePath);

        //上传失败
        void onUploadFileFailed(String error);
    }

    public static final String CALLBACK_URL = "callbackUrl";
    public static final String CALLBACK_BODY = "callbackBody";

    /**
     * Compresses every image without the size check used elsewhere, has no video branch, and
     * uploads to bucket "xhf-face-recognition" using whichever client was initialised last.
     */
    public void uploadFileForFace(final String objectKey, final String uploadFilePath, final String mould) {

        if (CompressPictureUtil.isImg(uploadFilePath)) {
            //图片压缩
            Luban.with(mContext).load(uploadFilePath).ignoreBy(CompressPictureUtil.ignoreBy).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    Log.d("dd", "开始压缩");
                }

                @Override
                public void onSuccess(File file) {
                    Log.d("dd", "压缩成功");
                    // The compressed copy is deleted after a successful upload.
                    uploadFileToOss(objectKey,file.getAbsolutePath(), mould,"xhf-face-recognition",true);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("dd", "压缩失败");
                    if (onUploadFile != null) {
                        onUploadFile.onUploadFileFailed("压缩失败");
                    }
                }
            }).launch();

        } else {//其他文件
            uploadFileToOss(objectKey, uploadFilePath, mould,"xhf-face-recognition",false);
        }
    }


    /**
     * 初始化Oss
     */
    public void initOssForFace() {
        // Same settings as initOss but signs with a different key pair; it replaces the shared
        // client, so any later upload of any kind uses these credentials.
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(25 * 1000);//连接超时时间
        conf.setSocketTimeout(25 * 1000);//socket超时时间
        conf.setMaxConcurrentRequest(5);//最大并发请求数
        conf.setMaxErrorRetry(2);//错误次数连接

        /*
         * 如果是调试模式，这个会写入
         * */
        if (AppDroid.getInstance().isDebug()) {
            OSSLog.enableLog();
        }
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign("YOUR_FACE_ACCESS_KEY_ID", "YOUR_FACE_ACCESS_KEY_SECRET", content);
            }
        };
        oss = new OSSClient(mContext, APKUtil.getServerSetting("oss.endpoint"), credentialProvider, conf);
    }

    /**
     * Presigns an object in bucket "xhf-ql" with the same fifty-year expiry; returns null if
     * signing throws a ClientException.
     */
    public String getFileSignUrl(String object) {
        String url = null;
        try {
            url = oss.presignConstrainedObjectURL("xhf-ql", object, 50 * 365 * 24 * 60 * 60);
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return url;
    }

}
