/*
 * Lists the user's orders, fetched with the stored token on a background thread at creation and
 * again on every onResume. Results come back through hander, which runs on the main thread:
 * LOADING opens a progress dialog, and LOADED closes it and rebuilds the adapter from the shared
 * orders field. Each row's buttons depend on the order status, and each button carries its Order
 * as the view tag, so one adapter click handler can delete, pay, check or ask for a refund.
 * Tapping the row itself fetches full order info and opens OrderMyOrderDetail, while a successful
 * delete reloads the list through getOrders.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.c2s.OrderDeleteRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.OrderInfoRequest;
import com.ralvilin.duoduo.qinjiangjiu.c2s.OrderListRequest;
import com.ralvilin.duoduo.qinjiangjiu.net.ImageLoader;
import com.ralvilin.duoduo.qinjiangjiu.s2c.MakeOrderResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderInfoResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderListResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.OrderListResponse.Order;
import com.ralvilin.duoduo.qinjiangjiu.s2c.StatusResponse;
import com.ralvilin.duoduo.qinjiangjiu.sql.SqliteInfoAdapter;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.CustomDialog;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.OrderPage;
import com.ralvilin.duoduo.qinjiangjiu.ui.user.UserLogin;
import com.ralvilin.duoduo.qinjiangjiu.util.Tools;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 类描述： 我的订单
 * 
 */

public class OrderMyOrder extends BaseActivity {
	@ViewInject(id = R.id.action_bar_centerTv)
	TextView title;
	@ViewInject(id = R.id.lv)
	ListView listView;

	/**
	 * Replaced by a new adapter on every LOADED message rather than updated in place.
	 */
	private MyAdapter myAdapter;

