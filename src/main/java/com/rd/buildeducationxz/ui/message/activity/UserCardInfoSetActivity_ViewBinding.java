/*
 * Binds the settings screen's views to the activity's fields and routes their clicks to its
 * handlers, and unbind undoes both. The constructor looks up each view under the given root and
 * stores the five toggles in the activity. It also keeps its own reference to every clickable
 * view, including the complaint row, which has no field. unbind clears the activity's fields,
 * detaches every listener and drops the references; it can succeed only once per binding.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class UserCardInfoSetActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is what makes a second unbind throw.
     */
    private UserCardInfoSetActivity target;

    /**
     * These six references exist so unbind can detach the listeners. Each is set in the
     * constructor and set to null in unbind.
     */
    private View seeHisClassCircleView=null;
    private View preventedHimSeeClassCircleView =null;
    private View seeHisGrowthDossierView=null;
    private View preventedHimSeeGrowthDossierView=null;
    private View joinInBlackListView=null;
    private View complainView=null;

    public UserCardInfoSetActivity_ViewBinding(UserCardInfoSetActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already contain
        // these ids when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public UserCardInfoSetActivity_ViewBinding(final UserCardInfoSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is absent under the root, so a
        // layout missing any bound id breaks binding at construction.
        view = Utils.findRequiredView(source, R.id.chk_seeHisClassCircle, "field 'chk_seeHisClassCircle' and method 'doSeeHisClassCircle'");
        // castView checks that the view is a TextView before it is stored in the activity's field.
        target.chk_seeHisClassCircle = Utils.castView(view, R.id.chk_seeHisClassCircle, "field 'chk_seeHisClassCircle'", TextView.class);
        seeHisClassCircleView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap does
        // not send two settings requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // castParam casts the clicked view to TextView for the handler's single parameter.
                // The next four views follow the same pattern.
                target.doSeeHisClassCircle(Utils.castParam(clickedView, "doClick", 0, "doSeeHisClassCircle",
                        0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.chk_preventedHimSeeClassCircle, "field 'chk_preventedHimSeeClassCircle' and method 'doPreventedHimSeeClassCircle'");
        target.chk_preventedHimSeeClassCircle = Utils.castView(view, R.id.chk_preventedHimSeeClassCircle, "field 'chk_preventedHimSeeClassCircle'", TextView.class);
        preventedHimSeeClassCircleView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doPreventedHimSeeClassCircle(Utils.castParam(clickedView, "doClick", 0, "doPreventedHimSeeClassCircle",
                        0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.chk_seeHisGrowthDossier, "field 'chk_seeHisGrowthDossier' and method 'doSeeHisGrowthDossier'");
        target.chk_seeHisGrowthDossier = Utils.castView(view, R.id.chk_seeHisGrowthDossier, "field 'chk_seeHisGrowthDossier'", TextView.class);
        seeHisGrowthDossierView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doSeeHisGrowthDossier(Utils.castParam(clickedView, "doClick", 0, "doSeeHisGrowthDossier",
                        0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.chk_preventedHimSeeGrowthDossier, "field 'chk_preventedHimSeeGrowthDossier' and method 'doPreventedHimSeeGrowthDossier'");
        target.chk_preventedHimSeeGrowthDossier = Utils.castView(view, R.id.chk_preventedHimSeeGrowthDossier, "field 'chk_preventedHimSeeGrowthDossier'", TextView.class);
        preventedHimSeeGrowthDossierView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doPreventedHimSeeGrowthDossier(Utils.castParam(clickedView, "doClick", 0, "doPreventedHimSeeGrowthDossier",
                        0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.chk_joinInBlackList, "field 'chk_joinInBlackList' and method 'doJoinInBlackList'");
        target.chk_joinInBlackList = Utils.castView(view, R.id.chk_joinInBlackList, "field 'chk_joinInBlackList'", TextView.class);
        joinInBlackListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doJoinInBlackList(Utils.castParam(clickedView, "doClick", 0, "doJoinInBlackList",
                        0, TextView.class));
            }
        });

        // The complaint row is looked up only for its click. No cast is done and no activity field
        // is set for it.
        view = Utils.findRequiredView(source, R.id.rl_complain, "method 'doComplainClick'");
        complainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doComplainClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserCardInfoSetActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the binding counts as cleared even if a later step
        // fails.
        this.target = null;

        target.chk_seeHisClassCircle = null;
        target.chk_preventedHimSeeClassCircle = null;
        target.chk_seeHisGrowthDossier = null;
        target.chk_preventedHimSeeGrowthDossier = null;
        target.chk_joinInBlackList = null;

        // Each listener is removed so the view no longer holds an anonymous class that references
        // the activity.
        seeHisClassCircleView.setOnClickListener(null);
        seeHisClassCircleView = null;

        preventedHimSeeClassCircleView.setOnClickListener(null);
        preventedHimSeeClassCircleView = null;

        seeHisGrowthDossierView.setOnClickListener(null);
        seeHisGrowthDossierView = null;

        preventedHimSeeGrowthDossierView.setOnClickListener(null);
        preventedHimSeeGrowthDossierView = null;

        joinInBlackListView.setOnClickListener(null);
        joinInBlackListView = null;

        complainView.setOnClickListener(null);
        complainView = null;

    }
}
