package com.rd.buildeducationxz.model.home;

/**
 * 应用模块，与 HomeMenuInfo 相同
 */
public class GetAppModuleOutData extends HomeMenuInfo {
}
