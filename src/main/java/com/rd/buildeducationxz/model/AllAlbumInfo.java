package com.rd.buildeducationxz.model;

/**
 * 相册中的全部照片，与 MediaInfo 相同
 */
public class AllAlbumInfo extends MediaInfo {
}
