/*
 * Wires ChatGroupSetActivity to its layout. Each required view is found by id under a root view,
 * the four field views are cast and assigned, and a debouncing click listener is attached that
 * calls the matching handler. Every bound view is also kept in a field, so unbind can remove its
 * listener and null the activity fields. The single-argument constructor uses the window's decor
 * view as the root.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxz.R;

public class ChatGroupSetActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind throws IllegalStateException.
   */
  private ChatGroupSetActivity target;

  /**
   * Each of these fields keeps one clicked view so unbind can detach its listener. Three of them
   * are rows that have no field on the activity.
   */
  private View view2131362198;
  private View view2131362300;
  private View view2131362294;
  private View view2131362301;
  private View view2131364031;
  private View view2131364138;
  private View view2131364042;

  /**
   * Using the decor view as the root means the lookup covers the whole window, title bar included.
   */
  public ChatGroupSetActivity_ViewBinding(ChatGroupSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatGroupSetActivity_ViewBinding(final ChatGroupSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is absent. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btn_exit' and method 'doExitClick'");
    target.btn_exit = Utils.castView(view, R.id.btn_exit, "field 'btn_exit'", Button.class);
    view2131362198 = view;
    // The debouncing listener collapses rapid repeated taps into one handler call, so the exit
    // dialog does not open twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doExitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_switch_disallow, "field 'chk_switch_disallow' and method 'doSetDisallowShow'");
    target.chk_switch_disallow = Utils.castView(view, R.id.chk_switch_disallow, "field 'chk_switch_disallow'", TextView.class);
    view2131362300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView, so the handler receives the same toggle it
        // flips.
        target.doSetDisallowShow(Utils.<TextView>castParam(p0, "doClick", 0, "doSetDisallowShow", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_chat_top, "field 'chk_chat_top' and method 'doSetChatTop'");
    target.chk_chat_top = Utils.castView(view, R.id.chk_chat_top, "field 'chk_chat_top'", TextView.class);
    view2131362294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSetChatTop(Utils.<TextView>castParam(p0, "doClick", 0, "doSetChatTop", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_switch_save, "field 'chk_switch_save' and method 'doSaveToAddressBook'");
    target.chk_switch_save = Utils.castView(view, R.id.chk_switch_save, "field 'chk_switch_save'", TextView.class);
    view2131362301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSaveToAddressBook(Utils.<TextView>castParam(p0, "doClick", 0, "doSaveToAddressBook", 0, TextView.class));
      }
    });
    // The three rows below are bound only for clicks and are assigned to no activity field.
    view = Utils.findRequiredView(source, R.id.rl_change_group_name, "method 'doChangeGroupName'");
    view2131364031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doChangeGroupName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search_chat_history, "method 'doSearchChatHistory'");
    view2131364138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearchChatHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_history, "method 'doClearHistory'");
    view2131364042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClearHistory();
      }
    });
  }

  /**
   * Clears the target reference first, then the activity fields, then every listener.
   */
  @Override
  public void unbind() {
    ChatGroupSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_exit = null;
    target.chk_switch_disallow = null;
    target.chk_chat_top = null;

    target.chk_switch_save = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer keep it reachable.
    view2131362198.setOnClickListener(null);
    view2131362198 = null;
    view2131362300.setOnClickListener(null);
    view2131362300 = null;
    view2131362294.setOnClickListener(null);
    view2131362294 = null;
    view2131362301.setOnClickListener(null);
    view2131362301 = null;
    view2131364031.setOnClickListener(null);
    view2131364031 = null;
    view2131364138.setOnClickListener(null);
    view2131364138 = null;
    view2131364042.setOnClickListener(null);
    view2131364042 = null;
  }
}
