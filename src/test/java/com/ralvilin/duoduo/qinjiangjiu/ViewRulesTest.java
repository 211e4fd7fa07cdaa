/*
 * Robolectric checks for two view rules. The first inflates the rebate layout and gives its
 * ActionSlideExpandableListView a three-row adapter. It then checks that a row's toggle expands
 * only that row and closes any other, that a row fetched again keeps its state, and that the item
 * action listener reports only the buttons registered with it, each with its row position. The
 * second checks the bank name that BankInfo derives from a six-digit card prefix. Rows are fetched
 * and tapped with OrdersJobTest's shared helpers.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvilin.duoduo.qinjiangjiu.ui.shouyi_view.ActionSlideExpandableListView;
import com.ralvilin.duoduo.qinjiangjiu.util.BankInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules under the rebate list and the withdrawal's bank name. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	@Test
	public void slideExpandableRows() {
		ActionSlideExpandableListView list = LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.mainshouyi_layout, null).findViewById(R.id.list);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 3;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			// getView hands back convertView unchanged, so the list itself must restore each row's
			// expanded area when a view is reused.
			public View getView(int position, View convertView, ViewGroup parent) {
				return convertView != null ? convertView : LayoutInflater.from(parent.getContext())
						.inflate(R.layout.mainshouyi_expandable_list_item, parent, false);
			}
		});
		List<String> reported = new ArrayList<String>();
		// Only qiandao and watch are registered, so the go_deposit tap at the end adds nothing;
		// each report is the button's resource entry name and the position, for example "watch 0".
		list.setItemActionListener((listView, button, position) -> reported.add(
				listView.getResources().getResourceEntryName(button.getId()) + " " + position), R.id.qiandao, R.id.watch);
		View[] rows = { OrdersJobTest.row(list, 0), OrdersJobTest.row(list, 1), OrdersJobTest.row(list, 2) };
		OrdersJobTest.tap(rows[0], R.id.expandable_toggle_button);
		assertEquals("VISIBLE GONE GONE", areas(rows));
		// Expanding row 1 while row 0 is open closes row 0, so at most one row is open at a time.
		OrdersJobTest.tap(rows[1], R.id.expandable_toggle_button);
		assertEquals("GONE VISIBLE GONE", areas(rows));
		// a row drawn again keeps its state
		rows[1] = OrdersJobTest.row(list, 1);
		assertEquals("GONE VISIBLE GONE", areas(rows));
		OrdersJobTest.tap(rows[2], R.id.expandable_toggle_button);
		assertEquals("GONE GONE VISIBLE", areas(rows));
		// A second tap on the open row collapses it, leaving all three GONE.
		OrdersJobTest.tap(rows[2], R.id.expandable_toggle_button);
		assertEquals("GONE GONE GONE", areas(rows));
		OrdersJobTest.tap(rows[0], R.id.watch);
		OrdersJobTest.tap(rows[0], R.id.go_deposit);
		OrdersJobTest.tap(rows[2], R.id.qiandao);
		// only the named buttons report, each with its row
		assertEquals("[watch 0, qiandao 2]", reported.toString());
	}

	/**
	 * Joins each row's expandable visibility with single spaces, such as "GONE VISIBLE GONE";
	 * anything other than VISIBLE, INVISIBLE included, reads as GONE.
	 */
	private static String areas(View[] rows) {
		StringBuilder sb = new StringBuilder();
		for (View row : rows) {
			sb.append(sb.length() > 0 ? " " : "")
					.append(row.findViewById(R.id.expandable).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
		}
		return sb.toString();
	}

	@Test
	public void bankOfCard() {
		assertEquals("中国工商银行", BankInfo.getNameOfBank("622202"));
		assertEquals("中国农业银行", BankInfo.getNameOfBank("622848"));
		assertEquals("招商银行", BankInfo.getNameOfBank("622588"));
		// An unknown prefix gives the empty string, not null.
		assertEquals("", BankInfo.getNameOfBank("999999"));
	}
}
