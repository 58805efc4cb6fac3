/*
 * Row holder used by BaseListAdapter. It inflates a row layout once, stores itself as the row's
 * tag, and caches child views by id in a SparseArray so that binding a row again skips
 * findViewById. obtain either builds a new holder or recovers the one tagged on a recycled view.
 * The setters look views up through that cache and mostly return this, so calls can be chained
 * while binding a row.
 */
package com.torrevan.joyshowcampus.adapter.base;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.ToggleButton;

import java.util.List;

public class ListItemHolder {
	private View convertView;
	/**
	 * Maps view id to child view for this one row. A lookup that finds nothing stores null, so it
	 * is retried on the next call.
	 */
	private final SparseArray<View> views;

	private ListItemHolder(Context context, ViewGroup parent, int layoutRes,
			int position) {
		views = new SparseArray<View>();
		// Inflated against parent to get its layout params but not attached, because the list
		// attaches the returned view itself.
		convertView = LayoutInflater.from(context).inflate(layoutRes, parent,
				false);
		// obtain reads this tag back when the row view is recycled.
		convertView.setTag(this);
	}

	public static ListItemHolder obtain(Context context, View convertView,
			ViewGroup parent, int layoutRes, int position) {
		if (convertView == null) {
			return new ListItemHolder(context, parent, layoutRes, position);
		}
		// Assumes every recycled view was built by this class; a tag of any other type fails the
		// cast.
		return (ListItemHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findViewCached(int resId) {
		View view = views.get(resId);
		if (view == null) {
			view = convertView.findViewById(resId);
			views.put(resId, view);
		}
		return (T) view;
	}

	public CheckBox getCheckBox(int viewId) {
		return (CheckBox) findView(viewId);
	}

	public View getConvertView() {
		return convertView;
	}

	public ToggleButton getToggleButton(int viewId) {
		return (ToggleButton) findView(viewId);
	}

	/**
	 * 查找控件
	 * 
	 * @param id
	 *            控件id
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		T view = (T) views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	/**
	 * 设置控件的背景色
	 */
	public ListItemHolder setBackgroundColor(int viewId, int color) {
		// The id must exist in this row's layout, because the looked-up view is used without a
		// null check.
		findView(viewId).setBackgroundColor(color);
		return this;
	}

	public ListItemHolder setBackgroundRes(int viewId, int backGroundResId) {
		findView(viewId).setBackgroundResource(backGroundResId);
		return this;
	}

	/**
	 * 设置控件是否选中
	 */
	public ListItemHolder setChecked(int viewId, boolean ifChecked) {
		((CheckBox) findView(viewId)).setChecked(ifChecked);
		return this;
	}

	public ListItemHolder disableView(int viewId) {
		findViewCached(viewId).setEnabled(false);
		return this;
	}

	public ListItemHolder hideView(int viewId) {
		findViewCached(viewId).setVisibility(View.GONE);
		return this;
	}

	public ListItemHolder invisibleView(int viewId) {
		findViewCached(viewId).setVisibility(View.INVISIBLE);
		return this;
	}

	/** 根据Url设置图片 */
	public void setImageUrl(Context context, int viewId, String imageUrl) {
		DrawableTypeRequest<String> request = Glide.with(context).load(imageUrl);
		request.diskCacheStrategy(DiskCacheStrategy.ALL);
		request.into((ImageView) findView(viewId));
	}

	public ListItemHolder setImageRes(int viewId, int imageResId) {
		ImageView iv = (ImageView) findView(viewId);
		iv.setImageResource(imageResId);
		// FIT_XY stretches the image to fill the view and ignores its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return this;
	}

	public ListItemHolder setOnClickListener(int viewId,
			View.OnClickListener listener) {
		View view = findViewCached(viewId);
		// A null listener is skipped rather than cleared, so a recycled row keeps any listener set
		// on it earlier.
		if (view != null && listener != null) {
			view.setOnClickListener(listener);
		}
		return this;
	}

	public ListItemHolder setSelected(int viewId, boolean selected) {
		findView(viewId).setSelected(selected);
		return this;
	}

	/** 根据String类型设置TextView的值 */
	public ListItemHolder setText(int viewId, String text) {
		((TextView) findView(viewId)).setText(text);
		return this;
	}

	/** 绑定选择器列表中的文字到TextView上 */
	public ListItemHolder bindListText(Context context, int index,
			int textViewId, List<String> stringList) {
		TextView textView = (TextView) findView(textViewId);
		// The arrow appears only on the first row, and only when the list's first entry equals
		// this fixed label.
		if (index == 0 && stringList.get(0).equals("\u5c01\u9762\u6a21\u677f")) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.arrow_open_item_select);
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's natural size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
		} else {
			// Every other row drops only the right-hand drawable and keeps left, top and bottom,
			// so a recycled first row loses its arrow.
			Drawable[] drawables = textView.getCompoundDrawables();
			textView.setCompoundDrawables(drawables[0], drawables[1], null,
					drawables[3]);
		}
		textView.setText(stringList.get(index));
		return this;
	}

	/** 设置控件的字体颜色 */
	public ListItemHolder setTextColor(int viewId, int textColor) {
		((TextView) findView(viewId)).setTextColor(textColor);
		return this;
	}

	/** 切换开关按钮 */
	public ListItemHolder toggleSwitch(int viewId, boolean on) {
		ToggleButton toggleButton = (ToggleButton) findView(viewId);
		if (on) {
			toggleButton.setToggleOn();
		} else {
			toggleButton.setToggleOff();
		}
		return this;
	}

	public ListItemHolder showView(int viewId) {
		findViewCached(viewId).setVisibility(View.VISIBLE);
		return this;
	}

}
