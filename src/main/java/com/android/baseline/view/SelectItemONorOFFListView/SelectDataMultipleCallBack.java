/*
 * Receives every checked item, in list order, after each toggle in multiple mode.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

import com.rd.buildeducationxz.model.DataDictInfo;

import java.util.List;

/**
 * 多选：所有选中的项（按列表顺序）
 */
public interface SelectDataMultipleCallBack {
    void onResult(List<DataDictInfo> selectors);
}
