/*
 * Binds a list of chat messages to a RecyclerView. Each row is drawn as a right-side bubble for
 * sent messages or a left-side bubble for received ones, together with a time label, a
 * group-notification label and an edit-mode selection mark. onBindViewHolder first asks the IM
 * kit's RongContext for the message's ProviderTag, which decides whether the row is hidden and
 * whether sending progress or failure warnings may show. It then picks the avatar and one content
 * view (text, image, video, voice, file or location) by the content class. User actions leave
 * through two listener interfaces set by the host, through the MyDroid application singleton, and
 * through casts of the context to Activity and RongChatNewActivity, so the adapter must be created
 * with a RongChatNewActivity for voice playback, file opening and group member names to work.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.widget.ProgressWheel;
import com.android.baseline.widget.chat.FileView;
import com.android.baseline.widget.chat.VoicePlayView;
import com.android.baseline.widget.chat.emoji.EmojiconTextView;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.classmoments.activity.VideoPlayActivity;
import com.rd.buildeducationxz.ui.message.activity.AmapActivity;
import com.rd.buildeducationxz.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxz.ui.message.activity.RongChatNewActivity;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxz.util.StringUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UnknownMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row n's time label depends on row n-1's sent time, so inserting or removing a message needs a
 * notify call that also rebinds the neighbouring row, or its time label keeps the old decision.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list by reference and getUiMessageList hands back that
     * same list, so the host and the adapter share the messages, including the checked flags
     * toggled in edit mode.
     */
    private List<UIMessage> uiMessageList;
    private Context context;
    private OnItemHandlerListener mOnItemHandlerListener;

    /**
     * Portrait URL for received private-chat rows. setLeftHeadUrl seeds it, and binding replaces
     * it whenever a private message carries a portrait, so the last portrait found is reused for
     * later private rows whose message has none.
     */
    private String leftHeadUrl;

    public void setLeftHeadUrl(String leftHeadUrl) {
        this.leftHeadUrl = leftHeadUrl;
    }

    /**
     * Starts at 120 and is static, so a value read from R.integer.rc_read_receipt_request_interval
     * by any constructor call applies to every instance of this adapter.
     */
    private static long readReceiptRequestInterval = 120;

    /**
     * Both this flag and robotMode must be true for getNeedEvaluate to return true; this one
     * starts false and robotMode starts true.
     */
    boolean evaForRobot = false;
    boolean robotMode = true;
    /**
     * Recomputed at the top of every bind. When true, the time block leaves the label's text and
     * visibility as the earlier steps set them.
     */
    protected boolean timeGone = false;

    private int maxMessageSelectedCount = -1;
    //是否编辑中
    private boolean isMessageEdit = false;

    /**
     * Rebinds every row through notifyDataSetChanged, which shows or hides each selection mark and
     * clears its selected look when edit mode ends; the messages' checked flags are not reset
     * here.
     */
    public void setMessageEdit(boolean messageEdit) {
        isMessageEdit = messageEdit;
        notifyDataSetChanged();
    }

    /**
     * The interval is read only when RongContext is initialised. If the SDK is not set up, or the
     * integer resource is missing, the problem is logged and the static field keeps its previous
     * value, which is 120 unless another instance already read the resource.
     */
    public ChatMessageAdapter(Context context, List<UIMessage> uiMessageList) {
        this.context = context;
        this.uiMessageList = uiMessageList;

        try {
            if (RongContext.getInstance() != null) {
                readReceiptRequestInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_read_receipt_request_interval);
            } else {
                RLog.e("MessageListAdapter", "SDK isn't init, use default readReceiptRequestInterval. Please refer to http://support.rongcloud.cn/kb/Mjc2 about how to init.");
            }
        } catch (Resources.NotFoundException e) {
            RLog.e("MessageListAdapter", "MessageListAdapter rc_read_receipt_request_interval not configure in rc_config.xml", e);
        }
    }

    /**
     * Adding or removing items through the returned list needs a notify call before the
     * RecyclerView redraws.
     */
    public List<UIMessage> getUiMessageList() {
        return uiMessageList;
    }

    /**
     * Receives taps on a sent message's failure warning icon; while it is null those taps do
     * nothing.
     */
    public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
        this.mOnItemHandlerListener = onItemHandlerListener;
    }

    /**
     * Returns null, rather than throwing, when the list is null or the position is at or past its
     * end; onBindViewHolder uses it to fetch the previous row for the time comparison.
     */
    public UIMessage getItem(int position) {
        if (uiMessageList != null && position < uiMessageList.size()) {
            return uiMessageList.get(position);
        } else {
            return null;
        }
    }

    /**
     * RecyclerView calls this directly on the list, so the list must be non-null once the adapter
     * is attached; getCount is the null-tolerant form.
     */
    @Override
    public int getItemCount() {
        return uiMessageList.size();
    }

    /**
     * Gives 0 for a null list, which lets getPositionById finish its loop without touching the
     * list.
     */
    public int getCount() {
        return uiMessageList == null ? 0 : uiMessageList.size();
    }

    /**
     * Scans from the last row toward the first and returns the first hit, so with duplicate ids
     * the highest index wins. For ids [5, 7, 7] and id 7 it checks index 2 first and returns 2. It
     * returns -1 when nothing matches or the list is empty or null.
     */
    public int getPositionById(long id) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if ((uiMessageList.get(i)).getMessageId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every row inflates the same layout, which holds both the left and the right bubble; viewType
     * is ignored and onBindViewHolder decides which half shows.
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_chat_message, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Decides whether a row takes the evaluation path in onBindViewHolder. It returns true only
     * for a received, non-history TextMessage in a customer-service conversation, with evaForRobot
     * and robotMode both set and non-empty robotEva and sid in the text's extra JSON. For extra
     * {"robotEva":"1","sid":"s9"} both strings are non-empty; a missing key gives "" from
     * optString and the result is false.
     */
    protected boolean getNeedEvaluate(UIMessage message) {
        if (message == null || message.getConversationType() == null || !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
            return false;
        } else {
            String robotEva = "";
            String sid = "";
            if (message.getContent() instanceof TextMessage) {
                String extra = ((TextMessage) message.getContent()).getExtra();
                // A null or empty extra returns false before any JSON parsing.
                if (TextUtils.isEmpty(extra)) {
                    return false;
                }

                JSONObject jsonObj;
                // Invalid JSON is swallowed and both strings stay empty, which makes the final
                // check return false.
                try {
                    jsonObj = new JSONObject(extra);
                    robotEva = jsonObj.optString("robotEva");
                    sid = jsonObj.optString("sid");
                } catch (JSONException e) {
                }
            }
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && message.getContent() instanceof TextMessage && evaForRobot && robotMode && !TextUtils.isEmpty(robotEva) && !TextUtils.isEmpty(sid) && !message.getIsHistoryMessage()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Draws one row in this order: the time-label flag, then the provider-tag lookup, which can
     * end the bind early, then the hidden or visible row with its time label, then the sent or
     * received bubble, then the group-notification override, and last the edit mark. The early
     * returns come before any content is updated, so a recycled holder keeps what its previous
     * message showed, apart from the time label forced visible above.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The time label is made visible before the flag is read, so the state left by the last
        // bind of this recycled holder does not skip the time block below.
        holder.tvTime.setVisibility(View.VISIBLE);
        if (holder.tvTime.getVisibility() == View.GONE) {
            timeGone = true;
        } else {
            timeGone = false;
        }

        final UIMessage uiMessage = uiMessageList.get(position);
        if (holder == null) {
            RLog.e("MessageListAdapter", "view holder is null !");
            return;
        }
        ProviderTag tag;

        // On this path the tag is read for the message's own content class without the null checks
        // of the other branch, because getNeedEvaluate has already confirmed a non-null message
        // with TextMessage content.
        if (getNeedEvaluate(uiMessage)) {
            RongContext.getInstance().getEvaluateProvider();
            tag = RongContext.getInstance().getMessageProviderTag(uiMessage.getContent().getClass());
        } else {
            // A missing RongContext, message or content ends the bind here with a log line.
            if (RongContext.getInstance() == null
                    || uiMessage == null
                    || uiMessage.getContent() == null) {
                RLog.e("MessageListAdapter", "Message is null !");
                return;
            }

            // The template is used only to confirm that a provider exists. The tag is then read
            // for the same class the template came from: either the content's own class or
            // UnknownMessage.
            IContainerItemProvider.MessageProvider template = RongContext.getInstance().getMessageTemplate(uiMessage.getContent().getClass());
            if (template == null) {
                // fall back to the provider for unknown messages
                template = RongContext.getInstance().getMessageTemplate(UnknownMessage.class);
                tag = RongContext.getInstance().getMessageProviderTag(UnknownMessage.class);
            } else {
                tag = RongContext.getInstance().getMessageProviderTag(uiMessage.getContent().getClass());
            }
            // When even the UnknownMessage provider is missing, the row stays as it was and the
            // bind ends.
            if (template == null) {
                RLog.e("MessageListAdapter", uiMessage.getObjectName() + " message provider not found !");
                return;
            }
        }

        // Without a tag, the visibility, bubble and notification steps are all skipped; only the
        // edit mark at the end is updated.
        if (tag == null) {
            RLog.e("MessageListAdapter", "Can not find ProviderTag for " + uiMessage.getObjectName());
        } else {
            // A hidden-type message collapses the whole row and its time label, but the steps
            // below still fill in the bubble views.
            if (tag.hide()) {
                holder.itemView.setVisibility(View.GONE);
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);

                if (!timeGone) {
                    // The formatted text is set even when the label ends up hidden.
                    String time = RongDateUtils.getConversationFormatDate(uiMessage.getSentTime(), context);
                    holder.tvTime.setText(time);
                    // The first row has nothing earlier to compare with, so it shows its time
                    // whenever the formatted date is non-empty.
                    if (position == 0) {
                        if (!TextUtils.isEmpty(time)) {
                            holder.tvTime.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvTime.setVisibility(View.GONE);
                        }
                    } else {
                        // Later rows show the time only when RongDateUtils.isShowChatTime, given
                        // this message's and the previous message's sent times and a gap of 3 *
                        // 60, says so, and the formatted text is non-empty. Since position is at
                        // least 1 here, position - 1 is a valid index for getItem.
                        UIMessage previous = getItem(position - 1);
                        boolean showTime = RongDateUtils.isShowChatTime(
                                uiMessage.getSentTime(), previous.getSentTime(), 3 * 60);

                        if (showTime) {
                            if (!TextUtils.isEmpty(time)) {
                                holder.tvTime.setVisibility(View.VISIBLE);
                            } else {
                                holder.tvTime.setVisibility(View.GONE);
                            }
                        } else {
                            holder.tvTime.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Hidden on every tagged bind so a recycled holder that last showed a group
            // notification loses its label; the group-notification branch below turns it back on.
            holder.tvGroupAction.setVisibility(View.GONE);
            // Sent messages use the right half. Every other direction, including a missing one,
            // falls to the left half.
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.rlChatLeft.setVisibility(View.GONE);
                holder.rlChatRight.setVisibility(View.VISIBLE);

                try {
                    context.getResources().getBoolean(R.bool.rc_read_receipt);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    RLog.e("MessageListAdapter", "rc_read_receipt not configure in rc_config.xml");
                }

                // The progress wheel and warning icon follow the sent status. SENDING shows the
                // wheel if the tag allows progress; FAILED shows the warning if the tag allows
                // warnings; SENT and any other status hide both.
                if (uiMessage.getSentStatus() == Message.SentStatus.SENDING) {
                    if (tag.showProgress()) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    holder.ivWaring.setVisibility(View.GONE);
                } else if (uiMessage.getSentStatus() == Message.SentStatus.FAILED) {
                    holder.progressBar.setVisibility(View.GONE);
                    if (tag.showWarning()) {
                        holder.ivWaring.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivWaring.setVisibility(View.GONE);
                    }
                } else if (uiMessage.getSentStatus() == Message.SentStatus.SENT) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ivWaring.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ivWaring.setVisibility(View.GONE);
                }

                // In every conversation type the right avatar loads the signed-in user's head
                // address from MyDroid, using the parent default image while loading and on error;
                // the branches differ only in which user info they look up.
                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    UserInfo userInfo = null;
                    if (uiMessage.getUserInfo() != null) {
                        userInfo = uiMessage.getUserInfo();
                    } else if (uiMessage.getMessage() != null && uiMessage.getMessage().getContent() != null) {
                        userInfo = uiMessage.getMessage().getContent().getUserInfo();
                    }
                    Glide.with(context)
                            .load(MyDroid.getsInstance().getUserInfo().getHeadAddress())
                            .placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default)
                            .dontAnimate()
                            .into(holder.ivHeadViewRight);
                } else if (uiMessage.getConversationType() != Conversation.ConversationType.GROUP) {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getGroupUserInfo(uiMessage.getTargetId(), uiMessage.getSenderUserId());

                    Glide.with(context)
                            .load(MyDroid.getsInstance().getUserInfo().getHeadAddress())
                            .placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default)
                            .dontAnimate()
                            .into(holder.ivHeadViewRight);
                } else {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
                    Glide.with(context)
                            .load(MyDroid.getsInstance().getUserInfo().getHeadAddress())
                            .placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default)
                            .dontAnimate()
                            .into(holder.ivHeadViewRight);
                }
                // Each content type makes one of the six right-side content views visible and
                // hides the other five. A content class outside these six leaves those views as
                // the previous bind set them.
                if (uiMessage.getContent() instanceof TextMessage) {
                    holder.tvChatMessageRight.setVisibility(View.VISIBLE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.GONE);

                    TextMessage textMessage = (TextMessage) uiMessage.getContent();
                    // The emoji size is set on every bind and matches the 45 used in the left
                    // bubble.
                    holder.tvChatMessageRight.setEmojiconSize(45);
                    holder.tvChatMessageRight.setText(textMessage.getContent());
                    // Every content view's long-press listener follows one rule: forward the
                    // message to onChatContentListener only outside edit mode, and return true in
                    // all cases. That consumes the press, so no click follows a long press.
                    holder.tvChatMessageRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof ImageMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.VISIBLE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.GONE);
                    final ImageMessage imageMessage = (ImageMessage)
                            uiMessage.getContent();
                    // Glide shows the thumbnail URI in the bubble, with image_default while
                    // loading or on failure.
                    Glide.with(context)
                            .load(imageMessage.getThumUri())
                            .placeholder(R.mipmap.image_default)
                            .error(R.mipmap.image_default)
                            .dontAnimate()
                            .into(holder.ivPhotoRight);
                    holder.ivPhotoRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview opens the remote URI when the message has one and falls
                            // back to the thumbnail URI otherwise.
                            if (imageMessage.getRemoteUri() == null) {
                                PicturePreviewActivity.actionStart(context, imageMessage.getThumUri().toString());
                            } else {
                                PicturePreviewActivity.actionStart(context, imageMessage.getRemoteUri().toString());
                            }
                        }
                    });
                    holder.ivPhotoRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof VideoMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.VISIBLE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.GONE);

                    final VideoMessage videoMessage = (VideoMessage) uiMessage.getContent();

                    // No placeholder or error image is set for the video cover, unlike the image
                    // and location bubbles.
                    Glide.with(context)
                            .load(videoMessage.getCoverPath())
                            .dontAnimate()
                            .into(holder.ivVideoPictureRight);

                    holder.rlVideoRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the bubble opens VideoPlayActivity with the message's video
                            // path.
                            VideoPlayActivity.actionStart(context, videoMessage.getVideoPath());
                        }
                    });
                    holder.rlVideoRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof VoiceMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.VISIBLE);
                    holder.fileViewRight.setVisibility(View.GONE);

                    final VoiceMessage voiceMessage = (VoiceMessage) uiMessage.getContent();
                    // The sent-side voice view takes only the duration; the received side also
                    // passes the read flag.
                    holder.vpVoiceRight.setVoiceDataRight(voiceMessage.getDuration());
                    // Playback is handed to the hosting RongChatNewActivity, so the context must
                    // be that activity. Nothing plays when the message has no URI.
                    holder.vpVoiceRight.setOnPlayingListener(new VoicePlayView.OnPlayingListener() {
                        @Override
                        public void onPlay(boolean isPlay) {
                            if (voiceMessage.getUri() != null) {
                                ((RongChatNewActivity) context).playVoice(true, isPlay, voiceMessage.getUri().toString());
                            }
                        }
                    });
                    holder.vpVoiceRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof FileMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.GONE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.VISIBLE);
                    final FileMessage fileMessage = (FileMessage) uiMessage.getContent();
                    if (fileMessage != null) {
                        // setFileData gets false as its first argument on the sent side and true
                        // on the received side.
                        holder.fileViewRight.setFileData(false, fileMessage.getType(), fileMessage.getName(), fileMessage.getSize());
                    }
                    // The file opens through FileReaderActivity with the full Message, which
                    // requires the context to be an Activity; a UIMessage without a Message
                    // ignores the tap.
                    holder.fileViewRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (uiMessage.getMessage() != null) {
                                FileReaderActivity.startFileReader((Activity) context, uiMessage.getMessage());
                            }
                        }
                    });
                    holder.fileViewRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof LocationMessage) {
                    holder.tvChatMessageRight.setVisibility(View.GONE);
                    holder.ivPhotoRight.setVisibility(View.GONE);
                    holder.rlVideoRight.setVisibility(View.GONE);
                    holder.llMapRight.setVisibility(View.VISIBLE);
                    holder.vpVoiceRight.setVisibility(View.GONE);
                    holder.fileViewRight.setVisibility(View.GONE);
                    final LocationMessage locationMessage = (LocationMessage) uiMessage.getContent();
                    // The bubble shows the POI text and the map snapshot from getImgUri, with the
                    // default location icon as placeholder and error image.
                    holder.tvMapAddressRight.setText(locationMessage.getPoi());
                    Glide.with(context)
                            .load(locationMessage.getImgUri())
                            .dontAnimate()
                            .placeholder(R.drawable.rc_ic_location_item_default)
                            .error(R.drawable.rc_ic_location_item_default)
                            .into(holder.ivMapPictureRight);
                    // Tapping opens AmapActivity with latitude, longitude, the POI as address, and
                    // isShowRightBtn set to false.
                    holder.llMapRight.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, AmapActivity.class)
                                    .putExtra("latitude", locationMessage.getLat())
                                    .putExtra("longitude", locationMessage.getLng())
                                    .putExtra("address", locationMessage.getPoi())
                                    .putExtra("isShowRightBtn", false));
                        }
                    });
                    holder.llMapRight.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                // Tapping the avatar passes the sender id to MyDroid.getRongUserIdAndRole; an
                // empty or null id does nothing.
                holder.ivHeadViewRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(uiMessage.getSenderUserId())) {
                            MyDroid.getsInstance().getRongUserIdAndRole(uiMessage.getSenderUserId());
                        }
                    }
                });
                // A new listener is attached on each bind, so the position and Message passed on a
                // tap are the ones captured at bind time. The boolean returned by
                // onWarningViewClick is ignored.
                holder.ivWaring.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemHandlerListener != null) {
                            mOnItemHandlerListener.onWarningViewClick(position, uiMessage.getMessage(), holder.itemView);
                        }
                    }
                });
            } else {
                holder.rlChatLeft.setVisibility(View.VISIBLE);
                holder.rlChatRight.setVisibility(View.GONE);

                // In private chats the portrait comes from the UIMessage's user info, or else from
                // the content's user info. When neither has a portrait URI, leftHeadUrl keeps its
                // earlier value and Glide shows the default on a null URL.
                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    UserInfo userInfo = null;
                    if (uiMessage.getUserInfo() != null) {
                        userInfo = uiMessage.getUserInfo();
                    } else if (uiMessage.getMessage() != null && uiMessage.getMessage().getContent() != null) {
                        userInfo = uiMessage.getMessage().getContent().getUserInfo();
                    }
                    if (userInfo != null && userInfo.getPortraitUri() != null) {
                        leftHeadUrl = StringUtils.toString(userInfo.getPortraitUri());
                    }
                    Glide.with(context)
                            .load(leftHeadUrl)
                            .placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default)
                            .dontAnimate()
                            .into(holder.ivHeadViewLeft);
                } else if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                    // The sender's portrait comes from the user cache first, then from the user
                    // info carried in the message content. When neither source has one, the left
                    // avatar shows the default image.
                    UserInfo userInfo = RongUserInfoManager.getInstance().getGroupUserInfo(uiMessage.getTargetId(), uiMessage.getSenderUserId());
                    UserInfo userInfo2 = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
                    if (userInfo2 == null && uiMessage.getContent() != null) {
                        userInfo2 = uiMessage.getContent().getUserInfo();
                    }
                    Glide.with(context)
                            .load(userInfo2 == null ? null : userInfo2.getPortraitUri())
                            .placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default)
                            .dontAnimate()
                            .into(holder.ivHeadViewLeft);
                } else {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());

                    // The default avatar is shown when the sender is not in the user cache.
                    Glide.with(context)
                            .load(userInfo == null ? null : userInfo.getPortraitUri())
                            .placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default)
                            .dontAnimate()
                            .into(holder.ivHeadViewLeft);
                }

                // The received side repeats the sent side's content handling on the left views; it
                // differs in the arguments passed to VoicePlayView and FileView.
                if (uiMessage.getContent() instanceof TextMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.VISIBLE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.GONE);

                    TextMessage textMessage = (TextMessage) uiMessage.getContent();

                    holder.tvChatMessageLeft.setEmojiconSize(45);
                    holder.tvChatMessageLeft.setText(textMessage.getContent());
                    holder.tvChatMessageLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof ImageMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.VISIBLE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.GONE);
                    final ImageMessage imageMessage = (ImageMessage)
                            uiMessage.getContent();
                    Glide.with(context)
                            .load(imageMessage.getThumUri())
                            .placeholder(R.mipmap.image_default)
                            .error(R.mipmap.image_default)
                            .dontAnimate()
                            .into(holder.ivPhotoLeft);
                    holder.ivPhotoLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imageMessage.getRemoteUri() == null) {
                                PicturePreviewActivity.actionStart(context, imageMessage.getThumUri().toString());
                            } else {
                                PicturePreviewActivity.actionStart(context, imageMessage.getRemoteUri().toString());
                            }
                        }
                    });
                    holder.ivPhotoLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof VideoMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.VISIBLE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.GONE);
                    final VideoMessage videoMessage = (VideoMessage) uiMessage.getContent();

                    Glide.with(context)
                            .load(videoMessage.getCoverPath())
                            .dontAnimate()
                            .into(holder.ivVideoPictureLeft);

                    holder.rlVideoLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPlayActivity.actionStart(context, videoMessage.getVideoPath());
                        }
                    });
                    holder.rlVideoLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof VoiceMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.VISIBLE);
                    holder.fileViewLeft.setVisibility(View.GONE);
                    final VoiceMessage voiceMessage = (VoiceMessage) uiMessage.getContent();
                    // The received status supplies the read flag, so getReceivedStatus must be
                    // non-null for received voice messages.
                    holder.vpVoiceLeft.setVoiceDataLeft(uiMessage.getReceivedStatus().isRead(), voiceMessage.getDuration());
                    holder.vpVoiceLeft.setOnPlayingListener(new VoicePlayView.OnPlayingListener() {
                        @Override
                        public void onPlay(boolean isPlay) {
                            if (voiceMessage.getUri() != null) {
                                ((RongChatNewActivity) context).playVoice(true, isPlay,
                                        voiceMessage.getUri().toString());
                            }
                        }
                    });
                    holder.vpVoiceLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof FileMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.GONE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.VISIBLE);
                    final FileMessage fileMessage = (FileMessage) uiMessage.getContent();
                    if (fileMessage != null) {
                        // true here marks the received side for FileView, the opposite of the sent
                        // side's false.
                        holder.fileViewLeft.setFileData(true, fileMessage.getType(), fileMessage.getName(), fileMessage.getSize());
                    }
                    holder.fileViewLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (uiMessage.getMessage() != null) {
                                FileReaderActivity.startFileReader((Activity) context, uiMessage.getMessage());
                            }
                        }
                    });
                    holder.fileViewLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                } else if (uiMessage.getContent() instanceof LocationMessage) {
                    holder.tvChatMessageLeft.setVisibility(View.GONE);
                    holder.ivPhotoLeft.setVisibility(View.GONE);
                    holder.rlVideoLeft.setVisibility(View.GONE);
                    holder.llMapLeft.setVisibility(View.VISIBLE);
                    holder.vpVoiceLeft.setVisibility(View.GONE);
                    holder.fileViewLeft.setVisibility(View.GONE);
                    final LocationMessage locationMessage = (LocationMessage) uiMessage.getContent();
                    holder.tvMapAddressLeft.setText(locationMessage.getPoi());
                    Glide.with(context)
                            .load(locationMessage.getImgUri())
                            .dontAnimate()
                            .placeholder(R.drawable.rc_ic_location_item_default)
                            .error(R.drawable.rc_ic_location_item_default)
                            .into(holder.ivMapPictureLeft);
                    holder.llMapLeft.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, AmapActivity.class)
                                    .putExtra("latitude", locationMessage.getLat())
                                    .putExtra("longitude", locationMessage.getLng())
                                    .putExtra("address", locationMessage.getPoi())
                                    .putExtra("isShowRightBtn", false));
                        }
                    });
                    holder.llMapLeft.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onChatContentListener != null && !isMessageEdit) {
                                onChatContentListener.onContentLongClick(uiMessage);
                            }
                            return true;
                        }
                    });
                }
                holder.ivHeadViewLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(uiMessage.getSenderUserId())) {
                            MyDroid.getsInstance().getRongUserIdAndRole(uiMessage.getSenderUserId());
                        }
                    }
                });
                // Only received-side group rows reach this check. Group-notification content
                // replaces the whole row: the label gets the operator's name from the host
                // activity followed by fixed Chinese text for the operation, and the time label
                // and both bubbles are hidden.
                if (uiMessage.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                    if (uiMessage.getContent() instanceof MyGroupNotificationMessage) {
                        MyGroupNotificationMessage message = (MyGroupNotificationMessage) uiMessage.getContent();
                        // Operations are matched exactly and case-sensitively, so "silent" must
                        // arrive in lower case while the others are capitalised. "Rename" also
                        // appends getMessage(), "Bulletin" sets an empty label, and an operation
                        // outside this list keeps the label's earlier text.
                        if (message.getOperation().equals("Create")) {
                            holder.tvGroupAction.setText(getMemberName(message.getOperatorUserId()) + " 创建了群组 ");
                        } else if (message.getOperation().equals("Add")) {
                            holder.tvGroupAction.setText(getMemberName(message.getOperatorUserId()) + " 添加群成员 ");
                        } else if (message.getOperation().equals("Dismiss")) {
                            holder.tvGroupAction.setText(getMemberName(message.getOperatorUserId()) + " 解散了群组 ");
                        } else if (message.getOperation().equals("Quit")) {
                            holder.tvGroupAction.setText(getMemberName(message.getOperatorUserId()) + " 退出了群组 ");
                        } else if (message.getOperation().equals("Kicked")) {
                            holder.tvGroupAction.setText(getMemberName(message.getOperatorUserId()) + " 移出群成员 ");
                        } else if (message.getOperation().equals("Rename")) {
                            holder.tvGroupAction.setText(getMemberName(message.getOperatorUserId()) + " 修改群名称为 " + message.getMessage());
                        } else if (message.getOperation().equals("silent")) {
                            holder.tvGroupAction.setText(getMemberName(message.getOperatorUserId()) + " 禁言了 ");
                        } else if (message.getOperation().equals("Bulletin")) {
                            holder.tvGroupAction.setText("");
                        }
                        holder.tvGroupAction.setVisibility(View.VISIBLE);
                        holder.tvTime.setVisibility(View.GONE);
                        holder.rlChatLeft.setVisibility(View.GONE);
                        holder.rlChatRight.setVisibility(View.GONE);
                    } else {
                        holder.tvGroupAction.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Outside edit mode the selection mark is cleared. In edit mode it shows the checked
        // state stored on the message.
        if (!isMessageEdit) {
            holder.ivMessageEdit.setSelected(isMessageEdit);
        } else {
            holder.ivMessageEdit.setSelected(uiMessage.isChecked());
        }
        // The mark is shown only in edit mode.
        holder.ivMessageEdit.setVisibility(isMessageEdit ? View.VISIBLE : View.GONE);
        // A tap flips the message's checked flag and the mark's selected state to the same value.
        // Both lines negate view.isSelected(), read before the second line changes it, so an
        // unselected mark gives checked true and selected true. The message is found by the
        // position captured at bind time.
        holder.ivMessageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiMessageList.get(position).setChecked(!view.isSelected());
                holder.ivMessageEdit.setSelected(!view.isSelected());
            }
        });
    }

    /**
     * Asks the host RongChatNewActivity for a member's display name, so the adapter's context must
     * be that activity.
     */
    private String getMemberName(String memberId) {
        return ((RongChatNewActivity) context).getMemberName(memberId);
    }

    /**
     * Receives long presses on content views outside edit mode. While it is null, long presses are
     * still consumed and nothing else happens.
     */
    private OnChatContentListener onChatContentListener;

    public interface OnChatContentListener {
        void onContentLongClick(UIMessage data);
    }

    public void setOnChatContentListener(OnChatContentListener onChatContentListener) {
        this.onChatContentListener = onChatContentListener;
    }

    /**
     * Looks up every child view of both halves once. Binding only toggles their visibility and
     * content, so each of these ids must exist in adapter_chat_message.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llChatMessage;
        private RelativeLayout rlChatLeft, rlChatRight;
        private RelativeLayout rlChatContentLeft, rlChatContentRight;
        private TextView tvTime, tvGroupAction;
        private ImageView ivMessageEdit;

        private RoundedImageView ivHeadViewLeft, ivPhotoLeft, ivVideoPictureLeft;
        private EmojiconTextView tvChatMessageLeft;
        private RelativeLayout rlVideoLeft;
        private LinearLayout llMapLeft;
        private VoicePlayView vpVoiceLeft;
        private TextView tvMapAddressLeft;
        private RoundedImageView ivMapPictureLeft;
        private FileView fileViewLeft;

        private RoundedImageView ivHeadViewRight, ivPhotoRight, ivVideoPictureRight;
        private EmojiconTextView tvChatMessageRight;
        private RelativeLayout rlVideoRight;
        private LinearLayout llMapRight;
        private VoicePlayView vpVoiceRight;
        private TextView tvMapAddressRight;
        private RoundedImageView ivMapPictureRight;
        private FileView fileViewRight;
        private ProgressWheel progressBar;
        private ImageView ivWaring;

        public ViewHolder(View itemView) {
            super(itemView);
            llChatMessage = (LinearLayout) itemView.findViewById(R.id.ll_chat_message);
            rlChatLeft = (RelativeLayout) itemView.findViewById(R.id.rl_chat_left);
            rlChatRight = (RelativeLayout) itemView.findViewById(R.id.rl_chat_right);
            rlChatContentLeft = (RelativeLayout) itemView.findViewById(R.id.rl_message_content_left);
            rlChatContentRight = (RelativeLayout) itemView.findViewById(R.id.rl_message_content_right);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvGroupAction = (TextView) itemView.findViewById(R.id.tv_group_action);
            ivMessageEdit = (ImageView) itemView.findViewById(R.id.iv_message_edit);

            ivHeadViewLeft = (RoundedImageView) itemView.findViewById(R.id.iv_head_left);
            ivPhotoLeft = (RoundedImageView) itemView.findViewById(R.id.iv_picture_message_left);
            ivVideoPictureLeft = (RoundedImageView) itemView.findViewById(R.id.iv_video_picture_left);
            tvChatMessageLeft = (EmojiconTextView) itemView.findViewById(R.id.tv_chat_message_left);
            rlVideoLeft = (RelativeLayout) itemView.findViewById(R.id.rl_video_message_left);
            llMapLeft = (LinearLayout) itemView.findViewById(R.id.ll_chat_map_left);
            vpVoiceLeft = (VoicePlayView) itemView.findViewById(R.id.vp_voice_left);
            tvMapAddressLeft = (TextView) itemView.findViewById(R.id.tv_map_address_left);
            ivMapPictureLeft = (RoundedImageView) itemView.findViewById(R.id.iv_map_picture_left);
            fileViewLeft = (FileView) itemView.findViewById(R.id.file_left);

            ivHeadViewRight = (RoundedImageView) itemView.findViewById(R.id.iv_head_right);
            ivPhotoRight = (RoundedImageView) itemView.findViewById(R.id.iv_picture_message_right);
            ivVideoPictureRight = (RoundedImageView) itemView.findViewById(R.id.iv_video_picture_right);
            tvChatMessageRight = (EmojiconTextView) itemView.findViewById(R.id.tv_chat_message_right);
            rlVideoRight = (RelativeLayout) itemView.findViewById(R.id.rl_video_message_right);
            llMapRight = (LinearLayout) itemView.findViewById(R.id.ll_chat_map_right);
            vpVoiceRight = (VoicePlayView) itemView.findViewById(R.id.vp_voice_right);
            tvMapAddressRight = (TextView) itemView.findViewById(R.id.tv_map_address_right);
            ivMapPictureRight = (RoundedImageView) itemView.findViewById(R.id.iv_map_picture_right);
            fileViewRight = (FileView) itemView.findViewById(R.id.file_right);

            progressBar = (ProgressWheel) itemView.findViewById(R.id.view_send_loading);
            ivWaring = (ImageView) itemView.findViewById(R.id.iv_message_waring);
        }
    }

    /**
     * Callbacks for row actions in the host. onWarningViewClick receives the row position, the
     * underlying Message and the row view when a sent message's warning icon is tapped.
     */
    public interface OnItemHandlerListener {
        boolean onWarningViewClick(int position, Message data, View v);

        void onReadReceiptStateClick(Message data);
    }
}
