/*
 * Generic list adapter that holds a list of items and one row layout, and leaves row binding to
 * subclasses through convert. getView asks ListItemHolder for a new or recycled holder, passes it
 * the item at that position, then returns the holder's root view.
 */
package com.torrevan.joyshowcampus.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	public Context context;
	protected final int layoutRes;

	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items, int layoutResId) {
		this.context = context;
		LayoutInflater.from(context);
		this.items = items;
		this.layoutRes = layoutResId;
	}

	private ListItemHolder getHolder(final int position, View convertView,
			ViewGroup parent) {
		ListItemHolder holder = ListItemHolder.obtain(context, convertView,
				parent, layoutRes, position);

		return holder;
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem has no such guard.
		return null == items ? 0 : items.size();
	}

	@Override
	public T getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemHolder holder = getHolder(position, convertView, parent);

		// convertView is null when the holder was just created, so take the row's view from the
		// holder instead.
		convert(holder, getItem(position), convertView, position);

		return holder.getConvertView();
	}

	public abstract void convert(ListItemHolder holder, T item,
			View convertView, int position);
}
