/*
 * Wraps the app's AlertView.Builder and ActionSheet in one-call helpers that fix the button
 * labels, so each call site passes only the title, the message and the click listeners. Every
 * AlertView built here is cancelable. The overloads differ in which buttons they add and whether
 * the positive action is a DialogInterface.OnClickListener or an AlertView.OnLogicResultListener.
 * Each call builds a new dialog and shows it at once; nothing is kept between calls.
 */
package com.rd.buildeducationxz.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.view.ActionSheet;
import com.rd.buildeducationxz.ui.view.AlertView;

public class AlertDialogUtils {


  /**
   * Caller chooses both button labels; the listeners match them in the same order as the label
   * arguments.
   */
  public static void show(Activity activity, String title, String message,
      String negativeName,
      String positiveName, DialogInterface.OnClickListener negativeListener,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(activity).setTitle(title)
        .setMessage(message).setCancelable(true)
        .setNegativeButton(negativeName, negativeListener)
        .setPositiveButton(positiveName, positiveListener)
        .create().show();
  }

  /**
   * Same two-button dialog with "取消" as the negative label and "确定" as the positive label.
   */
  public static void show(Activity activity, String title, String message,
      DialogInterface.OnClickListener negativeListener,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(activity).setTitle(title)
        .setMessage(message).setCancelable(true)
        .setNegativeButton("取消", negativeListener)
        .setPositiveButton("确定", positiveListener)
        .create().show();
  }

  /**
   * Single-button form: only a positive button is added, with the caller's label.
   */
  public static void show(Activity activity, String title, String message,
      String positiveButton,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(activity).setTitle(title)
        .setMessage(message).setCancelable(true)
        .setPositiveButton(positiveButton, positiveListener)
        .create().show();
  }

  public static void show(Activity activity, String title, String message,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(activity).setTitle(title)
        .setMessage(message).setCancelable(true)
        .setPositiveButton("确定", positiveListener)
        .create().show();
  }

  /**
   * The "否" negative button calls loginListener and the "是" positive button calls
   * notLoginListener, in the order the builder is wired.
   */
  public static void showLogin(Activity activity, String title, String message,
      DialogInterface.OnClickListener loginListener,
      DialogInterface.OnClickListener notLoginListener) {
    new AlertView.Builder(activity).setTitle(title)
        .setMessage(message).setCancelable(true)
        .setNegativeButton("否", loginListener)
        .setPositiveButton("是", notLoginListener)
        .create().show();
  }

  /**
   * Builds without a title, unlike the other two-button overloads.
   */
  public static void show(Activity context, String message,
      DialogInterface.OnClickListener negativeListener,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(context)
        .setMessage(message).setCancelable(true)
        .setNegativeButton("取消", negativeListener)
        .setPositiveButton("确定", positiveListener)
        .create().show();
  }

  public static void showActionSheet(FragmentActivity activity,
      ActionSheet.ActionSheetListener listener,
      String... otherButtonTitles) {

    // The theme is set on the activity itself before the sheet is built, so the change stays on
    // that activity after the sheet closes.
    activity.setTheme(R.style.ActionSheetStyleIOS7);
    // The sheet is shown through the support fragment manager, so the activity must be a
    // FragmentActivity. The listener receives which of otherButtonTitles was tapped.
    ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
        .setCancelableOnTouchOutside(true).setCancelButtonTitle("取消")
        .setOtherButtonTitles(otherButtonTitles)
        .setListener(listener).show();
  }

  public static void showSetting(Context context, String title, String message,
      DialogInterface.OnClickListener negativeListener,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(context).setTitle(title)
        .setMessage(message).setCancelable(true)
        .setNegativeButton("取消", negativeListener)
        .setPositiveButton("前往设置", positiveListener)
        .create().show();
  }

  public static void showNotificationSetting(Context context, String title,
      String message,
      DialogInterface.OnClickListener negativeListener,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(context)
        .setTitle(title)
        .setMessage(message).setCancelable(true)
        .setNegativeButton("不再提醒", negativeListener)
        .setPositiveButton("去开启", positiveListener)
        .create().show();
  }

  /**
   * setTitleImgVisible lets the caller show or hide the title image; the buttons are fixed as "取消"
   * and "去设置".
   */
  public static void showTaskNotificationPrompt(Context context,
      boolean isTitleImgVisible, String title, String message,
      DialogInterface.OnClickListener negativeListener,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(context)
        .setTitleImgVisible(isTitleImgVisible)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(true)
        .setNegativeButton("取消", negativeListener)
        .setPositiveButton("去设置", positiveListener)
        .create()
        .show();
  }

  public static void showRegisterExistPrompt(Context context,
      boolean isTitleImgVisible, String title, String message,
      DialogInterface.OnClickListener negativeListener,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(context)
        .setTitleImgVisible(isTitleImgVisible)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(true)
        .setNegativeButton("我知道了", negativeListener)
        .setPositiveButton("去登录", positiveListener)
        .create()
        .show();
  }

  public static void showRegisterNotMatchPrompt(Context context,
      boolean isTitleImgVisible, String title, String message,
      DialogInterface.OnClickListener positiveListener) {
    new AlertView.Builder(context)
        .setTitleImgVisible(isTitleImgVisible)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(true)
        .setPositiveButton("我知道了", positiveListener)
        .create()
        .show();
  }

  /**
   * Shows a single-line edit field instead of a message; input is capped at 10 characters. The
   * positive button goes through seLogicButton, so positiveListener is an OnLogicResultListener
   * rather than a DialogInterface listener.
   */
  public static void showEidtRelationPrompt(Context context, String title,
      String hint,
      DialogInterface.OnClickListener negativeListener,
      AlertView.OnLogicResultListener positiveListener) {
    new AlertView.Builder(context)
        .setTitle(title)
        .setMessage("")
        .setEditHint(hint)
        .setCancelable(true)
        .setEditVisible(true)
        .setMaxInputLength(10)
        .setNegativeButton("取消", negativeListener)
        .seLogicButton("确定", positiveListener)
        .create()
        .show();
  }

  /**
   * The title is set to an empty string, so only the message and the two buttons show content.
   */
  public static void showWaringForEidtAttendCardNum(Context context,
      String message,
      DialogInterface.OnClickListener negativeListener,
      AlertView.OnLogicResultListener positiveListener) {
    new AlertView.Builder(context)
        .setTitle("")
        .setMessage(message)
        .setCancelable(true)
        .setNegativeButton("取消", negativeListener)
        .seLogicButton("确定", positiveListener)
        .create()
        .show();
  }

  /**
   * Edit dialog with a numeric keyboard, a 20-character cap and defaultHint as a preset value.
   * setEditTextBecomeFistResponse asks the field to take focus when the dialog opens.
   */
  public static void showEidtAttendCardNum(Context context, String title,
      String hint, String defaultHint,
      DialogInterface.OnClickListener negativeListener,
      AlertView.OnLogicResultListener logicResultListener) {
    new AlertView.Builder(context)
        .setTitle(title)
        .setMessage("")
        .setEditHint(hint)
        .setCancelable(true)
        .setEditVisible(true).setEditTextKeyBoardTypeNum(true)
        .setMaxInputLength(20)
        .setDefaultHint(defaultHint)
        .setEditTextBecomeFistResponse(true)
        .setNegativeButton("取消", negativeListener)
        .seLogicButton("确定", logicResultListener)
        .create().show();
  }

}
