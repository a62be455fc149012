/*
 * Turns a Uri chosen by the user into a MediaBase that describes a video or a photo. The public
 * entry point classifies the Uri by the file extension of its resolved path. It then reads
 * MediaStore columns by querying the Uri itself through a ContentResolver. When that query yields
 * no bean, it falls back to reading the file directly from its path. Exceptions at each step are
 * caught and printed, so failures show up as unset fields or a null result rather than thrown
 * errors.
 */
package com.rd.buildeducationxz.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.model.MediaBase;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaBaseByUriUtil {
    /**
     * Classification codes returned by isMediaVideo and compared in getDataColumnToMediaBase.
     * MEDIA_NON means no MIME type could be derived, and then no bean is built at all.
     */
    private static final int MEDIA_IMG = 1;
    private static final int MEDIA_VDEIO = 2;
    private static final int MEDIA_NON = 3;

    /**
     * 根据用户选择的文件，反馈该文件的基本信息
     */
    public static MediaBase getMeiaBaseByUri(Context context,
                                             Uri uri) {

        // A null Uri returns before any ContentResolver work.
        if (uri == null) {
            return null;
        }
        // Either query branch may return a bean whose image URL was never set, for example a photo
        // 68 pixels wide. Such beans are dropped by the check below.
        MediaBase bean = getDataColumnToMediaBase(context, uri);
        // 没有文件路径的结果视为无效
        if (bean != null && TextUtils.isEmpty(bean.getImageUrl())) {
            return null;
        }
        return bean;
    }

    /**
     * 获取通过ContentProvider的方式获取用户选择的文件的基本信息(路径,大小)
     */
    private static MediaBase getDataColumnToMediaBase(Context mContext, Uri uri) {
        Cursor cursor = null;
        MediaBase bean = null;
        ContentResolver contentResolver = mContext.getContentResolver();
        // The branch is chosen from the extension of the resolved path, not from the provider's
        // own MIME type. A path ending in .mp4 maps to video/mp4 and takes the video branch.
        int mimeType = isMediaVideo(mContext, uri);

        if (mimeType == MEDIA_VDEIO) {
            // DATA gives the on-disk path that is stored as the image URL. _ID is needed later to
            // find the thumbnail row.
            String[] projection = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED};

            try {
                cursor = contentResolver.query(uri, projection, null, null, null);
                // 因为这里查询的字段所以只有一条记录，所以直接moveToFirst
                if (cursor != null && cursor.moveToFirst()) {
                    bean = new MediaBase();
                    // Each column is read in its own try, so a missing column leaves only that
                    // field unset instead of abandoning the whole row.
                    try {
                        bean.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));

                    } catch (IllegalArgumentException e) {

                    }
                    try {
                        bean.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

                    } catch (IllegalArgumentException e) {
                    }
                    try {
                        bean.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST)));

                    } catch (IllegalArgumentException e) {
                    }
                    bean.setType(Constants.Type.VIDEO);

                    // Boxed so that a failed read (null) and a stored zero can both be detected;
                    // either one falls back to the current time.
                    Long dateTaken = null;
                    try {
                        dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));

                    } catch (IllegalArgumentException e) {
                    }
                    if (dateTaken != null && dateTaken != 0) {
                        bean.setCreatedTime(MyUtil.longToString(dateTaken, "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        bean.setCreatedTime(MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss"));
                    }
                    Cursor cursor1 = null;
                    try {
                        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                        Uri thumbUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                        // Thumbnails live in a separate table keyed by VIDEO_ID, so this second
                        // query depends on the _ID read above. If no row matches, thumbUrl stays
                        // unset.
                        cursor1 = contentResolver.query(thumbUri, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(bean.getId())}, null);

                        // A null cursor from the query throws here and is caught below, so only
                        // the thumbnail is lost.
                        if (cursor1.moveToFirst()) {
                            bean.setThumbUrl(cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                    }
                    // When MediaStore reports no positive duration, the length is read from the
                    // file itself. extractMetadata returns milliseconds as a string. A null or
                    // non-numeric value makes parseLong throw, and the outer catch absorbs it.
                    if (bean.getDuration() <= 0 && bean.getImageUrl() != null) {
                        try {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            try {
                                mmr.setDataSource(bean.getImageUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                bean.setDuration(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                            } finally {
                                // release runs even when parsing fails, which frees the
                                // retriever's resources.
                                mmr.release();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The fallback below runs only if no bean was created. That happens when the query
                // threw, returned null, or had no rows. If an exception came after the bean was
                // created, the partly filled bean is returned instead.
                if (cursor != null) {
                    cursor.close();
                }
                // 当查询不到该文件是此返回为null，会进入下面代码，用文件路径获取文件信息
                if (bean == null)
                    return getDataColumnToMediaBaseByFilePath(mContext, uri, Constants.Type.VIDEO);
            }


            return bean;

        } else if (mimeType == MEDIA_IMG) {

            // 图片
            bean = null;
            // Photos also need WIDTH and HEIGHT, which are used below to reject small images. They
            // also need BUCKET_ID and BUCKET_DISPLAY_NAME, which become the bean's id and name.
            String[] proj = {MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};
            try {
                cursor = contentResolver.query(uri, proj, null, null, null);
                // 获取游标
                String path = null;
                if (null != cursor) {

                    // 获取列索引
                    int bucket_display_name_column = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    // getColumnIndex returns -1 for an absent column. Reading at that index fails,
                    // and the per-field try blocks below catch the failure.
                    int bucketIdColumn = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

                    if (cursor != null && cursor.moveToFirst()) {
                        bean = new MediaBase();
                        int bucketId = 0;
                        try {
                            bucketId = cursor.getInt(bucketIdColumn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String bucketName = null;
                        try {
                            bucketName = cursor.getString(bucket_display_name_column);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int dataColumn = 0;
                        try {
                            dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int idIndex = 0;
                        try {
                            idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // width and height hold column indexes here. The pixel values are read
                        // into w and h further down.
                        int width = 0;
                        try {
                            width = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int height = 0;
                        try {
                            height = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Long dateTaken = null;
                        try {
                            dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dateTaken != null && dateTaken != 0) {
                            bean.setCreatedTime(MyUtil.longToString(dateTaken, "yyyy-MM-dd HH:mm:ss"));
                        } else {
                            bean.setCreatedTime(MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss"));
                        }
                        cursor.getInt(idIndex);
                        path = cursor.getString(dataColumn);
                        // Unlike the reads above, these are not wrapped. Any exception here goes
                        // to the outer catch, which leaves a non-null bean with no image URL.
                        int w = cursor
                                .getInt(width);
                        int h = cursor
                                .getInt(height);
                        try {
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // If DATA was null, constructing the File throws a NullPointerException,
                        // which the outer catch also handles.
                        File file = new File(path);
                        // 只接受存在且宽高都大于68像素的图片
                        if (file.exists() && w > 68 && h > 68) {
                            // These fields are set only when the filter passes. A bean that fails
                            // the filter keeps its created time but has no image URL. The path
                            // fallback is then skipped because bean is non-null, and the entry
                            // point returns null.
                            bean.setImageUrl(path);
                            bean.setWidth(w);
                            bean.setHeight(h);
                            // The id and name stored for a photo come from its bucket, not from
                            // the image row.
                            bean.setId(bucketId);
                            bean.setName(bucketName);
                            bean.setType(Constants.Type.PHOTO);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (cursor != null)
                    cursor.close();
                // As in the video branch, the path fallback runs only when no row was read at all,
                // for example when the query returned null or an empty cursor.
                if (bean == null) {
                    return getDataColumnToMediaBaseByFilePath(mContext, uri, Constants.Type.PHOTO);
                }
            }


        }
        // Reached for MEDIA_NON, so an unclassified Uri yields null without any MediaStore query.
        return bean;
    }


    /**
     * 获取通过文件路径的方式获取用户选择的文件的基本信息(路径,大小)
     */
    private static MediaBase getDataColumnToMediaBaseByFilePath(Context mContext, Uri uri, Constants.Type type) {
        MediaBase musicBean = null;
        File file = null;

        try {
            String path;
            if (uri.toString().startsWith("content")) {
                path = getFilePathFromContentUri(mContext, uri);
            } else {
                path = uri.toString();
            }
            // A plain absolute path is used as it is. Otherwise a File can only be built from an
            // absolute "file:" URI string. Anything else throws inside this try, file stays null,
            // and the method returns null.
            if (path != null && path.startsWith("/")) {
                file = new File(path);
            } else {
                URI uri1 = new URI(path);
                file = new File(uri1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Size is the file length in bytes, and the created time comes from the file's
        // last-modified time rather than from MediaStore. Width, height, duration, id and
        // thumbnail are left unset.
        if (file != null && file.exists()) {
            try {
                MediaBase bean = new MediaBase();
                bean.setImageUrl(file.getPath());
                bean.setSize(file.length());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(file.lastModified());
                bean.setCreatedTime(sdf.format(date));
                bean.setType(type);
                musicBean = bean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return musicBean;
    }

    /**
     * 获取通过ContentProvider的方式获取用户选择的文件是否是视频
     */
    private static int isMediaVideo(Context mContext, Uri uri) {
        try {
            String path;
            // The path is resolved the same way as in the file-path fallback, so a content Uri
            // costs an extra query before the main one.
            if (uri.toString().startsWith("content")) {
                path = getFilePathFromContentUri(mContext, uri);
            } else {
                path = uri.toString();
            }
            // The extension comes from the final path segment, so "/DCIM/clip.mp4" gives "mp4",
            // which the MIME map turns into "video/mp4".
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            // 首先取得扩展名
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (mimeType != null) {
                // Any MIME type that does not contain "video" counts as an image, so "audio/mpeg"
                // would also take the photo branch.
                if (mimeType.contains("video")) {
                    // 视频
                    return MEDIA_VDEIO;
                } else {
                    //图片
                    return MEDIA_IMG;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no extension or MIME type is found, or when resolving the path throws.
        return MEDIA_NON;
    }

    /**
     * 根据uri获取绝对路径
     */
    public static String getFilePathFromContentUri(Context mContext, Uri uri) {
        // Returns null when the query yields no cursor, an empty cursor or no DATA column. Each of
        // these makes a call below throw, and the catch leaves filePath null.
        String filePath = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including failures.
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        // True only for Uris served by the media documents provider. The authority must match
        // exactly, and a null authority gives false.
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

    /*判断是否是DownloadsProvider*/
    private static boolean isDownloadsDocument(Uri uri) {
        // The same exact authority check, here for the downloads documents provider.
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

}
