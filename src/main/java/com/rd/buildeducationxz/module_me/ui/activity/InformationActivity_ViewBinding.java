/*
 * Connects InformationActivity's view fields to views found by id and sends clicks from the bound
 * clickable views to target.onViewClicked. The constructor looks up each view and casts it to its
 * field's type, stores it on the target, and keeps its own reference for every view that gets a
 * listener. unbind clears the target's fields first, then uses those kept references to detach the
 * listeners. The views must already be in the source tree when the constructor runs, and unbind
 * may run only once per binding.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

/**
 * Fills InformationActivity's annotated fields from the layout and routes the clicks of ten of
 * them to onViewClicked. The avatar image is bound without a click.
 */
public class InformationActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings have already been
     * released.
     */
    private InformationActivity target;
    /**
     * Each of these fields keeps a clickable view so unbind can still detach its listener after
     * the target's matching field has been set to null.
     */
    private View btnInBcView;
    private View tvNameView;
    private View tvNicknameView;
    private View tvContactInformation1View;
    private View inTvParentsInformation1View;
    private View tvMyDateView;
    private View tvParentsInformationView;
    private View inTvParentsInformationView;
    private View tvContactInformationView;
    private View rlR2View;

    /**
     * Searches from the window's decor view, so any id in the activity's whole view tree can be
     * found.
     */
    public InformationActivity_ViewBinding(InformationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InformationActivity_ViewBinding(final InformationActivity target, View source) {
        this.target = target;

        View view;
        // The avatar is looked up and cast in one call and gets no click listener. A missing id
        // raises an error that names the field from the description string.
        target.ivHeat = Utils.findRequiredViewAsType(source, R.id.iv_heat, "field 'ivHeat'", ImageView.class);
        // The description string goes into the error message if this id is absent from the tree,
        // making clear which field and method needed it.
        view = Utils.findRequiredView(source, R.id.btn_in_bc, "field 'btnInBc' and method 'onViewClicked'");
        // A view with the right id but the wrong class causes an error that names the field,
        // instead of a bare cast failure.
        target.btnInBc = Utils.castView(view, R.id.btn_in_bc, "field 'btnInBc'", Button.class);
        btnInBcView = view;
        // DebouncingOnClickListener suppresses rapid repeat taps and calls doClick with the tapped
        // view, so onViewClicked can tell the rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The name text follows the same steps: required lookup, typed cast, kept reference, and a
        // debounced listener.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        tvNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
        target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        tvNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The "1" and plain contact views are separate ids with separate fields, and each gets its
        // own listener.
        view = Utils.findRequiredView(source, R.id.tv_contact_information1, "field 'tvContactInformation1' and method 'onViewClicked'");
        target.tvContactInformation1 = Utils.castView(view, R.id.tv_contact_information1, "field 'tvContactInformation1'", TextView.class);
        tvContactInformation1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.in_tv_Parents_information1, "field 'inTvParentsInformation1' and method 'onViewClicked'");
        target.inTvParentsInformation1 = Utils.castView(view, R.id.in_tv_Parents_information1, "field 'inTvParentsInformation1'", TextView.class);
        inTvParentsInformation1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Clicks on the date text also go to onViewClicked; the handler tells them apart by id.
        view = Utils.findRequiredView(source, R.id.tv_my_date, "field 'tvMyDate' and method 'onViewClicked'");
        target.tvMyDate = Utils.castView(view, R.id.tv_my_date, "field 'tvMyDate'", TextView.class);
        tvMyDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_parents_information, "field 'tvParentsInformation' and method 'onViewClicked'");
        target.tvParentsInformation = Utils.castView(view, R.id.tv_parents_information, "field 'tvParentsInformation'", TextView.class);
        tvParentsInformationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.in_tv_Parents_information, "field 'inTvParentsInformation' and method 'onViewClicked'");
        target.inTvParentsInformation = Utils.castView(view, R.id.in_tv_Parents_information, "field 'inTvParentsInformation'", TextView.class);
        inTvParentsInformationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contact_information, "field 'tvContactInformation' and method 'onViewClicked'");
        target.tvContactInformation = Utils.castView(view, R.id.tv_contact_information, "field 'tvContactInformation'", TextView.class);
        tvContactInformationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The only layout container bound here; it is cast to RelativeLayout so a tap anywhere in
        // that row reaches onViewClicked.
        view = Utils.findRequiredView(source, R.id.rl_r2, "field 'rlR2' and method 'onViewClicked'");
        target.rlR2 = Utils.castView(view, R.id.rl_r2, "field 'rlR2'", RelativeLayout.class);
        rlR2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        InformationActivity target = this.target;
        // A second unbind throws instead of silently working on views of a binding that is already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else so the check above stops any later call.
        this.target = null;

        // Sets every target field to null, including the avatar that has no listener, so the
        // activity no longer points at these views.
        target.ivHeat = null;
        target.btnInBc = null;
        target.tvName = null;
        target.tvNickname = null;
        target.tvContactInformation1 = null;
        target.inTvParentsInformation1 = null;
        target.tvMyDate = null;
        target.tvParentsInformation = null;
        target.inTvParentsInformation = null;
        target.tvContactInformation = null;
        target.rlR2 = null;

        // Detaching each listener removes the anonymous object that holds target, so the views
        // stop referencing the activity. The kept reference is then cleared too.
        btnInBcView.setOnClickListener(null);
        btnInBcView = null;
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        tvNicknameView.setOnClickListener(null);
        tvNicknameView = null;
        tvContactInformation1View.setOnClickListener(null);
        tvContactInformation1View = null;
        inTvParentsInformation1View.setOnClickListener(null);
        inTvParentsInformation1View = null;
        tvMyDateView.setOnClickListener(null);
        tvMyDateView = null;
        tvParentsInformationView.setOnClickListener(null);
        tvParentsInformationView = null;
        inTvParentsInformationView.setOnClickListener(null);
        inTvParentsInformationView = null;
        tvContactInformationView.setOnClickListener(null);
        tvContactInformationView = null;
        rlR2View.setOnClickListener(null);
        rlR2View = null;
    }
}
