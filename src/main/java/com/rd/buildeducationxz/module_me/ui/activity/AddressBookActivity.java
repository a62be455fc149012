/*
 * Shows the device's phone contacts in a vertical list. initData asks PhoneUtil for the entries,
 * wraps them in an AddressBookAdpter and attaches that adapter to the RecyclerView. A permission
 * result with request code 201 runs initData again, replacing both the list and the adapter.
 */
package com.rd.buildeducationxz.module_me.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.module_me.ui.adpter.AddressBookAdpter;
import com.rd.buildeducationxz.module_me.ui.bean.PhoneDto;
import com.rd.buildeducationxz.module_me.ui.util.PhoneUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class AddressBookActivity extends AppBasicActivity {

    @ViewInject(R.id.rv_address_book)
    RecyclerView rvAddressBook;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private List<PhoneDto> phoneDtos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    protected void initView() {
        setTitleBar( true, "手机通讯录", false);



    }

    @Override
    protected void initData() {
        // A new PhoneUtil query replaces phoneDtos on every call, so the adapter built next always
        // sees the latest entries.
        phoneDtos = new PhoneUtil(this).getPhone();
        AddressBookAdpter adpter = new AddressBookAdpter(phoneDtos,this);
        // rvAddressBook must already be injected through @ViewInject, or these calls fail on a
        // null view.
        rvAddressBook.setLayoutManager(new LinearLayoutManager(this));
        rvAddressBook.setAdapter(adpter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 201 triggers a reload; other codes are left to the superclass call
        // above.
        if (requestCode ==201){
            initData();
        }
    }
}
