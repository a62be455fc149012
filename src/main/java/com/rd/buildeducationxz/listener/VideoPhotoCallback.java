/*
 * Callback that returns either a list of chosen photos or a single chosen video as MediaBase
 * models.
 */
package com.rd.buildeducationxz.listener;

import com.rd.buildeducationxz.model.MediaBase;

import java.util.List;

public interface VideoPhotoCallback {
    void photoCallback(List<MediaBase> modelList);
    void VideoCallback(MediaBase Model);
}
