/*
 * Shows a system AlertDialog list of fixed menu labels for one message type and reports the tapped
 * index to the caller's OnMenuListener. The index refers to that menu's own array, so the same
 * action has different indices in different menus: "删除" is 3 in textItems but 1 in photoItems.
 * Callers must map the index using the array of the menu they opened. The message argument is
 * passed in but not read by these methods.
 */
package com.rd.buildeducationxz.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import io.rong.imkit.model.UIMessage;

public class DialogUtils {

	static String[] textItems = new String[]{"复制","转发","收藏","删除","多选"};
	static String[] mapItems = new String[]{"转发","收藏","删除","多选"};
	static String[] photoItems = new String[]{"转发","删除","多选","保存"};
	static String[] fileItems = new String[]{"删除","多选"};
	/**
	 * Holds only the most recently created dialog, shared by all four methods.
	 */
	private static android.app.AlertDialog builderDialog;
	private OnMenuListener onMenuListener;

	public interface OnMenuListener {
		void onItemClick(int position);
	}


	public static void showTextMenus(Context mContext, final UIMessage message, final OnMenuListener onMenuListener) {

		builderDialog = new android.app.AlertDialog.Builder(mContext).setItems(textItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismisses whatever dialog the static field holds at click time, which is the one
				// created most recently. It then calls the listener; a null listener just closes
				// the menu.
				builderDialog.dismiss();
				if (null != onMenuListener) {
					onMenuListener.onItemClick(which);
				}
			}
		}).create();
		builderDialog.show();
	}

	public static void showMapMenus(Context mContext, final UIMessage message, final OnMenuListener onMenuListener) {
		builderDialog = new android.app.AlertDialog.Builder(mContext).setItems(mapItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builderDialog.dismiss();
				if (null != onMenuListener) {
					onMenuListener.onItemClick(which);
				}
			}
		}).create();
		builderDialog.show();
	}

	public static void showPhotoMenus(Context mContext, final UIMessage message, final OnMenuListener onMenuListener) {
		builderDialog = new android.app.AlertDialog.Builder(mContext).setItems(photoItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builderDialog.dismiss();
				if (null != onMenuListener) {
					onMenuListener.onItemClick(which);
				}
			}
		}).create();
		builderDialog.show();
	}

	public static void showFileMenus(Context mContext, final UIMessage message, final OnMenuListener onMenuListener) {

		builderDialog = new android.app.AlertDialog.Builder(mContext).setItems(fileItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builderDialog.dismiss();
				if (null != onMenuListener) {
					onMenuListener.onItemClick(which);
				}
			}
		}).create();
		builderDialog.show();
	}

}
