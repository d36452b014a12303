/*
 * Shows a grid of photos for the user to pick from. The photos are either the device's JPEG and
 * PNG images, read from MediaStore on a background thread, or a URL list passed in the launching
 * intent. Local images are grouped by parent folder behind a popup list whose first row stands for
 * all photos, and the grid's first tile is a camera entry that captures a new photo. Choices leave
 * through broadcasts: a list on commit or capture, or a single path when pick mode 2 makes a tap
 * pick at once. Selection changes made elsewhere arrive by local broadcast and update the footer,
 * and a global FINISH broadcast closes the screen.
 */
package com.alibaba.wireless.photopicker.ui;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.common.CommonAssembleActivity;
import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.photopicker.LayoutException;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.model.Folder;
import com.alibaba.wireless.photopicker.model.Image;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.photopicker.util.TimeUtils;
import com.alibaba.wireless.photopicker.view.BackgroudStrView;
import com.alibaba.wireless.photopicker.view.ImageGridAdapter;
import com.alibaba.wireless.photopicker.view.PhotoPickerFooter;
import com.alibaba.wireless.photopicker.view.PhotoPickerHeader;
import com.alibaba.wireless.photopicker.view.PopListView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles grid taps, header, footer and pop-area clicks, and the adapter's indicator callback,
 * dispatching by view id or by preview mode.
 */
public class PhotoPickActivity extends CommonAssembleActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ImageGridAdapter.IndicatorClick {

