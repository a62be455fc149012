/*
 * Fills a BaseAdapter grid with local image files, an add-picture tile while fewer than 9 images
 * are present, then one video tile. getView reuses recycled cells through a tagged ViewHolder and
 * makes each cell a square of itemWidth. It then wires tap callbacks and fills the content by
 * position. Images are decoded from their file paths and cut to 120 by 120 thumbnails. The video
 * tile loads the first video's file through Glide as a bitmap.
 */
package com.rd.buildeducationxz.module_habit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxz.R;

import java.io.File;
import java.util.List;

public class PictureAndVideoGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> imageList;
	private List<String> videoList;
	private int itemWidth;
	
	/**
	 * Leaves videoList null until updateVideoList supplies one.
	 */
	public PictureAndVideoGridAdapter(Context context, List<String> imageList) {
		mContext = context;
		this.imageList = imageList;
		itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
	}
	
	public PictureAndVideoGridAdapter(Context context, List<String> imageList, List<String> videoList) {
		mContext = context;
		this.imageList = imageList;
		this.videoList = videoList;
		itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
	}

	public void updateImageList(List<String> list) {
		imageList = list;
		notifyDataSetChanged();
	}
	
	public void updateVideoList(List<String> list) {
		videoList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Exactly 9 images give 10 cells, with no add tile. Any other count adds two, so 3 images
		// give 5 cells: 0 to 2 images, 3 the add tile, 4 the video.
		return imageList.size() == 9 ? imageList.size()+1 : imageList.size()+2;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed. Callers work with positions only.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and looks up views only when no recycled view is passed in. Otherwise it takes
		// the holder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_picture_and_video_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.mDelImageView = (ImageView) convertView.findViewById(R.id.iv_image_delete);
			viewHolder.mPlayImageView = (ImageView) convertView.findViewById(R.id.iv_play);
			viewHolder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every call, so reused cells keep the square itemWidth size.
		viewHolder.rlContent.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		// The position is captured per getView call. Its meaning, whether image, add tile or
		// video, depends on imageList.size() at that moment.
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("position itemClick", ""+position);

				if(onImageListener != null){
					onImageListener.itemClick(position);
				}
			}
		});
		viewHolder.mDelImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("position delete", ""+position);
			}
		});
		
		// At 9 or more images, position imageList.size() is the video tile and every lower
		// position is an image.
		if (imageList.size() >= 9) {
			if (position == imageList.size()) {
				viewHolder.mDelImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
				viewHolder.mPlayImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
				if (videoList.size() > 0) {
					// The first video entry is treated as a local file path and handed to Glide as
					// a bitmap load.
					Glide.with(mContext).load(new File(videoList.get(0))).asBitmap().into(viewHolder.mImageView);
				} else {
					viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.task_video));
				}
			} else {
				viewHolder.mPlayImageView.setVisibility(View.GONE);
				viewHolder.mDelImageView.setVisibility(View.VISIBLE);
				// The image file is decoded on every getView call, then extractThumbnail
				// centre-crops and scales it to 120 by 120 pixels.
				viewHolder.mImageView.setImageBitmap(ThumbnailUtils.extractThumbnail(getScaleBitmap(imageList.get(position)), 120, 120));
			}
		} else {
			// Below 9 images, the add tile sits at imageList.size() and the video tile one after
			// it.
			if (position == imageList.size()) {
				viewHolder.mPlayImageView.setVisibility(View.GONE);
				viewHolder.mDelImageView.setVisibility(View.GONE);
				viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.task_pic));
				if (imageList.size() >= 9) {
					viewHolder.mImageView.setVisibility(View.GONE);
				}else {
					viewHolder.mImageView.setVisibility(View.VISIBLE);
				}
			} else if (position == imageList.size() + 1) {
				viewHolder.mDelImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
				viewHolder.mPlayImageView.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
				if (videoList.size() > 0) {
					Glide.with(mContext).load(new File(videoList.get(0))).asBitmap().into(viewHolder.mImageView);
				} else {
					viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.task_video));
				}
			} else {
				viewHolder.mPlayImageView.setVisibility(View.GONE);
				viewHolder.mDelImageView.setVisibility(View.VISIBLE);
				viewHolder.mImageView.setImageBitmap(ThumbnailUtils.extractThumbnail(getScaleBitmap(imageList.get(position)), 120, 120));
			}
		}
			
		return convertView;
	}

	public class ViewHolder {
		ImageView mImageView;
		ImageView mDelImageView;
		ImageView mPlayImageView;
		RelativeLayout rlContent;
	}
	 /**
     * 按指定的图像路径解码图片
     * @param path
     * 图像的路径
     * @return 生成的图片
     */
    private static Bitmap getScaleBitmap(String path) {
        // An inSampleSize of 1 means no downsampling, so the bitmap is decoded at the file's full
        // resolution. decodeFile returns null when the file cannot be decoded.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        return BitmapFactory.decodeFile(path, opt);
    }

	/**
	 * Callbacks receive grid positions, not list indices.
	 */
	public interface OnImageListener{
		void itemClick(int position);
		void delete(int position);
	}

	/**
	 * Read only when a tap happens. While it is null, item taps are only logged.
	 */
	private OnImageListener onImageListener;

	public void setOnImageListener(OnImageListener onImageListener) {
		this.onImageListener = onImageListener;
	}
}
