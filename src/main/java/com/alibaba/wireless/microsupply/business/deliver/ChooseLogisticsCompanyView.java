/*
 * Fills the logistics company list shown by ChooseLogisticsCompanyActivity and drives its alphabet
 * navigation. After inflation, getLogisticsInfo either reads the stored companies at once or, when
 * stored data needs refreshing, fetches them remotely, writes them to LogisticsDao on a pool
 * thread and then returns to the main thread. initListDada builds the list model and an
 * AlphabetIndexer from one DAO cursor, and the scroll, letter-bar touch and item click listeners
 * all share that indexer and list. The list has one header view at position 0, so list positions
 * run one ahead of company indices.
 */
package com.alibaba.wireless.microsupply.business.deliver;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsDao;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsModel;
import com.alibaba.wireless.microsupply.business.deliver.mtop.DeliverBO;
import com.alibaba.wireless.microsupply.business.deliver.store.LogisticsStoreService;
import com.alibaba.wireless.microsupply.business.deliver.view.ChooseLogisticsCompanyHeaderView;
import com.alibaba.wireless.microsupply.business.deliver.view.LogisticsCompanyAdapter;
import com.alibaba.wireless.microsupply.common.request.V5RequestListener3;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.AutoInflateCommonViewStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseLogisticsCompanyView extends AutoInflateCommonViewStub {
	private View mHeaderView;
	private RelativeLayout sectionTitleLayout;
	private RelativeLayout sectionToastLayout;
	private TextView setionTitle;
	private TextView sectionToastText;
	private Button alphabetButton;

	private ListView logisticsCompanyListView;
	/**
	 * Replaced on each initListDada call and read by the item click listener to find the picked
	 * company.
	 */
	private List<LogisticsModel> logisticsCompanies = new ArrayList<LogisticsModel>();

	private LogisticsCompanyAdapter logisticsCompanyAdapter;
	private AlphabetIndexer indexer;
	/**
	 * Section letters for the indexer; a section number from the indexer or from the letter bar is
	 * also an index into this string, 0 for A up to 25 for Z.
	 */
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Company index of the top row at the previous scroll; the initial -1 matches no index, so the
	 * first scroll past the header always sets the section title.
	 */
	private int lastFirstVisibleItem = -1;

	/**
	 * Created on the main looper in onCreateInflateView, so runnables posted after background work
	 * touch views on the UI thread.
	 */
	private SafeHandler mSafeHandler;
	
	public ChooseLogisticsCompanyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_deliver_choose_logistics_main_view;
	}

	@Override
	protected void onCreateInflateView() {
		mSafeHandler = new SafeHandler(Looper.getMainLooper());
		mHeaderView = inflate(mContext, R.layout.v5_deliver_choose_logistics_listheaderview,
				null);
		ChooseLogisticsCompanyHeaderView headerBaseView = new ChooseLogisticsCompanyHeaderView(
				mActivity, mHeaderView);

		sectionTitleLayout = (RelativeLayout) this
				.findViewByID(R.id.logistics_search_logistics_list_title_layout);
		sectionToastLayout = (RelativeLayout) this
				.findViewByID(R.id.logistics_search_logistics_section_toast_layout);
		setionTitle = (TextView) this.findViewByID(R.id.logistics_search_logistics_list_title);
		sectionToastText = (TextView) this
				.findViewByID(R.id.logistics_search_logistics_section_toast_text);
		alphabetButton = (Button) this.findViewByID(R.id.logistics_search_logistics_alphabet_button);

		logisticsCompanyListView = (ListView) this.findViewByID(R.id.logistics_search_logistics_list);
		// Added before any adapter is set and occupying position 0, which is why the scroll, click
		// and letter handlers offset positions by one.
		logisticsCompanyListView.addHeaderView(mHeaderView);

		// The loading state stays until getLogisticsInfo dismisses it or replaces it with the
		// no-data or no-network state.
		this.show(CommonViewContexts.LOADING).handler(
				"正在获取物流数据...");
		headerBaseView.initHeaderView();

		getLogisticsInfo();
	}

	private void getLogisticsInfo() {

        // While stored data is still current, the list is built from the database straight away
        // without a request.
        if (!LogisticsStoreService.isNeedToUpdateLogisticsData()) {
            dismiss();
            initListDada();
        } else {
            DeliverBO.instance().queryLogistics("123", new V5RequestListener3<HashMap<String, List<LogisticsModel>>>() {
				@Override
				public void onUINoData() {
                    // Both failure states offer a retry that reruns getLogisticsInfo from the
                    // start, including the freshness check.
                    ChooseLogisticsCompanyView.this.show(CommonViewContexts.NO_DATA)
                            .handler(new AlibabaNoView.OnNoViewCallBack() {
                                @Override
                                public void tryAgainHandler() {
                                    getLogisticsInfo();
                                }
                            });
				}

				@Override
				public void onUINoNet() {
                    ChooseLogisticsCompanyView.this.show(CommonViewContexts.NO_NET)
                            .handler(new AlibabaNoView.OnNoViewCallBack() {
                                @Override
                                public void tryAgainHandler() {
                                    getLogisticsInfo();
                                }
                            });
				}

				@Override
				public void onUIProgress(Object apicontext, String desc, int size,
										 int total) {
				}

				@Override
				public void onUIDataArrive(Object apicontext,
										   final HashMap<String, List<LogisticsModel>> res) {
					if (null != res) {
                        // The refresh time is stored as soon as a non-null map arrives, before the
                        // background inserts run.
                        LogisticsStoreService.saveLogisticsDataTime(System.currentTimeMillis());
						// Inserts run off the UI thread, one batch per map key; the list is built
						// only after every entry is written, through mSafeHandler on the main
						// thread.
						AliThreadPool.runNow(new Runnable() {

							@Override
							public void run() {
								for (Map.Entry<String, List<LogisticsModel>> entryItem : res
										.entrySet()) {
									LogisticsDao.instance()
											.batchInsertLogistics(
													entryItem.getValue(),
													entryItem.getKey());
								}
								mSafeHandler.post(new Runnable() {
									@Override
									public void run() {
										dismiss();
										initListDada();
									}
								});
							}
						});

					} else {
						// A null map is treated like an empty answer and shows the no-data state
						// with retry.
						onUINoData();
					}
				}

				@Override
				public void onProgress(String desc, int size, int total) {
				}
			});
        }
	}

	/**
	 * Builds the adapter model from one cursor over all stored companies: the list is converted
	 * from it, and the same cursor backs the AlphabetIndexer that the scroll and letter handlers
	 * query. startManagingCursor ties the cursor's lifecycle to the activity. With no companies,
	 * no adapter or listeners are installed.
	 */
	public void initListDada() {
		this.invalidate();
		logisticsCompanyAdapter = new LogisticsCompanyAdapter(mContext);
		Cursor cursor = LogisticsDao.instance().getAllLogisticsDataCursor();
		cursor.moveToFirst();
		logisticsCompanies = LogisticsDao.instance().transferModelList(cursor);
		mActivity.startManagingCursor(cursor);
		// column 4 of the cursor holds the sort key used for the alphabet index
		indexer = new AlphabetIndexer(cursor, 4, alphabet);
		logisticsCompanyAdapter.setList(logisticsCompanies);
		logisticsCompanyAdapter.setIndexer(indexer);
		if (logisticsCompanies.size() > 0) {
			setupLogisticsCompanyListView();
			setAlpabetListener();
		}
	}

	private void setupLogisticsCompanyListView() {
		logisticsCompanyListView.setAdapter(logisticsCompanyAdapter);
		logisticsCompanyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position 0 is the header, so the pinned section title is hidden while the header
				// is at the top and shown once the first company row reaches it.
				if (firstVisibleItem == 1) {
					sectionTitleLayout.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem == 0) {
					sectionTitleLayout.setVisibility(View.INVISIBLE);
				}
				if (firstVisibleItem != 0) {
					// Removing the header gives the company index; for example, list position 5 is
					// company index 4.
					int newItemIndex = firstVisibleItem - 1;
					int section = indexer.getSectionForPosition(newItemIndex);
					// Start of the next section; when it is the very next row, the incoming row
					// must push the current title up.
					int nextSecPosition = indexer.getPositionForSection(section + 1);
					// Title text and margin are reset only when the top row changes, not on every
					// pixel of scroll.
					if (newItemIndex != lastFirstVisibleItem) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sectionTitleLayout
								.getLayoutParams();
						params.topMargin = 0;
						sectionTitleLayout.setLayoutParams(params);
						setionTitle.setText(String.valueOf(alphabet.charAt(section)));
					}
					if (nextSecPosition == newItemIndex + 1) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = sectionTitleLayout.getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sectionTitleLayout
									.getLayoutParams();
							// Example: a 40 px title and a first row ending at 30 px give
							// topMargin -10, sliding the title up by 10 px; once the row bottom is
							// 40 or more, the margin returns to 0.
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								sectionTitleLayout.setLayoutParams(params);
							} else {
								if (params.topMargin != 0) {
									params.topMargin = 0;
									sectionTitleLayout.setLayoutParams(params);
								}
							}
						}
					}
					lastFirstVisibleItem = newItemIndex;
				}
			}
		});

		logisticsCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header and positions past the list size have no company, so
				// both are ignored; with one header, position 1 picks the first company.
				if (position <= 0 || position > logisticsCompanies.size()) {
					return;
				}
				// After the header offset is removed, the company goes to mContext, which the cast
				// below requires to be a ChooseLogisticsCompanyActivity.
				position = position - logisticsCompanyListView.getHeaderViewsCount();
				((ChooseLogisticsCompanyActivity) mContext)
						.updateAndNotifyLogisticCompanyChoosed(logisticsCompanies.get(position));
			}
		});
	}

	private void setAlpabetListener() {
		alphabetButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The pinned title becomes visible on any touch of the letter bar, even while the
				// list shows its header.
				sectionTitleLayout.setVisibility(View.VISIBLE);
				float height = alphabetButton.getHeight();
				float y = event.getY();
				// each of the 26 letters takes 1/26 of the button height
				int sectionPosition = (int) (((y / height) / 0.03846153846154f));
				// Touches above or below the bar are clamped to A or Z. Example: bar height 520
				// and y 130 give 0.25 × 26 = 6.5, truncated to 6, the letter G.
				if (sectionPosition < 0) {
					sectionPosition = 0;
				} else if (sectionPosition > 25) {
					sectionPosition = 25;
				}

				String letter = String.valueOf(alphabet.charAt(sectionPosition));
				// For a letter with no companies, the indexer gives the first row of the next
				// letter that has some; the +1 below skips the header row.
				int position = indexer.getPositionForSection(sectionPosition);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					alphabetButton.setBackgroundResource(R.drawable.v5_search_alpha_press);
					sectionToastLayout.setVisibility(View.VISIBLE);
					// Half-transparent toast background, alpha 128 of 255.
					sectionToastLayout.getBackground().setAlpha(128);
					sectionToastText.setText(letter);
					logisticsCompanyListView.setSelection(position + 1);
					break;
				case MotionEvent.ACTION_MOVE:
					sectionToastText.setText(letter);
					logisticsCompanyListView.setSelection(position + 1);
					break;
				// Any other action, such as up or cancel, restores the bar and hides the letter
				// toast, but the pinned title stays visible.
				default:
					alphabetButton.setBackgroundResource(R.drawable.v5_search_alpha_nor);
					sectionToastLayout.setVisibility(View.GONE);
					break;
				}
				// Returning true keeps delivering the move and up events of this gesture to the
				// listener.
				return true;
			}
		});
	}

}
