/*
 * Collects app-wide helpers: toasts and server response checks, date and screen values, network
 * state, theme preference storage, image downscaling, video thumbnails, and copying fields between
 * the two feed item models. The instance part is a lazily created singleton that keeps only the
 * application context; the static helpers need no instance. Response checks feed into showToast,
 * which reuses one shared toast config and stays silent while isPaused is set.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.HomeListInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MethodUtil {
    private static final String TEMP = ".temp";
    private static MethodUtil mInstance;
    private static ToastCommom mToast;
    /**
     * While this is true, showToast drops every message.
     */
    protected boolean isPaused;
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * activity alive.
     */
    private Context mContext;

    private MethodUtil(Context context) {
        mContext = context.getApplicationContext();

    }

    /**
     * Synchronized so two threads cannot build two instances. Only the first call's context is
     * kept; later arguments are ignored.
     */
    public static synchronized MethodUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MethodUtil(context);
        }
        return mInstance;
    }

    public void showOverallToast(Context context, int resId) {
        if (context != null) {
            Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns HH:mm when time falls on today's date in the default time zone, otherwise
     * yyyy.MM.dd. For example, a message from this morning gives 09:30, and one from yesterday
     * gives the full date. Year, month and day are compared as separate strings, and all three
     * match only on the same day.
     */
    public String dealTime(long time) {
        long systemTime = System.currentTimeMillis();
        DecimalFormat df = new DecimalFormat("0");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd");
        String systemTimeYear = sdf.format(new Date(systemTime));
        String systemTimeMonth = sdf1.format(new Date(systemTime));
        String systemTimeDay = sdf2.format(new Date(systemTime));

        String messageTimeYear = sdf.format(new Date(time));
        String messageTimeMonth = sdf1.format(new Date(time));
        String messageTimeDay = sdf2.format(new Date(time));
        if (systemTimeYear.equals(messageTimeYear) && systemTimeMonth.equals(messageTimeMonth) && systemTimeDay.equals(messageTimeDay)) {
            sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(new Date(time));
        } else {
            sdf = new SimpleDateFormat("yyyy.MM.dd");
            return sdf.format(new Date(time));
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels for
     * this device.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Default form: no custom tips, and toasting is enabled.
     */
    public boolean checkResponse(Message msg) {
        return checkResponse(msg, null, null, true);
    }

    /**
     * Delegates parsing to InfoResultLogic, then toasts the server message unless it is empty or
     * msg.arg1 is -9. Returns false when no result could be parsed.
     */
    public boolean checkResponse(Message msg, String successTip, String errorTip, boolean toast) {
        // 解析返回数据
        ResultMessage result = InfoResultLogic.getInstance().checkResponse(msg, "", successTip, errorTip, toast);
        if (result != null) {
            if (!TextUtils.isEmpty(result.getMessage())&&msg.arg1!=-9) {
                showToast(result.getMessage());
            }
            return result.isSuccess();
        }
        return false;
    }

    public void showToast(String msg) {
        if (isPaused) {
            return;
        }
        // The toast config is static and built once, so every caller shares it.
        if (mToast == null) {
            mToast = ToastCommom.createToastConfig();
        }
        mToast.ToastShow(mContext, msg);
    }

    /**
     * Decodes the image twice: the first pass reads only its size and MIME type, and the second
     * decodes with a sample size aimed at 720x1280. A PNG source is written as PNG at quality 100;
     * any other source is written as JPEG at quality 50. Without compressImageUrl, output goes to
     * a fixed UploadCache file that each such call overwrites. Returns the saved file's absolute
     * path, or null if decoding or writing fails.
     */
    public static String getSmallImageURL(String oringeImageUrl, String compressImageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oringeImageUrl, options);
        options.inSampleSize = calculateInSampleSize(options, 720, 1280);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(oringeImageUrl, options);
        if (bm == null) {
            return null;
        }
        String cachePath;
        if (TextUtils.isEmpty(compressImageUrl)) {
            cachePath = Constants.IMAGE_ROOT_PATH + "/UploadCache/temporary.png";
        } else {
            cachePath = compressImageUrl;
        }

        File saveFile = new File(cachePath);
        File parentFile = saveFile.getParentFile();
        // Creates the cache folder on first use; opening the output stream needs it to exist.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(saveFile);
            if ("image/png".equals(options.outMimeType)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bm.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            out.flush();
            return saveFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the smaller of the two rounded size ratios, or 1 when the image already fits. For
     * example, 3000x4000 against 720x1280 gives a width ratio of round(4.17)=4 and a height ratio
     * of round(3.13)=3, so 3 is used. Expects outWidth and outHeight to have been filled by a
     * bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Builds a path in UploadCache keyed only by the source file's name.
     */
    public static String getCachePath(String path, String clientUserId) {
        File file = new File(path);
        return Constants.IMAGE_ROOT_PATH + "/UploadCache/" + File.separator + file.getName();
    }


    /**
     * Returns true as soon as any network listed by ConnectivityManager is in the CONNECTED state.
     * Returns false when no network is connected or the service is unavailable.
     */
    public boolean checkNetwork() {
        boolean result = false;
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs;
        gprs = null;

        if (manager != null) {
            NetworkInfo[] netInfo = manager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int index = 0; index < netInfo.length; ++index) {
                    if (netInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                        gprs = netInfo[index];
                        break;
                    }
                }
            }
        }
        result = gprs != null ? true : false;
        return result;
    }

    /**
     * Returns the width in pixels from the default display's current metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The theme value is stored under ThemeString in the sp_share preferences; returns an empty
     * string when nothing is stored.
     */
    public static String getThemeString(Context context) {
        SharedPreferences shared = context.getApplicationContext().getSharedPreferences("sp_share", Context.MODE_PRIVATE);
        return shared.getString("ThemeString", "");
    }

    public static void setThemeString(Context context, String ThemeId) {
        SharedPreferences shared = context.getApplicationContext().getSharedPreferences("sp_share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("ThemeString", ThemeId);
        // commit writes to storage before returning, rather than in the background.
        editor.commit();
    }

    /**
     * 通过MediaMetadataRetriever获取视频的缩略图
     *
     * @param videoPath 视频的路径
     * @return 视频缩略图，获取失败时返回null
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On API 14 and above, the overload that takes a header map is used, here with an
                // empty map.
                retriever.setDataSource(videoPath, new HashMap());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Takes a frame chosen by the retriever; bitmap stays null if loading or decoding
            // throws.
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever is freed even when loading fails.
            if (retriever != null) {
                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        return bitmap;
    }

    /**
     * Works like getVideoThumbnail but also saves the frame as PNG to the fixed THUMBNAIL_PATH,
     * overwriting the previous file. The bitmap is still returned when saving fails.
     */
    public static Bitmap getLocalVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = null;
        Bitmap bitmap = null;
        try {
            media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime();
            if (bitmap != null) {
                FileOutputStream fos = new FileOutputStream(Constants.THUMBNAIL_PATH);
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (media != null) {
                try { media.release(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        return bitmap;
    }

    /**
     * Copies the shared fields, then picks the id and detail link by news type. Any exception is
     * printed, and the partly filled model is returned.
     */
    public static ClassCircleInfo getClassCircleInfoModel(HomeListInfo info) {
        ClassCircleInfo model = new ClassCircleInfo();
        try {
            model.setPublishUser(info.getPublishUser());
            model.setTime(info.getTime());
            model.setClassCircleTitle(info.getClassCircleTitle());
            model.setClassCircleImgList(info.getClassCircleImgList());
            model.setClassCircleSrouceImgList(info.getClassCircleSrouceImgList());
            model.setCollectionStatus(info.getCollectionStatus());
            model.setCommentNum(info.getCommentNum());
            model.setFavourNum(info.getFavourNum());
            model.setLookNum(info.getLookNum());
            model.setFavourStatus(info.getFavourStatus());
            model.setFavourUserList(info.getFavourUserList());
            model.setCommentList(info.getCommentList());
            model.setClassCircleType(info.getClassCircleType());
            model.setTranspond(info.getTranspond());
            model.setVideo(info.getVideo());
            model.setMediaType(info.getMediaType());
            // For type 2, the detail link is the user's class-circle URL, or PATH_CLASS_CIRCLE
            // when no user info is loaded, with ?id= and the circle id appended. The result is
            // then passed through getUserIDURoleFromVersion.
            if ("2".equals(info.getNewsType())) {//校园转载资讯列表
                model.setClassCircleID(info.getClassCircleID());
                String url = Constants.PATH_CLASS_CIRCLE;
                if (MyDroid.getsInstance().getUserInfo() != null) {
                    url = MyDroid.getsInstance().getUserInfo().getClassCircleUrl();
                }
                model.setClassDetailUrl(MyDroid.getsInstance()
                        .getUserIDURoleFromVersion(url + "?id=" + info.getClassCircleID()));
            } else {//转载资讯列表
                // Other types use the news id, and set a detail link only when a forwarded news
                // item is present.
                model.setClassCircleID(info.getNewsID());
                if (info.getTranspond() != null && info.getTranspond().getNews() != null) {
                    model.setClassDetailUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(info.getTranspond().getNews().getNewsDetailUrl()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Copies in the reverse direction. newsType is fixed to 2, so converting the result back takes
     * the class-circle branch of getClassCircleInfoModel.
     */
    public static HomeListInfo getHomeListInfoModel(ClassCircleInfo info) {
        HomeListInfo model = new HomeListInfo();
        try {
            model.setClassCircleID(info.getClassCircleID());
            model.setPublishUser(info.getPublishUser());
            model.setTime(info.getTime());
            model.setClassCircleTitle(info.getClassCircleTitle());
            model.setClassCircleImgList(info.getClassCircleImgList());
            model.setClassCircleSrouceImgList(info.getClassCircleSrouceImgList());
            model.setCollectionStatus(info.getCollectionStatus());
            model.setCommentNum(info.getCommentNum());
            model.setFavourNum(info.getFavourNum());
            model.setLookNum(info.getLookNum());
            model.setFavourStatus(info.getFavourStatus());
            model.setFavourUserList(info.getFavourUserList());
            model.setCommentList(info.getCommentList());
            model.setClassCircleType(info.getClassCircleType());
            model.setTranspond(info.getTranspond());
            model.setVideo(info.getVideo());
            model.setMediaType(info.getMediaType());
            model.setNewsType("2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
