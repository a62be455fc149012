// Stand-in for RongCloud IMLib's io.rong.imlib.IRongCallback: the callbacks of sending and of fetching a
// message's media. Called on the main thread.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored (status SENDING) and has its id. */
        void onAttached(Message message);

        /** The message is sent (status SENT). */
        void onSuccess(Message message);

        /** The message could not be sent (status FAILED). */
        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    /**
     * Sending a message with media; this stand-in has no cloud to upload the media to, so it reports as
     * for any message.
     */
    interface ISendMediaMessageCallback extends ISendMessageCallback {
    }

    interface IDownloadMediaMessageCallback {
        void onSuccess(Message message);

        /** @param progress 0..100 */
        void onProgress(Message message, int progress);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }
}
