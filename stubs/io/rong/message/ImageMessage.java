// Stand-in for RongCloud IMLib's io.rong.message.ImageMessage: a picture message body with its thumbnail,
// the local picture and, once uploaded, the remote one. This stand-in uploads nothing (there is no chat
// cloud), so the remote Uri stays empty and the app shows the thumbnail.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String thumUri;
    private String localUri;
    private String remoteUri;
    private boolean full;

    /**
     * @param isFull true when the original picture is sent rather than a smaller copy
     */
    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri == null ? null : thumUri.toString();
        message.localUri = localUri == null ? null : localUri.toString();
        message.full = isFull;
        return message;
    }

    public Uri getThumUri() {
        return thumUri == null ? null : Uri.parse(thumUri);
    }

    public Uri getLocalUri() {
        return localUri == null ? null : Uri.parse(localUri);
    }

    public Uri getRemoteUri() {
        return remoteUri == null ? null : Uri.parse(remoteUri);
    }
}
