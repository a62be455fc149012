/*
 * Receives the one tapped item after a single-mode selection.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

import com.rd.buildeducationxz.model.DataDictInfo;

/**
 * 单选：选中的项
 */
public interface SelectDataSingleCallBack {
    void onResult(DataDictInfo dataDictInfo);
}
