/*
 * Shows the signed-in user's cart and turns its checked lines into one order. Three GET requests
 * run on their own: the cart list fills scr and, through handler message 2, builds the adapter;
 * the address list fills alm and, through message 1, shows the default address and sets areaid;
 * the postage request fills pm. Every notifyDataSetChanged on the adapter reaches sumObserver,
 * which recomputes the goods total, the freight per post rule and the grand total from the checked
 * lines. Quantity buttons, swipe delete and order submission each post to the server; a successful
 * order removes its lines through message 6 and opens the payment screen.
 */
package com.nortetec.firstidol.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.SwipeMenulistview.SwipeMenu;
import com.nortetec.firstidol.SwipeMenulistview.SwipeMenuCreator;
import com.nortetec.firstidol.SwipeMenulistview.SwipeMenuItem;
import com.nortetec.firstidol.SwipeMenulistview.SwipeMenuListView;
import com.nortetec.firstidol.adapter.ConfirmOrderAdapter;
import com.nortetec.firstidol.adapter.ShoppingCarAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.model.AdressListModel;
import com.nortetec.firstidol.model.PostageModel;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.SKUList;
import com.nortetec.firstidol.model.ShoppingCarPropList;
import com.nortetec.firstidol.model.ShoppingCarResult;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.LoadingDialog;
import com.nortetec.firstidol.utils.PreferencesUtils;
import com.nortetec.firstidol.view.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart screen. It loads the cart, the default address and the postage table, keeps the item,
 * freight and grand totals current through sumObserver, and submits the checked rows as one order.
 * Row checkboxes are reached through multiListView.getChildAt; each row's choice is kept in its
 * item in scr, which the adapter shows in the row's checkbox.
 */
public class ShoppingCarActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {


	/**
	 * Log tag used by the freight trace inside sumObserver.
	 */
	private final String TAG = "DEBUG";

	/**
	 * Set in handler message 1 when the default address has an IDCard that is neither blank nor
	 * the text "null". Opening the address screen sets it back to false, so it turns true again
	 * only after the next address reload finds a card.
	 */
	private boolean hasIDCard = false;
	/**
	 * Recomputed on each submit: true when any checked line has GoodsCategory "2", which then
	 * requires hasIDCard.
	 */
	private boolean hasSBY = false;
	private boolean firstEnterFlg = true;			// 第一次进入此界面
	/**
	 * Gates swipe delete: set false when a delete request starts, and set back to true by the
	 * request callbacks.
	 */
	private boolean deleteSuccessFlg = true;
	/**
	 * Keeps the missing-address toast in sumObserver to one showing per screen instance.
	 */
	private boolean firstEnterTipFlg = true;
	/**
	 * Set by message 6 after an order is created, so onRestart reloads the cart and address
	 * instead of only the address.
	 */
	private boolean shopCarCommitFlg = false;
	/**
	 * Set on every restart and consumed by message 1, which then recounts once the reloaded
	 * address has set areaid.
	 */
	private boolean restartflg = false;

	private int checkNum;

	public View leftButton;							//返回主页按钮
	private TextView activity_shopping_car_order_img;		//生成订单
	private TextView activity_shopping_car_price;			//底部总价
	private SwipeMenuListView multiListView;												//购物列表
	private CheckBox activity_shopping_car_check;			//全选
	private TextView activity_shopping_car_username;		//用户名
	private TextView activity_shopping_car_useradrss;		//地址
	private TextView activity_shopping_car_tel;				//电话
	private TextView activity_shopping_car_freight;			//运费
	private TextView activity_shopping_car_total;			//合计
	private RelativeLayout empty_good;
	private LinearLayout refresh_view;
	private RelativeLayout coupon;