	/**
	 * Starts as the shared immutable empty list, so a LOADED that arrives without any successful
	 * response takes the empty branch of the handler. The network callback writes this field and
	 * the handler reads it.
	 */
	private List<Order> orders = Collections.EMPTY_LIST;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_mypage_layout);
		setTextViewText(title, "我的订单");
		displayLeft();
		// ListView shows this empty view while the adapter has no rows, which covers both the
		// initial state and an empty result.
		listView.setEmptyView(listEmptyView(listView));
		// The first load runs off the main thread; its results reach the UI only through hander
		// messages.
		new Thread() {
			@Override
			public void run() {
				getOrders();
			}
		}.start();

	}

	/**
	 * Sends LOADING first so the progress dialog opens before the request. Success and failure
	 * both send LOADED, so the dialog is always dismissed. On failure orders keeps its last successful
	 * value, and the list is rebuilt from that.
	 */
	private void getOrders() {
		this.hander.sendEmptyMessage(LOADING);
		OrderListRequest request = new OrderListRequest();
		request.setToken(SqliteInfoAdapter.getInstance(this).getToken());
		doBusiness(request, new BaseCallBack<OrderListResponse>() {
			@Override
			public void onSuccess(OrderListResponse resp) {
				// Assigned before LOADED is sent, so the handler reads the new list.
				orders = resp.getList();
				hander.sendEmptyMessage(LOADED);
			}

			@Override
			public void onFail(int status, String msg) {
				hander.sendEmptyMessage(LOADED);
				// LOADED is sent before the base failure handling, so the progress dialog is
				// closed whatever super.onFail then does.
				super.onFail(status, msg);
			}

		});
	}

	/**
	 * LOADING shows progress. LOADED dismisses it and rebuilds the list from orders. Other codes are
	 * ignored.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				showProgressDialog();
				break;
			case LOADED:
				dismissProgressDialog();
				// With no orders, a toast appears and the list is emptied.
				if (!orders.isEmpty()) {
					myAdapter = new MyAdapter(orders);
					listView.setAdapter(myAdapter);
					// The listener is attached again each time a non-empty list arrives;
					// getItemAtPosition returns the Order from the current adapter's getItem.
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							final Order order = (Order) parent
									.getItemAtPosition(position);
							OrderInfoRequest request = new OrderInfoRequest();
							request.setToken(SqliteInfoAdapter.getInstance(
									OrderMyOrder.this).getToken());
							// Full order info is requested by id before the detail screen opens.
							// The detail screen then gets both the fetched response and the list
							// row.
							request.setId(order.getId());
							doBusiness(request,
									new BaseCallBack<OrderInfoResponse>() {
										public void onSuccess(
												OrderInfoResponse resp) {
											Intent intent = new Intent(
													OrderMyOrder.this,
													OrderMyOrderDetail.class);
											intent.putExtra("OrderInfoResponse",
													resp);
											// Besides the response, the detail screen receives
											// detailType SIMPLE_DETAIL, the row's Order, and its
											// id and shop id.
											intent.putExtra("detailType", OrderMyOrderDetail.SIMPLE_DETAIL);
											intent.putExtra("order", order);
											intent.putExtra("orderId",
													order.getId());
											intent.putExtra("shopId",
													order.getShop_id());

											startActivity(intent);
										};

										@Override
										public void onFail(int status,
												String msg) {
											super.onFail(status, msg);
										}
									});
						}
					});
				} else {
					// An empty result still gets a fresh adapter, so rows from an earlier load are
					// cleared before the toast.
					myAdapter = new MyAdapter(orders);
					listView.setAdapter(myAdapter);
					showToast("目前没有订单");
				}
				break;

			default:
				break;
			}
		};
	};

	public void myOrderPage(View view) {
		switch (view.getId()) {

		}
	}

	/**
	 * Holds every row view found once at inflation; the clickable ones also get the row's Order as
	 * their tag in getView.
	 */
	class ViewTag {
		public ImageView picture;
		public TextView nameTv;
		public TextView dateTv;
		public TextView totalTv;
		public TextView gopay;
		public TextView delete;
		public TextView status;
		public TextView check_rq;
		public TextView apply_for_drawback;
	}

	/**
	 * One adapter instance is the click listener for every row button and tells them apart by view
	 * id in onClick.
	 */
	private final class MyAdapter extends BaseAdapter implements
			OnClickListener {
		private LayoutInflater mInflater;
		private List<Order> list;
		private ImageLoader imageLoader;

		public MyAdapter(List<Order> list) {
			this.mInflater = LayoutInflater.from(OrderMyOrder.this);
			// A single ImageLoader per adapter serves every row's picture.
			this.imageLoader = new ImageLoader(getApplicationContext());
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewTag tag;
			// Same recycle pattern as a standard holder: inflate and look up views only when no
			// row is recycled.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.order_myorder_item_layout, null);

				tag = new ViewTag();

				tag.dateTv = (TextView) convertView.findViewById(R.id.date);
				tag.nameTv = (TextView) convertView.findViewById(R.id.name);
				tag.picture = (ImageView) convertView
						.findViewById(R.id.picture);

				tag.totalTv = (TextView) convertView.findViewById(R.id.total);

				tag.delete = (TextView) convertView.findViewById(R.id.delete);
				tag.gopay = (TextView) convertView.findViewById(R.id.gopay);
				tag.status = (TextView) convertView.findViewById(R.id.status);
				tag.check_rq = (TextView) convertView
						.findViewById(R.id.check_rq);
				tag.apply_for_drawback = (TextView) convertView
						.findViewById(R.id.apply_for_drawback);

				convertView.setTag(tag);
			} else {
				tag = (ViewTag) convertView.getTag();
			}

			Order order = list.get(position);
			// Orders whose trimmed status is 已成交 or 已付款 get the delete and check buttons, and the
			// pay button is hidden.
			if ("已成交".equals(order.getOrder_status().trim())
					|| "已付款".equals(order.getOrder_status().trim())) {
				tag.delete.setText(" 删除订单 ");
				tag.delete.setTag(order);
				tag.delete.setOnClickListener(this);

				tag.check_rq.setVisibility(View.VISIBLE);
				tag.check_rq.setTag(order);
				tag.check_rq.setOnClickListener(this);
				tag.gopay.setVisibility(View.GONE);
			}

			// Orders whose trimmed status is 未付款 get pay and delete wired, with pay shown and the
			// check button hidden.
			if ("未付款".equals(order.getOrder_status().trim())) {
				tag.delete.setTag(order);
				tag.gopay.setTag(order);
				tag.gopay.setOnClickListener(this);
				tag.delete.setOnClickListener(this);
				tag.check_rq.setVisibility(View.GONE);
				tag.gopay.setVisibility(View.VISIBLE);
			}
			// The refund button is wired for every row, whatever its status.
			tag.apply_for_drawback.setTag(order);
			tag.apply_for_drawback.setOnClickListener(this);

			tag.dateTv.setText(order.getTime());
			tag.nameTv.setText(order.getName());
			// A total of "88" is shown as "￥88元/瓶".
			tag.totalTv.setText("￥" + order.getTotal() + "元/瓶");
			tag.status.setText(order.getOrder_status());

			// Called on every bind, so a recycled row's picture is requested again for its new
			// order.
			imageLoader.loadImage(order.getPicture(), tag.picture);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// These ids belong to the item layout; each tag is the Order set in getView, which the
			// handler methods cast back.
			if (v.getId() == R.id.delete) {
				godelete(v.getTag());
			}

			if (v.getId() == R.id.gopay) {
				pay(v.getTag());
			}
			if (v.getId() == R.id.check_rq) {
				checkRq(v.getTag());
			}

			if (v.getId() == R.id.apply_for_drawback) {
				drawback(v.getTag());
			}
		}

		/**
		 * Asks for confirmation. The positive button only shows a short toast from order.getId(),
		 * and the negative button dismisses the dialog.
		 */
		private void drawback(Object object) {

			final Order order = (Order) object;

			AlertDialog.Builder builder = new AlertDialog.Builder(
					OrderMyOrder.this);
			builder.setMessage("确定吗?");

			builder.setTitle("你是否确定申请退款？");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), order.getId() , Toast.LENGTH_SHORT)
					.show();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			
		}

		/**
		 * Fetches the order again by id, then copies trade id, name, app price and off into a
		 * MakeOrderResponse for OrderPage, with orderType OLD_ORDER.
		 */
		private void pay(Object object) {
			final Order order = (Order) object;
			OrderInfoRequest request = new OrderInfoRequest();
			request.setToken(SqliteInfoAdapter.getInstance(OrderMyOrder.this)
					.getToken());
			request.setId(order.getId());
			doBusiness(request, new BaseCallBack<OrderInfoResponse>() {
				public void onSuccess(OrderInfoResponse resp) {
					Intent intent = new Intent(OrderMyOrder.this,
							OrderPage.class);
					MakeOrderResponse response = new MakeOrderResponse();
					response.setTrade_id(resp.getTrade_id());
					response.setProduct_name(resp.getName());
					response.setApp_price(resp.getApp_price());
					response.setOff(resp.getOff());
					intent.putExtra("orderType", OrderPage.OLD_ORDER);
					// image and shopId come from the list row, not from the fetched response.
					intent.putExtra("image", order.getPicture());
					intent.putExtra("response", response);
					intent.putExtra("shopId", order.getShop_id());
					startActivity(intent);
				};

				@Override
				public void onFail(int status, String msg) {
					super.onFail(status, msg);
				}
			});
		}

		/**
		 * On 确定, a user who is not logged in is sent to UserLogin; otherwise an OrderDeleteRequest
		 * goes out with the token and the order id. 返回 does nothing beyond closing the dialog.
		 */
		private void godelete(Object object) {
			final Order order = (Order) object;
			new AlertDialog.Builder(OrderMyOrder.this)
					.setTitle("确认删除订单吗？")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (!Tools.isLogin(OrderMyOrder.this)) {
										showToast(R.string.please_login);
										startActivity(new Intent(
												OrderMyOrder.this,
												UserLogin.class));
									} else {
										OrderDeleteRequest request = new OrderDeleteRequest();
										request.setToken(SqliteInfoAdapter
												.getInstance(OrderMyOrder.this)
												.getToken());
										request.setId(order.getId());
										doBusiness(request,
												new BaseCallBack<StatusResponse>() {
													public void onSuccess(StatusResponse resp) {
														// Reloads the list so the deleted order disappears;
														// this opens the progress dialog again.
														getOrders();
													};

													@Override
													public void onFail(int status,String msg) {
														// This override does not call super, so only these
														// codes give feedback: 0 means the order is no
														// longer valid, 2 means it is still in progress, and
														// 5 needs a login and opens UserLogin. Any other
														// status is silent.
														switch (status) {
														case 0:
															showToast("此订单已失效");
															break;
														case 2:
															showToast("无法删除进行中的订单!");
															break;
														case 5:
															showToast(R.string.please_login);
															startActivity(new Intent(OrderMyOrder.this,UserLogin.class));
															break;

														default:
															break;
														}

													}
												});
									}
								}
							})
					.setNegativeButton("返回",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}

		/**
		 * Same fetch and field copy as pay, but the result opens CustomDialog with type
		 * ORDER_INFORMATION_CHECK.
		 */
		private void checkRq(Object object) {
			final Order order = (Order) object;
			OrderInfoRequest request = new OrderInfoRequest();
			request.setToken(SqliteInfoAdapter.getInstance(OrderMyOrder.this)
					.getToken());
			request.setId(order.getId());
			doBusiness(request, new BaseCallBack<OrderInfoResponse>() {
				public void onSuccess(OrderInfoResponse resp) {
					Intent intent = new Intent(OrderMyOrder.this,
							CustomDialog.class);
					MakeOrderResponse response = new MakeOrderResponse();
					response.setTrade_id(resp.getTrade_id());
					response.setProduct_name(resp.getName());
					response.setApp_price(resp.getApp_price());
					response.setOff(resp.getOff());
					intent.putExtra("type", CustomDialog.ORDER_INFORMATION_CHECK);
					intent.putExtra("makeOrderResponse", response);
					startActivity(intent);
				};

				@Override
				public void onFail(int status, String msg) {
					super.onFail(status, msg);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getOrders();
	}

}
