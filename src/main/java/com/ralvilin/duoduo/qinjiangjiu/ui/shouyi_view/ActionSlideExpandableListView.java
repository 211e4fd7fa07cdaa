/*
 * Extends ListView by wrapping any adapter it is given in ActionAdapter, which passes every call
 * through but, in getView, hooks each row's toggle button and the registered action buttons. The
 * open row is tracked by position plus its area view, so recycled rows are shown open or closed by
 * position, not by the view they reuse. setAdapter clears both, so a new adapter starts with every
 * row closed.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.shouyi_view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.ralvilin.duoduo.qinjiangjiu.R;

/**
 * A ListView whose rows open their hidden action area (R.id.expandable) when the row's
 * R.id.expandable_toggle_button is tapped; one row is open at a time. Taps on the action buttons
 * named in setItemActionListener are reported with the row's position.
 */
public class ActionSlideExpandableListView extends ListView {

	/** Reports a tap on an action button of a row. */
	public interface OnActionClickListener {
		void onClick(View listView, View buttonview, int position);
	}

	private OnActionClickListener actionListener;
	/**
	 * Empty by default, so getView's loop does nothing until setItemActionListener names ids; ids
	 * missing from a row are skipped.
	 */
	private int[] buttonIds = new int[0];
	/**
	 * -1 means no row is open, and openArea is then null.
	 */
	private int openPosition = -1;
	private View openArea;

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect for rows bound afterwards, since listeners are attached in getView.
	 */
	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		this.actionListener = listener;
		this.buttonIds = buttonIds;
	}

	/** Wraps the adapter so the toggle and action listeners are set after the adapter's own. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = -1;
		openArea = null;
		super.setAdapter(adapter == null ? null : new ActionAdapter(adapter));
	}

	/**
	 * Tapping the open row's toggle closes it; tapping another hides the old area, if any, and
	 * opens this one, e.g. row 2 open, tap 5: row 2's area GONE, row 5's VISIBLE, openPosition 5.
	 */
	private void toggle(View area, int position) {
		if (openPosition == position) {
			area.setVisibility(View.GONE);
			openPosition = -1;
			openArea = null;
			return;
		}
		if (openArea != null) {
			openArea.setVisibility(View.GONE);
		}
		area.setVisibility(View.VISIBLE);
		openPosition = position;
		openArea = area;
	}

	private class ActionAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		ActionAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = adapter.getView(position, convertView, parent);
			final View area = row.findViewById(R.id.expandable);
			View toggle = row.findViewById(R.id.expandable_toggle_button);
			if (area != null && toggle != null) {
				// Set on every bind because the row view may be recycled from a position that was
				// open.
				area.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
				if (position == openPosition) {
					// Points openArea at this row's current view so a later toggle hides the right
					// view.
					openArea = area;
				}
				// Replaced on each bind, capturing this position and area.
				toggle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle(area, position);
					}
				});
			}
			for (int id : buttonIds) {
				View button = row.findViewById(id);
				if (button != null) {
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (actionListener != null) {
								actionListener.onClick(ActionSlideExpandableListView.this, v, position);
							}
						}
					});
				}
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
