/*
 * Shows the contact list in a vertical RecyclerView inside a pull-to-refresh layout and loads it
 * from the server through MsgLogic. initView sets up the title bar, the logic object and the
 * refresh listener. initData reads the forward flag, builds the adapter and starts an automatic
 * refresh, which sends the request. The reply comes back to onResponse under R.id.getAddressList.
 * There it stops the refresh animation, hands the list to the adapter and saves each entry's
 * address detail to a local cache. An event whose message has what 999 starts the same refresh
 * again.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.MessageEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.model.AddressBookDetail;
import com.rd.buildeducationxz.model.AddressBookInfo;
import com.rd.buildeducationxz.model.AddressBookListInfo;
import com.rd.buildeducationxz.ui.message.adapter.AddressBookAdapter;
import com.rd.buildeducationxz.util.AddressBookCacheUtil;
import com.rd.buildeducationxz.util.ItemDecorationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *      desc : 通讯录列表
 */
public class AddressBookActivity extends AppBasicActivity {

    @ViewInject(R.id.rv_address_book)
    RecyclerView rvAddressBook;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private AddressBookAdapter addressBookAdapter;
    private MsgLogic msgLogic;
    /**
     * Read from the "transpond" extra in initData, defaulting to false, and given to the adapter
     * only when the adapter is built.
     */
    private boolean isTranspond;//是否为转发操作

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.title_addreess_book,false);
        // onRefreshData uses msgLogic without a null check, so it must be set before the first
        // refresh fires.
        msgLogic = registLogic(new MsgLogic(this,this));
        initRefreshView();
    }

    @Override
    protected void initData() {
        // Must be read before setAdapter, because the adapter receives the flag only in its
        // constructor.
        isTranspond = getIntent().getBooleanExtra("transpond",false);
        setAdapter();
        // Fires the listener set in initRefreshView, so the first load also goes through
        // onRefreshData.
        smartRefreshLayout.autoRefresh();
    }

    private void initRefreshView(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        // Only whole-list refresh is used; there is no paging.
        smartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * The first call builds the layout manager, the divider and the adapter. Any later call only
     * tells the existing adapter that its data changed.
     */
    private void setAdapter() {
        if(null == addressBookAdapter){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvAddressBook.addItemDecoration(ItemDecorationUtil.createVertical(this, ContextCompat.getColor(this, R.color.bg_color), 1));
            rvAddressBook.setLayoutManager(linearLayoutManager);
            addressBookAdapter = new AddressBookAdapter(this,isTranspond);
            rvAddressBook.setAdapter(addressBookAdapter);
        }else {
            addressBookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求服务器刷新数据
     */
    private void onRefreshData(){
        getDataFromServer(true);
    }

    /**
     * 联网获取数据
     */
    private void getDataFromServer(boolean refresh){
        msgLogic.getAddressBookList(refresh);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the address-list reply is handled here; every other reply is left to the base
        // class.
        if(msg.what == R.id.getAddressList){
            hideProgress();
            responseData(msg);
        }
    }

    private void responseData(Message msg) {
        // Runs before the success check, so the spinner stops even when the reply failed or
        // carried no data.
        smartRefreshLayout.finishRefresh();
        if(checkResponse(msg)){
            InfoResult infoResult = (InfoResult) msg.obj;
            if(infoResult.getData() != null){
                AddressBookListInfo addressBookListInfo = (AddressBookListInfo) infoResult.getData();
                List<AddressBookInfo> addressByList = addressBookListInfo.getAddressList();
                // The adapter is given the list even when it is null or empty, so stale rows are
                // replaced.
                addressBookAdapter.setData(addressByList);
                //存到通讯录缓存表
                if(null != addressByList && addressByList.size() > 0){
                    List<AddressBookDetail> addressBookDetails = new ArrayList<>();
                    for (AddressBookInfo info : addressByList){
                        addressBookDetails.add(info.getAddress());
                    }
                    AddressBookCacheUtil.addCacheToDb(mActivity,addressBookDetails);
                }
            }
        }
    }

    /**
     * Ignored while the activity is finishing or when the event carries no message. Only what 999
     * triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEven(MessageEven messageEven) {
        if (isFinishing()) {
            return;
        }
        if (null == messageEven.getMessage()) {
            return;
        }

        if (messageEven.getMessage().what == 999) {
            // The subscriber already runs on the main thread, so the Runnable runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRefreshData();
                }
            });
        }
    }
}
