/*
 * Binds each HomeListInfo row of the news list. Each row can show an advertisement block in one of
 * three layouts, then the title, content, school, publisher and a capped view count. Up to three
 * images sit in a nested grid handled by OfficialWebsitePhotoAdapter, followed by a
 * collect/share/like bar. The adapter does not act on clicks itself. It forwards them by row
 * position to two listeners set by its owner: OnArticletemClickListener for row and advertisement
 * taps, and OfficialWebsiteCallBack for bar actions.
 */
package com.rd.buildeducationxz.ui.website.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnArticletemClickListener;
import com.rd.buildeducationxz.listener.callback.OfficialWebsiteCallBack;
import com.rd.buildeducationxz.model.HomeListInfo;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.ui.view.praise.PraiseCollectView;

import java.util.ArrayList;
import java.util.List;

public class OfficialWebsiteAdapter extends CommonAdapter<HomeListInfo> {
    private boolean isLimitPhotoRow = false;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnArticletemClickListener onArticletemClickListener;//点击
    /**
     * May be null; each bar action checks it before forwarding the row position.
     */
    private OfficialWebsiteCallBack officialWebsiteCallBack;


    public OfficialWebsiteAdapter(Context context, List<HomeListInfo> datas, int layoutRes) {
        super(context, datas, layoutRes);
    }

