/*
 * Serializable wrapper holding one private list of MediaBase entries.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

public class VideoPhotoListInfo implements Serializable {

    private List<MediaBase> info;
}
