/*
 * Builds and submits a shop order from goods passed in the launching intent. The goods are grouped
 * into OrderGoodsItem rows, one per delivery type code ("0" regular, "1" owner, "2" variable, "3"
 * school, "4" school-and-regular), and an address is attached to the rows. A details request to
 * ShopLogic then returns a MyConfirmInfo, which the adapter holds as shared state; its groups get
 * default delivery types, row addresses and goods lists copied in, and the total is computed from
 * it. Discount toggles, address picks through ManageAddressActivity and delivery-way picks through
 * SelectPostWayDialog update the rows and groups and recompute the total. Submitting checks each
 * row's address, copies addresses and goods into the groups and sends the order; a success reply
 * opens the payment screen.
 */
package com.rd.buildeducationxz.ui.shop.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.ArithUtil;
import com.android.baseline.util.RxUtils;
import com.android.baseline.util.XRecyclerViewUtil;
import com.annimon.stream.Stream;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.ShoppingAddressEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.constants.Constants;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.message.MsgLogic;
import com.rd.buildeducationxz.logic.shop.ShopLogic;
import com.rd.buildeducationxz.model.AddressInfo;
import com.rd.buildeducationxz.model.DrawByVariableInfo;
import com.rd.buildeducationxz.model.GoodsInfo;
import com.rd.buildeducationxz.model.MyConfirmInfo;
import com.rd.buildeducationxz.model.OrderGoodsItem;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.center.ManageAddressActivity;
import com.rd.buildeducationxz.ui.pay.activity.PaymentMethodActivity;
import com.rd.buildeducationxz.ui.shop.adapter.ConfirmOrderAdapterNew;
import com.rd.buildeducationxz.ui.shop.dialog.SelectPostWayDialog;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivityNew extends AppBasicActivity implements OnItemClickListener, SelectPostWayDialog.SelectPostWayCallback {
    /**
     * Both logic objects are registered in initView; their replies come back through onResponse,
     * where they are told apart by message.what.
     */
    private MsgLogic msgLogic;
    private ShopLogic shopLogic;

    private XRecyclerView mRecyclerView;
    /**
     * Holds the MyConfirmInfo from the details reply. Most handlers touch the delivery groups only
     * after that reply has set it.
     */
    private ConfirmOrderAdapterNew mAdapter;

    private TextView mTvPrice;
    private View btnSubmit;

    /**
     * The single good passed on the "fromWeb" path; unused on the list path.
     */
    private GoodsInfo mGoodsInfo;
    private String mAction;

    /**
     * Request code for ManageAddressActivity, matched in onActivityResult.
     */
    private final int REQUEST_CODE_FOR_ADDRESS = 1;

    /**
     * Address most recently chosen or defaulted. It is attached to rows in generateGoods and
     * reused when a delivery way is switched. It can be null when the user has no address yet.
     */
    private AddressInfo addressSetData;
    /**
     * mType of the row last clicked for an address or a delivery way; onActivityResult and
     * onSelectPostWayCallback read it to know which row to update.
     */
    private String currentSelectAddressType;
    private SelectPostWayDialog shareDialog;
    /**
     * Postage last applied. Each group overwrites it in accountAllPrice, so after that call it
     * holds the last applicable group's value. selectPostType also shows it as the dialog's fee.
     */
    private double deliveryPrice = 0;

    /**
     * Flat list of goods sent with each details request and summed for the subtotal in
     * accountAllPrice.
     */
    private List<GoodsInfo> mGoodsInfoList = new ArrayList<>();
    /**
     * Adapter rows: one OrderGoodsItem per delivery type, each carrying its goods and a selected
     * address.
     */
    private List<OrderGoodsItem> goodsByDraw = new ArrayList<>();

    /**
     * Set when any good has drawType "1". The details reply then creates an owner group locally if
     * the server sent none.
     */
    private boolean needInitDrawByOwnerByHandle = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order_layout;
    }

    @Override
    protected void initView() {
        // The logic objects must exist before initData runs, because getIntentData may call
        // msgLogic and refreshData calls shopLogic.
        msgLogic = new MsgLogic(this, this);
        shopLogic = new ShopLogic(this, this);
        registLogic(msgLogic);
        registLogic(shopLogic);

        setTitleBar(true, R.string.confirm_order, false);


        mRecyclerView = findViewById(R.id.activity_my_center_order_detail_rv);


        mTvPrice = findViewById(R.id.tv_price);
        btnSubmit = findViewById(R.id.tv_submit_order);
        // Linear list with pull-to-refresh turned off, since rows are built locally and refreshed
        // only through refreshData.
        XRecyclerViewUtil.setRecyclerViewWithLinear(mRecyclerView);
        mRecyclerView.setPullRefreshEnabled(false);

        // The adapter is built on the goodsByDraw list and reports row clicks to onItemClick.
        mAdapter = new ConfirmOrderAdapterNew(this, goodsByDraw, R.layout.layout_activity_confirm_order_item);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        addEvent();
    }

    private void addEvent() {
        // The submit button is the only entry to submitOrders.
        RxUtils.clicks(btnSubmit, v -> submitOrders());
    }

    @Override
    protected void initData() {
        // The order matters. The intent first fills mGoodsInfoList and addressSetData, then
        // generateGoods groups the goods and attaches that address. Last, the details request goes
        // out with the address id, or "" when no address is known yet.
        getIntentData();
        generateGoods();

        refreshData(this.addressSetData != null ? this.addressSetData.getAddressID() : "");
    }

    /**
     * 处理intent传进来的参数
     */
    private void getIntentData() {
        // Cleared first so that a repeated call does not add the same goods twice.
        this.mGoodsInfoList.clear();
        if (getIntent() != null) {
            this.mAction = getIntent().getAction();
            // "fromWeb" carries one good and possibly an address. Any other action carries a list
            // of goods and always uses the default address.
            if ("fromWeb".equals(this.mAction)) {
                this.addressSetData = (AddressInfo) getIntent().getSerializableExtra("currentShopAddress");
                this.mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
                // A default address is looked up only when the intent passed none.
                if (this.addressSetData == null) {
                    setDefaultAddressInfo();
                }
                if (this.mGoodsInfo != null) {
                    this.mGoodsInfoList.add(GoodsInfo.generatePostType(this.mGoodsInfo));
                }
            } else {
                List<GoodsInfo> goodsInfoList = (List<GoodsInfo>) getIntent().getSerializableExtra("mGoodsInfoList");
                // A missing or empty list leaves mGoodsInfoList empty and skips the default
                // address lookup as well.
                if (goodsInfoList != null && goodsInfoList.size() != 0) {
                    this.mGoodsInfoList.addAll(GoodsInfo.generatePostTypeGoods(goodsInfoList));
                    setDefaultAddressInfo();
                }
            }
        }
    }

    /**
     * For a logged-in user this takes the first cached address. If none is cached, it requests
     * user details; responseUserData then sets the address and sends a second details request.
     * When the user is not logged in, addressSetData is left as it was.
     */
    private void setDefaultAddressInfo() {
        if (MyDroid.getsInstance().isLogined()) {
            if (MyDroid.getsInstance().getAddressInfoList().size() > 0) {
                this.addressSetData = MyDroid.getsInstance().getAddressInfoList().get(0);
            } else {
                if (MyDroid.getsInstance().isLogined()) {
                    msgLogic.getUserDetailInfo();
                }
            }
        }
    }

    /**
     * Rebuilds goodsByDraw from mGoodsInfoList and attaches addressSetData to the rows that need a
     * picked address. It runs again from responseUserData once a shipping address arrives.
     */
    private void generateGoods() {
        this.goodsByDraw.clear();
        for (int i = 0; i < mGoodsInfoList.size(); i++) {
            // A single good with drawType "1" is enough to set the flag, so the loop stops at the
            // first match.
            if ("1".equals(mGoodsInfoList.get(i).getDrawType())) {
                needInitDrawByOwnerByHandle = true;
                break;
            }
        }
        if (mGoodsInfoList.size() > 0) {
            Stream.of(mGoodsInfoList).forEach(v -> {
                // Each good's post type is copied from its draw type before
                // OrderGoodsItem.addGoodsInfo merges it into the rows.
                v.setPostType(v.getDrawType());
                this.goodsByDraw = OrderGoodsItem.addGoodsInfo(goodsByDraw, v);
            });
        }
        if (this.goodsByDraw != null && this.goodsByDraw.size() > 0) {
            // Owner ("1") and school ("3") rows are skipped. School rows get a built school
            // address at details or submit time, and owner rows get an address only through a
            // replace-status address in updateAddressInfo. Rows without goods are skipped too. For
            // example, goods of types "0" and "2" both receive addressSetData.
            Stream.of(goodsByDraw).filterNot(v -> "1".equals(v.getmType()))
                    .filterNot(v -> "3".equals(v.getmType()))
                    .filter(v -> v.getGoodsInfos() != null && v.getGoodsInfos().size() > 0)
                    .forEach(v -> v.setAddressInfo(this.addressSetData));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows progress and requests order details for the given address id. The
     * confirmOrderDetailInfor branch of onResponse hides the progress and replaces the adapter's
     * MyConfirmInfo.
     */
    private void refreshData(String addressId) {
        showProgress(getString(R.string.loading_text));
        shopLogic.confirmOrderDetailInfor(addressId, mGoodsInfoList);
    }

    /**
     * The setDraw*Address helpers copy an address into one group, turning null into an empty id
     * and a null address. They do nothing when that group is absent. They read the adapter's
     * MyConfirmInfo without a null check, so callers run them only after it is set.
     */
    private void setDrawByVariableAddress(AddressInfo info) {
        if (mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
            mAdapter.getMyConfirmInfo().getDrawByVariable().setAddressID(info == null ? "" : info.getAddressID());
            mAdapter.getMyConfirmInfo().getDrawByVariable().setAddressInfo(info);
        }
    }

    private void setDrawByRegularAddress(AddressInfo info) {
        if (mAdapter.getMyConfirmInfo().getDrawByRegular() != null) {
            mAdapter.getMyConfirmInfo().getDrawByRegular().setAddressID(info == null ? "" : info.getAddressID());
            mAdapter.getMyConfirmInfo().getDrawByRegular().setAddressInfo(info);
        }
    }

    private void setDrawByOwnerAddress(AddressInfo info) {
        if (mAdapter.getMyConfirmInfo().getDrawByOwner() != null) {
            mAdapter.getMyConfirmInfo().getDrawByOwner().setAddressID(info == null ? "" : info.getAddressID());
            mAdapter.getMyConfirmInfo().getDrawByOwner().setAddressInfo(info);
        }
    }

    /**
     * The school group always gets an empty id and a built school address; nothing the user picked
     * is used here.
     */
    private void setDrawBySchoolAddress() {
        if (mAdapter.getMyConfirmInfo().getDrawBySchool() != null) {
            AddressInfo info = getMySchoolAddress();
            mAdapter.getMyConfirmInfo().getDrawBySchool().setAddressID("");
            mAdapter.getMyConfirmInfo().getDrawBySchool().setAddressInfo(info);
        }
    }

    private void setDrawBySchoolAndRegularAddress(AddressInfo info) {
        if (mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
            mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().setAddressID(info == null ? "" : info.getAddressID());
            mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().setAddressInfo(info);
        }
    }

    /**
     * Builds a pickup address from the current school name and the user's name, with an empty id.
     * It needs the current school child info and the user info to be present.
     */
    private AddressInfo getMySchoolAddress() {
        AddressInfo info = new AddressInfo();
        info.setAddressID("");
        info.setAddressName(MyDroid.getsInstance().getCurrentSchoolChildInfo().getSchool().getSchoolName());
        info.setAddressUserName(MyDroid.getsInstance().getUserInfo().getUserName());
        return info;
    }

    /**
     * Subtotal is the sum of price times count. Then, per group: variable adds its postage unless
     * its selected type is "1"; regular always adds its postage; school-and-regular adds its
     * postage unless its type is "3"; owner and school add none. Each group with
     * isSelectedDiscount 1 subtracts its discount. Example: 2×10.5 + 1×4 = 25, variable postage 6
     * with type "0" gives 31, and a selected discount of 3 gives 28.
     */
    private double accountAllPrice() {
        double resultPrice = 0;
        for (GoodsInfo info : mGoodsInfoList) {
            // Only the running sum goes through ArithUtil; each price times count product is plain
            // double arithmetic.
            resultPrice = ArithUtil.add(resultPrice, StringUtils.toDouble(info.getGoodsPrice())
                    * StringUtils.toInt(info.getGoodsCount()));
        }

        // Before the details reply arrives, only the goods subtotal is returned.
        if (this.mAdapter.getMyConfirmInfo() != null) {
            if (this.mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                if (!"1".equals(this.mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                    // Type "1" is the owner-style way, which charges no postage and resets
                    // deliveryPrice to 0.
                    this.deliveryPrice = StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getVariablePostage());
                    resultPrice = ArithUtil.add(resultPrice, this.deliveryPrice);
                } else {
                    this.deliveryPrice = 0;
                }
                if (this.mAdapter.getMyConfirmInfo().getDrawByVariable().isSelectedDiscount() == 1) {
                    resultPrice = ArithUtil.sub(resultPrice, StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getDrawByVariable().getDiscountPrice()));
                }
            }
            if (this.mAdapter.getMyConfirmInfo().getDrawByRegular() != null) {
                this.deliveryPrice = StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getRegularPostage());
                resultPrice = ArithUtil.add(resultPrice, this.deliveryPrice);
                if (this.mAdapter.getMyConfirmInfo().getDrawByRegular().isSelectedDiscount() == 1) {
                    resultPrice = ArithUtil.sub(resultPrice, StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getDrawByRegular().getDiscountPrice()));
                }
            }
            if (this.mAdapter.getMyConfirmInfo().getDrawByOwner() != null) {
                if (this.mAdapter.getMyConfirmInfo().getDrawByOwner().isSelectedDiscount() == 1) {
                    resultPrice = ArithUtil.sub(resultPrice, StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getDrawByOwner().getDiscountPrice()));
                }
            }
            if (this.mAdapter.getMyConfirmInfo().getDrawBySchool() != null) {
                if (this.mAdapter.getMyConfirmInfo().getDrawBySchool().isSelectedDiscount() == 1) {
                    resultPrice = ArithUtil.sub(resultPrice, StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getDrawBySchool().getDiscountPrice()));
                }
            }
            if (this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
                if (!"3".equals(this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType())) {
                    // Type "3" is school pickup, so the school-and-regular postage is left out.
                    this.deliveryPrice = StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getSchoolAndRegularPostage());
                    resultPrice = ArithUtil.add(resultPrice, this.deliveryPrice);
                } else {
                    this.deliveryPrice = 0;
                }
                if (this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().isSelectedDiscount() == 1) {
                    resultPrice = ArithUtil.sub(resultPrice, StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getDiscountPrice()));
                }
            }
        }
        return resultPrice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the address request with data is handled. Any cast failure
        // is printed and ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_ADDRESS && data != null) {
                try {
                    AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                    // The returned address replaces addressSetData even when it is null. It is
                    // applied to rows only when it is non-null and a row type was recorded.
                    this.addressSetData = addressInfo;
                    if (addressInfo != null && currentSelectAddressType != null) {
                        updateAddressInfo(addressInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An address with replaceStatus other than "1" goes to the clicked row type. Type "2" and type
     * "4" get it only when their group's selected way is "0". Type "0" also passes it to variable
     * and school-and-regular rows on way "0", and always to the regular row. A replaceStatus "1"
     * address goes to the variable row on way "1" and to the owner row, then the total is redrawn.
     */
    private void updateAddressInfo(AddressInfo addressInfo) {
        // Rows of type "1" or "3" receive nothing on this branch, whatever was clicked.
        if (!"1".equals(addressInfo.getReplaceStatus())) {
            if ("2".equals(currentSelectAddressType)) {
                if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                    if ("0".equals(this.mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                        OrderGoodsItem.setTargetAddress(this.goodsByDraw, "2", addressInfo);
                        this.mAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("4".equals(currentSelectAddressType)) {
                if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
                    if ("0".equals(this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType())) {
                        OrderGoodsItem.setTargetAddress(this.goodsByDraw, "4", addressInfo);
                        this.mAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("0".equals(currentSelectAddressType)) {
                if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                    if ("0".equals(this.mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                        OrderGoodsItem.setTargetAddress(this.goodsByDraw, "2", addressInfo);
                        this.mAdapter.notifyDataSetChanged();
                    }
                }
                if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
                    if ("0".equals(this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType())) {
                        OrderGoodsItem.setTargetAddress(this.goodsByDraw, "4", addressInfo);
                        this.mAdapter.notifyDataSetChanged();
                    }
                }
                if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawByRegular() != null) {
                    OrderGoodsItem.setTargetAddress(this.goodsByDraw, "0", addressInfo);
                    this.mAdapter.notifyDataSetChanged();
                }
            }
        } else if ("1".equals(addressInfo.getReplaceStatus())) {
            if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                if ("1".equals(this.mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                    OrderGoodsItem.setTargetAddress(this.goodsByDraw, "2", addressInfo);
                    this.mAdapter.notifyDataSetChanged();
                }
            }
            if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawByOwner() != null) {
                OrderGoodsItem.setTargetAddress(this.goodsByDraw, "1", addressInfo);
                this.mAdapter.notifyDataSetChanged();
            }
            setTotalAllPrice(accountAllPrice());
        }
        if (addressInfo != null) {
            // A new details request for the chosen address. Its reply rebuilds the groups and
            // copies the row addresses set above back into them.
            refreshData(addressInfo.getAddressID());
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Dispatches row clicks by view id: discount check box, address area and postage area. Any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.rb_all_select:
                selectDiscount(position);
                break;
            case R.id.activity_my_order_detail_address_rl:
                selectPostAddress(position);
                break;
            case R.id.rl_cost_price:
                selectPostType(position);
                break;
        }
    }

    /**
     * Toggles isSelectedDiscount between 0 and 1 for the clicked row's group; rows of type "3" and
     * "4" are not toggled here. The total is redrawn even when MyConfirmInfo is still null, and
     * then only the subtotal shows.
     */
    private void selectDiscount(int position) {
        try {
            if (this.mAdapter.getMyConfirmInfo() != null) {
                String mType = this.goodsByDraw.get(position).getmType();
                if ("0".equals(mType)) {
                    if (this.mAdapter.getMyConfirmInfo().getDrawByRegular().isSelectedDiscount() == 1) {
                        this.mAdapter.getMyConfirmInfo().getDrawByRegular().setSelectedDiscount(0);
                    } else {
                        this.mAdapter.getMyConfirmInfo().getDrawByRegular().setSelectedDiscount(1);
                    }
                } else if ("1".equals(mType)) {
                    if (this.mAdapter.getMyConfirmInfo().getDrawByOwner().isSelectedDiscount() == 1) {
                        this.mAdapter.getMyConfirmInfo().getDrawByOwner().setSelectedDiscount(0);
                    } else {
                        this.mAdapter.getMyConfirmInfo().getDrawByOwner().setSelectedDiscount(1);
                    }
                } else if ("2".equals(mType)) {
                    if (this.mAdapter.getMyConfirmInfo().getDrawByVariable().isSelectedDiscount() == 1) {
                        this.mAdapter.getMyConfirmInfo().getDrawByVariable().setSelectedDiscount(0);
                    } else {
                        this.mAdapter.getMyConfirmInfo().getDrawByVariable().setSelectedDiscount(1);
                    }
                }
                this.mAdapter.notifyDataSetChanged();
            }

            setTotalAllPrice(accountAllPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the post type to pass to the address screen, starting from "0". Type "1" gives
     * "1". Type "3" gives "3". Type "2" gives "1" when the variable group's way is "1", or uses
     * the row's stored post type when that group is absent. Type "4" gives "3" when the
     * school-and-regular way is "3", again with a row fallback. Any other type gives "".
     */
    private void selectPostAddress(int position) {
        this.currentSelectAddressType = this.goodsByDraw.get(position).getmType();
        String postType = "0";

        if (!"0".equals(this.currentSelectAddressType)) {
            if (!"1".equals(this.currentSelectAddressType)) {
                if (!"2".equals(this.currentSelectAddressType)) {
                    if (!"3".equals(this.currentSelectAddressType)) {
                        if (!"4".equals(this.currentSelectAddressType)) {
                            postType = "";
                        } else if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
                            // Example: a type "4" row whose group way is "3" yields "3", so the
                            // method returns without opening the address screen.
                            if ("3".equals(this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType())) {
                                postType = "3";
                            }
                        } else {
                            String wayTmp = OrderGoodsItem.getTargetSelectPostType(this.goodsByDraw, this.currentSelectAddressType);
                            if (!TextUtils.isEmpty(wayTmp)) {
                                postType = wayTmp;
                            }
                        }
                    } else {
                        postType = "3";
                    }
                } else if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                    if ("1".equals(this.mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                        postType = "1";
                    }
                } else {
                    String wayTmp = OrderGoodsItem.getTargetSelectPostType(this.goodsByDraw, this.currentSelectAddressType);
                    if (!TextUtils.isEmpty(wayTmp)) {
                        postType = wayTmp;
                    }
                }
            } else {
                postType = "1";
            }
        }
        // 配送方式为 3 时不需要选择收货地址
        if ("3".equals(postType)) {
            return;
        }
        // Records where the request came from; the picked address comes back in onActivityResult
        // under REQUEST_CODE_FOR_ADDRESS.
        Intent intent = new Intent(this, ManageAddressActivity.class);
        intent.putExtra("mFromWhere", "ConfirmOrderActivity");
        intent.putExtra("POST_TYPE_KEY", postType);
        startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);

    }

    /**
     * Only type "2" and type "4" rows open the way dialog. It is rebuilt on each click at full
     * screen width, anchored to the bottom, and loaded with the group's current way, post type and
     * postage. The user's choice arrives in onSelectPostWayCallback.
     */
    private void selectPostType(int position) {
        try {
            this.currentSelectAddressType = this.goodsByDraw.get(position).getmType();
            if ("2".equals(this.currentSelectAddressType)) {
                shareDialog = null;
                shareDialog = new SelectPostWayDialog(this, "2");
                shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
                shareDialog.setOnDepartmentItemClick(this);
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                    this.deliveryPrice = StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getVariablePostage());
                    shareDialog.setStatus(this.mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType());
                    shareDialog.setPostType(this.mAdapter.getMyConfirmInfo().getDrawByVariable().getPostType());
                }
                // When the matching group is absent, the fee shown is whatever deliveryPrice was
                // left from earlier. The double is turned into text directly, so 6 shows as "6.0".
                shareDialog.setPostFee(this.deliveryPrice + "");
                shareDialog.show();

            } else if ("4".equals(this.currentSelectAddressType)) {
                shareDialog = null;
                shareDialog = new SelectPostWayDialog(this, "4");
                shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
                shareDialog.setOnDepartmentItemClick(this);
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                if (this.mAdapter.getMyConfirmInfo() != null && this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
                    this.deliveryPrice = StringUtils.toDouble(this.mAdapter.getMyConfirmInfo().getSchoolAndRegularPostage());
                    shareDialog.setStatus(this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType());
                    shareDialog.setPostType(this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getPostType());
                }
                shareDialog.setPostFee(this.deliveryPrice + "");
                shareDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks each row that has goods. Rows other than "3" and "4" need an address with a non-empty
     * id. A "4" row needs one unless its way is "3", taken from the row and otherwise from the
     * group. Each failing row shows its own toast, and the flag then stops submission.
     */
    private void submitOrders() {
        // A one-element array so the lambda can record a failure; the return inside the lambda
        // only skips the rest of that row.
        final boolean[] isProcess = {false};
        if (this.mAdapter.getMyConfirmInfo() != null) {
            if (goodsByDraw != null && goodsByDraw.size() > 0) {
                Stream.of(goodsByDraw).filter(v -> v.getGoodsInfos() != null && v.getGoodsInfos().size() > 0).forEach(v -> {
                    AddressInfo targetSelectPostAddress = v.getAddressInfo();

                    if (!"3".equals(v.getmType())) {
                        if (!"4".equals(v.getmType())) {
                            if (targetSelectPostAddress == null || TextUtils.isEmpty(targetSelectPostAddress.getAddressID())) {
                                showToast("请选择收货地址");
                                isProcess[0] = true;
                                return;
                            }
                        } else {
                            String postWayTmp = v.getSelectedPostType();
                            if (TextUtils.isEmpty(postWayTmp)) {
                                postWayTmp = this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType();
                            }
                            if (!"3".equals(postWayTmp)) {
                                if (targetSelectPostAddress == null || TextUtils.isEmpty(targetSelectPostAddress.getAddressID())) {
                                    showToast("请选择收货地址");
                                    isProcess[0] = true;
                                    return;
                                }
                            }
                        }
                    }
                    // Valid rows copy their address into the matching group, and the school group
                    // gets the built school address.
                    if ("0".equals(v.getmType())) {
                        setDrawByRegularAddress(targetSelectPostAddress);
                    } else if ("1".equals(v.getmType())) {
                        setDrawByOwnerAddress(targetSelectPostAddress);
                    } else if ("2".equals(v.getmType())) {
                        setDrawByVariableAddress(targetSelectPostAddress);
                    } else if ("3".equals(v.getmType())) {
                        setDrawBySchoolAddress();
                    } else if ("4".equals(v.getmType())) {
                        setDrawBySchoolAndRegularAddress(targetSelectPostAddress);
                    }
                });
            }

            if (isProcess[0]) {
                return;
            }

            // Goods lists are copied into the groups before the order is sent. The total is
            // computed afterwards and sent as the text of a double.
            responseOrderSetProducts();

            double resultPrice = accountAllPrice();

            showProgress(getString(R.string.loading_text));
            // Every group is passed even if null, together with the three postage strings from the
            // details reply.
            shopLogic.submitOrder(
                    this.mAdapter.getMyConfirmInfo().getDrawByVariable(),
                    this.mAdapter.getMyConfirmInfo().getDrawByRegular(),
                    this.mAdapter.getMyConfirmInfo().getDrawByOwner(),
                    this.mAdapter.getMyConfirmInfo().getDrawBySchool(),
                    this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular(),
                    resultPrice + "",
                    this.mAdapter.getMyConfirmInfo().getVariablePostage(),
                    this.mAdapter.getMyConfirmInfo().getRegularPostage(),
                    this.mAdapter.getMyConfirmInfo().getSchoolAndRegularPostage());
        }
    }


    /**
     * Shows the total, rounded by MyUtil.roundNuM, inside the all_count string resource.
     */
    public void setTotalAllPrice(double prices) {
        mTvPrice.setText(getResources().getString(R.string.all_count, MyUtil.roundNuM(prices) + ""));
    }

    /**
     * Records the chosen way on the clicked row, and changes addresses only when the way differs
     * from the group's current way. Variable: moving between "1" and "0" leaves the row without an
     * address until one is picked. School-and-regular: "0" to "3" puts the school address on the
     * row; leaving "3" clears it. The group's way is then updated, and the list and total are
     * redrawn.
     */
    @Override
    public void onSelectPostWayCallback(String type, String postWay) {
        if (this.mAdapter.getMyConfirmInfo() != null) {
            if ("2".equals(type) && this.mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                OrderGoodsItem.setTargetSelectedPostType(this.goodsByDraw, currentSelectAddressType, postWay);
                String currentPostWay = this.mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType();
                // postWay must be non-null, since equals is called on it.
                if (!postWay.equals(currentPostWay)) {
                    if ("1".equals(postWay)) {
                        if ("0".equals(currentPostWay)) {
                            this.addressSetData = null;
                        }
                        OrderGoodsItem.setTargetAddress(this.goodsByDraw, currentSelectAddressType, null);
                    } else {
                        if ("1".equals(currentPostWay)) {
                            this.addressSetData = null;
                        }
                        OrderGoodsItem.setTargetAddress(this.goodsByDraw, currentSelectAddressType, this.addressSetData);
                    }
                }
                this.mAdapter.getMyConfirmInfo().getDrawByVariable().setSelectedDrawType(postWay);
            } else if ("4".equals(type) && this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
                OrderGoodsItem.setTargetSelectedPostType(this.goodsByDraw, currentSelectAddressType, postWay);
                String currentPostWay = this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType();
                if (!postWay.equals(currentPostWay)) {
                    if ("3".equals(postWay)) {
                        if ("0".equals(currentPostWay)) {
                            this.addressSetData = getMySchoolAddress();
                        }
                        OrderGoodsItem.setTargetAddress(this.goodsByDraw, currentSelectAddressType, this.addressSetData);
                    } else {
                        if ("3".equals(currentPostWay)) {
                            this.addressSetData = null;
                        }
                        OrderGoodsItem.setTargetAddress(this.goodsByDraw, currentSelectAddressType, this.addressSetData);
                    }
                }
                this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().setSelectedDrawType(postWay);
            }
        } else {
            // Before the details reply, only the row's stored way changes.
            OrderGoodsItem.setTargetSelectedPostType(this.goodsByDraw, currentSelectAddressType, postWay);
        }
        this.mAdapter.notifyDataSetChanged();
        setTotalAllPrice(accountAllPrice());
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);

        switch (message.what) {
            // Fills in missing default ways. Variable gets "1" if its row stored "1", else "0",
            // and is forced to "1" when the current address has replaceStatus "1". Regular gets
            // "0" and school gets "3". School-and-regular gets "3" if its row stored "3", else
            // "0". Owner is always "1".
            case R.id.confirmOrderDetailInfor:
                hideProgress();
                if (checkResponseFinish(message)) {
                    MyConfirmInfo orderInfo = (MyConfirmInfo) ((InfoResult) message.obj).getData();
                    if (orderInfo != null) {
                        if (orderInfo.getDrawByVariable() != null) {
                            if (TextUtils.isEmpty(orderInfo.getDrawByVariable().getSelectedDrawType())) {
                                if ("1".equals(OrderGoodsItem.getTargetSelectPostType(this.goodsByDraw, "2"))) {
                                    orderInfo.getDrawByVariable().setSelectedDrawType("1");
                                } else {
                                    orderInfo.getDrawByVariable().setSelectedDrawType("0");
                                }
                            }
                            if (this.addressSetData != null && "1".equals(this.addressSetData.getReplaceStatus())) {
                                orderInfo.getDrawByVariable().setSelectedDrawType("1");
                            }
                        }

                        if (orderInfo.getDrawByRegular() != null) {
                            if (TextUtils.isEmpty(orderInfo.getDrawByRegular().getSelectedDrawType())) {
                                orderInfo.getDrawByRegular().setSelectedDrawType("0");
                            }
                        }
                        if (orderInfo.getDrawBySchool() != null) {
                            if (TextUtils.isEmpty(orderInfo.getDrawBySchool().getSelectedDrawType())) {
                                orderInfo.getDrawBySchool().setSelectedDrawType("3");
                            }
                        }
                        if (orderInfo.getDrawBySchoolAndRegular() != null) {
                            if (TextUtils.isEmpty(orderInfo.getDrawBySchoolAndRegular().getSelectedDrawType())) {
                                if ("3".equals(OrderGoodsItem.getTargetSelectPostType(this.goodsByDraw, "4"))) {
                                    orderInfo.getDrawBySchoolAndRegular().setSelectedDrawType("3");
                                } else {
                                    orderInfo.getDrawBySchoolAndRegular().setSelectedDrawType("0");
                                }
                            }
                        }
                        if (orderInfo.getDrawByOwner() != null) {
                            orderInfo.getDrawByOwner().setSelectedDrawType("1");
                        }

                        // When a good asked for the owner way but the server sent no owner group,
                        // an empty one is made so that an owner row can still be addressed and
                        // submitted.
                        if (needInitDrawByOwnerByHandle && orderInfo.getDrawByOwner() == null) {
                            DrawByVariableInfo drawByOwner = new DrawByVariableInfo();
                            drawByOwner.setSelectedDrawType("1");
                            orderInfo.setDrawByOwner(drawByOwner);
                        }

                        // This must come before the setDraw*Address calls, because they read the
                        // adapter's MyConfirmInfo.
                        this.mAdapter.setMyConfirmInfo(orderInfo);

                        // Addresses already held by the rows are carried into the new groups, so a
                        // refresh keeps the user's picks.
                        AddressInfo postType0Address = OrderGoodsItem.getTargetAddress(this.goodsByDraw, "0");
                        AddressInfo postType1Address = OrderGoodsItem.getTargetAddress(this.goodsByDraw, "1");
                        AddressInfo postType2Address = OrderGoodsItem.getTargetAddress(this.goodsByDraw, "2");
                        AddressInfo postType3Address = OrderGoodsItem.getTargetAddress(this.goodsByDraw, "3");
                        AddressInfo postType4Address = OrderGoodsItem.getTargetAddress(this.goodsByDraw, "4");

                        this.setDrawByRegularAddress(postType0Address);
                        this.setDrawByOwnerAddress(postType1Address);
                        this.setDrawByVariableAddress(postType2Address);
                        this.setDrawBySchoolAddress();
                        this.setDrawBySchoolAndRegularAddress(postType4Address);

                        responseOrderSetProducts();
                        setTotalAllPrice(accountAllPrice());
                    } else {
                        // A null order shows an alert. Closing it clears the cached user's
                        // shipping address and finishes the screen.
                        MaterialDialogUtil.showAlert(this, "小舟同学服务升级中，请稍后再试", (v) -> {
                            MyDroid.getsInstance().getUserInfo().setShippingAddress(null);
                            finish();
                        });
                    }
                }
                break;
            case R.id.getLoginUserInfo:
                // The reply to the getUserDetailInfo call made in setDefaultAddressInfo.
                if (MethodUtil.getInstance(this).checkResponse(message)) {
                    responseUserData(message);
                }
                break;
            case R.id.submitOrder:
                hideProgress();
                if (this.checkResponse(message)) {
                    try {
                        // The total is recomputed from the current groups and passed to the
                        // payment screen with order type "0", and this screen then finishes. Any
                        // failure reading orderID is printed and the screen stays open.
                        double resultPrice = accountAllPrice();
                        String orderId = getValueByJsonObject(((InfoResult) message.obj).getData(), "orderID");
                        Intent intent = new Intent(this, PaymentMethodActivity.class);
                        intent.putExtra("orderID", orderId);
                        intent.putExtra("price", String.valueOf(resultPrice));
                        intent.putExtra("orderType", "0");
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /**
     * Keeps addresses in step with edits made elsewhere; this runs on the main thread and is
     * skipped while finishing. The event's address must be non-null with an id, because that id is
     * dereferenced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ShoppingAddressEven even) {
        if (!this.isFinishing()) {
            // A deleted address is removed from every row holding the same id. The list is redrawn
            // only when addressSetData matched too.
            if (Constants.ADDRESS_DEL.equals(even.getHandleType())) {
                AddressInfo item = even.getAddressInfo();
                for (int i = 0; i < this.goodsByDraw.size(); i++) {
                    OrderGoodsItem oritem = this.goodsByDraw.get(i);
                    if (oritem.getAddressInfo() != null) {
                        if (item.getAddressID().equals(oritem.getAddressInfo().getAddressID())) {
                            oritem.setAddressInfo(null);
                        }
                    }
                }
                if (this.addressSetData != null && this.addressSetData.getAddressID().equals(item.getAddressID())) {
                    this.addressSetData = null;
                    this.mAdapter.notifyDataSetChanged();
                }
            } else if (Constants.ADDRESS_UPDATE.equals(even.getHandleType())) {
                AddressInfo item = even.getAddressInfo();
                for (int i = 0; i < this.goodsByDraw.size(); i++) {
                    OrderGoodsItem oritem = this.goodsByDraw.get(i);
                    if (oritem.getAddressInfo() != null) {
                        if (item.getAddressID().equals(oritem.getAddressInfo().getAddressID())) {
                            oritem.setAddressInfo(item);
                        }
                    }
                }
                if (this.addressSetData != null && this.addressSetData.getAddressID().equals(item.getAddressID())) {
                    this.addressSetData = item;
                    updateAddressInfo(this.addressSetData);
                }
            }
        }
    }

    @Override
    protected void finishAlert(String msg) {
        // After the base handling, shows the message in an alert whose button closes the screen.
        super.finishAlert(msg);
        MaterialDialogUtil.showAlert(this, msg, (v) -> finish());
    }


    /**
     * Saves the returned user with the current token kept, and takes its shipping address as
     * addressSetData. Rows are regrouped only when an address exists. A details request always
     * follows, with the address id or "".
     */
    private void responseUserData(Message message) {
        InfoResult data = ((InfoResult) message.obj);
        if ((data).getData() != null) {
            UserInfo user = (UserInfo) ((InfoResult) message.obj).getData();
            if (user != null) {
                user.setToken(MyDroid.getsInstance().getUserInfo().getToken());
                MyDroid.getsInstance().saveLoginUser(user);
                this.addressSetData = user.getShippingAddress();
                if (this.addressSetData != null) {
                    generateGoods();
                }
                refreshData(this.addressSetData != null ? this.addressSetData.getAddressID() : "");
            } else {
                this.addressSetData = null;
                refreshData(this.addressSetData != null ? this.addressSetData.getAddressID() : "");
            }
        } else {
            this.addressSetData = null;
            refreshData(this.addressSetData != null ? this.addressSetData.getAddressID() : "");
        }
    }

    /**
     * For each group present, gives it the goods of the row with the same type code and writes the
     * group's address back onto that row, keeping both sides in step. It needs a non-null
     * MyConfirmInfo.
     */
    private void responseOrderSetProducts() {
        if (this.mAdapter.getMyConfirmInfo().getDrawByRegular() != null) {
            List<GoodsInfo> goods = OrderGoodsItem.getItemGoodsInfo(this.goodsByDraw, "0");
            this.mAdapter.getMyConfirmInfo().getDrawByRegular().setBuyGoodsList(goods);
            AddressInfo address = this.mAdapter.getMyConfirmInfo().getDrawByRegular().getAddressInfo();
            OrderGoodsItem.setTargetAddress(this.goodsByDraw, "0", address);
        }
        if (this.mAdapter.getMyConfirmInfo().getDrawByOwner() != null) {
            List<GoodsInfo> goods = OrderGoodsItem.getItemGoodsInfo(this.goodsByDraw, "1");
            this.mAdapter.getMyConfirmInfo().getDrawByOwner().setBuyGoodsList(goods);
            AddressInfo address = this.mAdapter.getMyConfirmInfo().getDrawByOwner().getAddressInfo();
            OrderGoodsItem.setTargetAddress(this.goodsByDraw, "1", address);
        }
        if (this.mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
            List<GoodsInfo> goods = OrderGoodsItem.getItemGoodsInfo(this.goodsByDraw, "2");
            this.mAdapter.getMyConfirmInfo().getDrawByVariable().setBuyGoodsList(goods);
            AddressInfo address = this.mAdapter.getMyConfirmInfo().getDrawByVariable().getAddressInfo();
            OrderGoodsItem.setTargetAddress(this.goodsByDraw, "2", address);
        }
        if (this.mAdapter.getMyConfirmInfo().getDrawBySchool() != null) {
            List<GoodsInfo> goods = OrderGoodsItem.getItemGoodsInfo(this.goodsByDraw, "3");
            this.mAdapter.getMyConfirmInfo().getDrawBySchool().setBuyGoodsList(goods);
            AddressInfo address = this.mAdapter.getMyConfirmInfo().getDrawBySchool().getAddressInfo();
            OrderGoodsItem.setTargetAddress(this.goodsByDraw, "3", address);
        }
        if (this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
            List<GoodsInfo> goods = OrderGoodsItem.getItemGoodsInfo(this.goodsByDraw, "4");
            this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().setBuyGoodsList(goods);
            AddressInfo address = this.mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getAddressInfo();
            OrderGoodsItem.setTargetAddress(this.goodsByDraw, "4", address);
        }
        // Redrawn once after all groups are updated.
        this.mAdapter.notifyDataSetChanged();
    }


}
