package com.rd.buildeducationxz.listener;

import android.widget.EditText;

import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;

/**
 * Callbacks from the emoji and face input panel; send also receives the EditText so the handler
 * can act on the field.
 */
public interface OnOperationListener {
	
	/**
	 * 选中Emoji功能项 
	 * 
	 * @param emojicon
	 */
	void selectedEmoji(Emojicon emojicon);
	/**
	 * 选中表情 
	 * 
	 * @param faceicon
	 */
	void selectedFace(Faceicon faceicon);
	/**
	 * 选择菜单 
	 * 
	 * @param position
	 */
	void selectedFunction(int position);
	/**
	 * 输入文本 
	 * 
	 * @param content
	 */
	void send(String content , EditText editText) ;
	
	/**
	 * 选中表情删除按钮 
	 * 
	 * @param emojicon
	 */
	void selectedBackSpace(Emojicon emojicon);
}
