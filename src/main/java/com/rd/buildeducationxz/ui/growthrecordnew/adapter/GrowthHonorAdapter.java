/*
 * Lists honor certificates. Each row loads the certificate template image and writes the student
 * name and a date. It also sets several styled lines built from the honor's time and name, and
 * fills a three-column grid of attached photos. The nested photo adapter loads each photo, pads
 * the cells that do not start a row, and on tap opens a preview of the whole photo list at that
 * position. Exceptions in either bind are printed and swallowed, which leaves the rest of that row
 * unbound.
 */
package com.rd.buildeducationxz.ui.growthrecordnew.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.growth.GrowthHonorInfo;
import com.rd.buildeducationxz.ui.view.PicturePreviewActivity;

import java.util.List;

public class GrowthHonorAdapter extends CommonAdapter<GrowthHonorInfo> {

    private Context context;

    public GrowthHonorAdapter(Context context, List<GrowthHonorInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            GrowthHonorInfo growthHonorInfo = getItem(position);
            ImageView imgCertificate = (ImageView) holder.getView(R.id.img_view);
            // The certificate icon shows both while loading and when the template URL fails to
            // load. dontAnimate turns off Glide's fade-in, so the image appears at once.
            Glide.with(context).load(growthHonorInfo.getTemplateUrl())
                    .placeholder(R.mipmap.icon_honor_certificate)
                    .error(R.mipmap.icon_honor_certificate)
                    .dontAnimate()
                    .into(imgCertificate);
            holder.setText(R.id.tv_name, growthHonorInfo.getStudentName());
            // The honor date is used first, and the update date only when the honor date is null
            // or empty. The value is read with the pattern yyyy-MM-dd HH:mm:ss and shown as
            // yyyy.MM.dd. When both are empty the date text is blank and no formatting is tried.
            String createDate = TextUtils.isEmpty(growthHonorInfo.getHonorDate()) ? growthHonorInfo.getUpdateDate() : growthHonorInfo.getHonorDate();
            holder.setText(R.id.tv_date, TextUtils.isEmpty(createDate)
                    ? ""
                    : DateUtils.formatDate(createDate, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));

            String textTitle1 = "在" + growthHonorInfo.getHonorTime() + "被评为";
            String textTitle2 = "\"" + growthHonorInfo.getHonorName() + "\"";
            // Html.fromHtml turns the font tags into styled spans, so the honor time and the
            // quoted honor name take different colors within one text view.
            holder.setText(R.id.tv_title, Html.fromHtml(
                    "<font color='#20375a' size='15'>" + textTitle1 + "</font>" +
                            "<font color='#666666' size='16'>" + textTitle2 + "</font>"
            ));

            // These certificate lines repeat the same data in another arrangement: the name with a
            // trailing greeting, the honor time between two grey phrases, and the honor name
            // inside corner brackets.
            holder.setText(R.id.cer_student_name, Html.fromHtml(
                    "<font color='#232323' size='15'>" + growthHonorInfo.getStudentName() + "</font>" +
                            "<font color='#666666' size='13'>  同学：</font>"
            ));

            holder.setText(R.id.cer_gradle, Html.fromHtml(
                    "<font color='#666666' size='10'>在  </font>" +
                            "<font color='#232323' size='12'>" + growthHonorInfo.getHonorTime() + "</font>" +
                            "<font color='#666666' size='10'>  被评为</font>"
            ));

            holder.setText(R.id.cer_detail, Html.fromHtml(
                    "<font color='#232323' size='15'>「" + growthHonorInfo.getHonorName() + "」</font>"
            ));

            //设置图片列表
            RecyclerView rcPhoto = (RecyclerView) holder.getView(R.id.rv_photo);
            // The photo list must not be null. Its size is read two lines below, and a null list
            // throws into the catch before the visibility is set. A row with an empty list hides
            // the grid.
            GrowthHonorPhotoAdapter adapter = new GrowthHonorPhotoAdapter(context, growthHonorInfo.getPicUrlList(), R.layout.adapter_growth_honor_picture);
            rcPhoto.setLayoutManager(new GridLayoutManager(context, 3));
            rcPhoto.setAdapter(adapter);
            rcPhoto.setVisibility(growthHonorInfo.getPicUrlList().size() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //荣誉图片列表
    class GrowthHonorPhotoAdapter extends CommonAdapter<String> {
        private Context context;

        public GrowthHonorPhotoAdapter(Context context, List<String> data, int layoutId) {
            super(context, data, layoutId);
            this.context = context;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            try {
                String photoUrl = getItem(position);
                ImageView imageView = (ImageView) holder.getView(R.id.iv_picture);
                Glide.with(context).load(photoUrl)
                        .placeholder(R.mipmap.image_default)
                        .error(R.mipmap.image_default)
                        .into(imageView);

                // Taken from this cell's layout, so the padding set below applies to the whole
                // cell around the image.
                LinearLayout llPhoto = (LinearLayout) holder.getView(R.id.ll_picture);
                // Only the first cell of each row has no left padding. The others get 30 raw pixels, not dp.
                llPhoto.setPadding(position % 3 == 0 ? 0 : 30, 0, 0, 0);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview gets the same URL list this adapter shows, so the cell's
                        // position indexes directly into it.
                        PicturePreviewActivity.actionStart(getContext(),getDataSource(),position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
