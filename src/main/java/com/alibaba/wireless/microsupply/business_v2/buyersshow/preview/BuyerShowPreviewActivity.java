/*
 * Full-screen preview of one buyer-show post. launch packs the item and a start index into the
 * intent, and onCreate finishes at once unless the item has at least one image. bindView then
 * wires a ViewPager, an index label and the uploader, time and description fields. Each page loads
 * either a local file or an http(s) URL into a zoomable PhotoView, and tapping a page closes the
 * activity. The download button saves the current page's image on a thread-pool thread and posts a
 * toast with the result through Handler_.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowListItemData;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.photopicker.photoview.PhotoViewAttacher;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class BuyerShowPreviewActivity extends BaseTitleNormalActivity {
	private BuyerShowListItemData mItemData;
	private ViewPager mViewPager;
	private TextView txtTitle;

	public static void launch(Activity activity, BuyerShowListItemData item, int selectedIndex) {
		Intent intent = new Intent(activity, BuyerShowPreviewActivity.class);
		// The cast picks the Parcelable overload of putExtra, matching getParcelableExtra in
		// onCreate.
		intent.putExtra("item", (android.os.Parcelable) item);
		intent.putExtra("current", selectedIndex);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() == null) {
			finish();
		} else {
			mItemData = getIntent().getParcelableExtra("item");
			// bindView, getImages and the adapter read mItemData.images without checks, so the
			// view is set up only past this guard.
			if (mItemData != null && mItemData.images != null && mItemData.images.size() != 0) {
				setContentView(R.layout.v2_buyer_preview);
				bindView();
			} else {
				finish();
			}
		}

	}

	@Override
	protected String getCommonTitle() {
		// Names the first page. bindView later blanks titleView's title and shows the live index
		// in txtTitle instead.
		return "1/" + getImages().size();
	}

	private void bindView() {
		final int size = getImages().size();

		txtTitle = (TextView) findViewById(R.id.txt_tab_index);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new ImagePagerAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				txtTitle.setText(String.format("%d/%d", i + 1, size));
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		if (getIntent() != null) {
			// -1 means no start index; an index past the end of the list is ignored and the pager
			// stays on page 0.
			int current = getIntent().getIntExtra("current", -1);
			if (current != -1 && current < getImages().size()) {
				mViewPager.setCurrentItem(current);
			}
		}
		// Set after setCurrentItem so the label matches the start page, e.g. index 2 of 5 images
		// reads "3/5".
		txtTitle.setText(String.format("%d/%d", mViewPager.getCurrentItem() + 1, size));

		titleView.setTitle("");
		titleView.setBackgroundColor(0);
		titleView.setTitleColor(Color.WHITE);

		TextView txtName = (TextView) findViewById(R.id.txtName);
		txtName.setText(mItemData.uploaderLoginId);
		TextView txtCreateAt = (TextView) findViewById(R.id.txtCreateAt);
		txtCreateAt.setText(UIUtil.getFormatTime(mItemData.publishTime));
		TextView txtDesc = (TextView) findViewById(R.id.txtDesc);
		txtDesc.setText(mItemData.description);

		findViewById(R.id.btnDown).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveBitmapToSystemPhoto(getCurrentImage());
			}
		});
	}

	private List<String> getImages() {
		return mItemData.images;
	}

	private String getCurrentImage() {
		int current = mViewPager.getCurrentItem();
		// Returns null when the pager index is out of range, which DownFile reports as a failed
		// save.
		return current < getImages().size() ? getImages().get(current) : null;
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImagePagerAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return getImages().size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.v2_buyer_preview_item, view, false);
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			TopicLocaL.TargetSize targetSize = null;
			String image = getImages().get(position);
			int heightSpec = DisplayUtil.getScreenHeight() / 2;
			int widthSpec = DisplayUtil.getScreenWidth() / 2;
			if (!TextUtils.isEmpty(image) && !image.contains("http://") && !image.contains("https://")) {
				BitmapFactory.Options options = new BitmapFactory.Options();//获取原始图片大小
				options.inJustDecodeBounds = true;// 不去真的解析图片,只是获取图片头部信息
				options.inScaled = false;
				BitmapFactory.decodeFile(getImages().get(position), options);
				int width = options.outWidth;
				int height = options.outHeight;
				targetSize = TopicLocaL.calculateTargetSize(widthSpec, heightSpec, width, height);
			}

			// Both defaults use screen width, so remote images request a square of half the screen
			// width.
			int tarW = DisplayUtil.getScreenWidth() / 2;
			int tarH = DisplayUtil.getScreenWidth() / 2;
			if (targetSize != null) {
				tarW = targetSize.mTargetw;
				tarH = targetSize.mTargeth;
			}

			if (!TextUtils.isEmpty(image)) {
				if (!image.contains("http://") && !image.contains("https://")) {
					Request request = new Request.Builder(getImages().get(position), R.drawable.wave_default_error)
							.setBitmapType(Request.ORIGINAL)
							.resize(tarW, tarH)
							.build();
					LocalPhotoLoader.getInstance().intoView(imageView, request);
				} else {
					ImageService imageService = ServiceManager.get(ImageService.class);
					imageService.bindImage(imageView, getImages().get(position), R.drawable.wave_default_error, tarW, tarH);
				}
			}

			// Index 0 puts the new page at the bottom of the container's child order.
			view.addView(imageLayout, 0);
			PhotoViewAttacher.OnViewTapListener listener = new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					BuyerShowPreviewActivity.this.finish();
				}
			};
			imageView.setOnViewTapListener(listener);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the inflated root view, which instantiateItem returns as its
			// object.
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page rather than
			// keep existing ones.
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private void saveBitmapToSystemPhoto(final String urlstr) {
		UTLog.pageButtonClick("saveimg");
		// Network and file I/O run off the calling thread; every toast is posted through Handler_.
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				DownFile(urlstr);
			}
		});

	}

	private void DownFile(final String urlstr) {
		if (TextUtils.isEmpty(urlstr)) {
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(R.string.save_fail);
				}
			});
		} else {

			// Saves into a folder at the external storage root, created on demand. If it still
			// does not exist afterwards, nothing is written and no toast is posted.
			File appDir = new File(Environment.getExternalStorageDirectory(), "1688SaveImage");
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			if (appDir.exists()) {
				// The name is the current time in milliseconds with a .jpg suffix, whatever the
				// downloaded format.
				String fileName = System.currentTimeMillis() + ".jpg";
				File file = new File(appDir, fileName);
				InputStream is = null;
				OutputStream os = null;
				boolean saved = false;
				// A plain local path with no scheme makes new URL throw MalformedURLException, so
				// only http(s) images reach the copy loop.
				try {
					//建立一个URL对象
					URL url = new URL(urlstr);
					//打开URL链接
					URLConnection conn = url.openConnection();
					//设置超时间为10秒
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					conn.connect();
					//建立输入流，
					is = new BufferedInputStream(conn.getInputStream());
					os = new FileOutputStream(file);
					byte[] bs = new byte[10240];//1024*10
					int len;
					// Copies in 10 KB chunks until read returns -1 at the end of the stream.
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
						os.flush();
					}
					// Reached only after the whole stream is copied; any exception leaves saved
					// false.
					saved = true;

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Each stream closes in its own try, so a failure closing the input still lets
					// the output close.
					try {
						if (is != null)
							is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (os != null)
							os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (!saved) {
					// Deletes any partly written file before the failure toast.
					file.delete();
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast("保存失败");
						}
					});
					return;
				}

				try {
					// The media scanner is asked to index the file, and success is reported, only
					// when getBitmapDims returns non-null. Otherwise no broadcast or toast
					// follows, and the file stays on disk.
					if (FileUtil.getBitmapDims(file.getAbsolutePath()) != null) {
						this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.parse("file://" + file.getAbsolutePath())));
						Handler_.getInstance().post(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast("保存成功");
							}
						});

					}
				} catch (Exception e) {

					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast("保存失败");
						}
					});

				}
			}
		}
	}
}
