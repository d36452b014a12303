/*
 * Hands measuring, positioning and the creation and validation of child layout params to a
 * replaceable LayoutManager kept in one field, so layout behaviour can change without subclassing
 * the view. Until a manager is set, a default one sizes the view straight from the measure specs,
 * places no children and gives every child the same wrap-content params. Replacing the manager
 * re-checks each existing child's params against it and converts the rejected ones.
 */
package com.taobao.taopai.android.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout
 */
@Keep
public final
class DelegateLayout
	extends
		ViewGroup
{

	/**
	 * Single shared instance: every child whose params come from the default manager holds this
	 * same object.
	 */
	public static final LayoutParams NULL_LAYOUT_PARAMS = new LayoutParams(
		LayoutParams.WRAP_CONTENT,
		LayoutParams.WRAP_CONTENT
	);

	/**
	 * Fallback that stands in whenever no manager, or null, is given, which keeps layoutManager
	 * non-null.
	 */
	private static final LayoutManager NULL_LAYOUT_MANAGER = new LayoutManager();

	@NonNull
	private LayoutManager layoutManager = NULL_LAYOUT_MANAGER;

	public DelegateLayout(Context context) {
		this(context, null);
	}

	public DelegateLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(21)
	public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setLayoutManager(@Nullable LayoutManager manager) {
		layoutManager = (manager != null ? manager : NULL_LAYOUT_MANAGER);
		// Children added under the previous manager may hold params the new one rejects, so each
		// is checked in child order and replaced by the new manager's conversion of its old
		// params.
		for (int i = 0, count = getChildCount(); i < count; ++i) {
			final View child = getChildAt(i);
			final LayoutParams params = child.getLayoutParams();
			// With the default manager only null params fail this check.
			if (layoutManager.checkLayoutParams(params) == false) {
				child.setLayoutParams(layoutManager.generateLayoutParams(params));
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams params) {
		return layoutManager.checkLayoutParams(params);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return layoutManager.generateDefaultLayoutParams();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		final Context context = getContext();
		return layoutManager.generateLayoutParams(context, attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		return layoutManager.generateLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The manager must set the measured size, through setMeasuredDimension below, or the view
		// framework throws after onMeasure returns.
		layoutManager.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutManager.onLayout(this, changed, left, top, right, bottom);
	}

	/**
	 * 可被子类继承以重写一系列布局方法的基类
	 */
	public static
	class LayoutManager {

		protected
		ViewGroup.LayoutParams generateDefaultLayoutParams() {
			return NULL_LAYOUT_PARAMS;
		}

		protected
		ViewGroup.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
			return NULL_LAYOUT_PARAMS;
		}

		protected
		ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
			return NULL_LAYOUT_PARAMS;
		}

		protected
		void onMeasure(DelegateLayout layout, int widthMeasureSpec, int heightMeasureSpec) {
			// Spec sizes are used whatever their mode, e.g. AT_MOST 500 by EXACTLY 300 measures to
			// 500x300, and children are not measured.
			setMeasuredDimension(
				layout,
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec)
			);
		}

		/**
		 * Static bridge that lets LayoutManager subclasses, which are not views, set the layout's
		 * measured size.
		 */
		protected static
		void setMeasuredDimension(DelegateLayout layout, int width, int height) {
			layout.setMeasuredDimension(width, height);
		}

		protected
		boolean checkLayoutParams(ViewGroup.LayoutParams params) {
			return (params != null);
		}

		/**
		 * Default places no children.
		 */
		protected
		void onLayout(DelegateLayout layout, boolean changed, int left, int top, int right, int bottom) {

		}

	}

}
