/*
 * Connects ChatSetActivity's fields to views found in a source view and attaches click handlers
 * that call the activity's methods. Building the binding looks up every required view at once, so
 * a layout missing any of these ids fails here with the quoted field or method description. The
 * six clickable views are kept in fields so unbind can detach their listeners after clearing the
 * activity's view fields. unbind must be called at most once; a second call throws.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

/**
 * Fills ChatSetActivity's card and switch views and routes the six clickable rows to their
 * handlers. The two switches pass themselves to their handler as a TextView.
 */
public class ChatSetActivity_ViewBinding implements Unbinder {
    private ChatSetActivity target;

    private View ivRightView;
    private View chkChatTopView;
    private View chkSwitchDisallowView;
    private View rlRemarkSetView;
    private View rlSearchHistoryView;
    private View rlClearChatView;

    public ChatSetActivity_ViewBinding(ChatSetActivity target) {
        // Uses the window's decor view as the root in which views are searched.
        this(target, target.getWindow().getDecorView());
    }

    public ChatSetActivity_ViewBinding(final ChatSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text only feeds that error message.
        target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_name_detail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'tv_name_detail'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
        // Views with click handlers are found with findRequiredView and then cast, so one lookup
        // serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'doSeeUserCard'");
        target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
        ivRightView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSeeUserCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.chk_chat_top, "field 'chk_chat_top' and method 'doSetChatTop'");
        target.chk_chat_top = Utils.castView(view, R.id.chk_chat_top, "field 'chk_chat_top'", TextView.class);
        chkChatTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to TextView for the handler's parameter and
                // fails if the view is not a TextView.
                target.doSetChatTop(Utils.castParam(v, "doClick", 0, "doSetChatTop", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.chk_switch_disallow, "field 'chk_switch_disallow' and method 'doSetDisallowShow'");
        target.chk_switch_disallow = Utils.castView(view, R.id.chk_switch_disallow, "field 'chk_switch_disallow'", TextView.class);
        chkSwitchDisallowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSetDisallowShow(Utils.castParam(v, "doClick", 0, "doSetDisallowShow", 0, TextView.class));
            }
        });
        target.remark_left_tv = Utils.findRequiredViewAsType(source, R.id.remark_left_tv, "field 'remark_left_tv'", TextView.class);
        // The field remarkName is bound to remark_right_tv_new, so the field and id names differ
        // here.
        target.remarkName = Utils.findRequiredViewAsType(source, R.id.remark_right_tv_new, "field 'remarkName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_remark_set, "field 'rl_remark_set' and method 'doSetRemarkClick'");
        // The remark row is stored as a plain View, with no cast.
        target.rl_remark_set = view;
        rlRemarkSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSetRemarkClick();
            }
        });
        // The search and clear rows have no activity field; only their listeners are attached, and
        // the views are kept solely for unbind.
        view = Utils.findRequiredView(source, R.id.rl_search_history, "method 'doSearchChatHistory'");
        rlSearchHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSearchChatHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_chat, "method 'doClearHistory'");
        rlClearChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClearHistory();
            }
        });
    }

    @Override
    public void unbind() {
        ChatSetActivity target = this.target;
        // Clearing target first means a repeated unbind hits this check instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so it no longer holds these views after unbinding.
        target.iv_avator = null;
        target.tv_name = null;
        target.tv_name_detail = null;
        target.tv_phone = null;
        target.tv_school = null;
        target.iv_right = null;
        target.chk_chat_top = null;
        target.chk_switch_disallow = null;
        target.remark_left_tv = null;
        target.remarkName = null;
        target.rl_remark_set = null;

        // Listeners are removed so the views stop referring back to the activity through the
        // handlers.
        ivRightView.setOnClickListener(null);
        ivRightView = null;
        chkChatTopView.setOnClickListener(null);
        chkChatTopView = null;
        chkSwitchDisallowView.setOnClickListener(null);
        chkSwitchDisallowView = null;
        rlRemarkSetView.setOnClickListener(null);
        rlRemarkSetView = null;
        rlSearchHistoryView.setOnClickListener(null);
        rlSearchHistoryView = null;
        rlClearChatView.setOnClickListener(null);
        rlClearChatView = null;
    }
}
