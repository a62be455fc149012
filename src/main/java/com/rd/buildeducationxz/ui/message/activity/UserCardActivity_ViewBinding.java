/*
 * Connects UserCardActivity's annotated fields and click methods to its layout. The constructor
 * looks up each view by ID in the given source view, casts it to the field's type and stores it on
 * the activity. Four of those views also get debouncing click listeners that call doPreviewImage,
 * doSendMessageClick, doCallClick and doSetRemarkClick. unbind reverses this: it nulls the fields,
 * detaches the four listeners and clears the target, and it may run only once.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class UserCardActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind finds null and throws.
     */
    private UserCardActivity target;

    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View avatorView;
    private View sendMsgView;
    private View callView;
    private View remarkSetView;

    public UserCardActivity_ViewBinding(UserCardActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public UserCardActivity_ViewBinding(final UserCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the ID is absent, and this description names the field and
        // method in the resulting message.
        view = Utils.findRequiredView(source, R.id.iv_avator, "field 'iv_avator' and method 'doPreviewImage'");
        target.iv_avator = Utils.castView(view, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
        avatorView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap starts a single preview.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doPreviewImage();
            }
        });
        // Views without click handlers are found and cast in a single call.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_name_detail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'tv_name_detail'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
        target.ll_position = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'll_position'", LinearLayout.class);
        target.ll_sign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'll_sign'", LinearLayout.class);
        target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
        target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
        target.tv_sex_child = Utils.findRequiredViewAsType(source, R.id.tv_sex_child, "field 'tv_sex_child'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'btn_send_msg' and method 'doSendMessageClick'");
        target.btn_send_msg = Utils.castView(view, R.id.btn_send_msg, "field 'btn_send_msg'", Button.class);
        sendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSendMessageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'doCallClick'");
        target.btn_call = Utils.castView(view, R.id.btn_call, "field 'btn_call'", Button.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doCallClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_remark_set, "field 'rl_remark_set' and method 'doSetRemarkClick'");
        target.rl_remark_set = Utils.castView(view, R.id.rl_remark_set, "field 'rl_remark_set'", RelativeLayout.class);
        remarkSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSetRemarkClick();
            }
        });
        // The remark_right_tv ID binds to the field named remarkName, which differs from the ID.
        target.remarkName = Utils.findRequiredViewAsType(source, R.id.remark_right_tv, "field 'remarkName'", TextView.class);
        target.remark_left_tv = Utils.findRequiredViewAsType(source, R.id.remark_left_tv, "field 'remark_left_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        UserCardActivity target = this.target;
        // Refuses a second unbind, which would otherwise clear a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_avator = null;
        target.tv_name = null;
        target.tv_name_detail = null;
        target.tv_phone = null;
        target.tv_school = null;
        target.ll_position = null;
        target.ll_sign = null;
        target.tv_sign = null;
        target.tv_position = null;
        target.tv_sex_child = null;
        target.btn_send_msg = null;
        target.btn_call = null;
        target.rl_remark_set = null;
        target.remarkName = null;
        target.remark_left_tv = null;

        // Removing the listeners stops these views from calling into the released activity.
        avatorView.setOnClickListener(null);
        avatorView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        callView.setOnClickListener(null);
        callView = null;
        remarkSetView.setOnClickListener(null);
        remarkSetView = null;
    }
}
