/*
 * Grid adapter whose first cell is a fixed entry (the iv_plus layout) and whose other cells each
 * show one image from urls, loaded by ImageService at 150 by 150. Position p above 0 maps to
 * urls.get(p - 1), so getItemCount is urls.size() + 1 and an empty list still shows the first
 * cell. The static helpers decode a local image file with a downsampling factor computed from its
 * bounds, and a private helper builds a scaled video thumbnail.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.video.shortvideo.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter   extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * setGridVideoViewModels keeps the caller's list by reference and neither setter calls a
	 * notify method, so the adapter is not refreshed here.
	 */
	private List<String> urls = new ArrayList<String>();
	private static final int REQUEST_WIDTH = 150;
	private static final int REQUEST_HEIGHT = 150;
	private Activity mContext;
	private ImageService imageService;

	public GridViewAdapter(Activity context, ImageService imageService) {
		mContext = context;
		this.imageService = imageService;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		public AlibabaImageView imageView;

		public MyViewHolder(View itemView) {
			super(itemView);
			imageView = (AlibabaImageView) itemView.findViewById(R.id.tv_video);
		}
	}

	class MyViewHolderFirst extends RecyclerView.ViewHolder {
		public AlibabaImageView imageView;

		public MyViewHolderFirst(View itemView) {
			super(itemView);
			imageView = (AlibabaImageView) itemView.findViewById(R.id.iv_plus);
		}
	}

	public void setGridVideoViewModels(List<String> data) {
		this.urls = data;
	}

	public void addGridVideoViewModels(List<String> data) {
		if (urls != null) {
			// Appends into whichever list setGridVideoViewModels last supplied; data must not be
			// null, since addAll is called on it directly.
			this.urls.addAll(data);
		}
	}

	private static final int TYPE_FIRST = 0;
	private static final int TYPE_NONE_FIRST = 1;

	@Override
	public int getItemViewType(int position) {
		// Only position 0 gets TYPE_FIRST, matching the early return for the fixed cell in
		// onBindViewHolder.
		if (position == 0) {
			return TYPE_FIRST;
		}
		return TYPE_NONE_FIRST;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == TYPE_FIRST) {
			holder = new MyViewHolderFirst(LayoutInflater.from(
					parent.getContext()).inflate(
					R.layout.activity_video_item_first, parent, false));
		} else {
			holder = new MyViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.activity_video_item_no_first, parent, false));
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder mholder,
							  int position) {
		// 第一项为固定入口，其余项依次对应 urls
		if (position == 0) {
			return;
		}
		// The cast holds because every position except 0 is created as MyViewHolder through
		// getItemViewType and onCreateViewHolder.
		MyViewHolder holder = (MyViewHolder) mholder;
		AlibabaImageView imageView = holder.imageView;
		// Position 3 binds urls.get(2); each image is requested at REQUEST_WIDTH by
		// REQUEST_HEIGHT.
		imageService.bindImage(imageView,urls.get(position-1),REQUEST_WIDTH,REQUEST_HEIGHT);
	}

	/**
	 * 按合适的压缩比例解码本地图片
	 * 
	 * @param url
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledBitmapFromResource(String url,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this pass fills only outWidth and outHeight, and its return
		// value is dropped.
		BitmapFactory.decodeFile(url, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second pass decodes pixels at the computed sample size and returns null if the file
		// can't be decoded.
		return BitmapFactory.decodeFile(url, options);
	}

	/**
	 * 计算合适的压缩比例
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Returns the larger of the two integer ratios: a 1200-wide, 800-high image against 150 by
		// 150 gives 5 and 8, so 8; an image smaller than the request gives 0, which BitmapFactory
		// treats as 1. reqWidth and reqHeight must be nonzero or the division throws.
		final int height = options.outHeight;
		final int width = options.outWidth;

		final int heightRatio = height / reqHeight;
		final int widthRatio = width / reqWidth;

		return heightRatio >= widthRatio ? heightRatio : widthRatio;
	}

	@Override
	public int getItemCount() {
		return urls.size() + 1;
	}

	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		// An unreadable video gives null, which is passed straight back; otherwise
		// extractThumbnail center-crops to width by height, and OPTIONS_RECYCLE_INPUT recycles the
		// full-size frame.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

}
