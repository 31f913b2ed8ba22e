/*
 * Binds a list of orders to rows that show each order's goods, totals, creation time, status text
 * and action buttons, all chosen by the order's state string. Each row gets a nested goods adapter
 * built from that order's goods list. Tapping a button either opens another screen with order
 * details in the intent or posts a JSON request carrying the order id. A request's callback
 * changes the captured order in place or removes it from the shared list, then sends message 1 to
 * the handler, which calls notifyDataSetChanged so every row is bound again.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.LogisticsActivity;
import com.nortetec.firstidol.activity.MultiListView;
import com.nortetec.firstidol.activity.OrderActivity;
import com.nortetec.firstidol.activity.OrderRefundActivity;
import com.nortetec.firstidol.activity.PaymentActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.OrderGoodsList;
import com.nortetec.firstidol.model.OrderItems;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.ShoppingCarPropList;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DateHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OrderGoodsList> ogl1;
	private List<ShoppingCarPropList> scpl1;
	private List<PropValueList> pvl1;
	private List<OrderItems> ot1;
	/**
	 * The constructor takes an OrderActivity, so this context is always that activity; it is used
	 * for inflating, toasts, resources, starting screens and as the context handed to each
	 * request.
	 */
	private Context ncontext;
	/**
	 * Holds the last serialized request body; each request method overwrites it and then passes it
	 * to the service call.
	 */
	String object;
	String[] photo_path;
	 DisplayImageOptions options;
	 /**
	  * Set from the order's total price just before the payment screen opens, and sent as the
	  * "total" extra.
	  */
	 float total1;
	 private OrderListAdapter02 orderListAdapter02;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The list is stored by reference, so a delete that removes an order from ot1 also removes it
	 * from the list the caller passed in.
	 */
	public OrderListAdapter(OrderActivity orderActivity,List<OrderItems> ot) {
		super();
		this.ncontext = orderActivity;
		this.ot1 = ot;
	}

	@Override
	public int getCount() {
		// Reads the live list, so a removal followed by notifyDataSetChanged shows one row fewer.
		return ot1.size();
	}

	@Override
	public Object getItem(int position) {
		return ot1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Listeners are created again on every bind and close over position, so a tap acts on whatever
	 * order sits at the index this row was last bound to.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(ncontext).inflate(
					R.layout.item_order_list1, null);
			viewHolder.item_order_list1_list=(MultiListView) convertView.findViewById(R.id.item_order_list1_list);
			viewHolder.item_order_list1_freight=(TextView) convertView.findViewById(R.id.item_order_list1_freight);
			viewHolder.item_order_list1_payment=(TextView) convertView.findViewById(R.id.item_order_list1_payment);
			viewHolder.item_order_list1_cancelorder=(TextView) convertView.findViewById(R.id.item_order_list1_cancelorder);
			viewHolder.item_order_list1_money=(TextView) convertView.findViewById(R.id.item_order_list1_money);
			viewHolder.item_order_list1_num=(TextView) convertView.findViewById(R.id.item_order_list1_num);
			viewHolder.item_order_list1_state=(TextView) convertView.findViewById(R.id.item_order_list1_state);
			viewHolder.item_order_list1_deleteorder=(ImageButton) convertView.findViewById(R.id.item_order_list1_deleteorder);
			viewHolder.item_order_list1_refund=(TextView) convertView.findViewById(R.id.item_order_list1_refund);
			viewHolder.item_order_list1_timetext=(TextView) convertView.findViewById(R.id.item_order_list1_timetext);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The nested goods list is made non-clickable and disabled, so it neither reacts to
		// presses nor shows a pressed look.
		viewHolder.item_order_list1_list.setClickable(false);
		viewHolder.item_order_list1_list.setPressed(false);
		viewHolder.item_order_list1_list.setEnabled(false);
		// 付款
		viewHolder.item_order_list1_payment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// State "2" reminds about shipping, "3" opens logistics, and every other
						// state opens payment with the order id, order number, title and total.
						if (ot1.get(position).getState().equals("2")) {
							// Constant.remindedOrderIds keeps the reminded orders, shared with the order
							// details: each order is reminded once.
							if (Constant.remindedOrderIds.add(ot1.get(position).getOrderId())) {
								Toast.makeText(ncontext, "提醒成功", 1000).show();
							} else {
								Toast.makeText(ncontext, "亲！已提醒过发货", 1000).show();
							}
						} else if(ot1.get(position).getState().equals("3")){
							
							Intent intent1=new Intent(ncontext, LogisticsActivity.class);
							intent1.putExtra("order", ((ot1.get(position).getOrderId())));
							ncontext.startActivity(intent1);
						}else{
							Intent intent = new Intent(ncontext,
									PaymentActivity.class);
							total1 = Float.valueOf(ot1.get(position)
									.getTotalPrice());
							intent.putExtra("orderid", ot1.get(position)
									.getOrderId());
							intent.putExtra("OrderSN", ot1.get(position)
									.getOrderSN());
							intent.putExtra("name", ot1.get(position)
									.getOrderTitle());
							intent.putExtra("total", total1);
							ncontext.startActivity(intent);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

		// ogl1 is a shared field that is reassigned on each bind; the item-count loop further down
		// in this call reads it, so this assignment has to come before that loop.
		ogl1 = ot1.get(position).getOrderGoodsList();
		 // The nested adapter gets the whole order list plus this row's index so it can read the
		 // order's state. It is rebuilt on every bind, so goods changes appear after the next
		 // notifyDataSetChanged.
		 orderListAdapter02 = new OrderListAdapter02(ncontext,ogl1,ot1,position);
		viewHolder.item_order_list1_list.setAdapter(orderListAdapter02);
		
		
		String time = ot1.get(position).getCreateDate();
		// Formats the creation date with the given pattern and adds a second line saying that an
		// unpaid order closes after 24 hours; this text is set for every state.
		viewHolder.item_order_list1_timetext.setText(DateHelper
				.getStringFromDateStr(time, "yyyy-MM-dd HH:mm:ss")+"\n未付款24小时后交易关闭");
		 
		// 申请退款
		viewHolder.item_order_list1_refund.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Sends the order number, total price and order id to the refund screen;
                        // among the known states only "2" shows this button.
                        Intent intent=new Intent(ncontext,OrderRefundActivity.class);
						intent.putExtra("OrderSN", ((ot1.get(position).getOrderSN())));
						String orderid=ot1.get(position).getOrderId();
							intent.putExtra("price", ((ot1.get(position).getTotalPrice())));
						intent.putExtra("order", orderid);
						ncontext.startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
		
		
// Each branch sets the visibility of every action button because convertView may come from a row
// in another state; the branches that show the cancel and payment buttons also set their labels
// and look, which state "3" changes. A state outside "0"–"6" changes nothing and keeps the
// recycled row's look. States "5" and "6" look the same.
if(ot1.get(position).getState().equals("1")){
	viewHolder.item_order_list1_cancelorder.setVisibility(View.VISIBLE);
	viewHolder.item_order_list1_cancelorder.setText("取消订单");
	viewHolder.item_order_list1_payment.setVisibility(View.VISIBLE);
	viewHolder.item_order_list1_payment.setText("立即付款");
	viewHolder.item_order_list1_payment.setTextColor(ncontext.getResources().getColor(R.color.white));
	viewHolder.item_order_list1_payment.setBackgroundResource(R.color.nav_bg);
	viewHolder.item_order_list1_state.setText("待付款");
	viewHolder.item_order_list1_deleteorder.setVisibility(View.GONE);//删除订单
	viewHolder.item_order_list1_refund.setVisibility(View.GONE);//申请退款
}else if(ot1.get(position).getState().equals("2")){//待发货
	viewHolder.item_order_list1_cancelorder.setVisibility(View.GONE);
	viewHolder.item_order_list1_payment.setVisibility(View.VISIBLE);
	viewHolder.item_order_list1_payment.setText("提醒发货");
	viewHolder.item_order_list1_payment.setTextColor(ncontext.getResources().getColor(R.color.white));
	viewHolder.item_order_list1_payment.setBackgroundResource(R.color.nav_bg);
	viewHolder.item_order_list1_refund.setVisibility(View.VISIBLE);
	viewHolder.item_order_list1_deleteorder.setVisibility(View.GONE);
	viewHolder.item_order_list1_state.setText("待发货");//待发货
}else if(ot1.get(position).getState().equals("3")){//已发货
	viewHolder.item_order_list1_cancelorder.setVisibility(View.VISIBLE);
	viewHolder.item_order_list1_cancelorder.setText("确认收货");
	viewHolder.item_order_list1_payment.setVisibility(View.VISIBLE);
	viewHolder.item_order_list1_payment.setText("查看物流");
	viewHolder.item_order_list1_payment.setTextColor(ncontext.getResources().getColor(R.color.black));
	viewHolder.item_order_list1_payment.setBackgroundResource(R.drawable.view_logistics_shape);
	viewHolder.item_order_list1_deleteorder.setVisibility(View.GONE);
	viewHolder.item_order_list1_refund.setVisibility(View.GONE);
	viewHolder.item_order_list1_state.setText("已发货");//已发货
}else if(ot1.get(position).getState().equals("4")){//已完成
	viewHolder.item_order_list1_cancelorder.setVisibility(View.GONE);
	viewHolder.item_order_list1_payment.setVisibility(View.GONE);
	viewHolder.item_order_list1_deleteorder.setVisibility(View.VISIBLE);//删除订单
	viewHolder.item_order_list1_refund.setVisibility(View.GONE);//申请退款
	viewHolder.item_order_list1_state.setText("已完成");//已完成
}else if(ot1.get(position).getState().equals("5")){
	viewHolder.item_order_list1_cancelorder.setVisibility(View.GONE);
	viewHolder.item_order_list1_payment.setVisibility(View.GONE);
	viewHolder.item_order_list1_state.setText("退款中");//退款中
	viewHolder.item_order_list1_deleteorder.setVisibility(View.GONE);//删除订单
	viewHolder.item_order_list1_refund.setVisibility(View.GONE);//申请退款
}else if(ot1.get(position).getState().equals("6")){
	viewHolder.item_order_list1_cancelorder.setVisibility(View.GONE);
	viewHolder.item_order_list1_payment.setVisibility(View.GONE);
	viewHolder.item_order_list1_state.setText("退款中");//退款中
	viewHolder.item_order_list1_deleteorder.setVisibility(View.GONE);//删除订单
	viewHolder.item_order_list1_refund.setVisibility(View.GONE);//申请退款
}else if(ot1.get(position).getState().equals("0")){
	viewHolder.item_order_list1_state.setText("交易关闭");
	viewHolder.item_order_list1_cancelorder.setVisibility(View.GONE);
	viewHolder.item_order_list1_payment.setVisibility(View.GONE);
	viewHolder.item_order_list1_deleteorder.setVisibility(View.VISIBLE);
	viewHolder.item_order_list1_refund.setVisibility(View.GONE);
}


		 // Adds up the count of each goods line: counts of 2 and 3 make the row read 共5件商品, and an
		 // empty goods list gives 0.
		 int sum = 0 ;  
		 for(int i = 0;i< ogl1.size();i++){
			 int num = Integer.valueOf(ogl1.get(i).getCount());
			 sum += num;
			 }  
		viewHolder.item_order_list1_num.setText("共"+sum+"件商品");
		// Both amounts are rounded half-up to two places through BigDecimal, so a total of 8 shows
		// ￥8.00 and 3.5 shows ￥3.50. The freight is shown as part of the total and is not added to
		// it.
		viewHolder.item_order_list1_money.setText("合计："+"￥"+new BigDecimal(ot1.get(position).getTotalPrice()).setScale(2,BigDecimal.ROUND_HALF_UP));//总金额
		viewHolder.item_order_list1_freight.setText("(含"+"运费:"+"￥"+new BigDecimal(ot1.get(position).getPostPrice()).setScale(2,BigDecimal.ROUND_HALF_UP)+")");//运费
		
		viewHolder.item_order_list1_deleteorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Passes the current position; getdeleteorder takes the order at that index before
				// the request goes out.
				getdeleteorder(ot1.get(position).getOrderId(), position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		viewHolder.item_order_list1_cancelorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				
				// The cancel button doubles as confirm-receipt: in state "3" its label is set to
				// confirm receipt, so a tap there confirms and a tap in any other state cancels.
				if(ot1.get(position).getState().equals("3")){
					getConfirmreceipt(ot1.get(position).getOrderId(), position);
				}else{
					//点击取消订单
					getcancelorder(ot1.get(position).getOrderId(),position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return convertView;
	}

	/**
	 * Cancels by posting {"orderId": id}. The order object is taken first, so the callback changes
	 * that order even if the list has shifted while the request was out. On success its state
	 * becomes "0", which the redraw shows as closed with only delete visible. On a refusal the
	 * server's message is toasted and nothing changes; getError does nothing.
	 */
	void getcancelorder(String orderid,final int position){
		final OrderItems order=ot1.get(position);
		String processURL=Constant.URL_cancelorder;
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("orderId", orderid);
		    // requestJson is always a JSONObject here, so the instrumented toString is the branch
		    // that runs; the result goes into the shared object field that the call below reads.
		    object = !(requestJson instanceof JSONObject) ? requestJson.toString() : NBSJSONObjectInstrumentation.toString(requestJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ConnectionService.getInstance().serviceshop(ncontext, processURL, object, new StringCallBack() {
			
			@Override
			public void getSuccessString(String Result) {
				JSONObject jsonObject;
				try {
					jsonObject = NBSJSONObjectInstrumentation.init(Result);
					Log.e("000000", Result + "");
					// The code value is read only so that the key is required: a reply lacking
					// code, isSuc or message throws JSONException, which is caught and printed, so
					// no toast appears and the order stays unchanged.
					jsonObject.getString("code");
					String isSuc=jsonObject.getString("isSuc");
					String message=jsonObject.getString("message");
					if("true".equals(isSuc)){
					Toast.makeText(ncontext, "取消订单成功", 1000).show();
					order.setState("0");
					// The redraw goes through the handler instead of calling notifyDataSetChanged
					// directly, so it runs on the handler's looper on whichever thread this
					// callback arrives.
					handler.sendEmptyMessage(1);
					}else{
						Toast.makeText(ncontext, message, 1000).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void getError() {
				
			}
		});
	}
	
	/**
	 * Created without a looper argument, so it is tied to the thread that constructs the adapter;
	 * message 1 is the only one acted on.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				dataChanged();
				break;
			default:
				break;
			}
		};

	};
	/**
	 * 刷新数据
	 */
	public void dataChanged() {
		notifyDataSetChanged(); // 重新绘制listview
	}
	
public static class ViewHolder {
	public ImageButton item_order_list1_deleteorder;
	public TextView item_order_list1_state;
	public TextView item_order_list1_num;
	public TextView item_order_list1_money;
	public TextView item_order_list1_payment;
	public TextView item_order_list1_cancelorder;
	public TextView item_order_list1_freight;
	public MultiListView item_order_list1_list;
	public TextView item_order_list1_timetext;
	private TextView item_order_list1_refund;
}
	
/**
 * Delete removes the entry that was at the row's position when the delete was tapped, wherever
 * another delete answered first has moved it. Rows after it shift down, and the redraw that
 * follows rebinds their listeners with new positions.
 */
void getdeleteorder(String orderid,final int position){
	final OrderItems order=ot1.get(position);
	String processURL=Constant.URL_deleteorder;
	JSONObject requestJson = new JSONObject();
	try {
		requestJson.put("orderId", orderid);
	    object = !(requestJson instanceof JSONObject) ? requestJson.toString() : NBSJSONObjectInstrumentation.toString(requestJson);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	ConnectionService.getInstance().serviceshop(ncontext, processURL, object, new StringCallBack() {
		
		@Override
		public void getSuccessString(String Result) {
			JSONObject jsonObject;
			try {
				jsonObject = NBSJSONObjectInstrumentation.init(Result);
				Log.e("000000", Result + "");
				// The reply rules are the same as for cancel: all three keys must be present, or
				// nothing is removed.
				jsonObject.getString("code");
				String isSuc=jsonObject.getString("isSuc");
				String message=jsonObject.getString("message");
				if("true".equals(isSuc)){
					
				Toast.makeText(ncontext, "删除订单成功", 1000).show();
				ot1.remove(order);
				handler.sendEmptyMessage(1);
				}else{
					Toast.makeText(ncontext, message, 1000).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void getError() {
			
		}
	});
}
	
/**
 * Posts {"orderId": id} to confirm receipt. Unlike the other two request methods, the service call
 * sits inside the try, so a failure building the body sends nothing. A reply whose isSuc is not
 * "true" changes nothing and shows no message.
 */
void getConfirmreceipt(String orderid,final int position){
	final OrderItems order=ot1.get(position);
	String processURL=Constant.URL_receipt;
	JSONObject requestJson = new JSONObject();
	try {
		requestJson.put("orderId", orderid);
	    object = !(requestJson instanceof JSONObject) ? requestJson.toString() : NBSJSONObjectInstrumentation.toString(requestJson);
	    ConnectionService.getInstance().serviceshop(ncontext, processURL, object, new StringCallBack() {
			
			@Override
			public void getSuccessString(String Result) {
				JSONObject jsonObject;
				try {
					jsonObject = NBSJSONObjectInstrumentation.init(Result);
					jsonObject.getString("code");
					String isSuc=jsonObject.getString("isSuc");
					jsonObject.getString("message");
					if("true".equals(isSuc)){
						
					Toast.makeText(ncontext, "确认收货成功", 1000).show();
					// State "4" makes the redraw show the order as completed with only delete
					// visible, and makes the goods rows show their comment button.
					order.setState("4");
					handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void getError() {
				
			}
		});
	} catch (JSONException e) {
		e.printStackTrace();
	}
}

}
