/*
 * Lets the user invite contacts. The address icon opens AddressBookActivity, and the SMS row sends
 * the url text through the share library's SMS platform. ButterKnife binds both views in onCreate
 * and routes their clicks to onViewClicked.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.UShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SMSInvitationActivity extends AppCompatActivity {

    @BindView(R.id.iv_ivn_address)
    ImageView ivIvnAddress;
    @BindView(R.id.rl_ivn_sms_yq)
    RelativeLayout rlIvnSmsYq;
    /**
     * The only content of the share: it is sent as the message text.
     */
    private String url = "https://share.example/invitation";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_smsinvitation);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_ivn_address, R.id.rl_ivn_sms_yq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ivn_address:
                startActivity(new Intent(SMSInvitationActivity.this, AddressBookActivity.class));
                break;
            case R.id.rl_ivn_sms_yq:
                // Shares the text alone on the SMS platform, with UShareListener receiving the
                // share callbacks; share() starts the action.
                new ShareAction(this)
                        .withText(url)
                        .setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(new UShareListener(this))
                        .share();
                break;
            default:
                break;
        }
    }
}
