/*
 * Shows a location as address text without a map view. It starts from the phone's last GPS fix and
 * its geocoded address, and intent extras may override both. The right title button returns the
 * location to the caller through setResult, or in collect mode opens the address book so the
 * location can be forwarded. In collect mode it also asks MsgLogic for conversation status. When a
 * TranspondEven for the chosen contact arrives, it sets up RongIM user and group info and reads
 * cached conversation status for the mute and notification flags. Unless the chat is muted, it
 * then sends a Rong LocationMessage with a static map image URL, extra JSON and push data. The
 * screen listens on EventBus from onCreate until onDestroy.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.cache.OnCacheGetSuccessListener;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.TranspondEven;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.RongEmApnsExInfo;
import com.rd.buildeducationxz.model.RongExtraInfo;
import com.rd.buildeducationxz.model.RongPushData;
import com.rd.buildeducationxz.model.UserInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * <pre>
 * @Describe 查看地图信息-没有用到mapview
 * </pre>
 */
public class AmapActivity extends BasicActivity {

    /**
     * When true, the right button forwards through the address book instead of returning a result,
     * and initData fetches conversation status.
     */
    private boolean isCollect;
    /**
     * Set from the group silent status; while true, onTranspondEven sends nothing.
     */
    private boolean isMuted;
    protected ImmersionBar mImmersionBar;
    private View mToolBar;
    private boolean isShowRightBtn;
    /**
     * Shared instance used by pushData.
     */
    private Gson gson = new Gson();

