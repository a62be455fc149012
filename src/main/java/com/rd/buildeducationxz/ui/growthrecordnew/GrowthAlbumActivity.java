package com.rd.buildeducationxz.ui.growthrecordnew;

import com.rd.buildeducationxz.ui.growthrecord.activity.AlbumActivity;

/**
 * 成长相册, 同AlbumActivity(当前孩子的相册)
 */
public class GrowthAlbumActivity extends AlbumActivity {
}
