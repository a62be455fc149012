/*
 * Binds InviteQWActivity's annotated fields to views by id, throwing if a view is missing or of
 * the wrong type. Clicks on iv_fh and rl_ivn_qw_yq are sent to onViewClicked. unbind clears the
 * fields and listeners and can run only once.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class InviteQWActivity_ViewBinding implements Unbinder {
    private InviteQWActivity target;

    private View ivFhView;

    private View rlIvnQwYqView;

    /**
     * Uses the window's decor view as the search root, so it must run after setContentView.
     */
    public InviteQWActivity_ViewBinding(InviteQWActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InviteQWActivity_ViewBinding(final InviteQWActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_fh, "field 'ivFh' and method 'onViewClicked'");
        target.ivFh = Utils.castView(view, R.id.iv_fh, "field 'ivFh'", ImageView.class);
        // Kept so unbind can remove the click listener from this view.
        ivFhView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, preventing double actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etIvnQwEd1 = Utils.findRequiredViewAsType(source, R.id.et_ivn_qw_ed1, "field 'etIvnQwEd1'", EditText.class);
        target.etIvnQwEd2 = Utils.findRequiredViewAsType(source, R.id.et_ivn_qw_ed2, "field 'etIvnQwEd2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_ivn_qw_yq, "field 'rlIvnQwYq' and method 'onViewClicked'");
        target.rlIvnQwYq = Utils.castView(view, R.id.rl_ivn_qw_yq, "field 'rlIvnQwYq'", RelativeLayout.class);
        rlIvnQwYqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        InviteQWActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleBar = null;
        target.ivFh = null;
        target.etIvnQwEd1 = null;
        target.etIvnQwEd2 = null;
        target.rlIvnQwYq = null;

        ivFhView.setOnClickListener(null);
        ivFhView = null;
        rlIvnQwYqView.setOnClickListener(null);
        rlIvnQwYqView = null;
    }
}
