// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (the chat cloud client). The cloud is not
// rebuilt: this client keeps this device's conversations and messages in memory. A message sent is stored
// with the next id, SENDING then SENT, and shows in its conversation's history, in the conversation list and
// in the history search; nothing reaches other devices. What other users send arrives only through the host,
// which plays the cloud (receiveMessage): the message is stored as received and unread, and the receive listener
// hears of it. Results and callbacks are delivered on the main thread, after the call returns. Push content and
// push data given with a message have no receiver here.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIMClient {

    public enum ErrorCode {
        /** A message of a body type nobody registered, or a message without its media. */
        PARAMETER_ERROR
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT}

        void onChanged(ConnectionStatus status);
    }

    /** What the store knows of a conversation besides its messages. */
    private static class ConversationState {
        final Conversation.ConversationType type;
        final String targetId;
        boolean listed;
        boolean top;
        Conversation.ConversationNotificationStatus notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        long lastTime;

        ConversationState(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener onReceiveMessageListener;
    private static final Set<Class<? extends MessageContent>> MESSAGE_TYPES = new HashSet<>(Arrays.asList(
            TextMessage.class, ImageMessage.class, VoiceMessage.class, LocationMessage.class, FileMessage.class));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Stored messages in the order they were stored (ids and times ascending). */
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, ConversationState> conversations = new LinkedHashMap<>();
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Lets messages with this body type be sent. */
    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        MESSAGE_TYPES.add(type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    /**
     * The host's side of the cloud: a message another user sent reaches this device. It is stored with the next id as
     * received and unread, its conversation listed, and the receive listener hears of it on the main thread.
     */
    public void receiveMessage(Message message) {
        final Message received;
        synchronized (this) {
            long now = System.currentTimeMillis();
            message.setMessageId(++lastMessageId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.SENT);
            message.setReceivedStatus(new Message.ReceivedStatus(false));
            message.setReceivedTime(now);
            if (message.getSentTime() == 0) {
                message.setSentTime(now);
            }
            messages.add(copy(message));
            ConversationState state = state(message.getConversationType(), message.getTargetId());
            state.listed = true;
            state.lastTime = message.getSentTime();
            received = copy(message);
        }
        final OnReceiveMessageListener listener = onReceiveMessageListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onReceived(received, 0));
        }
    }

    /** Ends the session; the store is kept. */
    public void disconnect() {
        final ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED));
        }
    }

    /** Ends the session and drops this user's conversations and messages. */
    public void logout() {
        synchronized (this) {
            messages.clear();
            conversations.clear();
        }
        disconnect();
    }

    /** Stores the message as sent by this device and reports it SENDING, then SENT. */
    public Message sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final boolean known;
        final Message stored;
        final Message attached;
        synchronized (this) {
            known = message.getContent() != null && MESSAGE_TYPES.contains(message.getContent().getClass());
            long now = System.currentTimeMillis();
            message.setMessageId(++lastMessageId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(now);
            message.setReceivedTime(now);
            message.setSentStatus(known ? Message.SentStatus.SENDING : Message.SentStatus.FAILED);
            stored = copy(message);
            messages.add(stored);
            ConversationState state = state(message.getConversationType(), message.getTargetId());
            state.listed = true;
            state.lastTime = now;
            attached = copy(stored);
        }
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onAttached(attached);
            }
        });
        mainHandler.post(() -> {
            Message result;
            synchronized (RongIMClient.this) {
                if (known) {
                    stored.setSentStatus(Message.SentStatus.SENT);
                }
                result = copy(stored);
            }
            if (callback == null) {
                return;
            }
            if (known) {
                callback.onSuccess(result);
            } else {
                callback.onError(result, ErrorCode.PARAMETER_ERROR);
            }
        });
        return message;
    }

    /**
     * Messages of the conversation older than oldestMessageId (-1: from the newest), newest first, at
     * most count.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message message = messages.get(i);
                if (in(message, type, targetId) && (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId)) {
                    result.add(copy(message));
                }
            }
        }
        deliver(callback, result);
    }

    /**
     * Up to before messages of the conversation sent before sentTime and up to after messages sent at or
     * after it (the nearest ones), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long sentTime, int before, int after,
                                   ResultCallback<List<Message>> callback) {
        List<Message> older = new ArrayList<>();
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && older.size() < before; i--) {
                Message message = messages.get(i);
                if (in(message, type, targetId) && message.getSentTime() < sentTime) {
                    older.add(copy(message));
                }
            }
            for (int i = 0; i < messages.size() && result.size() < after; i++) {
                Message message = messages.get(i);
                if (in(message, type, targetId) && message.getSentTime() >= sentTime) {
                    result.add(copy(message));
                }
            }
        }
        Collections.reverse(result);
        result.addAll(older);
        deliver(callback, result);
    }

    /**
     * Text messages of the conversation containing keyword, sent before beginTime (0: any time), newest
     * first, at most count.
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message message = messages.get(i);
                if (in(message, type, targetId) && (beginTime <= 0 || message.getSentTime() < beginTime)
                        && message.getContent() instanceof TextMessage) {
                    String text = ((TextMessage) message.getContent()).getContent();
                    if (text != null && keyword != null && text.contains(keyword)) {
                        result.add(copy(message));
                    }
                }
            }
        }
        deliver(callback, result);
    }

    /** Answers false when the conversation is not in the list. */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        boolean listed;
        synchronized (this) {
            ConversationState state = conversations.get(key(type, targetId));
            listed = state != null && state.listed;
            if (listed) {
                state.top = isTop;
            }
        }
        deliver(callback, listed);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            state(type, targetId).notificationStatus = status;
        }
        deliver(callback, status);
    }

    /** Tells the other side that this user is typing; there is no other side here. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    /** Removes the stored messages with these ids. */
    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                for (int messageId : messageIds) {
                    if (id == messageId) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        deliver(callback, true);
    }

    /** Removes every message of the conversation; the conversation stays in the list. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                if (in(it.next(), type, targetId)) {
                    it.remove();
                }
            }
        }
        deliver(callback, true);
    }

    /** Marks the conversation's received messages read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message message : messages) {
                if (in(message, type, targetId) && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    message.setReceivedStatus(new Message.ReceivedStatus(true));
                }
            }
        }
        deliver(callback, true);
    }

    /** Takes the conversation out of the list (and off the top); its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            ConversationState state = conversations.get(key(type, targetId));
            if (state != null) {
                state.listed = false;
                state.top = false;
            }
        }
        deliver(callback, true);
    }

    /** The listed conversations, those set on top first, then the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<ConversationState> states = new ArrayList<>();
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            for (ConversationState state : conversations.values()) {
                if (state.listed) {
                    states.add(state);
                }
            }
            Collections.sort(states, (a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.lastTime, a.lastTime));
            for (ConversationState state : states) {
                Message latest = null;
                int unread = 0;
                for (Message message : messages) {
                    if (in(message, state.type, state.targetId)) {
                        latest = message;
                        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
                            unread++;
                        }
                    }
                }
                result.add(latest == null
                        ? new Conversation(state.type, state.targetId, null, state.lastTime, null, unread)
                        : new Conversation(state.type, state.targetId, copy(latest).getContent(), latest.getSentTime(),
                        latest.getSenderUserId(), unread));
            }
        }
        deliver(callback, result);
    }

    /**
     * Hands over a file message's local file. Nothing is uploaded here, so a file whose local copy is
     * gone cannot be fetched anywhere.
     */
    public void downloadMediaMessage(final Message message, final IRongCallback.IDownloadMediaMessageCallback callback) {
        Uri local = message.getContent() instanceof FileMessage ? ((FileMessage) message.getContent()).getLocalPath() : null;
        final boolean present = local != null && local.getPath() != null && new File(local.getPath()).isFile();
        mainHandler.post(() -> {
            if (present) {
                callback.onProgress(message, 100);
                callback.onSuccess(message);
            } else {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
        });
    }

    private <T> void deliver(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(value));
        }
    }

    private ConversationState state(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        ConversationState state = conversations.get(key);
        if (state == null) {
            state = new ConversationState(type, targetId);
            conversations.put(key, state);
        }
        return state;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static boolean in(Message message, Conversation.ConversationType type, String targetId) {
        return message.getConversationType() == type && message.getTargetId() != null && message.getTargetId().equals(targetId);
    }

    /** A copy that shares nothing with the original, so callers never change what is stored. */
    private static Message copy(Message message) {
        Parcel parcel = Parcel.obtain();
        try {
            message.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Message.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