    public void setOnArticletemClickListener(OnArticletemClickListener onArticletemClickListener) {
        this.onArticletemClickListener = onArticletemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The whole bind is wrapped in try. An exception stops binding partway and is only
        // printed, so the views after that point keep whatever they showed before.
        try {
            HomeListInfo info = getItem(position);
            //广告
            LinearLayout ll_advertisement =((LinearLayout)holder.getView(
                    R.id.ll_advertisement));
            LinearLayout ll_advertisement1 =((LinearLayout)holder.getView(
                    R.id.ll_advertisement1));
            RelativeLayout rl_advertisement2 =((RelativeLayout)holder.getView(
                    R.id.rl_advertisement2));
            LinearLayout ll_advertisement3 =((LinearLayout)holder.getView(
                    R.id.ll_advertisement3));
            TextView tv_ad_title =((TextView)holder.getView(R.id.tv_ad_title));
            TextView tv_ad_content =((TextView)holder.getView(R.id.tv_ad_content));
            TextView tv_ad_title1=((TextView)holder.getView(R.id.tv_ad_title1));
            TextView tv_ad_content1=((TextView)holder.getView(R.id.tv_ad_content1));
            ImageView iv_advertisement1 =((ImageView)holder.getView(R.id.iv_advertisement1));
            ImageView iv_advertisement2 =((ImageView)holder.getView(R.id.iv_advertisement2));
            ImageView iv_advertisement3 =((ImageView)holder.getView(R.id.iv_advertisement3));
            ImageView iv_advertisement4 =((ImageView)holder.getView(R.id.iv_advertisement4));
            ImageView iv_advertisement5 =((ImageView)holder.getView(R.id.iv_advertisement5));
            // The block shows when advertisement data exists. Display type "1" shows one image.
            // Type "2" shows a title, a brief and one image. Type "3" shows a title, a brief and
            // three images. Any other type changes none of the three sub-layouts.
            if(info.getAdOutData()!=null){
                ll_advertisement.setVisibility(View.VISIBLE);
                if("1".equals(info.getAdOutData().getDisplayType())){
                    ll_advertisement1.setVisibility(View.VISIBLE);
                    rl_advertisement2.setVisibility(View.GONE);
                    ll_advertisement3.setVisibility(View.GONE);
                    // Only the first picture is used; with an empty list the image view is not
                    // reloaded.
                    if(!info.getAdOutData().getPicUrlList().isEmpty()){
                        GlideUtil.load(info.getAdOutData().getPicUrlList().get(0), iv_advertisement1);
                    }
                }else if("2".equals(info.getAdOutData().getDisplayType())){
                    ll_advertisement1.setVisibility(View.GONE);
                    rl_advertisement2.setVisibility(View.VISIBLE);
                    ll_advertisement3.setVisibility(View.GONE);
                    tv_ad_title.setText(info.getAdOutData().getTitle());
                    tv_ad_content.setText(info.getAdOutData().getBrief());
                    if(!info.getAdOutData().getPicUrlList().isEmpty()){
                        GlideUtil.load(info.getAdOutData().getPicUrlList().get(0), iv_advertisement2);
                    }
                }else if("3".equals(info.getAdOutData().getDisplayType())){
                    ll_advertisement1.setVisibility(View.GONE);
                    rl_advertisement2.setVisibility(View.GONE);
                    ll_advertisement3.setVisibility(View.VISIBLE);
                    tv_ad_title1.setText(info.getAdOutData().getTitle());
                    tv_ad_content1.setText(info.getAdOutData().getBrief());
                    // Images load only when there are exactly three URLs. Otherwise all three
                    // views are cleared, e.g. with two URLs none is shown.
                    if(info.getAdOutData().getPicUrlList().size()==3){
                        GlideUtil.load(info.getAdOutData().getPicUrlList().get(0), iv_advertisement3);
                        GlideUtil.load(info.getAdOutData().getPicUrlList().get(1), iv_advertisement4);
                        GlideUtil.load(info.getAdOutData().getPicUrlList().get(2), iv_advertisement5);

                    }else{
                        iv_advertisement3.setImageDrawable(null);
                        iv_advertisement4.setImageDrawable(null);
                        iv_advertisement5.setImageDrawable(null);
                    }


                }
                // Reports the outer advertisement layout and this row's position.
                ll_advertisement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onArticletemClickListener != null) {
                            onArticletemClickListener.onAdvertisementClick(ll_advertisement, position);
                        }

                    }
                });
            }else{
                ll_advertisement.setVisibility(View.GONE);
            }
            // The top marker shows only when the top status is "1".
            holder.setVisible(R.id.iv_top, "1".equals(info.getTopStatus()));
            holder.setText(R.id.tv_title, info.getNewsTitle());
            holder.setText(R.id.tv_content, info.getNewsDetailContent());
            holder.setVisible(R.id.tv_content,  !TextUtils.isEmpty(info.getNewsDetailContent()));
            holder.setText(R.id.tv_position_1, info.getSchoolName());
            holder.setText(R.id.tv_position_2, info.getPublishUserName());
            // A count that fails to parse, a null one included, shows as 0. Values over 999 show
            // as "999+": 1500 gives "浏览999+次", while 42 gives "浏览42次".
            int lookNum = 0;
            try {
                lookNum = Integer.parseInt(info.getLookNum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String s = "浏览" + (lookNum > 999 ? "999+" : String.valueOf(lookNum)) + "次";
            holder.setText(R.id.tv_count, s);
            // A null image list becomes empty. A longer list is cut to its first three through
            // subList, e.g. five images show three.
            List<String> list = info.getNewsImgList();
            if (list == null) {
                list = new ArrayList<>();
            }
            if (list.size() > 3) {
                list = list.subList(0, 3);
            }
            //处理图片
            final OfficialWebsitePhotoAdapter photoAdapter = new OfficialWebsitePhotoAdapter(mContext, list, R.layout.adapter_photo_video_item);
            RecyclerView rvPhotos = (RecyclerView) holder.getView(R.id.rv_photos);
            // One image uses 2 columns and any other count uses 3. This matches the column count
            // OfficialWebsitePhotoAdapter uses to size its tiles.
            rvPhotos.setLayoutManager(new GridLayoutManager(mContext, list.size() == 1 ? 2 : 3));
            rvPhotos.setAdapter(photoAdapter);

            //处理点赞和收藏
            setPraiseCollectionBar(holder, info, position);
            // position is the value captured at bind time and is what the listener receives.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onArticletemClickListener != null) {
                        onArticletemClickListener.onItemClick(v, position);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same "1"-means-on rule as the detail page. growthPosition is the row position
     * handed to the callback for collect (type 1), share (type 2) and like (type 4).
     */
    private void setPraiseCollectionBar(ViewHolder holder, HomeListInfo info, final int growthPosition) {
        PraiseCollectView praiseCollectView = (PraiseCollectView) holder.getView(R.id.rcv_praise_collect);
        praiseCollectView.setCollectStatus(info.getCollectionStatus().equals("1") ? true : false);
        praiseCollectView.setPraiseNum(String.valueOf(info.getFavourNum()));
        if (info.getFavourStatus().equals("1")) {
            praiseCollectView.setPraiseStatus(true);
        } else {
            praiseCollectView.setPraiseStatus(false);
        }
        praiseCollectView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (item.mItemType) {
                    case 1:
                        //收藏
                        if (officialWebsiteCallBack != null) {
                            officialWebsiteCallBack.collect(growthPosition);
                        }
                        break;
                    case 2:
                        //转发
                        if (officialWebsiteCallBack != null) {
                            officialWebsiteCallBack.transparent(growthPosition);
                        }
                        break;
                    case 3:
                        //评论
                        break;
                    case 4:
                        //赞
                        if (officialWebsiteCallBack != null) {
                            officialWebsiteCallBack.praise(growthPosition);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Must be set for the bar actions to do anything; without it taps on the bar are ignored.
     */
    public void setOfficialWebsiteCallBack(OfficialWebsiteCallBack officialWebsiteCallBack) {
        this.officialWebsiteCallBack = officialWebsiteCallBack;
    }

    public void setLimitPhotoRow(boolean limitPhotoRow) {
        isLimitPhotoRow = limitPhotoRow;
    }

}
