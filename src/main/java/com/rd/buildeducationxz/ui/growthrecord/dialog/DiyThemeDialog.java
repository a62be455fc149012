/*
 * Bottom-anchored theme picker that shows a shared list of themes eight per page in a ViewPager,
 * with a row of dots tracking the page. newInstance must run first: it fills the static working
 * list from the server list, and onAttach then appends themes saved locally as JSON. onCreateView
 * deduplicates that list and builds one ThemeFragment per page. A custom theme typed in the
 * overlay is appended, optionally persisted, and the pages are rebuilt. The chosen theme, like a
 * tapped one, is handed to an AddSpecialMomentActivity host, which then closes the dialog.
 */
package com.rd.buildeducationxz.ui.growthrecord.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.SoftKeyboardStateHelper;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.growthrecord.activity.AddSpecialMomentActivity;
import com.rd.buildeducationxz.ui.growthrecord.adapter.ThemeFragmentAdapter;
import com.rd.buildeducationxz.ui.growthrecord.fragment.ThemeFragment;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DiyThemeDialog extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    private Context mContext;
    private LinearLayout mLinearLayout;
    private ViewPager mVp; //左右滑动布局
    /**
     * Index of the dot currently shown as selected; reset to 0 whenever the pages are rebuilt.
     */
    private int mCurrentDot;
    private int mTotalSize;  //页数
    /**
     * Static, so the list is shared by every instance and set by newInstance rather than by
     * fragment arguments.
     */
    private static List<DataDictInfo> mServerList; //网络请求设置的数据
    /**
     * Themes persisted on this device; each saved custom theme is added here and the whole list is
     * written back as JSON.
     */
    private List<DataDictInfo> mLocalList = new ArrayList<>();  //本地保存数据
    /**
     * Static working list of server themes, then local ones, then any added in this session; only
     * newInstance clears it.
     */
    private static List<DataDictInfo> mOperationList = new ArrayList<>();
    private static final int GRAVITY_CENTER = 0; // 居中
    private static final int GRAVITY_BOTTOM = 1;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Start offset into mOperationList for the next page built by addFragment; reset to 0 before
     * each rebuild.
     */
    private int index = 0;
    /**
     * Custom-theme overlay, inflated once and added to or removed from mParentView on demand.
     */
    private View mChildView;
    private EditText mEtContent;
    private String mContent;
    private ViewGroup mParentView;
    /**
     * State of the save-locally toggle; it drives the icon and whether tv_sure persists the new
     * theme.
     */
    private boolean isSelect = false;
    private ImageView mIv;
    private SoftKeyboardStateHelper mKeyboardHelper;
    private Gson gson = new Gson();


    /**
     * Precondition: dataDictInfoList is non-null, since addAll would throw otherwise. The working
     * list's contents are replaced with the server entries; later edits to the passed list do not
     * reach mOperationList, but mServerList still refers to it.
     */
    public static DiyThemeDialog newInstance(List<DataDictInfo>dataDictInfoList){
        DiyThemeDialog diyThemeDialog = new DiyThemeDialog();
        mServerList = dataDictInfoList;
        mOperationList.clear();
        mOperationList.addAll(mServerList);
        return diyThemeDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Saved themes are appended after the server ones; repeats that this adds are removed
        // later by dealData.
        String themeString = MethodUtil.getThemeString(mContext);  //获取本地保存的数据
        if (!TextUtils.isEmpty(themeString)) {
            mLocalList = gson.fromJson(themeString, new TypeToken<List<DataDictInfo>>() {
            }.getType());
            mOperationList.addAll(mLocalList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here, once the dialog exists and is about to show.
        setDialogLocation(GRAVITY_BOTTOM);
    }

    /**
     * 设置对话框属性
     *
     * @param gravity 0表示屏幕中间展示，1表示屏幕下方展示
     */
    private void setDialogLocation(int gravity) {
        // Forces full width and a fixed height from a dimension resource; any exception is only
        // printed.
        try {
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                if (GRAVITY_BOTTOM == gravity) {
                    params.gravity = Gravity.BOTTOM;
                } else if (GRAVITY_CENTER == gravity) {
                    params.gravity = Gravity.CENTER;
                }
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = (int) mContext.getResources().getDimension(R.dimen.login_register_175);
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content view is set, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_select_theme_layout,container,false);
        // initView must run first, because initData needs mLinearLayout and mVp.
        initView(view);
        initData();
        return view;
    }



    private void initView(View view) {
        mParentView = (ViewGroup) view.findViewById(R.id.fl_head_view);
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated against the root for its layout params but not attached; a tap on tv_diy
        // attaches it to mParentView.
        mChildView = mLayoutInflater.inflate(R.layout.dialog_select_theme_layout_1, (ViewGroup) view, false);
        mChildView.findViewById(R.id.ll_bottom).setOnClickListener(this);
        mChildView.findViewById(R.id.ll_back).setOnClickListener(this);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_dotView);
        mVp = (ViewPager) view.findViewById(R.id.vp);
        mVp.addOnPageChangeListener(this);
        view.findViewById(R.id.tv_diy).setOnClickListener(this);
        TextView mTvSure = (TextView) mChildView.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);
        mIv = (ImageView) mChildView.findViewById(R.id.iv_select);
        mIv.setOnClickListener(this);
        mEtContent = (EditText) mChildView.findViewById(R.id.et_theme);
        MyUtil.disallowEmoji(mEtContent, 30);
        // Watches the host activity's decor view, so the host must be an Activity or the cast
        // throws ClassCastException.
        mKeyboardHelper = new SoftKeyboardStateHelper(((Activity) getContext()).getWindow().getDecorView());
        mKeyboardHelper.addSoftKeyboardStateListener(this);
    }

    /**
     * Rebuilds every page from scratch; it runs at creation and again after a custom theme is
     * added.
     */
    private void initData() {
        mCurrentDot = 0;
        index = 0;
        mFragmentList.clear();
        mLinearLayout.removeAllViews();
        //去重处理
        dealData();
        if (mOperationList != null && mOperationList.size() > 0) {
            // Page count is the ceiling of size / 8: for 17 themes, 17 / 8 = 2 with remainder 1,
            // so 3 pages.
            mTotalSize = mOperationList.size() / 8;
            if (mOperationList.size() % 8 == 0)
                mTotalSize = mOperationList.size() / 8;
            else
                mTotalSize = mOperationList.size() / 8 + 1;
            // Dots are added only when there is more than one page, one per page, with the first
            // selected.
            if (mTotalSize > 1) {
                for (int i = 1; i <= mTotalSize; i++) {
                    addImageView(i);
                    addFragment(mOperationList, i);
                    ThemeFragmentAdapter mAdapter = new ThemeFragmentAdapter(getChildFragmentManager(), mFragmentList);
                    mVp.setAdapter(mAdapter);
                }
            } else {
                for (int i = 1; i <= mTotalSize; i++) {
                    addFragment(mOperationList, i);
                    ThemeFragmentAdapter mAdapter = new ThemeFragmentAdapter(getChildFragmentManager(), mFragmentList);
                    mVp.setAdapter(mAdapter);
                }
            }

        }
    }


    /**
     * LinkedHashSet drops repeated themes, as judged by DataDictInfo's equals and hashCode, while
     * keeping each first occurrence in its position.
     */
    private void dealData() {
        Set<DataDictInfo> set = new LinkedHashSet<>();
        set.addAll(mOperationList);
        mOperationList.clear();
        mOperationList.addAll(set);
    }

    /**
     * Pages must be built in order 1..mTotalSize: each page before the last takes [index, page*8)
     * and advances index, and the last takes the rest. For 17 themes that gives [0,8), [8,16),
     * then [16,17).
     */
    private void addFragment(List<DataDictInfo> mServerList, final int index_page) {
        try {
            List<DataDictInfo> mList = mServerList;
            if (index_page < mTotalSize) {
                int currentIndex = index_page * 8;
                mList = mList.subList(index, currentIndex);
                index = currentIndex;
            } else if (index_page == mTotalSize) {
                mList = mList.subList(index, mList.size());
            }
            final ThemeFragment dictFragment = new ThemeFragment();
            Bundle bundle = new Bundle();
            // The subList is a view over the shared list, so it is copied into an ArrayList before
            // being stored as a Serializable argument.
            bundle.putSerializable("list", new ArrayList<>(mList));
            dictFragment.setArguments(bundle);
            // A theme tapped in a page is passed to an AddSpecialMomentActivity host and the
            // dialog closes; any other host gets nothing.
            dictFragment.setDiyThemeCallBack(new ThemeFragment.DiyThemeCallBack() {
                @Override
                public void onClickDiyTheme(DataDictInfo info) {
                    if (mContext instanceof AddSpecialMomentActivity) {
                        ((AddSpecialMomentActivity) mContext).setTheme(info);
                        dismiss();
                    }
                }
            });
            mFragmentList.add(dictFragment);
        } catch (Exception e) {
        }
    }

    private void addImageView(int index_image) {
        ImageView mV = new ImageView(mContext);
        // Each dot is a square of the login_register_8 dimension with the same left margin.
        LinearLayout.LayoutParams mR = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.login_register_8),
                (int) mContext.getResources().getDimension(R.dimen.login_register_8));
        mR.setMargins((int) mContext.getResources().getDimension(R.dimen.login_register_8), 0, 0, 0);
        mV.setLayoutParams(mR);
        if (index_image == 1) {
            mV.setBackgroundResource(R.mipmap.dot_select_icon);
        } else {
            mV.setBackgroundResource(R.mipmap.dot_icon);
        }
        mLinearLayout.addView(mV);
    }

    /**
     * Selects the dot at mIndex and deselects the previous one; positions match pages because dots
     * are added in page order.
     */
    public void setDotChange(int mIndex) {
        if (mLinearLayout.getChildAt(mIndex) instanceof ImageView) {
            mLinearLayout.getChildAt(mIndex).setBackgroundResource(R.mipmap.dot_select_icon);
            mLinearLayout.getChildAt(mCurrentDot).setBackgroundResource(R.mipmap.dot_icon);
        }
        mCurrentDot = mIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setDotChange(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.tv_diy:  //DIY添加主题
                if (mParentView != null)
                    mParentView.addView(mChildView);
                break;
            case R.id.ll_back:
                if (mParentView != null)
                    mParentView.removeView(mChildView);
                break;
            case R.id.iv_select:
            case R.id.ll_bottom:
                // Both the icon and its row toggle the same save-locally flag.
                if (isSelect) {
                    mIv.setBackgroundResource(R.mipmap.iv_theme_icon);
                    isSelect = false;
                } else {
                    mIv.setBackgroundResource(R.mipmap.iv_theme_select_icon);
                    isSelect = true;
                }
                break;
            case R.id.tv_sure:
                // Empty input shows a prompt and keeps the overlay open with nothing added.
                mContent = mEtContent.getText().toString();
                DataDictInfo dataDictInfo = new DataDictInfo();
                dataDictInfo.setTypeValue(mContent);
                if (TextUtils.isEmpty(mContent)) {
                    Toast.makeText(mContext, getResources().getString(R.string.please_input_theme), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (isSelect) {
                        // Persisted only when the toggle is on; the theme is still used for this
                        // session either way.
                        saveLocalTheme(dataDictInfo);
                    }
                    clearInputTheme();
                    // Appended to the shared working list, so after initData rebuilds the pages it
                    // shows up on the last one.
                    mOperationList.add(dataDictInfo);
                    initData();
                    if (mParentView != null)
                        mParentView.removeView(mChildView);
                    if (mContext instanceof AddSpecialMomentActivity) {
                        ((AddSpecialMomentActivity) mContext).setTheme(dataDictInfo);
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Writes the whole local list as JSON, replacing what onAttach read earlier.
     */
    private void saveLocalTheme(DataDictInfo dataDictInfo) {
        mLocalList.add(dataDictInfo);
        String mStr = gson.toJson(mLocalList);
        MethodUtil.setThemeString(mContext, mStr);
    }

    private void clearInputTheme() {
        mEtContent.setText("");
        // Resets the toggle so the next custom theme is not saved unless it is chosen again.
        mIv.setBackgroundResource(R.mipmap.iv_theme_icon);
        isSelect = false;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        // Reapplies bottom placement and fixed size once the keyboard closes.
        setDialogLocation(GRAVITY_BOTTOM);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
