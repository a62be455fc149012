/*
 * Builds dialogs from the MaterialDialogs library on one shared base style: a centered title and
 * colors taken from app resources. getDialogCtrlView builds that base without showing it. The
 * other methods take its builder, add content, list items or buttons, then call show and return
 * the dialog that is shown.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxz.R;

public class MaterialDialogUtil {


    /**
     * 公共Dialog init
     * @param context 当前Activity
     * @param isCancelable 是否可取消
     * @return
     */
    public static MaterialDialog getDialogCtrlView(Context context,boolean isCancelable){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // One flag controls both back-button cancel and cancel on an outside touch.
        builder.cancelable(isCancelable)
                .canceledOnTouchOutside(isCancelable)
                .titleGravity(GravityEnum.CENTER)
                .contentColor(context.getResources().getColor(R.color.main_label_color))
                .positiveColor(context.getResources().getColorStateList(R.color.main_text_blue_color))
                .negativeColor(context.getResources().getColor(R.color.main_hint_color))
                .backgroundColor(context.getResources().getColor(R.color.white));
        // The dialog is built but not shown; the callers show it.
        return builder.build();
    }

    public static MaterialDialog getDialogSaveDelCancelView(Context context,boolean isCancelable,MaterialDialog.ListCallback singleCallback ){
        String[] items={"保存","删除","取消"};
        // The base dialog here is cancelable. The items appear in array order, and singleCallback
        // receives the tapped position and its label.
        MaterialDialog dialog = getDialogCtrlView(context,true);
        // show builds and displays a new dialog from the same builder; that shown dialog replaces
        // the local reference and is returned.
        dialog = dialog.getBuilder()
                .items(items)
                .itemsGravity(GravityEnum.CENTER)
                .itemsColor(context.getResources().getColor(R.color.main_text_blue_color))
                .itemsCallback(singleCallback)
                .show();
        return dialog;

    }




    /**
     * The positive button calls onClickListener with a null view, so the listener must not be null
     * and must not rely on the view argument. The negative button only dismisses.
     */
    public static MaterialDialog getConfirmDialog(Context context, String text, View.OnClickListener onClickListener) {
        MaterialDialog dialog = getDialogCtrlView(context, true);
        dialog = dialog.getBuilder()
                .content(text)
                .positiveText("确定")
                .onPositive((dialog1, which) -> onClickListener.onClick(null))
                .negativeText("取消")
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .show();
        return dialog;
    }

    /**
     * Alert Dialog
     * @param context
     * @param content
     * @param onPositiveClick
     * @return
     */
    public static MaterialDialog showAlert(Context context, String content, final View.OnClickListener onPositiveClick){
        // Not cancelable, so it closes only through its single confirm button. The content color
        // here overrides the base content color.
        MaterialDialog dialog = getDialogCtrlView(context, false);
        dialog = dialog.getBuilder()
                .content(content)
                .contentColor(ContextCompat.getColor(context, R.color.main_black_color))
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The dialog is dismissed before the callback runs, and a null callback
                        // just closes the dialog.
                        dialog.dismiss();
                        if(onPositiveClick!=null)
                            onPositiveClick.onClick(null);
                    }
                })
                .negativeText(null)
                .show();
        return dialog;
    }
}
