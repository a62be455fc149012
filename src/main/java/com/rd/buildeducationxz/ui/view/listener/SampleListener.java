/*
 * Empty VideoAllCallBack: each callback shown here does nothing. A caller can subclass it and
 * override only the events it needs, such as prepared or fullscreen changes.
 */
package com.rd.buildeducationxz.ui.view.listener;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * 视频播放回调的空实现, 使用时只需重写关心的回调
 */
public class SampleListener implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
