// Stand-in for RongCloud IMLib's io.rong.imlib.model.Message: one chat message of this device's in-memory
// store (see io.rong.imlib.RongIMClient) with its conversation, sender, direction, status and times.
// It is Parcelable (the app passes it in Intents); the body is written as its class name plus Gson JSON.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Message implements Parcelable {
    private static final Gson GSON = new Gson();

    /**
     * Only three sent states exist in this stub; RongCloud IMLib's SentStatus also has others such
     * as RECEIVED and READ.
     */
    public enum SentStatus {SENDING, FAILED, SENT}

    public enum MessageDirection {SEND, RECEIVE}

    /**
     * Whether a received message has been read.
     */
    public static class ReceivedStatus {
        private boolean read;

        /**
         * This stub builds the status from a boolean and offers no way to mark it read later,
         * whereas RongCloud IMLib builds ReceivedStatus from an int flag and has setRead.
         */
        public ReceivedStatus(boolean read) {
            this.read = read;
        }

        public boolean isRead() {
            return read;
        }
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private ReceivedStatus receivedStatus = new ReceivedStatus(false);
    private SentStatus sentStatus;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private MessageContent content;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = conversationType;
        message.setContent(content);
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * The body's type name; this stand-in uses the body class's simple name.
     */
    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
        this.objectName = content == null ? null : content.getClass().getSimpleName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeString(messageDirection == null ? null : messageDirection.name());
        dest.writeString(senderUserId);
        dest.writeInt(receivedStatus != null && receivedStatus.isRead() ? 1 : 0);
        dest.writeString(sentStatus == null ? null : sentStatus.name());
        dest.writeLong(receivedTime);
        dest.writeLong(sentTime);
        dest.writeString(content == null ? null : content.getClass().getName());
        dest.writeString(content == null ? null : GSON.toJson(content));
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message message = new Message();
            String type = in.readString();
            message.conversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
            message.targetId = in.readString();
            message.messageId = in.readInt();
            String direction = in.readString();
            message.messageDirection = direction == null ? null : MessageDirection.valueOf(direction);
            message.senderUserId = in.readString();
            message.receivedStatus = new ReceivedStatus(in.readInt() == 1);
            String status = in.readString();
            message.sentStatus = status == null ? null : SentStatus.valueOf(status);
            message.receivedTime = in.readLong();
            message.sentTime = in.readLong();
            String contentClass = in.readString();
            String json = in.readString();
            if (contentClass != null) {
                MessageContent content;
                try {
                    content = (MessageContent) GSON.fromJson(json, Class.forName(contentClass));
                } catch (ClassNotFoundException e) {
                    content = new UnknownMessage();
                }
                message.setContent(content);
            }
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
