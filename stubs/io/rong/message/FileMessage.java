// Stand-in for RongCloud IMLib's io.rong.message.FileMessage: a file body (name, size, type taken from the
// name's extension, the local file and the remote address). Files sent here are not uploaded (there is no
// chat cloud), so they carry their local path only; a remote address is fetched by
// RongIMClient.downloadMediaMessage.
package io.rong.message;

import android.net.Uri;

import java.io.File;
import java.util.Locale;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {
    private String name;
    private long size;
    private String type;
    private String fileUrl;
    private String localPath;

    /**
     * @return null when the Uri does not point at an existing file
     */
    public static FileMessage obtain(Uri localUri) {
        if (localUri == null || localUri.getPath() == null) {
            return null;
        }
        File file = new File(localUri.getPath());
        if (!file.isFile()) {
            return null;
        }
        FileMessage message = new FileMessage();
        message.name = file.getName();
        message.size = file.length();
        int dot = message.name.lastIndexOf('.');
        message.type = dot < 0 ? "" : message.name.substring(dot + 1).toLowerCase(Locale.ROOT);
        message.localPath = Uri.fromFile(file).toString();
        return message;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public Uri getFileUrl() {
        return fileUrl == null ? null : Uri.parse(fileUrl);
    }

    public Uri getLocalPath() {
        return localPath == null ? null : Uri.parse(localPath);
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath == null ? null : localPath.toString();
    }
}
