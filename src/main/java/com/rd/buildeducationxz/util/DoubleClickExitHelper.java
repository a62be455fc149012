/*
 * Turns the back key into a two-press exit: the first press shows a hint toast and opens a 2000 ms
 * window, and a second press inside that window exits the app. The isOnKeyBacking flag is shared
 * between onKeyDown and the reset runnable posted on the main-looper handler.
 */
package com.rd.buildeducationxz.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.rd.buildeducationxz.R;

public class DoubleClickExitHelper {

	private boolean isOnKeyBacking;
	private Handler mHandler;
	private Toast mBackToast;
	private final Activity mActivity;

	/**
	 * Closes the window when the delay ends by clearing the flag and hiding the hint toast.
	 */
	private Runnable onBackTimeRunnable = new Runnable() {

		public void run() {
			isOnKeyBacking = false;
			if (mBackToast != null)
				mBackToast.cancel();
		}
	};

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@SuppressWarnings("deprecation")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// A second press removes the pending reset first, so the runnable cannot clear
				// state after the exit has begun.
				if(isOnKeyBacking) {
					mHandler.removeCallbacks(onBackTimeRunnable);
					if (mBackToast != null)
						mBackToast.cancel();
					AppDroid.getInstance().uiStateHelper.AppExit(mActivity);
				} else {
					isOnKeyBacking = true;
					if(mBackToast==null)
						mBackToast = Toast.makeText(mActivity, R.string.tip_double_click_exit, Toast.LENGTH_SHORT);
					mBackToast.show();
					// Without this delayed reset the flag would stay true, and any later press
					// would exit.
					mHandler.postDelayed(onBackTimeRunnable, 2000);
				}
				// Back presses are always consumed and other keys return false, so the caller can
				// fall through to its default handling.
				return true;
		}
		return false;
	}
}
