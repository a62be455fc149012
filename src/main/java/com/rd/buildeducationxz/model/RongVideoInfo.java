package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 融云视频消息上传结果
 */
public class RongVideoInfo extends BaseInfo implements Serializable {
}
