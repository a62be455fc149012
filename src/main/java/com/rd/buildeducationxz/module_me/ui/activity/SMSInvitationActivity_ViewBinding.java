/*
 * Connects SMSInvitationActivity's two fields to views found by id and routes clicks on both to
 * onViewClicked through DebouncingOnClickListener, which suppresses rapid repeat clicks. The
 * clickable views are kept in fields so that unbind can clear their listeners.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class SMSInvitationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks these bindings as cleared.
     */
    private SMSInvitationActivity target;

    private View ivIvnAddressView;
    private View rlIvnSmsYqView;

    /**
     * Uses the window's decor view as the root for every lookup by id.
     */
    public SMSInvitationActivity_ViewBinding(SMSInvitationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SMSInvitationActivity_ViewBinding(final SMSInvitationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string appears in that
        // error.
        view = Utils.findRequiredView(source, R.id.iv_ivn_address, "field 'ivIvnAddress' and method 'onViewClicked'");
        target.ivIvnAddress = Utils.castView(view, R.id.iv_ivn_address, "field 'ivIvnAddress'", ImageView.class);
        ivIvnAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_ivn_sms_yq, "field 'rlIvnSmsYq' and method 'onViewClicked'");
        target.rlIvnSmsYq = Utils.castView(view, R.id.rl_ivn_sms_yq, "field 'rlIvnSmsYq'", RelativeLayout.class);
        rlIvnSmsYqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SMSInvitationActivity target = this.target;
        // A second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIvnAddress = null;
        target.rlIvnSmsYq = null;

        // Clearing these listeners drops the anonymous instances that reference target.
        ivIvnAddressView.setOnClickListener(null);
        ivIvnAddressView = null;
        rlIvnSmsYqView.setOnClickListener(null);
        rlIvnSmsYqView = null;
    }
}
