/*
 * Static helpers used across screens: a click throttle, phone number and date checks, formatting,
 * dp conversion, a text upload part, a package check, a blocking image download, QR code rendering
 * and EditText input filters. The only shared state is lastClickTime, which isFastClick guards
 * with the class lock. Date formatters are created on each call, so no SimpleDateFormat is shared
 * between threads. The filter helpers add to an EditText's existing filters rather than replacing
 * them.
 */
package com.rd.buildeducationxz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 通用工具：时间、输入限制、手机号校验、二维码、拨号等
 */
public class MyUtil {

    // 两次点击的最小间隔
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Time of the latest isFastClick call, whether or not that call counted as fast. It starts at
     * 0, so the first call is never fast.
     */
    private static long lastClickTime;

    // 不允许输入的特殊字符
    private static final String SPECIAL_CHARS = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"]";

    /**
     * 500 毫秒内的重复点击返回 true
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Every call moves lastClickTime, so a steady burst keeps being rejected. Calls at 1000,
        // 1300 and 1700 ms return false, true, true, because each gap (300, then 400) is under
        // 500.
        boolean fast = time - lastClickTime < MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return fast;
    }

    /**
     * 11 位手机号，1 开头，第二位 3~9
     */
    public static boolean isMobileNO(String mobile) {
        // Whole-string match of exactly 11 digits, so spaces, dashes or a +86 prefix fail.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission. NEW_TASK lets a
        // context that is not an Activity start it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callPhoneStartActivity(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * date 不晚于 now 时返回 true
     */
    public static boolean compareData(Date now, Date date) {
        // Equal dates do not count as later, so this returns true for them.
        return !date.after(now);
    }

    /**
     * date1 晚于 date2 时返回 true
     */
    public static boolean compareData2(Date date1, Date date2) {
        return date1.after(date2);
    }

    /**
     * date 不早于今天时返回 true（按天比较）
     */
    public static boolean compareData3(Date date) {
        // Today is truncated to midnight in the default time zone, so any time today or later
        // passes.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return !date.before(today.getTime());
    }

    public static String getSystemsTime(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    public static String timeByFormat(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 解析失败返回 null
     */
    public static Date stringToDate(String time, String format) {
        try {
            // Only ParseException is caught. A malformed pattern makes the constructor throw
            // IllegalArgumentException instead.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 毫秒时间格式化
     */
    public static String longToString(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * 秒时间格式化（相册的 DATE_ADDED 以秒计）
     */
    public static String longToStringNew(long time, String format) {
        // Seconds become milliseconds; for example 90 becomes 90,000. time is a long, so the
        // product does not overflow an int.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time * 1000));
    }

    /**
     * 保留两位小数
     */
    public static String roundNuM(double number) {
        // valueOf goes through the double's shortest decimal string, so 2.675 rounds half up to
        // 2.68. Whole numbers keep two places: 3.0 gives 3.00.
        return BigDecimal.valueOf(number).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest integer. At density
        // 3, 100 px gives 33.33 + 0.5, which truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 上传时的文本参数
     */
    public static RequestBody setBody(String value) {
        // Wraps a string as a text/plain request body, for use as a form field in multipart
        // uploads.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 未安装该应用时返回 true
     */
    public static boolean uninstallSoftware(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * 下载网络图片，需在子线程调用；失败返回 null
     */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            // Called on the main thread, this fails with NetworkOnMainThreadException, which the
            // catch turns into null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connect and read, so a stalled server ends in null instead of
            // blocking forever.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Disconnect runs on both success and failure.
                connection.disconnect();
            }
        }
    }

    /**
     * 生成二维码图片；内容为空或生成失败返回 null
     */
    public static Bitmap generateBitmap(String content, int width, int height) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII content such as Chinese encode. Margin 1 keeps a quiet border of
        // one module instead of the library's wider default.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The index is row-major: with width 200, pixel x 5, y 2 lands at 2*200+5 =
                    // 405.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 uses two bytes per pixel, which is enough for black and white.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 禁止输入表情
     */
    public static void disallowEmoji(EditText editText) {
        addFilters(editText, new EmojiFilter());
    }

    public static void disallowEmoji(EditText editText, int maxLength) {
        addFilters(editText, new EmojiFilter(), new InputFilter.LengthFilter(maxLength));
    }

    /**
     * 禁止输入特殊字符和表情
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilters(editText, new SpecialCharFilter(), new EmojiFilter());
    }

    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        addFilters(editText, new SpecialCharFilter(), new EmojiFilter(), new InputFilter.LengthFilter(maxLength));
    }

    /**
     * 数字输入：最多 decimalDigits 位小数，总长度不超过 maxLength
     */
    public static void setEditTextDecimalPoint(EditText editText, final int decimalDigits, int maxLength) {
        addFilters(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would read after the edit: dest before the change, then
                // the inserted chunk, then dest after the change.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                // The edit is refused if the text starts with a dot, has a second dot, or has more
                // than decimalDigits after the dot. With decimalDigits 2, typing 5 into 12.34
                // gives 12.345, which has 3 digits after the dot at index 2, so it is refused.
                if (point == 0 || (point >= 0 && (result.indexOf('.', point + 1) >= 0 || result.length() - point - 1 > decimalDigits))) {
                    // An empty result drops the whole inserted chunk. Returning null keeps it
                    // unchanged.
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(maxLength));
    }

    private static void addFilters(EditText editText, InputFilter... filters) {
        InputFilter[] old = editText.getFilters();
        // Existing filters, such as a maxLength set in XML, stay first. The new ones go after
        // them, in the order given.
        InputFilter[] all = Arrays.copyOf(old, old.length + filters.length);
        System.arraycopy(filters, 0, all, old.length, filters.length);
        editText.setFilters(all);
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Surrogates cover characters outside the BMP, where most emoji are; OTHER_SYMBOL
                // catches BMP symbols such as ☺. One match rejects the whole chunk, so a paste
                // containing a single emoji is dropped entirely.
                if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    }

    private static class SpecialCharFilter implements InputFilter {
        /**
         * Matches one of the ASCII punctuation marks in SPECIAL_CHARS, dot included. Hyphen,
         * underscore and full-width Chinese punctuation are not in the set.
         */
        private final Pattern pattern = Pattern.compile(SPECIAL_CHARS);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // find checks only the inserted text, not the text already in the field.
            if (pattern.matcher(source.subSequence(start, end)).find()) {
                return "";
            }
            return null;
        }
    }
}
