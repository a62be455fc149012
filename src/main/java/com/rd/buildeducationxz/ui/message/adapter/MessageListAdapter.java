/*
 * Renders chat rows for a list view. Each UIMessage in mList is bound into one shared row layout,
 * whose left or right half is shown according to message direction, along with the matching avatar
 * and a one-line text summary of the content. Callers change the list through add, remove and
 * clear and must call notifyDataSetChanged themselves; only setMoreEdit refreshes on its own.
 * Failed outgoing messages show a warning icon and multi-select mode shows a check area, and
 * clicks on either are forwarded with the row position to listeners that the hosting screen
 * registers.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnItemClickListener;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：收到的消息在左、发出的在右；多选时每行显示选择框；发送失败的消息可点提示图标重发
 */
public class MessageListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Positions used by getView, findPosition and the click callbacks index straight into this
     * list.
     */
    private List<UIMessage> mList = new ArrayList<>();
    /**
     * Avatars are chosen per side rather than per message: leftIconUrl is used for every received
     * row and rightIconUrl for every sent row.
     */
    private String leftIconUrl;
    private String rightIconUrl;
    /**
     * When true, each row shows its check area, and the check icon reflects UIMessage.isChecked.
     */
    private boolean moreEdit = false;
    private OnItemClickListener itemCliclkListener;
    private OnItemHandlerListener onItemHandlerListener;

    public MessageListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Within this adapter, the boolean returned by onWarningViewClick is ignored and
     * onReadReceiptStateClick is never called.
     */
    public interface OnItemHandlerListener {
        boolean onWarningViewClick(int position, Message data, View v);

        void onReadReceiptStateClick(Message data);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
        this.onItemHandlerListener = onItemHandlerListener;
    }

    public void setLeftIconUrl(String leftIconUrl) {
        this.leftIconUrl = leftIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    public void setMoreEdit(boolean moreEdit) {
        this.moreEdit = moreEdit;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it show up on the next refresh.
     */
    public List<UIMessage> getmList() {
        return mList;
    }

    public void add(UIMessage uiMessage) {
        mList.add(uiMessage);
    }

    /**
     * position must be between 0 and the current size inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void add(UIMessage uiMessage, int position) {
        mList.add(position, uiMessage);
    }

    public void remove(int position) {
        mList.remove(position);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * 按消息id查找位置，找不到返回 -1
     */
    public int findPosition(long messageId) {
        // Scans from the end, so with duplicate ids the highest position wins; for example, ids
        // [5, 7, 5] searched for 5 give 2.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * 位置超出列表时返回 null
     */
    @Override
    public UIMessage getItem(int position) {
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A new row is inflated only when none is recycled. Every step below sets visibility,
            // content and listeners again, so a reused row does not keep its previous message's
            // state.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_rong_message_row, parent, false);
        }
        final UIMessage uiMessage = mList.get(position);
        boolean isSend = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
        view.findViewById(R.id.rl_chat_left).setVisibility(isSend ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.rl_chat_right).setVisibility(isSend ? View.VISIBLE : View.GONE);
        // The avatar and text views come only from the visible half; the hidden half keeps
        // whatever it last showed.
        ImageView headIv = view.findViewById(isSend ? R.id.iv_head_right : R.id.iv_head_left);
        GlideUtil.loadAvatarCircle(isSend ? rightIconUrl : leftIconUrl, headIv, R.mipmap.icon_avatar);
        TextView contentTv = view.findViewById(isSend ? R.id.tv_chat_message_right : R.id.tv_chat_message_left);
        contentTv.setText(getContentText(uiMessage.getContent()));

        // 发送失败显示提示图标，点击交给页面处理（重新发送）
        ImageView warningIv = view.findViewById(R.id.iv_message_waring);
        // Only sent messages can show the icon; a received message stays hidden even if its status
        // is FAILED.
        boolean failed = isSend && uiMessage.getSentStatus() == Message.SentStatus.FAILED;
        warningIv.setVisibility(failed ? View.VISIBLE : View.GONE);
        // The listener captures this bind's position and message and is replaced on every bind, so
        // a recycled row reports its current message.
        warningIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemHandlerListener != null) {
                    onItemHandlerListener.onWarningViewClick(position, uiMessage.getMessage(), v);
                }
            }
        });

        // 多选
        View checkView = view.findViewById(R.id.ll_message_check);
        checkView.setVisibility(moreEdit ? View.VISIBLE : View.GONE);
        // The icon is forced unselected whenever multi-select is off, whatever isChecked says.
        view.findViewById(R.id.iv_message_edit).setSelected(moreEdit && uiMessage.isChecked());
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }

    /**
     * Maps the content type to a preview string. Any other type, including null content, falls
     * through to "[消息]"; a LocationMessage with poi "X" gives "[位置] X".
     */
    private String getContentText(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof LocationMessage) {
            return "[位置] " + ((LocationMessage) content).getPoi();
        } else if (content instanceof FileMessage) {
            return "[文件]";
        }
        return "[消息]";
    }
}