	/**
	 * Used only for the first 500 ms post of selectAllRunnable; the runnable re-posts itself on
	 * handler, so onDestroy removes it from both.
	 */
	Handler sAllHandler = new Handler();
	/**
	 * Select-all for the first entry into the screen. Until the list has laid out at least one
	 * row, getChildAt(0) is null, so the runnable re-posts itself every second. Once it runs,
	 * firstEnterFlg turns false and later posts do nothing. An empty cart keeps it re-posting until
	 * the screen is destroyed, which removes it.
	 */
	Runnable selectAllRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(firstEnterFlg){
				if(scr.size() > 0 && multiListView.getChildAt(0) != null){
					for(int i = 0; i< scr.size(); i++){
						CheckBox cb = (CheckBox) multiListView.getChildAt(i).findViewById(R.id.item_shopcar_check);
						cb.setChecked(true);
						activity_shopping_car_check.setBackgroundResource(R.drawable.cart_circle_s);
					}
					dataChanged();
					firstEnterFlg = false;
					handler.removeCallbacks(this);
				}else{
					handler.postDelayed(this, 1000);
				}
			}
		}
	};

	/**
	 * Installs the swipe menu with one delete action at menu index 0. It runs when the adapter is
	 * built in message 2 and again after each confirmed delete in message 5.
	 */
	private void initEventForSwipeListView(){


		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row gets the same menu: one 90 dp wide red item with the delete icon, which is
			// why the click switch only knows index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		multiListView.setMenuCreator(creator);

		// step 2. listener item click event
		multiListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						ShoppingCarResult item = scr.get(position);


						switch (index) {
						case 0:
							
							// While an earlier delete request is still waiting for its reply, a
							// new swipe delete is ignored.
							if (deleteSuccessFlg) {
								// delete
								getdelectshopcar(position);

								// Subtracts the row's unit Price from the shown total at once,
								// before the server replies. Message 5 later removes the row and
								// calls dataChanged, whose recount in sumObserver replaces this
								// figure unless the cart has become empty.
								allPrice = allPrice
										- Float.valueOf(scr.get(position)
												.getPrice());

								Log.d("allPrice", allPrice + "");
								// BigDecimal with scale 2 and half-up rounding formats the float;
								// an allPrice of 30.0 shows as "￥ 30.00".
								activity_shopping_car_price.setText("￥ "
										+ new BigDecimal(allPrice)
												.setScale(2, BigDecimal.ROUND_HALF_UP));
								
							}
							break;
						}
					}
				});
	}

	/**
	 * Maps each post rule to the summed weight of its checked lines. Rebuilt on every recount; the
	 * key "0" is added whenever any line is checked and never adds freight.
	 */
	private Hashtable<String, Float> htWeight;

	/**
	 * Address list from the latest successful load; replaced wholesale at the start of each reply.
	 */
	private List<AdressListModel> alm = new ArrayList<AdressListModel>();

	private ShoppingCarAdapter shoppingCarAdapter;
	private ShoppingCarResult shoppingCarResult;
	/**
	 * Cart lines in list order. A position indexes both this list and the list view's child at the
	 * same index, which is how row checkboxes are found.
	 */
	private List<ShoppingCarResult> scr = new ArrayList<ShoppingCarResult>();

	private ShoppingCarPropList shoppingCarPropList;
	private List<ShoppingCarPropList> scpl;

	private SKUList skulist;
	private List<SKUList> sl;

	private PropValueList propvaluelist;
	private List<PropValueList> pvl;

	private AdressListModel adressListModel;

	private PostageModel postageModel;
	/**
	 * Postage table rows from the latest load, matched in sumObserver by area id and express type.
	 */
	private List<PostageModel> pm = new ArrayList<PostageModel>();



	public static int sum = 0;
	/**
	 * Grand total: goods total plus unrounded freight.
	 */
	float all;

	/**
	 * Sum of count times price over the checked lines, recomputed from zero on every recount.
	 */
	private float allPrice = 0;
	/**
	 * Freight summed over all post rules of the checked lines.
	 */
	private float postprice;

	String goodsid;
	String count;
	String price;
	String str = null;
	RelativeLayout activity_shopping_car_relative;
	private Activity activity;
	private LoadingDialog dialog;


	private String Id1;
	private String Id2;
	private String PropId1;
	private String PropId2;
	/**
	 * Order fields from the submit reply; message 6 passes them to the payment screen.
	 */
	private String orderid;
	private String TotalPrice;
	private String OrderSN;
	private String OrderTitle;
	/**
	 * Scratch value holding the post rule currently handled by the sumObserver loops.
	 */
	private String postRule;
	/**
	 * Base price and per-unit surcharge rate of the matching postage row, as strings; reset to "0"
	 * for each rule.
	 */
	String Rate;
	String BasePrice;
	/**
	 * Area of the default address, set in message 1; null until an address with IsDefault "1" has
	 * been loaded.
	 */
	private String areaid;
	/**
	 * TotalPrice from the submit reply parsed to a float, sent as the "total" extra.
	 */
	float toprice;
	/**
	 * Row checkbox of the most recently tapped list item.
	 */
	private CheckBox check;
	Thread thread;

	ConfirmOrderAdapter confirmOrderAdapter;

	@Override
	protected int getViewId() {
		return R.layout.activity_shopping_car;
	}

	@Override
	protected void initNavBar() {
		setTitle(R.string.shopping_car);
	}
	
	@Override
	protected void serachbtn() {
	}

	@Override
	public void rightNavClick() {
	}

	/**
	 * Runs when the user comes back from another screen. The address is always reloaded, since it
	 * may have been edited on the address screen; the cart is reloaded only after an order was
	 * placed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		restartflg = true;

		if (shopCarCommitFlg) {
			shopCarCommitFlg = false;
			// Unchecking select-all before the reload keeps the refreshed cart from starting fully
			// selected.
			activity_shopping_car_check.setChecked(false);
			getdefaultadress();
			getshoppingcarlist();
		} else {
			getdefaultadress();
			// An empty cart view means no lines, so the badge count in DataManager.sum and the
			// "CarSum" preference are zeroed.
			if (empty_good.getVisibility() == View.VISIBLE) {
				DataManager.sum = 0;
				PreferencesUtils.putInt(this, "CarSum", 0);
			}
		}
	}

	@Override
	protected void findViewById() {
		leftButton = findViewById(R.id.btn_left);
		coupon = (RelativeLayout) findViewById(R.id.coupon);
		activity_shopping_car_order_img = (TextView) findViewById(R.id.activity_shopping_car_order_img);// 购物车提交按钮
		activity_shopping_car_price = (TextView) findViewById(R.id.activity_shopping_car_price);
		multiListView = (SwipeMenuListView) findViewById(R.id.activity_shopping_car_order);

		activity_shopping_car_check = (CheckBox) findViewById(R.id.activity_shopping_car_check);
		activity_shopping_car_relative = (RelativeLayout) findViewById(R.id.activity_shopping_car_relative);
		activity_shopping_car_username = (TextView) findViewById(R.id.activity_shopping_car_username);
		activity_shopping_car_useradrss = (TextView) findViewById(R.id.activity_shopping_car_useradrss);
		activity_shopping_car_tel = (TextView) findViewById(R.id.activity_shopping_car_tel);
		activity_shopping_car_freight = (TextView) findViewById(R.id.activity_shopping_car_freight);
		activity_shopping_car_total = (TextView) findViewById(R.id.activity_shopping_car_total);
		empty_good = (RelativeLayout) findViewById(R.id.empty_good);
		refresh_view = (LinearLayout) findViewById(R.id.refresh_view);
	}


	/**
	 * Shows the loading dialog, which the cart reply or failure dismisses, then starts the
	 * postage, cart and address requests. They are asynchronous, so their replies can arrive in
	 * any order.
	 */
	@Override
	protected void initView() {
		dialog = new LoadingDialog(this);
		dialog.show();
		Intent intent = getIntent();
		count = intent.getStringExtra("count");
		goodsid = intent.getStringExtra("goodsid");
		price = intent.getStringExtra("price");

		postset();
		getshoppingcarlist();
		getdefaultadress();

		activity_shopping_car_price.setText("￥ 0.00");


		activity_shopping_car_relative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Cleared so a card removed on the address screen is not assumed; message 1 sets
				// it again if the reloaded default address still has one.
				hasIDCard = false;

				Intent intent = new Intent(ShoppingCarActivity.this,
						ReceiptaddressActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				ShoppingCarActivity.this.finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		activity_shopping_car_order_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

					getsubcommitorder();

				NBSEventTraceEngine.onClickEventExit();
			}
		});

		coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(ShoppingCarActivity.this,CouponActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 延迟后全选购物车商品
		sAllHandler.postDelayed(selectAllRunnable, 500);

	}

	@Override
	protected void initData() {
	}


	/**
	 * Fetches the cart and parses each line, including its PropList, PropValueList and optional
	 * SKUList, into scr, then sends message 2 to build the adapter. Required keys are read with
	 * getString, so a missing key throws JSONException and shows the empty view. With no network
	 * only the dialog is dismissed and a toast is shown.
	 */
	void getshoppingcarlist() {

		if (NetUtil.checkNetWork(this)) {
			scpl = new ArrayList<ShoppingCarPropList>();
			sl = new ArrayList<SKUList>();
			pvl = new ArrayList<PropValueList>();
			// scr is replaced by a new empty list before the request is sent, so lines from an
			// earlier load are gone even if the request fails.
			scr = new ArrayList<ShoppingCarResult>();
			String processURL = Constant.URL_shopcarlist;

			ConnectionService.getInstance().serviceshopGet(this, processURL,
					null, new StringCallBack() {

						@Override
						public void getSuccessString(String Result) {
							dialog.dismiss();
							JSONObject jsonObject;
							try {
								jsonObject = NBSJSONObjectInstrumentation.init(Result);
								Log.e("--getshoppingcarlist---",Result + "");

								String isSuc = jsonObject.getString("isSuc");

								if (isSuc.equals("true")) {
									JSONArray dataObject = jsonObject
											.getJSONArray("result");

									Log.d("ShppingCar", !(dataObject instanceof JSONArray) ? dataObject.toString()
											: NBSJSONArrayInstrumentation.toString(dataObject));

									// An empty result shows the empty view and zeroes the badge,
									// then returns before message 2, so no new adapter is built.
									if (dataObject.length() == 0) {
										empty_good.setVisibility(View.VISIBLE);
										DataManager.sum = 0;
										PreferencesUtils.putInt(ShoppingCarActivity.this,"CarSum", 0);
										return;
									} else {
										empty_good.setVisibility(View.GONE);
									}
									for (int i = 0; i < dataObject.length(); i++) {
										JSONObject object = dataObject
												.getJSONObject(i);

										shoppingCarResult = new ShoppingCarResult();

										shoppingCarResult.setCount(object
												.getString("Count"));
										shoppingCarResult
												.setCreateDate(object
														.getString("CreateDate"));
										shoppingCarResult.setGoodsId(object
												.getString("GoodsId"));
										shoppingCarResult.setGoodsName(object
												.getString("GoodsName"));
										shoppingCarResult.setGoodsSKUId(object
												.getString("GoodsSKUId"));
										shoppingCarResult.setHasComment(object
												.getString("HasComment"));
										shoppingCarResult.setIco(object
												.getString("Ico"));
										shoppingCarResult
												.setOrderGoodsId(object
														.getString("OrderGoodsId"));
										shoppingCarResult.setOrderId(object
												.getString("OrderId"));
										shoppingCarResult
												.setOriginalPrice(object
														.getString("OriginalPrice"));
										shoppingCarResult.setPostRule(object.getString("PostRule"));
										shoppingCarResult.setPrice(object.getString("Price"));
										// GoodsCategory is optional and defaults to "", so the
										// category check on submit never sees null.
										if(object.has("GoodsCategory")){
											shoppingCarResult.setGoodsCategory(object.getString("GoodsCategory"));
										}else{
											shoppingCarResult.setGoodsCategory("");
										}
										
								

										JSONArray dataObject1 = object
												.getJSONArray("PropList");

										// Each line gets its own new lists, so no two lines share
										// a PropList, PropValueList or SKUList.
										scpl = new ArrayList<ShoppingCarPropList>();

										for (int m = 0; m < dataObject1
												.length(); m++) {
											JSONObject object1 = dataObject1
													.getJSONObject(m);

											shoppingCarPropList = new ShoppingCarPropList();
											shoppingCarPropList
													.setCreateDate(object1
															.getString("CreateDate"));
											shoppingCarPropList.setId(object1
													.getString("Id"));
											shoppingCarPropList.setName(object1
													.getString("Name"));
											shoppingCarPropList
													.setParentId(object1
															.getString("ParentId"));
											shoppingCarPropList.setPropType(object1
													.getString("PropType"));
											shoppingCarPropList.setState(object1
													.getString("State"));

											scpl.add(shoppingCarPropList);
										}
										shoppingCarResult.setPropList(scpl);
										JSONArray dataObject2 = object
												.getJSONArray("PropValueList");

										pvl = new ArrayList<PropValueList>();

										for (int n = 0; n < dataObject2
												.length(); n++) {
											JSONObject object2 = dataObject2
													.getJSONObject(n);
											propvaluelist = new PropValueList();

											propvaluelist.setId(object2
													.getString("Id"));
											propvaluelist.setName(object2
													.getString("Name"));
											propvaluelist.setPropId(object2
													.getString("PropId"));
											propvaluelist.setState(object2
													.getString("State"));
											pvl.add(propvaluelist);
										}
										shoppingCarResult
												.setPropValueList(pvl);

										// SKUList may be absent: optJSONArray returns null and the
										// line keeps an empty list.
										JSONArray dataObject3 = object
												.optJSONArray("SKUList");

										sl = new ArrayList<SKUList>();
										if(dataObject3 != null){
											for (int j = 0; j < dataObject3
													.length(); j++) {
												JSONObject object1 = dataObject3
														.getJSONObject(j);
												skulist = new SKUList();
												skulist.setCount(object1
														.getString("Count"));
												skulist.setGoodsId(object1
														.getString("GoodsId"));
												skulist.setId(object1
														.getString("Id"));
												skulist.setPrice(object1
														.getString("Price"));
												skulist.setPropIds(object1
														.getString("PropIds"));

												sl.add(skulist);
											}
										}
										
										shoppingCarResult.setsKUList(sl);

										shoppingCarResult.setUserId(object.getString("UserId"));
										shoppingCarResult.setWeight(object.getString("Weight"));
										scr.add(shoppingCarResult);
									}
								}
								// Also reached when isSuc is not "true"; scr is then empty and
								// message 2 builds an adapter with no rows.
								handler.sendEmptyMessage(2);
							} catch (JSONException e) {
								// Lines parsed before the failing one stay in scr, but no message
								// 2 is sent, so no adapter shows them.
								empty_good.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void getError() {
							dialog.dismiss();
						}
					});
		} else {
			dialog.dismiss();
			Toast.makeText(this, "请检查网络连接情况", 1000).show();
		}
	}

	/**
	 * Fetches the address list into alm, but only when code is "1" and isSuc is "true". Message 1
	 * is sent in both cases, so a refused reply leaves alm empty and shows the add-address prompt.
	 * A parse error sends nothing, and a network error does nothing.
	 */
	void getdefaultadress() {
		String processURL = Constant.URL_adresslist;

		ConnectionService.getInstance().serviceshopGet(this, processURL, null,
				new StringCallBack() {
					@Override
					public void getSuccessString(String Result) {
						try {
							alm = new ArrayList<AdressListModel>();
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
							Log.e("---Result---", Result + "");

							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");

							if (code.equals("1") && isSuc.equals("true")) {

								JSONArray dataObject = jsonObject
										.getJSONArray("result");

								for (int i = 0; i < dataObject.length(); i++) {
									JSONObject object = dataObject
											.getJSONObject(i);
									adressListModel = new AdressListModel();
									adressListModel.setAddress(object
											.getString("Address"));
									adressListModel.setArea(object
											.getString("Area"));
									adressListModel.setAreaId(object
											.getString("AreaId"));
									adressListModel.setCreateDate(object
											.getString("CreateDate"));
									adressListModel.setId(object
											.getString("Id"));
									adressListModel.setIsDefault(object
											.getString("IsDefault"));
									adressListModel.setPostal(object
											.getString("Postal"));
									adressListModel.setRealName(object
											.getString("RealName"));
									adressListModel.setTel(object
											.getString("Tel"));
									adressListModel.setUserId(object
											.getString("UserId"));

								// IDCard is optional and defaults to "", which message 1 treats as
								// no card.
								if (object.has("IDCard")) {
										adressListModel.setIDCard(object.getString("IDCard"));
									}else {
										adressListModel.setIDCard("");
									}

									alm.add(adressListModel);

								}

							}
							handler.sendEmptyMessage(1);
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
	 * dp转换为px
	 */
	private int dp2px(int dp) {
		// Scales by display density; with a density of 2.0, 90 dp gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}


	// 刷新选中商品的总价计算
	private DataSetObserver sumObserver = new DataSetObserver() {
		// Recomputes every total from the checked lines in scr. First pass: sum count times price,
		// group weights by post rule and set row checkbox backgrounds. Second: add freight per
		// rule for the default address's area. Then it updates the select-all box and the price,
		// freight and total texts.
		@Override
		public void onChanged() {
			super.onChanged();
			allPrice = 0;
			postprice = 0;
			int checknum = 0;
			htWeight = new Hashtable<>();
			for(int i =0;i<scr.size(); i++){
				// The row view at the same index holds the checkbox whose background mirrors the
				// line's checked state.
				CheckBox cb = (CheckBox) multiListView.getChildAt(i).findViewById(R.id.item_shopcar_check);
				if(scr.get(i).isChecked()){
					checknum++;
					// Count and Price are strings parsed as floats; count "2" at price "19.5" adds
					// 39.0.
					allPrice += Float.valueOf(scr.get(i).getCount())*Float.valueOf(scr.get(i).getPrice());
					postRule = scr.get(i).getPostRule();
					// Puts the "0" key back for each checked line, so the map always has it once
					// anything is checked; rule "0" never adds weight or freight.
					htWeight.put("0",0.00f);
					if(!postRule.equals("0")){
						if(htWeight.containsKey(postRule)){
							float preWeight = htWeight.get(postRule);
							htWeight.remove(postRule);
							// Weights of lines with the same rule add up; under rule "3", lines of
							// 2 × 0.4 and 1 × 0.5 give 1.3.
							htWeight.put(postRule, preWeight + Float.valueOf(scr.get(i).getCount())*Float.valueOf(scr.get(i).getWeight()));
						}else{
							htWeight.put(postRule, Float.valueOf(scr.get(i).getCount())*Float.valueOf(scr.get(i).getWeight()));
						}

					}

					cb.setBackgroundResource(R.drawable.cart_circle_s);
				}else {
					cb.setBackgroundResource(R.drawable.cart_circle_n);
					// Any unchecked line shows the select-all box as unselected.
					activity_shopping_car_check.setBackgroundResource(R.drawable.cart_circle_n);
				}

			}
			Enumeration<String> keys = htWeight.keys();
			// The size minus one leaves out the "0" key. Passing a new Exception also logs the
			// call stack.
			Log.d(TAG, "--快递公司种类：" + (htWeight.size() - 1), new Exception());
			while(keys.hasMoreElements()){
				postRule = keys.nextElement();
				if(!postRule.equals("0")){
					// Each rule with freight starts another postage request. Its reply replaces pm
					// later, so this pass uses whatever table is already loaded.
					postset();
					// areaid stays null until message 1 finds a default address; until then no
					// freight is added and a one-time prompt asks for an address.
					if((areaid != "" && areaid != null)){

						BasePrice = "0";
						Rate = "0";
						for(int t =0;t<pm.size();t++){
							// When several entries match the area and rule, the last one wins.
							// With no match, or before the postage table has loaded, the rule
							// adds no freight.
							if(areaid.equals(pm.get(t).getAreaId()) && postRule.equals(pm.get(t).getExpressType())){
								BasePrice = pm.get(t).getBasePrice();
								Rate = pm.get(t).getRate();
							}
						}
						Log.d(TAG," --快递公司:" + postRule + " --运输重量："+Float.toString(htWeight.get(postRule)));
						Log.d(TAG," --基础运费:" + BasePrice + " --超重增率：" + Rate);
						// Freight is the base price plus the rate for each unit of weight above 1.
						// With BasePrice "10", Rate "4" and weight 1.3 it is 10 + 0.3 × 4 = 11.2;
						// weights up to 1 pay only the base price.
						if(htWeight.get(postRule) > 1){
							postprice += Float.valueOf(BasePrice) + (htWeight.get(postRule)-1)*Float.valueOf(Rate);
						}else{
							postprice += Float.valueOf(BasePrice);
						}

					}else{
						if(firstEnterTipFlg){
							firstEnterTipFlg = false;
							Toast.makeText(ShoppingCarActivity.this,"请填写收货地址",500).show();
						}
					}

				}
			}

			// All lines checked ticks select-all and none checked clears it; a partial selection
			// leaves it as it is. With an empty scr both counts are 0 and the first branch
			// applies.
			if(checknum == scr.size()){
				activity_shopping_car_check.setChecked(true);
			}else if(checknum == 0){
				activity_shopping_car_check.setChecked(false);
			}

			Log.d("allPrice",allPrice + "");
			activity_shopping_car_price.setText("￥ " +(new BigDecimal(allPrice).setScale(2, BigDecimal.ROUND_HALF_UP)));

			// Freight is shown rounded to whole units, but the total uses the unrounded figure;
			// 39.0 plus 11.2 shows freight "11" and total "50.20".
			String freight = String.valueOf(new BigDecimal(postprice).setScale(0,BigDecimal.ROUND_HALF_UP));
			activity_shopping_car_freight.setText("+ ￥ " + freight);


			all = allPrice + postprice;
			activity_shopping_car_total.setText("合计: ￥ "+(new BigDecimal(all).setScale(2, BigDecimal.ROUND_HALF_UP)));



			// Walks from the first line and stops at the first unchecked one, so select-all and
			// its selected background are set only when the last index is reached.
			for(int i =0;i<scr.size(); i++){
				CheckBox cb = (CheckBox) multiListView.getChildAt(i).findViewById(R.id.item_shopcar_check);
				if(scr.get(i).isChecked()){
					if(i == scr.size() -1){
						activity_shopping_car_check.setChecked(true);
						activity_shopping_car_check.setBackgroundResource(R.drawable.cart_circle_s);
					}
				}else{
					break;
				}
			}
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	};

	/**
	 * The only route to a recount: the notify reaches sumObserver.onChanged. It needs the adapter
	 * that message 2 creates.
	 */
	public void dataChanged(){
		shoppingCarAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Toast.makeText(this, "点击了第" + position + "个列表项", Toast.LENGTH_SHORT).show();
		NBSEventTraceEngine.onItemClickExit();
	}

	/**
	 * Gets the quantity taps the adapter forwards through setOnAddNum and setOnSubNum; the tapped
	 * view's tag holds the row position. Add increases the count by one. Reduce lowers it down to
	 * 1; at 1 it opens the delete dialog instead and the count stays 1. Either way the local count
	 * is updated, totals are recounted and the new count is posted; count "3" reduced becomes "2"
	 * and 2 is sent.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Object tag = v.getTag();
		switch (v.getId()) {
		case R.id.reduce:
			if (tag != null && tag instanceof Integer) {
				int position = (int) tag;
				String num = scr.get(position).getCount();
				int num1 = Integer.valueOf(num);
				if (num1 > 1) {
					num1--;
				} else if (num1 <= 1) {
					showDeleteGoodsDialog(position);
				}
				scr.get(position).setCount(num1 + "");
				dataChanged();
				updateShopCar(position, num1);
			}
			break;
		case R.id.add:
			if (tag != null && tag instanceof Integer) {
				int position = (int) tag;
				String num = scr.get(position).getCount();
				int num1 = Integer.valueOf(num);
				num1++;
				scr.get(position).setCount(num1+"");
				dataChanged();
				updateShopCar(position, num1);
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Confirm starts the server delete and recounts at once; the line leaves scr only when message
	 * 5 arrives. Cancel does nothing.
	 */
	protected void showDeleteGoodsDialog(final int position) {
		AlertDialog.Builder delegoodAlertDialog = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.alertdialog_shoppingactivity_deletegoods, null);
		delegoodAlertDialog.setView(view);
		delegoodAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		delegoodAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getdelectshopcar(position);
				dataChanged();
			}
		});
		delegoodAlertDialog.create().show();
		
	}


	/**
	 * The select-all runnable can be queued on either handler, so both are cleared. Unregistering
	 * the observer stops later adapter notifications from recounting this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sAllHandler.removeCallbacks(selectAllRunnable);
		handler.removeCallbacks(selectAllRunnable);
		if(shoppingCarAdapter != null){
			shoppingCarAdapter.unregisterDataSetObserver(sumObserver);
		}
	}

	/**
	 * Runs on the main thread the activity was created on. Network callbacks post here: 1 when the
	 * addresses are loaded, 2 when the cart is loaded, 5 when a delete is confirmed, 6 when an
	 * order is created.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// If several addresses are marked default the last one wins; if none is, the
				// address views and areaid keep their previous values.
				if (alm.size() > 0) {
					for (int i = 0; i < alm.size(); i++) {
						if (alm.get(i).getIsDefault().equals("1")) {
							// The card counts only when it is neither the literal text "null" nor
							// blank.
							if (!("null".equals(alm.get(i).getIDCard()))
									&& !(alm.get(i).getIDCard().trim().equals(""))) {
								hasIDCard = true;
							}
							activity_shopping_car_username.setText(alm.get(i)
									.getRealName());
							activity_shopping_car_tel.setText(alm.get(i)
									.getTel());
							activity_shopping_car_useradrss.setText(alm.get(i)
									.getArea() + alm.get(i).getAddress() + "");
							areaid = alm.get(i).getAreaId();

						}
					}
				} else {
					activity_shopping_car_username.setText("");
					activity_shopping_car_tel.setText("");
					activity_shopping_car_useradrss.setText("还没有填写收货地址，点此添加");
				}
				// A cart reloaded after an order has no rows until its list is laid out; its lines
				// start unchecked, so there is nothing to recount before that.
				if (restartflg && shoppingCarAdapter != null && multiListView.getChildAt(0) != null) {
					restartflg = false;
					dataChanged();
				}

				break;
			case 2:

				// 商品数量在主画面显示
				DataManager.sum = scr.size();
				PreferencesUtils.putInt(ShoppingCarActivity.this,"CarSum", scr.size());
				// A new adapter is built on every cart load, and the observer is registered before
				// the list gets it so the first layout already drives recounts.
				shoppingCarAdapter = new ShoppingCarAdapter(ShoppingCarActivity.this, scr);
				// 注册数据更新观察者-更新商品总金额
				shoppingCarAdapter.registerDataSetObserver(sumObserver);
				multiListView.setAdapter(shoppingCarAdapter);

				multiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						return false;
					}
				});
				initEventForSwipeListView();
				shoppingCarAdapter.setOnAddNum(ShoppingCarActivity.this);
				shoppingCarAdapter.setOnSubNum(ShoppingCarActivity.this);
				// Checking select-all checks every row checkbox and recounts. Unchecking clears
				// every row, resets the backgrounds and recounts.
				activity_shopping_car_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							for (int i = 0; i < scr.size(); i++) {
								CheckBox cb = (CheckBox) multiListView
										.getChildAt(i).findViewById(
												R.id.item_shopcar_check);
								cb.setChecked(true);

								activity_shopping_car_check
										.setBackgroundResource(R.drawable.cart_circle_s);
							}

							dataChanged();
						} else {
							// Each checkbox is set false before it is tested, so isChoice_all
							// counts rows that stayed checked; the second loop runs only if every
							// row did.
							int isChoice_all = 0;
							for (int i = 0; i < scr.size(); i++) {
								CheckBox cb = (CheckBox) multiListView
										.getChildAt(i).findViewById(
												R.id.item_shopcar_check);
								cb.setChecked(false);

								if (cb.isChecked()) {
									isChoice_all += 1;
								}

								cb.setBackgroundResource(R.drawable.cart_circle_n);
							}

							if (isChoice_all == scr.size()) {
								for (int i = 0; i < scr.size(); i++) {
									CheckBox cb = (CheckBox) multiListView
											.getChildAt(i).findViewById(
													R.id.item_shopcar_check);
									cb.setChecked(false);
								}
							}
							activity_shopping_car_check
									.setBackgroundResource(R.drawable.cart_circle_n);
							dataChanged();
						}
					}
				});
				// Tapping a line first gives its checkbox a listener that reverses each change and
				// recounts, then opens the goods detail for that line's GoodsId.
				multiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						NBSEventTraceEngine.onItemClickEnter(view, position, this);

						check = (CheckBox) multiListView.getChildAt(position)
								.findViewById(R.id.item_shopcar_check);

						check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									check.setChecked(false);
								} else {
									check.setChecked(true);
								}

								dataChanged();
							}
						});
						Intent intent = new Intent(ShoppingCarActivity.this,MagazineDetailsActivity.class);
						intent.putExtra("goodsid", scr.get(position).getGoodsId());
						startActivity(intent);

						NBSEventTraceEngine.onItemClickExit();
					}
				});
				break;
			case 5:
				// 删除商品返回完成，更新视图

				if (Integer.parseInt(msg.obj.toString()) < scr.size()) {

					scr.remove(Integer.parseInt(msg.obj.toString()));

					if (scr == null || scr.size() == 0) {
						empty_good.setVisibility(View.VISIBLE);
						DataManager.sum = 0;
						PreferencesUtils.putInt(ShoppingCarActivity.this,"CarSum", 0);
					} else {

						dataChanged();

						// The swipe menu is installed again and the list and container are redrawn
						// after the remaining lines shift up.
						initEventForSwipeListView();
						multiListView.postInvalidate();
						refresh_view.postInvalidate();
					}
				}
				break;
			case 6:
				List<Integer> positions = (List<Integer>) msg.obj;
				for(int position = positions.size() -1;position>=0;position --){
					getdelectshopcarSubmit(positions.get(position));
				}
				dataChanged();
				// Tells onRestart to reload the cart and address when the user comes back from
				// payment.
				shopCarCommitFlg = true;
				if (scr == null || scr.size() == 0) {
					DataManager.sum = 0;
					PreferencesUtils.putInt(ShoppingCarActivity.this,"CarSum", 0);
				}
				Intent intent = new Intent(ShoppingCarActivity.this,
						PaymentActivity.class);
				intent.putExtra("orderid", orderid);
				intent.putExtra("OrderSN", OrderSN);
				intent.putExtra("name", OrderTitle);
				intent.putExtra("total", toprice);
				startActivity(intent);
				break;
			}
		}
	};

	String object;

	/**
	 * Collects the checked lines by reading each row's checkbox and refuses the order when a
	 * category "2" line is present without an ID card. It sends the goods and the default address
	 * id in one request. On code "1" and isSuc "true" it stores the order fields and sends message
	 * 6 with the positions; otherwise it shows the server's message.
	 */
	void getsubcommitorder() {
		List<Integer> positions = new ArrayList<Integer>();
		hasSBY = false;
		String processURL = Constant.URL_submitorder;
		List<ShoppingCarResult> shoping = new ArrayList<ShoppingCarResult>();
		for (int t = 0; t < scr.size(); t++) {
			CheckBox check = (CheckBox) multiListView.getChildAt(t).findViewById(R.id.item_shopcar_check);
			if (check.isChecked()) {
				positions.add(t);
				ShoppingCarResult shopping = scr.get(t);
				shoping.add(shopping);

				if(shopping.getGoodsCategory().equals("2")){
					hasSBY = true;
				}
			}
		}

		if(hasSBY && !hasIDCard){
			Toast.makeText(this, R.string.IDCardRequired, 5000).show();
			return;
		}

		JSONArray goodsList = new JSONArray();
		String addressid = null;
		// The last address marked default supplies the id; with none it stays null, and org.json
		// drops a key put with a null value.
		for (int m = 0; m < alm.size(); m++) {
			if (alm.get(m).getIsDefault().equals("1")) {
				addressid = alm.get(m).getId();
			}
		}
		JSONObject jsonObject = new JSONObject();
		JSONObject order = new JSONObject();
		JSONObject body = new JSONObject();

		// order and body are filled inside the loop, so with no checked lines the request body is
		// an empty object.
		for (int i = 0; i < shoping.size(); i++) {
			jsonObject = new JSONObject();
			String GoodsId = shoping.get(i).getGoodsId();
			String GoodsSKUId = shoping.get(i).getGoodsSKUId();
			String Count = shoping.get(i).getCount();

			try {
				jsonObject.put("GoodsId", GoodsId);
				jsonObject.put("GoodsSKUId", GoodsSKUId);
				jsonObject.put("Count", Count);
				// Each goods entry has GoodsId, GoodsSKUId and Count; putting at index i matches
				// the order of the checked lines.
				goodsList.put(i, jsonObject);

				Log.e("---str--",  "" + goodsList);

			} catch (JSONException e) {

				e.printStackTrace();
			}
			try {
				order.put("UserAddressId", addressid);

				body.put("userTicketId","");
				body.putOpt("goodsList", goodsList);
				body.putOpt("order", order);

				Log.e("---jsonObject5--",  "" + body);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		object = !(body instanceof JSONObject) ? body
				.toString() : NBSJSONObjectInstrumentation
				.toString(body);
		ConnectionService.getInstance().serviceshop(this, processURL,object,
				new StringCallBack() {
					@Override
					public void getSuccessString(String Result) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
							Log.e("---------getsubcommitorder---------",Result + "");
							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");
							String message = jsonObject.getString("message");// 返回信息
							String result = jsonObject.getString("result");// 返回结果

							if (code.equals("1") && isSuc.equals("true")) {
								JSONObject object = NBSJSONObjectInstrumentation.init(result);
								orderid = object.getString("OrderId");
								OrderSN = object.getString("OrderSN");
								TotalPrice = object.getString("TotalPrice");
								OrderTitle = object.getString("OrderTitle");
								toprice = Float.parseFloat(TotalPrice);
								Log.e("-------", ">>>>>" + toprice);
								Message msg = new Message();
								msg.what = 6;
								// The positions list is built before the request, so later changes
								// to the checkboxes do not change which lines message 6 removes.
								msg.obj = positions;
								handler.sendMessage(msg);
							} else {
								Toast.makeText(ShoppingCarActivity.this,
										message, 1000).show();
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
	 * Posts the new count of one line as {"orderGoods":{"OrderGoodsId","Count"}}, with Count as a
	 * number. The success reply is ignored, and a failure only shows a toast; the local count
	 * keeps the new value.
	 */
	void updateShopCar(int position, int num1){
		String processURL = Constant.URL_updatecart;
		String id = scr.get(position).getOrderGoodsId();

		JSONObject body = new JSONObject();
		JSONObject orderGoods = new JSONObject();


		try {
			orderGoods.put("OrderGoodsId", id);
			orderGoods.put("Count", num1);


			body.putOpt("orderGoods", orderGoods);
			object = !(body instanceof JSONObject) ? body
					.toString() : NBSJSONObjectInstrumentation
					.toString(body);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ConnectionService.getInstance().serviceshop(
				this, processURL, object, new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {

					}

					@Override
					public void getError() {
						ToastUtils.showCustomToast(ShoppingCarActivity.this,"提交失败");
					}
				});
	}

	/**
	 * Posts {"id": OrderGoodsId} for one line. The line is removed from scr only when the reply
	 * has isSuc "true", through message 5 carrying the position taken when the call was made.
	 */
	void getdelectshopcar(final int position) {
		deleteSuccessFlg = false;
		JSONObject body = new JSONObject();
		String processURL = Constant.URL_delectshopcar;
		String id = scr.get(position).getOrderGoodsId();
		try {
			body.put("id", id);

			object = !(body instanceof JSONObject) ? body
					.toString() : NBSJSONObjectInstrumentation
					.toString(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ConnectionService.getInstance().serviceshop(this, processURL, object,
				new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
							Log.e("000000", Result + "");

							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");
							String message = jsonObject.getString("message");// 返回信息
							String result = jsonObject.getString("result");// 返回结果

							// code is not checked here; isSuc alone decides the removal.
							if ("true".equals(isSuc)) {
								ToastUtils.showCustomToast(ShoppingCarActivity.this,"删除成功");

								Message msg = new Message();
								msg.what = 5;
								msg.obj = position;
								handler.sendMessage(msg);
								deleteSuccessFlg = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							deleteSuccessFlg = true;
						}
					}

					@Override
					public void getError() {
						ToastUtils.showCustomToast(ShoppingCarActivity.this,"提交失败");
						deleteSuccessFlg = true;
					}
				});
	}
	/**
	 * Removes the line from scr at once, before posting the delete. Message 6 depends on this: its
	 * highest-first loop needs each removal already done. The reply only resets deleteSuccessFlg,
	 * and no removal message is sent.
	 */
	void getdelectshopcarSubmit(int position) {
		deleteSuccessFlg = false;
		JSONObject body = new JSONObject();
		String processURL = Constant.URL_delectshopcar;
		String id = scr.get(position).getOrderGoodsId();

		scr.remove(position);
		try {
			body.put("id", id);

			object = !(body instanceof JSONObject) ? body
					.toString() : NBSJSONObjectInstrumentation
					.toString(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ConnectionService.getInstance().serviceshop(this, processURL, object,
				new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
							Log.e("000000", Result + "");

							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");
							String message = jsonObject.getString("message");// 返回信息
							String result = jsonObject.getString("result");// 返回结果

							if ("true".equals(isSuc)) {
								deleteSuccessFlg = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							deleteSuccessFlg = true;
						}
					}

					@Override
					public void getError() {
						ToastUtils.showCustomToast(ShoppingCarActivity.this,"提交失败");
						deleteSuccessFlg = true;
					}
				});
	}
	/**
	 * Fetches the postage table that sumObserver uses to price freight per area and express type.
	 */
	void postset() {

		String processURL = Constant.URL_postset;

		ConnectionService.getInstance().serviceshopGet(this, processURL, null,
				new StringCallBack() {
					@Override
					public void getSuccessString(String Result) {
						try {
							// pm is emptied before the code check, so a refused reply leaves no
							// rows and freight adds nothing until a later load succeeds.
							pm = new ArrayList<PostageModel>();
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
							Log.e("---postset----", "////"+ Result + "");
							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");

							if (code.equals("1") && isSuc.equals("true")) {
								JSONArray dataObject = jsonObject
										.getJSONArray("result");

								for (int i = 0; i < dataObject.length(); i++) {
									JSONObject object = dataObject
											.getJSONObject(i);
									postageModel = new PostageModel();
									postageModel.setAreaId(object.getString("AreaId"));
									postageModel.setAreaName(object.getString("AreaName"));
									postageModel.setBasePrice(object.getString("BasePrice"));
									postageModel.setCreateDate(object.getString("CreateDate"));
									postageModel.setExpressType(object.getString("ExpressType"));
									postageModel.setId(object.getString("Id"));
									postageModel.setRate(object
											.getString("Rate"));
									postageModel.setRemark(object.getString("Remark"));
									pm.add(postageModel);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getError() {
						Log.e("2222222", "失败了！！！");
					}
				});
	}

}