	private Context mContext;
	/**
	 * Used as both path and name of the sentinel tile put at index 0 of the local list; tapping it
	 * opens the camera, and lists sent to the preview skip it.
	 */
	public static final String CAMERA_ITEM = "CAMERA_ITEM";
	protected PhotoPickerHeader mPickerHeader;
	protected PhotoPickerFooter mPickerFooter;
	private GridView mGridView;
	private View mLine;
	private TextView mNoDataText;
	private FrameLayout mPopLayout;
	private BackgroudStrView mPopBackgroundView;
	private TextView mTimeLineText;//时间线
	private PhotoPopListView mPoplistview;
	protected ImageGridAdapter mImageAdapter;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 20001;
	/**
	 * Output file handed to the camera; saved under key "path" in onSaveInstanceState and restored
	 * in onRestoreInstanceState so onActivityResult can still read it after recreation.
	 */
	private File mCameraFile;
	// 图片集数据
	private ArrayList<Folder> mResultFolder = new ArrayList<Folder>();
	/**
	 * Every image, with the camera tile first in local mode; mCurrentImages is what the grid shows
	 * now (mAllImages or one folder's list), and onItemClick and onIndicatorClick index into it by
	 * position.
	 */
	protected List<Image> mAllImages;
	private List<Image> mCurrentImages;
	/**
	 * Turned false by handleIntent when URLs are passed; then no MediaStore query runs and the
	 * popup views are never created.
	 */
	private boolean mLocalMode = true;
	/**
	 * From extra "pick_mode", default 1; getPreviewModeByPickMode maps 0 to 1, 2 to 2 and anything
	 * else to 0.
	 */
	private int mPickMode ;
	private LocalBroadcastManager mLocalBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// totalTime ends only after local data is rendered; onCreateInitTime ends in onResume.
		AppMonitor.Stat.begin("WangWang","Page_PhotoChoose","totalTime");
		AppMonitor.Stat.begin("WangWang","Page_PhotoChoose","onCreateInitTime");
		super.onCreate(savedInstanceState);
		mContext = this;
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_photopick, null);
		contentView = createCommonContentView(contentView);
		setContentView(contentView);
		
		// Order matters: initView reads mPickMode and mLocalMode set here, initLinstner needs the
		// views, and registerBroadcast uses mLocalBroadcastManager assigned in initLinstner.
		handleIntent();
		initView();
		initLinstner();
		registerBroadcast();
		
	    if(mLocalMode){
	    	loadLocalImage();
	    }else{
	    	// URL mode hands the list built in handleIntent straight to the adapter, without a
	    	// camera tile.
	    	mImageAdapter.setData(mAllImages);
	    }
	}

	
	protected void handleIntent() {
		mPickMode = getIntent().getIntExtra("pick_mode", 1);
		ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("key_image_urls");
		if (imageUrls != null && imageUrls.size() > 0) {
			mLocalMode = false;
			mCurrentImages = new ArrayList<Image>();
			for (String url : imageUrls) {
				// Each URL becomes an Image whose path is the URL and whose name is the literal
				// "url".
				Image img = new Image(url,"url",System.currentTimeMillis());
				mCurrentImages.add(img);
			}
			mAllImages = mCurrentImages;
		}
	}
	
	private void initView() {
		mLine = findViewById(R.id.linedown);
		mNoDataText = (TextView)findViewById(R.id.nodata_notice);
		mPickerHeader = (PhotoPickerHeader) findViewById(R.id.picker_header);
		// The header's mode flag is true for pick modes 1 and 2.
		mPickerHeader.initUIMode(this, mPickMode == 1 || mPickMode == 2);
		mPickerHeader.showCategoryDrawableFold(false);
		mPickerFooter = (PhotoPickerFooter) findViewById(R.id.picker_footer);
		// Preview mode 2 picks on tap, so the commit and preview footer is not needed.
		if (getPreviewModeByPickMode() == 2) {
			mPickerFooter.setVisibility(View.GONE);
		}
		mPickerFooter.initUIMode(this, false);
		mPickerFooter.enablePreview(false);
		mPickerFooter.updateCommitInfo(getCommitWords());
		mGridView = (GridView) findViewById(R.id.grid);
		mImageAdapter = getImageAdapter(PhotoPickStorageManager.getInstance().getLastNum(), null);
		mGridView.setAdapter(mImageAdapter);
		if(mLocalMode){
			mPopLayout = (FrameLayout) findViewById(R.id.popaera);
			mPopLayout.setVisibility(View.VISIBLE);
			mPopBackgroundView = (BackgroudStrView)findViewById(R.id.animatorlayout);
			mTimeLineText = (TextView)findViewById(R.id.timeline_area);
			// The popup exists only in local mode; its folder data is attached later by
			// setPopListView.
			mPoplistview = new PhotoPopListView(mContext);
		}
	}
	/**
	 * Hook for another adapter; this version ignores both maxCount and layoutManager.
	 */
	protected ImageGridAdapter getImageAdapter(int maxCount, GridLayoutManager layoutManager) {
		return new ImageGridAdapter(this);
	}
	private void initLinstner(){
		mPickerHeader.setOnClickListener(this);
		mPickerFooter.setOnClickListener(this);
		mImageAdapter.setIndicatorClick(this);
		mGridView.setOnItemClickListener(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Column width is set once after the first layout, when the grid's width is known.
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(gridViewLayoutListener);
		if(mLocalMode){
			mPopLayout.setOnClickListener(this);
			// The overlay is non-clickable until the popup opens, so taps reach the grid below.
			mPopLayout.setClickable(false);
			mPopLayout.getViewTreeObserver().addOnGlobalLayoutListener(popLayoutListener);
		}
	}
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();       
		// Local broadcasts for selections added or removed outside this screen keep the adapter
		// and footer in step.
		filter.addAction("ACTION_MID_ADD");
		filter.addAction("ACTION_MID_REMOVE");
		mLocalBroadcastManager.registerReceiver(mDataChangeReceiver, filter);
		mPhoteChooseFinishReceiver = new PhoteChooseFinishReceiver();  
		IntentFilter filterfinish = new IntentFilter(); 
		// FINISH uses a global receiver, matching the global sendBroadcast in finishSelf.
		filterfinish.addAction(FINISH);  
	    registerReceiver(mPhoteChooseFinishReceiver,filterfinish);
	}
	private BroadcastReceiver mDataChangeReceiver = new PhotoPickBroadcastManager.PhoteSelectMiddleChangeReceiver(){

		@Override
		public void removePhotoUrl(String url) {
			// The broadcast carries only a URL, so an Image is rebuilt around it before the
			// adapter unselects it; the footer then recounts from the adapter's selection.
			Image img = new Image(url,"url",System.currentTimeMillis());
			mImageAdapter.unSelect(img);
			changeCommit(mImageAdapter.getAllSelect());
		}
		@Override
		public void addPhotoUrl(String url) {
			Image img = new Image(url,"url",System.currentTimeMillis());
			mImageAdapter.select(img);
			changeCommit(mImageAdapter.getAllSelect());
		}
	};
	/**
	 * Shows count against the stored limit: 3 selected with a limit of 9 gives the commit label
	 * followed by "3/9"; a null or empty list disables preview and drops the count.
	 */
	protected void changeCommit(ArrayList<Image> list){
		if (list != null && list.size() > 0) {
			mPickerFooter.enablePreview(true);
			mPickerFooter.updateCommitInfo(getCommitWords() + list.size() + "/" + PhotoPickStorageManager.getInstance().getLastNum());
		} else {
			mPickerFooter.enablePreview(false);
			mPickerFooter.updateCommitInfo(getCommitWords());
		}
	}
	
	private String getCommitWords() {
		String commitWords = getString(R.string.send);
		// Mode 0 swaps in a fixed confirm label whose trailing space separates it from the count.
		if (mPickMode == 0) {
			commitWords = "确认 ";
		}
		return commitWords;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back || v.getId() == R.id.btn_cancel_normal) {
			finish();
		} else if (v.getId() == R.id.btn_commit) {
				// Broadcasts only when something is selected, flagged true for pick mode 1, but
				// always closes.
				if (mImageAdapter.getAllSelect().size() > 0) {
					PhotoPickBroadcastManager.sendPickedImageListBroadcast(mContext,mImageAdapter.getAllSelect(),mPickMode == 1);
				}
				finish();
		} else if (v.getId() == R.id.btn_category_send) {
			// The category button toggles the popup: open it if not shown, otherwise close it.
			if (!upListViewIfAllRight()) {
				downListViewIfAllRight();
			}
		} else if (v.getId() == R.id.popaera) {
			// Tapping the dimmed area around the popup closes it.
			downListViewIfAllRight();
		} else if (v.getId() == R.id.btn_preview) {
			// The preview gets the selected paths and starts at index 0.
			ArrayList<String> result = new ArrayList<String>();
			ArrayList<Image> resultimg = mImageAdapter.getAllSelect();
			for(int i = 0 ; i < resultimg.size(); i++){
				result.add(resultimg.get(i).mPath);
			}
			PhotoNav.goPhotoPreViewActivity(mContext, result, null, 0, getPreviewModeByPickMode());
		}
	}

	private int getPreviewModeByPickMode() {
		int previewMode = 0;
		if (mPickMode == 0) {
			previewMode = 1;
		} else if (mPickMode == 2) {
			previewMode = 2;
		}
		return previewMode;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Guards against taps before any data has been set.
		if (mCurrentImages == null || mCurrentImages.size() == 0) {
			return;
		}
		// In preview mode 2 a tap on an image picks it and closes. The camera tile opens the
		// camera instead.
		if (getPreviewModeByPickMode() == 2 && !mCurrentImages.get(position).mPath.equals(CAMERA_ITEM)) {
			// Pick mode 2: the tapped path is sent alone and the picker closes.
			PhotoPickBroadcastManager.sendPhotoPickedBroadcast(mContext,
					mCurrentImages.get(position).mPath, null);
			finish();
		} else if (mCurrentImages.get(position).mPath.equals(CAMERA_ITEM)) {
			// Capture needs mounted external storage for the output file; otherwise a toast
			// appears and nothing starts.
			String state = Environment.getExternalStorageState();
			if (TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Null when a stale file of the same name cannot be deleted.
				mCameraFile = getTempImage();
				if (mCameraFile == null) {
					Toast.makeText(mContext, "sd卡异常", Toast.LENGTH_SHORT).show();
				} else {
					Uri imageUri = Uri.fromFile(mCameraFile);
					// EXTRA_OUTPUT makes the camera write into mCameraFile, so the result is read
					// from that file, not from the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(
							intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				}
			} else {
				Toast.makeText(mContext, "请插入sd卡", Toast.LENGTH_SHORT).show();
			}
		} else {
			// A normal tile opens the full-screen preview at this image.
			Image image = (Image) parent.getAdapter().getItem(position);
			selectImageFromGrid(image, position);
		}
	}

	public void onIndicatorClick(ArrayList<Image> list,int index) {
		// In pick mode 2 the indicator picks the image at index in the current list and closes;
		// otherwise the footer recounts from the given list.
		if (getPreviewModeByPickMode() == 2) {
			if (mCurrentImages == null || mCurrentImages.size() == 0) {
				return;
			}
			PhotoPickBroadcastManager.sendPhotoPickedBroadcast(mContext,
					mCurrentImages.get(index).mPath, null);
			finish();
		} else {
			changeCommit(list);
		}
	}
	/**
	 * Creates an empty cache file named by the current millisecond time; returns null if storage
	 * is not mounted or an existing file cannot be removed.
	 */
	public static File getTempImage(){
		File file = null;
		String state = Environment.getExternalStorageState();
    	if (state.equals(Environment.MEDIA_MOUNTED)) {
    		file = FileUtil.getCacheFile(String.valueOf(System.currentTimeMillis()),AppUtil.getApplication());
    		try {
    			if (file.exists()) {
    				boolean result = file.delete();
    				if (!result) {
    					return null;
    				}
    			}
				// An IOException is only printed; the File is still returned.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the picker open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Bounds-only decode reads the size without loading pixels.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mCameraFile.getAbsolutePath(), opt);
				int outWidth = opt.outWidth;
				int outHeight = opt.outHeight;
				String path = mCameraFile.getAbsolutePath();
			
				
				// The new photo goes out as a one-item list, flagged true, through the same
				// broadcast commit uses, then the picker closes.
				Image image =  new Image(path,path,System.currentTimeMillis());
				ArrayList<Image> imagelist = new ArrayList<Image>();
				imagelist.add(image);
				PhotoPickBroadcastManager
						.sendPickedImageListBroadcast(mContext,imagelist,true);
				finish();
				break;
			}
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target if the activity is destroyed while the camera app is in front.
		if (mCameraFile != null) {
			outState.putString("path", mCameraFile.getAbsolutePath());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AppMonitor.Stat.end("WangWang", "Page_PhotoChoose",
						"onCreateInitTime");
	}
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the camera target before calling super.
		String path = savedInstanceState.getString("path");
		if (!TextUtils.isEmpty(path)) {
			mCameraFile = new File(path);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	private void onPopShow(){
		// INVISIBLE rather than GONE keeps the footer's space, so the layout does not shift while
		// the list is open; in mode 2 the footer is already gone.
		mPickerHeader.showCategoryDrawableFold(true);
		if (getPreviewModeByPickMode() != 2) {
			mPickerFooter.setVisibility(View.INVISIBLE);
			mLine.setVisibility(View.INVISIBLE);
		}
	}
	private void onPopDismiss(){
		mPickerHeader.showCategoryDrawableFold(false);
		if (getPreviewModeByPickMode() != 2) {
			mPickerFooter.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
		}
	}
	private boolean upListViewIfAllRight() {
		boolean status = false;
		// isPopUpShowFinish gates both methods, so a call that finds the popup already in the
		// wanted state does nothing and returns false.
		if(!mPoplistview.isPopUpShowFinish()){
			mPoplistview.show(mPopLayout);
			gridViewAnimator(true);
			mPopLayout.setClickable(true);
			onPopShow();
			status = true;
		}
		return status;
	}

	private boolean downListViewIfAllRight() {
		boolean status = false;
		if(mPoplistview.isPopUpShowFinish()){
			mPoplistview.dismiss();
			gridViewAnimator(false);
			mPopLayout.setClickable(false);
			onPopDismiss();
			status = true;
		}
		return status;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void gridViewAnimator(boolean isdeep){
		// The overlay animates between fully clear "#00000000" and alpha 0x7F black through
		// AlphaColorEvaluator; ObjectAnimator calls the view's setter for "BackgroundColorStr"
		// each frame.
		mPopBackgroundView.setVisibility(View.VISIBLE);
		ObjectAnimator anim ;
		if(isdeep){
		    anim = ObjectAnimator.ofObject(mPopBackgroundView,"BackgroundColorStr",new AlphaColorEvaluator(),"#00000000","#7F000000");  
		}else{
			anim = ObjectAnimator.ofObject(mPopBackgroundView,"BackgroundColorStr",new AlphaColorEvaluator(),"#7F000000","#00000000");  
		}
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.start();
	}
	private ViewTreeObserver.OnGlobalLayoutListener gridViewLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
		@Override
		public void onGlobalLayout() {
			// Width minus gaps, split evenly: a 1080 px grid, 4 columns and a 12 px gap give (1080
			// - 3*12)/4 = 261 px per tile.
			int width = mGridView.getWidth();
			int numCount = mGridView.getNumColumns();
			int columnSpace = getResources().getDimensionPixelOffset(R.dimen.dip_4);
			int columnWidth = (width-(numCount-1) * columnSpace)/numCount;
			mImageAdapter.setItemSize(columnWidth);
			// Removes itself after one run; the older removal method covers API levels below 16.
			if (Build.VERSION.SDK_INT >= 16){
				mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
            	mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
		}
	};
	/**
	 * Set once the pop area's height has been handed to the popup, so later layouts do not repeat
	 * it.
	 */
	private boolean mIsGetPopLayoutHeight;
	private ViewTreeObserver.OnGlobalLayoutListener popLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

		@Override
		public void onGlobalLayout() {
			if(!mIsGetPopLayoutHeight){
				// The popup may fill the whole pop area, as measured on its first layout.
				mPoplistview.setShowHeight(mPopLayout.getHeight());
				mIsGetPopLayoutHeight = true;
			}
		}
	};
	/**
	 * Folder popup rows: row 0 shows "all photos" with the sum of every folder's count, and other
	 * rows show the folder name and size, each with a 45 dp thumbnail of the cover.
	 */
	public class PhotoPopListView extends PopListView {

		public PhotoPopListView(Context context) {
			super(context);
		}
		@Override
		public void wrapData(int i,View view,Object o) {
			// The static type Folder selects the overload below, so this does not recurse.
			Folder photoFloder = (Folder)o;
			wrapData(i,view,photoFloder);
			
		}
		public void wrapData(int postion,View view,Folder photoFloder) {
			ImageView cover = (ImageView) view.findViewById(R.id.cover);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView size = (TextView) view.findViewById(R.id.size);
			ImageView indicator = (ImageView) view.findViewById(R.id.indicator);
			if(postion == 0){
				name.setText(mContext.getString(R.string.all_photos));
				size.setText("("+getTotalImageSize()+")");
			}else{
				name.setText(photoFloder.mName);
				size.setText("(" + photoFloder.mImages.size() + ")");
			}
			int wid = DisplayUtil.dipToPixel(45);
			Request request = new Request.Builder(photoFloder.mCover.mPath, R.drawable.wave_default_error)
				.setBitmapType(Request.THUMB)
				.resize(wid, wid)
				.build();
			LocalPhotoLoader.getInstance().intoView(cover, request);
			// The check mark appears only on the row last chosen, stored in mLastSelected by the
			// click listener.
			if(mLastSelected == postion){
				indicator.setVisibility(View.VISIBLE);
			}else{
				indicator.setVisibility(View.INVISIBLE);
			}
		}
		public int mLastSelected;
		/**
		 * Sums mImages sizes across every entry of mResultFolder.
		 */
		private int getTotalImageSize() {
			int result = 0;
			if (mResultFolder != null && mResultFolder.size() > 0) {
			    for (Folder f : mResultFolder) {
				result += f.mImages.size();
			    }
			}
			return result;
		    }
	}

	private void setPopListView() {
		mPoplistview.setDivider(null);
		mPoplistview.setDividerHeight(0);
		try {
			mPoplistview.setItemView(R.layout.list_item_folder);
		} catch (LayoutException e) {
			e.printStackTrace();
		}
		// Row positions match mResultFolder indices, with the "all" entry at 0.
		mPoplistview.setData(mResultFolder);
		
		mPoplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 restores the full list, camera tile included; folder lists have no camera
				// tile.
				if (position == 0) {
					mImageAdapter.setData(mAllImages);
					mPickerHeader.updateCategory(mContext.getString(R.string.all_photos));
					mCurrentImages = mAllImages;
				} else {
					mImageAdapter.setData(mResultFolder.get(position).mImages);
					mPickerHeader.updateCategory(mResultFolder.get(position).mName);
					mCurrentImages = mResultFolder.get(position).mImages;
				}
				// Leaves stacking off, and switching it on first makes the final call an actual
				// change, which requests a fresh layout for the new data.
				if(!mGridView.isStackFromBottom()){
					mGridView.setStackFromBottom(true);
				}
				mGridView.setStackFromBottom(false);
				mPoplistview.mLastSelected = position;
				// Redraws rows so the indicator moves to the new choice before the popup closes.
				mPoplistview.getAdapter_2().notifyDataSetChanged();
				downListViewIfAllRight();
			}
		});
	}
	/**
	 * Sends the shown list to the preview, dropping a leading camera tile and shifting the index:
	 * tapping position 5 behind the camera tile opens the preview at 4.
	 */
	private void selectImageFromGrid(Image image,int index){
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<Image> resultimg = mImageAdapter.getGridData();
		int i = 0;
		for( i = 0 ; i < resultimg.size(); i++){
			if(i == 0 && resultimg.get(i).mPath.equals(CAMERA_ITEM)){
				index -- ;
			}else{
				result.add(resultimg.get(i).mPath);
			}
		}
		ArrayList<String> selectresult = new ArrayList<String>();
		ArrayList<Image> selecttimg = mImageAdapter.getAllSelect();
		for( i = 0 ; i < selecttimg.size(); i++){
			selectresult.add(selecttimg.get(i).mPath);
		}
		
		// The path list goes through PhotoPickStorageManager under this class's name, which is
		// also passed as "USE_MEM_URLS_KEY"; onDestroy clears that key.
		PhotoPickStorageManager.getInstance().setData(PhotoPickActivity.class.getName(), result);
		Intent intent = new Intent(mContext,PreViewActivity.class);
		intent.putExtra("preview_mode", getPreviewModeByPickMode());
		intent.putExtra("USE_MEM_URLS", true);
		intent.putExtra("imglist_has_select", selectresult);
		intent.putExtra("USE_MEM_URLS_KEY", PhotoPickActivity.class.getName());
		intent.putExtra("show_index", index);
		startActivity(intent);
		
	}
	/**
	 * Queries MediaStore off the main thread, builds the newest-first image list and the folder
	 * groups, then fills the grid, popup and scroll listener on the UI thread.
	 */
	private void loadLocalImage() {
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppMonitor.Stat.begin("WangWang","Page_PhotoChoose",
								"onDataResponseTime");
				ArrayList<Image> images = new ArrayList<Image>();
		        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		        ContentResolver mContentResolver = getContentResolver();
		        // Sorted ascending by DATE_MODIFIED; the loop below walks it backward.
		        Cursor mCursor = mContentResolver.query(mImageUri, null,
		        		MediaStore.Images.Media.MIME_TYPE + "=? or "
		                		+ MediaStore.Images.Media.MIME_TYPE + "=?",
		                new String[] { "image/jpeg", "image/png" },
		                MediaStore.Images.Media.DATE_MODIFIED);
		        if (mCursor != null && mCursor.getCount() != 0) {
		        	runOnUiThread(new Runnable() {
		        		public void run() {
		        			mNoDataText.setVisibility(View.GONE);
		        		}
		        	});
		        	int count = mCursor.getCount();
		        	int index;
		        	// Walks from the last row down; moveToPosition(-1) returns false and ends the
		        	// loop, so images come out newest first.
		        	for(index = count - 1; mCursor.moveToPosition(index) ; index--){
		        		// 获取图片的路径
		        		String path = mCursor.getString(mCursor
		        				.getColumnIndex(MediaStore.Images.Media.DATA));
		        		// Rows with no path or a missing file are skipped and never reach the grid
		        		// or folders.
		        		if (TextUtils.isEmpty(path)) {
							continue;
						}
			            File file = new File(path);
			            if(!file.exists()){
			            	continue;
			            }
		        		// 获取图片的生成日期
		        		long dateTime = mCursor.getLong(mCursor
		        				.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
		        		String name = mCursor.getString(mCursor
		        				.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

						Image image = new Image(path, name,
								dateTime);
						images.add(image);

					// 获取该图片的父路径名
					File folderFile = new File(path).getParentFile();
					Folder folder = new Folder();
					folder.mName = folderFile.getName();
					folder.mPath = folderFile.getAbsolutePath();
					folder.mCover = image;
					// contains and indexOf match folders through Folder.equals; a new folder takes
					// this image, the newest in it, as its cover.
					if (!mResultFolder.contains(folder)) {
						List<Image> imageList = new ArrayList<Image>();
						imageList.add(image);
						folder.mImages = imageList;
						mResultFolder.add(folder);
					} else {
						// 更新
						Folder f = mResultFolder.get(mResultFolder
								.indexOf(folder));
						f.mImages.add(image);
					}
				}
		    	mCursor.close();
				AppMonitor.Stat.end("WangWang","Page_PhotoChoose",
										"onDataResponseTime");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppMonitor.Stat.begin("WangWang","Page_PhotoChoose",
											"onDataRenderTime");
						dismissCommon();
						// No readable image leads to the camera-only grid.
						if(images == null || images.size() == 0) {
							doNoPicture();
							return;
						}
						// The camera tile is inserted only after folders are built, so no folder
						// contains it.
						Image cameraItem =  new Image(CAMERA_ITEM, CAMERA_ITEM,System.currentTimeMillis());
						images.add(0,cameraItem);
						mAllImages = images;
						mImageAdapter.setData(mAllImages);
						mCurrentImages = mAllImages;
						Folder allFolder = new Folder();
						// Folder 0 was created from the newest image, so the "all" entry reuses
						// that cover and takes index 0.
						allFolder.mCover = mResultFolder.get(0).mCover;
						mResultFolder.add(0,allFolder);
						setPopListView();
						mGridView.setOnScrollListener(new AbsListView.OnScrollListener(){

							@Override
							public void onScrollStateChanged(
									AbsListView absListView, int state) {
								// When idle the date label fades over 200 ms and bitmap loading
								// resumes; while scrolling loading pauses and the label shows.
								if(state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
									Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
									alphaAnimation.setDuration(200);
									mTimeLineText.startAnimation(alphaAnimation);
									mTimeLineText.setVisibility(View.GONE);
									mImageAdapter.loadBitmap(true);
								}else{
									mTimeLineText.setVisibility(View.VISIBLE);
									mImageAdapter.loadBitmap(false);
								}
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								if(mTimeLineText.getVisibility() == View.VISIBLE){
									// Labels the item after the first visible one, clamped to the
									// last: first visible 10 of 50 gives 11, of 11 gives 10.
									int showIndex = firstVisibleItem + 1 == view.getAdapter().getCount() ? view.getAdapter().getCount() - 1 : firstVisibleItem + 1;
									Image image = (Image)view.getAdapter().getItem(showIndex);
									if (image != null) {
										mTimeLineText.setText(TimeUtils.formatPhotoDate(image.mPath));
									}
								}
							}
						});
						
						AppMonitor.Stat.end("WangWang","Page_PhotoChoose",
											"onDataRenderTime");
						AppMonitor.Stat.end("WangWang","Page_PhotoChoose",
											"totalTime");
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty or null cursor is reported as a no-data failure before the
						// camera-only grid is shown.
						AppMonitor.Alarm.commitFail("WangWang",
										"Page_PhotoChoose", "no_data",
										"onError");
						dismissCommon();
						doNoPicture();
					}
				});
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}
	}).start();
}	
	/**
	 * Leaves only the camera tile so a photo can still be taken, and shows the no-data notice.
	 */
	private void doNoPicture(){
		ArrayList<Image> images = new ArrayList<Image>();
		mNoDataText.setVisibility(View.VISIBLE);
		Image cameraItem =  new Image(CAMERA_ITEM, CAMERA_ITEM,System.currentTimeMillis());
		images.add(0,cameraItem);
		mAllImages = images;
		mCurrentImages = mAllImages;
		mImageAdapter.setData(mAllImages);
		mPickerHeader.showNoCategoryDrawableFold();
	}
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared path list, unregisters both receivers and empties the loader cache.
		PhotoPickStorageManager.getInstance().clearData(PhotoPickActivity.class.getName());
		unregisterReceiver(mPhoteChooseFinishReceiver);
		LocalPhotoLoader.getInstance().clearCache();
		mLocalBroadcastManager.unregisterReceiver(mDataChangeReceiver);
	}
	class PhoteChooseFinishReceiver extends BroadcastReceiver{  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	if(FINISH.equals(intent.getAction())){
        		finish();
        	}
        }  
    }  
	public static final String FINISH = "finish_self_activity";  
	/**
	 * Any component can close this picker; the package limits delivery to this app.
	 */
	public static void finishSelf(Context context) {
		Intent intent = new Intent();
		intent.setAction(FINISH);
		intent.setPackage(AppUtil.getApplication().getPackageName());
		context.sendBroadcast(intent);  
	}
	private PhoteChooseFinishReceiver mPhoteChooseFinishReceiver;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class AlphaColorEvaluator implements TypeEvaluator{

		@Override
		public Object evaluate(float fraction, Object startValue,Object endValue) {
			Log.i("AlphaColorEvaluator", "fraction = " + fraction);
			String startColor = (String)startValue;  
	        String endColor = (String)endValue; 
	        // Expects "#AARRGGBB" strings; only alpha changes, and red, green and blue stay those
	        // of the start color.
	        int startAlpha = Integer.parseInt(startColor.substring(1,3),16);  
	        int startRed = Integer.parseInt(startColor.substring(3,5),16);  
	        int startGreen = Integer.parseInt(startColor.substring(5,7),16);  
	        int startBlue = Integer.parseInt(startColor.substring(7,9),16);  
	          
	        int endAlpha = Integer.parseInt(endColor.substring(1,3),16);
	        int alphaDiff = Math.abs(startAlpha-endAlpha);
            // The alpha moves toward the end value: from 0x00 to 0x7F at fraction 0.5 gives 0 +
            // 127*0.5 = 63, so "#3f000000".
            int currentalpha = (int)(startAlpha + (alphaDiff * fraction));
            if(startAlpha > endAlpha){
            	currentalpha = (int)(startAlpha - (alphaDiff * fraction));
            }
            String color = "#"+getHexString(currentalpha)+getHexString(startRed)+getHexString(startGreen)+getHexString(startBlue); 
            Log.i("AlphaColorEvaluator", "color = " + color);
            return color;
		}
		/**
		 * Pads to two digits so each channel keeps its place: 15 gives "0f".
		 */
		private String getHexString(int value) {
			String hexString = Integer.toHexString(value);
			if (hexString.length() == 1) {
				hexString = "0" + hexString;
			}
			return hexString;
		}
	}
}
