package com.rd.buildeducationxz.model;

/**
 * 身高体重记录，字段与 GrouthRecordInfo 的健体信息相同
 */
public class BodyInfo extends GrouthRecordInfo {
}
