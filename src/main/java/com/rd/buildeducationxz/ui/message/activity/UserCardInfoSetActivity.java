/*
 * Shows and edits the current user's privacy settings toward one other user: four visibility
 * toggles and a block toggle. initView reads the other user's role and id from the intent and
 * creates the MsgLogic. initData clears every toggle and requests the stored settings, and the
 * reply in onResponse selects toggles to match. Each click flips its toggle first and then sends
 * all five values read from the on-screen states. Visibility toggles send 0 when selected; the
 * block toggle sends 1 when selected.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxz.ActivityHelper;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.ProfileSettingInfo;

public class UserCardInfoSetActivity extends AppBasicActivity {

    @BindView(R.id.chk_joinInBlackList)
    TextView chk_joinInBlackList;
    @BindView(R.id.chk_preventedHimSeeClassCircle)
    TextView chk_preventedHimSeeClassCircle;
    @BindView(R.id.chk_preventedHimSeeGrowthDossier)
    TextView chk_preventedHimSeeGrowthDossier;
    @BindView(R.id.chk_seeHisClassCircle)
    TextView chk_seeHisClassCircle;
    @BindView(R.id.chk_seeHisGrowthDossier)
    TextView chk_seeHisGrowthDossier;

    /**
     * Created in initView; initData and every click handler use it, so initView must run before
     * any of them.
     */
    private MsgLogic msgLogic;
    private int otherUserRole;//	Int	其它用户角色
    private String otherUserID;//	String	其它用户id
    /**
     * Wire value for a visibility toggle: selected gives 0 and unselected gives 1, the same
     * mapping responseSetingData reads back. Example: a highlighted chk_seeHisClassCircle is sent
     * as 0.
     */
    private int getTargetSelectedValue(TextView textView) {
        boolean targetValue = textView.isSelected();
        return targetValue ? 0 : 1;
    }
    /**
     * Wire value for the block toggle, in the opposite sense: selected gives 1.
     */
    private int getTargetBlackSelectedValue(TextView textView) {
        boolean targetValue = textView.isSelected();
        return targetValue ? 1 : 0;
    }

    /**
     * Called after a visibility toggle has been flipped. If that toggle is now unselected, and so
     * will be sent as 1, the block toggle is cleared on screen and 0 is sent for it. Otherwise the
     * block toggle keeps its current value. Example: with the block on, unselecting
     * chk_seeHisGrowthDossier returns 0 and removes the block highlight.
     */
    private int setBlackValidate(TextView textView) {
        if (!textView.isSelected()) {
            chk_joinInBlackList.setSelected(false);
            return 0;
        }
        return getTargetBlackSelectedValue(chk_joinInBlackList);
    }

    @OnClick(R.id.chk_seeHisClassCircle)
    public void doSeeHisClassCircle(TextView textView) {
        // The flip happens before the request is built, so the toggle's new state is what gets
        // sent. The other three visibility handlers use the same order.
        textView.setSelected(!textView.isSelected());
        showProgress(getString(R.string.loading_text));
        int isJoinInBlackList = setBlackValidate(textView);
        msgLogic.setUserProfileSetting(otherUserRole, otherUserID,
                getTargetSelectedValue(chk_seeHisClassCircle),
                getTargetSelectedValue(chk_preventedHimSeeClassCircle),
                getTargetSelectedValue(chk_seeHisGrowthDossier),
                getTargetSelectedValue(chk_preventedHimSeeGrowthDossier),
                isJoinInBlackList);
    }

    @OnClick(R.id.chk_preventedHimSeeClassCircle)
    public void doPreventedHimSeeClassCircle(TextView textView) {
        textView.setSelected(!textView.isSelected());
        showProgress(getString(R.string.loading_text));
        int isJoinInBlackList = setBlackValidate(textView);
        msgLogic.setUserProfileSetting(otherUserRole, otherUserID,
                getTargetSelectedValue(chk_seeHisClassCircle),
                getTargetSelectedValue(chk_preventedHimSeeClassCircle),
                getTargetSelectedValue(chk_seeHisGrowthDossier),
                getTargetSelectedValue(chk_preventedHimSeeGrowthDossier),
                isJoinInBlackList);
    }

    @OnClick(R.id.chk_seeHisGrowthDossier)
    public void doSeeHisGrowthDossier(TextView textView) {
        textView.setSelected(!textView.isSelected());
        showProgress(getString(R.string.loading_text));
        int isJoinInBlackList = setBlackValidate(textView);
        msgLogic.setUserProfileSetting(otherUserRole, otherUserID,
                getTargetSelectedValue(chk_seeHisClassCircle),
                getTargetSelectedValue(chk_preventedHimSeeClassCircle),
                getTargetSelectedValue(chk_seeHisGrowthDossier),
                getTargetSelectedValue(chk_preventedHimSeeGrowthDossier),
                isJoinInBlackList);
    }

    @OnClick(R.id.chk_preventedHimSeeGrowthDossier)
    public void doPreventedHimSeeGrowthDossier(TextView textView) {
        textView.setSelected(!textView.isSelected());
        showProgress(getString(R.string.loading_text));
        int isJoinInBlackList = setBlackValidate(textView);
        msgLogic.setUserProfileSetting(otherUserRole, otherUserID,
                getTargetSelectedValue(chk_seeHisClassCircle),
                getTargetSelectedValue(chk_preventedHimSeeClassCircle),
                getTargetSelectedValue(chk_seeHisGrowthDossier),
                getTargetSelectedValue(chk_preventedHimSeeGrowthDossier),
                isJoinInBlackList);
    }

    @OnClick(R.id.chk_joinInBlackList)
    public void doJoinInBlackList(TextView textView) {
        textView.setSelected(!textView.isSelected());
        showProgress(getString(R.string.loading_text));
        // Blocking sends 0 for all four visibility values and tags the request with
        // setUserProfileSettingJoinBlack, so onResponse can select the four toggles to match.
        if (textView.isSelected()) {
            int isJoinInBlackList = textView.isSelected() ? 1 : 0;
            msgLogic.setUserProfileSetting(otherUserRole, otherUserID,
                    0,
                    0,
                    0,
                    0,
                    isJoinInBlackList,R.id.setUserProfileSettingJoinBlack);
        } else {
            // Unblocking sends the four visibility toggles as they are on screen, with 0 for the
            // block.
            msgLogic.setUserProfileSetting(otherUserRole, otherUserID,
                    getTargetSelectedValue(chk_seeHisClassCircle),
                    getTargetSelectedValue(chk_preventedHimSeeClassCircle),
                    getTargetSelectedValue(chk_seeHisGrowthDossier),
                    getTargetSelectedValue(chk_preventedHimSeeGrowthDossier),
                    0);
        }
    }

    @OnClick(R.id.rl_complain)
    public void doComplainClick() {
        ActivityHelper.startActivityRouter("/ui/message/complain");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_info_set;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.title_card_info_set, false);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // If the extras are missing, the role stays 0 and the id is null, and both go
            // unchecked into every request.
            otherUserRole = getIntent().getIntExtra("otherUserRole", 0);
            otherUserID = getIntent().getStringExtra("otherUserID");
        }
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));

    }

    @Override
    protected void initData() {
        // Every toggle is cleared first, so if the reply carries no data, all five stay
        // unselected.
        showProgress(getString(R.string.loading_text));
        chk_seeHisClassCircle.setSelected(false);
        chk_preventedHimSeeClassCircle.setSelected(false);
        chk_seeHisGrowthDossier.setSelected(false);
        chk_preventedHimSeeGrowthDossier.setSelected(false);
        chk_joinInBlackList.setSelected(false);
        msgLogic.getUserProfileSetting(otherUserRole, otherUserID, true);
    }

    @Override
    public void onResponse(Message msg) {
        // Any other what value is passed only to the base handler and is otherwise ignored here.
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.setUserProfileSettingJoinBlack:
                hideProgress();
                responsePostActionToast(msg);
                // These are selected because the block request sent 0 for all four, and 0 maps to
                // selected.
                chk_seeHisClassCircle.setSelected(true);
                chk_preventedHimSeeClassCircle.setSelected(true);
                chk_seeHisGrowthDossier.setSelected(true);
                chk_preventedHimSeeGrowthDossier.setSelected(true);
                break;
            case R.id.getUserProfileSetting:
                hideProgress();
                responseSetingData(msg);
                break;
            case R.id.setUserProfileSetting:
                hideProgress();
                responsePostActionToast(msg);
                break;
        }
    }

    /**
     * Toggles change only when checkResponse passes and the data is non-null; otherwise they keep
     * the cleared state set by initData. A visibility field equal to "0" selects its toggle, and
     * any other value, including null, leaves it unselected. The block field selects its toggle
     * only on "1".
     */
    private void responseSetingData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult data = (InfoResult) msg.obj;
            if (data.getData() != null) {
                ProfileSettingInfo info = (ProfileSettingInfo) data.getData();
                chk_seeHisClassCircle.setSelected("0".equals(info.getSeeHisClassCircle()));
                chk_preventedHimSeeClassCircle.setSelected("0".equals(info.getPreventedHimSeeClassCircle()));
                chk_seeHisGrowthDossier.setSelected("0".equals(info.getSeeHisGrowthDossier()));
                chk_preventedHimSeeGrowthDossier.setSelected("0".equals(info.getPreventedHimSeeGrowthDossier()));
                chk_joinInBlackList.setSelected("1".equals(info.getJoinInBlackList()));
            }
        }
    }
}