    private MsgLogic msgLogic;
    private String toChatId;
    private String toChatUserName;
    private Conversation.ConversationType mConversationType;
    /**
     * These start at 0, take the GPS fix in initAmap, and are then overridden by any intent
     * extras.
     */
    private double latitude,longtitude;
    private String address;
    /**
     * Notification flag used for private chats in buildExtraInfoJson; disturbStatus below is used
     * for groups.
     */
    private String otherDisturb;
    private String disturbStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap);
        // Registration is needed for onTranspondEven to receive the forward event.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initHead() {
        setTitleBar(true, "位置信息", true);
        setRightEditText("发送位置");
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCollect){
                    jumpAddressBookActivity();
                }else {
                    sendLocation();
                }
            }
        });
    }

    protected void initView() {
        mToolBar = findViewById(R.id.id_tool_bar);
        initHead();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).titleBar(mToolBar);
        mImmersionBar.statusBarColor(R.color.primary).statusBarDarkFont(true).keyboardEnable(true).init();
    }

    public void sendLocation() {
        Intent intent = new Intent();
        // The result carries the shown location and its map picture, as the chat screen reads them.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longtitude);
        intent.putExtra("address", address);
        // Built from the same coordinates by getMapUrl, so the image and the numbers match.
        intent.putExtra("uri", getMapUrl(latitude, longtitude));
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    protected void initData() {
        // Runs first so that the intent extras below, which default to the GPS values, can
        // override them. With no fix and no extras the coordinates stay 0 and the address stays
        // null.
        initAmap();
        if (getIntent() != null) {
            latitude = getIntent().getDoubleExtra("latitude",latitude);
            longtitude = getIntent().getDoubleExtra("longitude",longtitude);
            // The address is replaced only when the extra is present, so the geocoded text
            // otherwise stays.
            address = getIntent().hasExtra("address") ? getIntent().getStringExtra("address") : address;
            isCollect = getIntent().getBooleanExtra("isCollect",false);
            isShowRightBtn = getIntent().getBooleanExtra("isShowRightBtn",true);
            rightEditBtn.setVisibility(isShowRightBtn ? View.VISIBLE : View.GONE);
            // Only the forward flow needs conversation status; it also creates msgLogic, which
            // onTranspondEven relies on.
            if(isCollect){
                initChatSetInfo();
            }
        }
        showMap(latitude, longtitude, address);
    }

    /**
     * 当前位置：手机定位（GPS）最近一次给出的位置，地址由手机的地理编码给出，查不到时显示坐标
     */
    private void initAmap(){
        // Needs location permission granted, or the platform throws SecurityException. A null
        // result means no fix was recorded, and the fields stay unchanged.
        Location fix = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            return;
        }
        latitude = fix.getLatitude();
        longtitude = fix.getLongitude();
        // Coordinates serve as a fallback address. For example, a fix of 39.9087, 116.3975 gives
        // "39.90870, 116.39750", with a dot as the decimal sign under Locale.CHINA.
        address = String.format(Locale.CHINA, "%.5f, %.5f", latitude, longtitude);
        try {
            // Asks for at most one match. If the geocoding service cannot be reached, IOException
            // is thrown and the coordinate text stays.
            List<Address> found = new Geocoder(this, Locale.CHINA).getFromLocation(latitude, longtitude, 1);
            // Only a non-null first address line replaces the coordinate text.
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setUpMap() {

    }

    protected void showMap(double latitude, double longitude, String address) {
        // Only the address text is put on screen.
        rightBtn.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_location_address)).setText(address);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String getMapUrl(double latitude, double longitude){
        // The API takes longitude first. For latitude 39.9 and longitude 116.4 this gives
        // location=116.4,39.9 with a marker labelled A at the same point, zoom 15, scale 2 and a
        // 256*256 image.
        return "http://restapi.amap.com/v3/staticmap?location="+longitude+","+latitude+"&zoom=15&scale=2&size=256*256&markers=mid,,A:"+longitude+","+latitude+"&key=YOUR_AMAP_KEY";
    }

    private void initChatSetInfo(){
        msgLogic = registLogic(new MsgLogic(this,this));
        msgLogic.getConversationStatus(false);
    }

    /**
     * Stops early when there is no logged-in user or no conversation type. The Rong user id joins
     * userID, "rc" and role, so user 12 with role 2 becomes "12rc2". The avatar URI is set only
     * when a head address exists.
     */
    private void initMessageUser() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if (null == userInfo || null == mConversationType) {
            return;
        }

        String userName = userInfo.getUserName();
        if (TextUtils.isEmpty(userInfo.getHeadAddress())) {
            RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserID() + "rc" + userInfo.getuRole(), userName, null));
        } else {
            RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserID() + "rc" + userInfo.getuRole(), userName, Uri.parse(userInfo.getHeadAddress())));
        }
        if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                @Override
                public Group getGroupInfo(String s) {
                    // Returns the chosen group's id and name whatever id is asked for.
                    return new Group(toChatId, toChatUserName, null);
                }
            }, true);
        }

        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * 选择联系人界面会给到回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTranspondEven(TranspondEven transpondEven) {
        // Events without a target chat id are dropped before any state changes.
        if (null == transpondEven || TextUtils.isEmpty(transpondEven.getToChatId())) {
            return;
        }
        toChatId = transpondEven.getToChatId();
        toChatUserName = transpondEven.getToChatName();
        mConversationType = transpondEven.getmConversationType();
        initMessageUser();
        // Reads cached status instead of calling the server. msgLogic exists only if initData ran
        // in collect mode.
        msgLogic.requestConversationStatusCache(new OnCacheGetSuccessListener<InfoResult>() {
            @Override
            public void onSuccess(InfoResult infoResult) {
                try {
                    if(null != infoResult && null != infoResult.getData()){
                        List<ConversationStatusInfo> conversationList = (List<ConversationStatusInfo>) infoResult.getData();
                        if(null != conversationList && conversationList.size() > 0){
                            for (ConversationStatusInfo info : conversationList){
                                if(toChatId.equals(info.getConversationID())){
                                    otherDisturb = info.getOtherDisturbStatus();
                                    disturbStatus = info.getDisturbStatus();
                                    String isGroupSilet = info.getChatGroupSilentStatus();//群聊是否禁言，0 正常 1 禁言
                                    // Only "1" mutes; any other value, including null, counts as
                                    // not muted. If no conversation matches, isMuted keeps its
                                    // earlier value.
                                    isMuted = ("1".equals(isGroupSilet));
                                    break;
                                }
                            }
                        }
                    }
                    // Sending needs the id, the name and the type, and is skipped while muted.
                    if(!TextUtils.isEmpty(toChatId) && !TextUtils.isEmpty(toChatUserName) &&
                            null != mConversationType){
                        if(!isMuted){
                            Uri uri = Uri.parse(getMapUrl(latitude, longtitude));
                            sendLocationMessage(latitude, longtitude, address, uri);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    /**
     * 发送位置消息
     */
    public void sendLocationMessage(double latitude, double longitude, String address,  Uri imageUri) {
        // LocationMessage.obtain may give null, in which case nothing is sent.
        LocationMessage locationMsg = LocationMessage.obtain(latitude, longitude, address, imageUri);
        if (locationMsg != null) {
            locationMsg.setExtra(buildExtraInfoJson());

            Message locationMessage = Message.obtain(toChatId, mConversationType, locationMsg);
            // The second and third arguments are the push text and the push data JSON.
            RongIM.getInstance().sendLocationMessage(locationMessage, "[地址]", pushData(), null);
        }
    }

    /**
     * Private chats get chat type 0 and otherDisturb. Any other type gets chat type 1, the group
     * name and disturbStatus. If an exception occurs, for example a null type, the JSON holds only
     * the fields set up to that point.
     */
    private String buildExtraInfoJson() {
        Gson gson = new Gson();
        RongExtraInfo extraInfo = new RongExtraInfo();
        RongEmApnsExInfo apnsExInfo = new RongEmApnsExInfo();
        try {
            if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
                apnsExInfo.setChatType(0);
                extraInfo.setEm_ignore_notification(otherDisturb);
            } else {
                apnsExInfo.setChatType(1);
                extraInfo.setGroupName(toChatUserName);
                extraInfo.setEm_ignore_notification(disturbStatus);
            }

            apnsExInfo.setConversationId(toChatId);
            extraInfo.setEm_apns_ext(apnsExInfo);

        } catch (Exception e) {
            e.printStackTrace();
            return gson.toJson(extraInfo);
        }
        return gson.toJson(extraInfo);
    }

    private String pushData() {
        // Reads the logged-in user's name, so a user must be set before sending.
        String userName = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData rongPushData = new RongPushData();
        rongPushData.setNickName(userName);
        // Group id and name go into the push data only for group chats; the nickname is always
        // included.
        if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            rongPushData.setGroupID(toChatId);
            rongPushData.setGroupName(toChatUserName);
        }
        return gson.toJson(rongPushData);
    }

    /**
     * 跳转到通讯录
     */
    private void jumpAddressBookActivity(){
        Intent intent = new Intent(this,AddressBookActivity.class);
        // Opens the list in forward mode. The picked contact comes back as a TranspondEven to
        // onTranspondEven.
        intent.putExtra("transpond",true);
        startActivity(intent);
    }

    @Override
    public void onResponse(android.os.Message msg) {
        super.onResponse(msg);
        if(msg.what == R.id.doGetChatSettingStatus){
            if(checkResponse(msg)){
                responseChatSetData(msg);
            }else if (msg.obj instanceof InfoResult) {
                InfoResult infoResult = (InfoResult) msg.obj;
                ToastCommom.createToastConfig().ToastShow(this, infoResult.getDesc());
            }
        }
    }

    /**
     * toChatId is set only by onTranspondEven. If this reply arrives before a contact is picked,
     * nothing matches and the flags stay unset until the cached read in onTranspondEven.
     */
    private void responseChatSetData(android.os.Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        if(null != infoResult.getData()){
            List<ConversationStatusInfo> conversationStatuses = (List<ConversationStatusInfo>) infoResult.getData();
            if(null != conversationStatuses && conversationStatuses.size() > 0){
                for (ConversationStatusInfo info : conversationStatuses){
                    if(null != toChatId && toChatId.equals(info.getConversationID())){
                        otherDisturb = info.getOtherDisturbStatus();
                        disturbStatus = info.getDisturbStatus();
                        String isGroupSilet = info.getChatGroupSilentStatus();//群聊是否禁言，0 正常 1 禁言
                        isMuted = ("1".equals(isGroupSilet));
                        break;
                    }
                }
            }
        }
    }
}
