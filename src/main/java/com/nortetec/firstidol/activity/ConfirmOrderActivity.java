/*
 * Shows the order confirmation screen for one goods item and submits the order. initView reads the
 * count, goods id, unit price and a property-id string from the launching Intent, then requests
 * the goods details and the user's address list. Each network callback stores its parsed data in
 * fields and posts a numbered message to one Handler, which makes most of the view updates.
 * Details arriving (message 2) requests the postage table, and its arrival (message 4) recomputes
 * the price and then freight and total (message 6). Submitting posts a JSON order body; on
 * success, message 7 opens the payment screen with the server's order id and total.
 */
package com.nortetec.firstidol.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.AdressListModel;
import com.nortetec.firstidol.model.CommentList;
import com.nortetec.firstidol.model.PicList;
import com.nortetec.firstidol.model.PostageModel;
import com.nortetec.firstidol.model.PropList;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.SKUList;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {
	RelativeLayout activity_shopping_car_relative;
	private TextView activity_shopping_car_username,
			activity_shopping_car_tel, activity_shopping_car_useradrss;
	LinearLayout layout;
	private TextView activity_shopping_car_order_img;
	/**
	 * Raw Intent extras: count is the quantity, goodsid builds the details URL, and price is the
	 * unit price. count and price must parse as numbers, because initView, the handler and the
	 * dialog convert them without checks.
	 */
	String count, goodsid, price;
	/**
	 * Set in message 1 when a default address carries a non-blank ID card. Cleared when the
	 * address screen opens, so submission stays blocked until the reloaded list sets it again.
	 */
	private boolean hasIDCard = false;
	/**
	 * Set when the details report ParentCategory "2". Together with hasIDCard it decides whether
	 * submission needs an ID card. The shown code only ever sets it to true.
	 */
	private boolean isSBY = false;
	private LoadingDialog dialog;
	private String Content;
	private String GoodsCategory;
	private String GoodsId;
	private String GoodsName;
	private static String Tips;
	private String HasBuy;
	private String HasComment;
	private String HasUp;
	private String OriginalPrice;
	/**
	 * Matched against each postage entry's ExpressType in message 6. The value "0" makes message 6
	 * show zero freight.
	 */
	private String PostRule;

	private String Price;
	private String RecType;
	private String SaleCount;
	private String State;
	private String Title;
	private String TotalCount;
	private String UpCount;
	String[] photo_path;
	private CheckBox item_shopcar_check;
	private ImageView item_shopcar_img;
	private TextView item_shopcar_name, item_shopcar_brand;
	private TextView item_shopcar_style, item_shopcar_brandcontent;
	private TextView item_shopcar_stylecontent, item_shopcar_color;
	private TextView item_shopcar_colorcontent, item_shopcar_price;
	private TextView reduce, add, num;
	private RelativeLayout coupon;
	private TextView activity_shopping_car_price, activity_shopping_car_freight;
	private TextView activity_shopping_car_discount;
	private CheckBox activity_shopping_car_check;
	private TextView activity_shopping_car_total;
	private String icon;
	/**
	 * Whole-number shipping weight, (int)(weight1 * quantity), computed in message 4. For example,
	 * 1.5 per unit times 3 gives 4.5, which truncates to 4.
	 */
	int weight;
	/**
	 * Per-unit weight from the details field "Weight". It is a boxed Double that stays null until
	 * the details parse.
	 */
	private Double weight1;
	/**
	 * AreaId of the default address. It selects the postage entry in message 6, and when it is
	 * null or empty the freight is not computed.
	 */
	private String areaid;
	/**
	 * freight1 holds the freight as text with everything after the decimal point cut off, for
	 * example "12.5" becomes "12". allprice is the first count times price computed in initView.
	 */
	String freight1, allprice;

	/**
	 * Envelope fields of the details response. Only code "1" together with isSuc "true" lets the
	 * result be parsed.
	 */
	private String isSuc, code, result;
	private List<CommentList> ctlist;
	private CommentList commentlist;
	private PicList piclist;
	private List<PicList> pclist;

	private List<PropList> pplist;
	private PropList proplist;
	private List<SKUList> sulist;
	private SKUList skulist;
	private PropValueList propvaluelist;

	/**
	 * Filled from a successful submit response. orderid and OrderSN are handed to the payment
	 * screen in message 7, and TotalPrice is parsed into toprice.
	 */
	private String orderid, OrderSN, TotalPrice;

	// 获取默认地址的参数
	private AdressListModel adressListModel;
	private List<AdressListModel> alm;

	Bitmap bitmap;
	private final int ADDORREDUCE = 1;
	/**
	 * Strings copied from the matching postage entry and parsed as floats for the freight formula.
	 */
	String BasePrice, Rate;
	/**
	 * Untruncated freight from message 6. The total adds this value, not the cut-off freight1
	 * text.
	 */
	float freight;
	private List<PostageModel> pm;
	private PostageModel postageModel;

	/**
	 * prices1 is quantity times unit price from message 4. total is prices1 plus freight. toprice
	 * is the server's order total passed to payment.
	 */
	float total, prices1, toprice;
	/**
	 * Serialized request body for the submit call.
	 */
	String object;
	/**
	 * Formats to two decimals using DecimalFormat's default half-even rounding, for example
	 * 31.7999 gives "31.80".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00");

	@Override
	protected int getViewId() {
		return R.layout.activity_confirm_order;
	}

	@Override
	protected void initNavBar() {
		setTitle(R.string.confirmorder);

	}

	@Override
	protected void serachbtn() {

	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * Binds every view field. initView and the handler dereference these fields, so this binding
	 * has to happen before they run.
	 */
	@Override
	protected void findViewById() {
		activity_shopping_car_relative = (RelativeLayout) this
				.findViewById(R.id.activity_shopping_car_relative);
		activity_shopping_car_username = (TextView) this
				.findViewById(R.id.activity_shopping_car_username);
		activity_shopping_car_tel = (TextView) this
				.findViewById(R.id.activity_shopping_car_tel);
		activity_shopping_car_useradrss = (TextView) this
				.findViewById(R.id.activity_shopping_car_useradrss);

		layout = (LinearLayout) this.findViewById(R.id.layout);
		item_shopcar_check = (CheckBox) this.findViewById(R.id.item_shopcar_check);
		item_shopcar_img = (ImageView) this.findViewById(R.id.item_shopcar_img);
		item_shopcar_name = (TextView) this.findViewById(R.id.item_shopcar_name);
		item_shopcar_brand = (TextView) this.findViewById(R.id.item_shopcar_brand);
		item_shopcar_style = (TextView) this.findViewById(R.id.item_shopcar_style);
		item_shopcar_brandcontent = (TextView) this.findViewById(R.id.item_shopcar_brandcontent);
		item_shopcar_stylecontent = (TextView) this.findViewById(R.id.item_shopcar_stylecontent);
		item_shopcar_color = (TextView) this.findViewById(R.id.item_shopcar_color);
		item_shopcar_colorcontent = (TextView) this.findViewById(R.id.item_shopcar_colorcontent);
		item_shopcar_price = (TextView) this.findViewById(R.id.item_shopcar_price);
		reduce = (TextView) this.findViewById(R.id.reduce);
		add = (TextView) this.findViewById(R.id.add);
		num = (TextView) this.findViewById(R.id.num);
		coupon = (RelativeLayout) findViewById(R.id.coupon);
		activity_shopping_car_price = (TextView) this.findViewById(R.id.activity_shopping_car_price);
		activity_shopping_car_freight = (TextView) this.findViewById(R.id.activity_shopping_car_freight);
		activity_shopping_car_discount = (TextView) this.findViewById(R.id.activity_shopping_car_discount);
		activity_shopping_car_check = (CheckBox) this.findViewById(R.id.activity_shopping_car_check);
		activity_shopping_car_total = (TextView) this.findViewById(R.id.activity_shopping_car_total);

		activity_shopping_car_order_img = (TextView) findViewById(R.id.activity_shopping_car_order_img);

	}

	@Override
	protected void initData() {

	}

	/**
	 * Starts loading with a dialog, reads the Intent extras, fires both requests and shows a first
	 * price before any response arrives.
	 */
	@Override
	protected void initView() {
		// This dialog is dismissed only by getMagDetails, on success, on error or when there is no
		// network.
		dialog = new LoadingDialog(ConfirmOrderActivity.this);
		dialog.show();

		Intent intent = getIntent();
		count = intent.getStringExtra("count");
		goodsid = intent.getStringExtra("goodsid");
		price = intent.getStringExtra("price");
		PropIds01 = intent.getStringExtra("PropIds");
		Log.e("----------", ">>>>>" + PropIds01);

		// The details and address requests run independently and can answer in either order.
		// Message 1 therefore checks whether the postage table already exists.
		getMagDetails();

		getdefaultadress();
		num.setText(count);
		activity_shopping_car_price.setText("￥ 0.00");
		activity_shopping_car_freight.setText("+ ￥ 0");
		item_shopcar_check.setChecked(true);
		activity_shopping_car_check.setChecked(true);

		// Integer.parseInt and Float.valueOf throw on a missing or non-numeric extra. For count
		// "2" and price "9.9" the product is 19.8, and allprice becomes "19.8".
		int m = Integer.parseInt(count);
		float n = Float.valueOf(price);
		float prices = m * n;
		allprice = String.valueOf(prices);
		// Replaces the "￥ 0.00" set above with the bare String.valueOf text, which has no currency
		// sign or fixed decimals, until message 4 rewrites it.
		activity_shopping_car_price.setText(allprice);
		// Opens the coupon screen with startActivity, so no result comes back here. The submit
		// body always sends an empty ticket id.
		coupon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(ConfirmOrderActivity.this,
						CouponActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// The order button. All checks and the request itself live in getsubcommitorder.
		activity_shopping_car_order_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				getsubcommitorder();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Clears hasIDCard before leaving, so only the address list that onRestart reloads can
		// mark the ID card as present again.
		activity_shopping_car_relative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				hasIDCard = false;
				Intent intent = new Intent(ConfirmOrderActivity.this,
						ReceiptaddressActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Tapping the goods row reopens its details screen for the same goods id.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(ConfirmOrderActivity.this,
						MagazineDetailsActivity.class);
				intent.putExtra("goodsid", goodsid);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Fetches the goods details, parses them into fields and lists, and posts message 2 once
	 * parsing completes. With no network it only closes the dialog and shows a toast.
	 */
	public void getMagDetails() {
		if (NetUtil.checkNetWork(this)) {
			// New lists on every call, so the repeat fetch from onRestart replaces earlier entries
			// instead of appending to them.
			ctlist = new ArrayList<CommentList>();
			pclist = new ArrayList<PicList>();
			pplist = new ArrayList<PropList>();
			sulist = new ArrayList<SKUList>();
			String url = Constant.URL_magDetails + "/" + goodsid;
			Log.e("8888888888", "" + url);
			ConnectionService.getInstance().serviceshopGet(
					ConfirmOrderActivity.this, url, null, new StringCallBack() {

						@Override
						public void getSuccessString(String Result) {
							// Dismissed before parsing, so the dialog closes even when the JSON
							// turns out to be malformed.
							dialog.dismiss();
							JSONObject jsonObject;

							try {
								jsonObject = NBSJSONObjectInstrumentation.init(Result);
								Log.e("----getMagDetails-------", Result + "");

								code = jsonObject.getString("code");
								isSuc = jsonObject.getString("isSuc");
								result = jsonObject.getString("result");
								if (code.equals("1") && isSuc.equals("true")) {
									JSONObject jsonObject1 = NBSJSONObjectInstrumentation
											.init(result);

									Content = jsonObject1.getString("Content");
									GoodsCategory = jsonObject1
											.getString("GoodsCategory");
									GoodsId = jsonObject1.getString("GoodsId");
									GoodsName = jsonObject1
											.getString("GoodsName");
									HasBuy = jsonObject1.getString("HasBuy");
									HasComment = jsonObject1
											.getString("HasComment");
									HasUp = jsonObject1.getString("HasUp");
									OriginalPrice = jsonObject1
											.getString("OriginalPrice");
									PostRule = jsonObject1
											.getString("PostRule");
									Price = jsonObject1.getString("Price");
									RecType = jsonObject1.getString("RecType");
									icon = jsonObject1.getString("Ico");
									SaleCount = jsonObject1
											.getString("SaleCount");
									State = jsonObject1.getString("State");
									Tips = jsonObject1.getString("Tips");
									Title = jsonObject1.getString("Title");
									TotalCount = jsonObject1
											.getString("TotalCount");
									UpCount = jsonObject1.getString("UpCount");
									// getDouble throws when "Weight" is missing or not numeric.
									// That ends the parse before message 2 is sent.
									weight1 = jsonObject1.getDouble("Weight");

									// The value is compared through String.valueOf, so both the
									// number 2 and the string "2" count as a match.
									if (jsonObject1.has("ParentCategory")
											&& "2".equals(String
													.valueOf(jsonObject1.get("ParentCategory")))) {
										isSBY = true;
									}

									// Each getJSONArray below throws if its array is absent, which
									// skips the remaining lists and message 2.
									JSONArray dataObject = jsonObject1
											.getJSONArray("CommentList");
									for (int i = 0; i < dataObject.length(); i++) {
										JSONObject object = dataObject
												.getJSONObject(i);
										commentlist = new CommentList();
										commentlist.setCreateDate(object
												.getString("CreateDate"));
										commentlist.setCommentIco(object
												.getString("CommentIco"));
										commentlist.setCommentIcoHeight(object
												.getString("CommentIcoHeight"));
										commentlist.setCommentIcoWidth(object
												.getString("CommentIcoWidth"));
										commentlist.setCommentId(object
												.getString("CommentId"));
										commentlist.setContent(object
												.getString("Content"));
										commentlist.setGoodsId(object
												.getString("GoodsId"));
										commentlist.setGoodsName(object
												.getString("GoodsName"));
										commentlist.setParentId(object
												.getString("ParentId"));
										commentlist.setUserAvatar(object
												.getString("UserAvatar"));
										commentlist.setUserId(object
												.getString("UserId"));
										commentlist.setUserNickName(object
												.getString("UserNickName"));
										ctlist.add(commentlist);
									}

									JSONArray dataObject2 = jsonObject1
											.getJSONArray("PicList");
									for (int i = 0; i < dataObject2.length(); i++) {
										JSONObject object = dataObject2
												.getJSONObject(i);
										piclist = new PicList();
										piclist.setGoodsId(object
												.getString("GoodsId"));
										piclist.setPicHeight(object
												.getString("PicHeight"));
										piclist.setPicId(object
												.getString("PicId"));
										piclist.setPicPath(object
												.getString("PicPath"));
										piclist.setPicWidth(object
												.getString("PicWidth"));
										pclist.add(piclist);
									}

									// Each SKU's PropIds string is later compared whole against
									// the Intent's PropIds to pick GoodsSKUId.
									JSONArray dataObject3 = jsonObject1
											.getJSONArray("SKUList");
									for (int i = 0; i < dataObject3.length(); i++) {
										JSONObject object = dataObject3
												.getJSONObject(i);
										skulist = new SKUList();
										skulist.setCount(object
												.getString("Count"));
										skulist.setGoodsId(object
												.getString("GoodsId"));
										skulist.setId(object.getString("Id"));
										skulist.setPrice(object
												.getString("Price"));
										skulist.setPropIds(object
												.getString("PropIds"));
										sulist.add(skulist);
									}

									// Each property carries its own list of values. Message 2 uses
									// these ids to turn the selected pairs into display names.
									JSONArray dataObject4 = jsonObject1
											.getJSONArray("PropList");
									for (int i = 0; i < dataObject4.length(); i++) {
										JSONObject object = dataObject4
												.getJSONObject(i);
										proplist = new PropList();
										proplist.setId(object.getString("Id"));
										proplist.setName(object
												.getString("Name"));
										proplist.setParentId(object
												.getString("ParentId"));
										proplist.setPropType(object
												.getString("PropType"));
										proplist.setState(object
												.getString("State"));

										JSONArray dataObject5 = object
												.getJSONArray("PropValueList");
										// A fresh value list per property, so values never leak
										// from one property into the next.
										List<PropValueList> pelist = new ArrayList<PropValueList>();
										for (int m = 0; m < dataObject5.length(); m++) {
											JSONObject object1 = dataObject5
													.getJSONObject(m);
											propvaluelist = new PropValueList();
											propvaluelist.setId(object1
													.getString("Id"));
											propvaluelist.setName(object1
													.getString("Name"));
											propvaluelist
													.setPropId(object1
															.getString("PropId"));
											propvaluelist.setState(object1
													.getString("State"));
											pelist.add(propvaluelist);
										}
										proplist.setPelist(pelist);
										pplist.add(proplist);
									}
									// Sent only when the details arrived. After a failure the
									// screen keeps what it shows.
									handler.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void getError() {
							// Only closes the dialog. No message is sent, so the goods row and the
							// postage request stay unstarted.
							dialog.dismiss();

						}
					});
		} else {
			dialog.dismiss();
			Toast.makeText(this, "请检查网络连接情况", 1000).show();
		}

	}

	/**
	 * pidNN holds one "property:value" pair from PropIds01. shoppidNN and shopidNN hold its two
	 * halves, and their roles differ by branch in message 2.
	 */
	private String pid01;
	private String pid02;
	private String pid03;
	private String shoppid01;
	private String shoppid02;
	private String shoppid03;
	private String shopid01;
	private String shopid02;
	private String shopid03;
	/**
	 * Comma-separated "propertyId:valueId" pairs taken from the Intent, for example "3:12,5:20".
	 * It is matched against the SKU list and the property list.
	 */
	private String PropIds01;

	// 1: default address loaded, 2: goods details loaded, 3: image loaded,
	// 4: recalculate price, 6: recalculate freight and total, 7: open payment
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the default address from alm, which getdefaultadress fills before posting this
			// message.
			case 1:
				if (alm.size() > 0) {
					// The loop never breaks, so if several entries are marked default, the last
					// one sets the shown name, address and areaid. Any of them can set hasIDCard.
					for (int i = 0; i < alm.size(); i++) {
						if (alm.get(i).getIsDefault().equals("1")) {
							// Compared with the text "null" because org.json getString turns a
							// JSON null into that string.
							if (!"null".equals(alm.get(i).getIDCard())
								&& !alm.get(i).getIDCard().trim().equals("")) {
								hasIDCard = true;
							}
							activity_shopping_car_username.setText(alm.get(i).getRealName());
							activity_shopping_car_tel.setText(alm.get(i).getTel());
							activity_shopping_car_useradrss.setText(alm.get(i).getArea() + alm.get(i).getAddress());
							areaid = alm.get(i).getAreaId();

						}
					}
					// When the postage table came first, its freight is computed again for
					// this address.
					if (pm != null) {
						handler.sendEmptyMessage(6);
					}
				} else {
					activity_shopping_car_username.setText("");
					activity_shopping_car_tel.setText("");
					activity_shopping_car_useradrss.setText("还没有填写收货地址，点此添加");
				}
				break;
			// Builds the goods row from the parsed details. postset is requested here, after
			// PostRule and weight1 are known.
			case 2:
				postset();
				item_shopcar_name.setText(GoodsName);
				// With no PropIds the property rows stay as laid out, and GoodsSKUId stays at its
				// "0" default.
				if(PropIds01!=null&&!"".equals(PropIds01)){
					String strarray[] = PropIds01.split("[,]");
					// The loop runs once per pair, but each pass does the whole lookup based on
					// the pair count. Two pairs repeat the same work twice, and more than three
					// pairs match no branch.
					for (int i = 0; i < strarray.length; i++) {
						// One pair such as "3:12": the first half is matched to a property id and
						// the second to one of its value ids. The brand row then shows the names,
						// for example "Size:" and "L". A pair without a colon throws
						// ArrayIndexOutOfBoundsException.
						if (strarray.length == 1) {
							pid01 = strarray[0];
							String strarray1[] = pid01.split("[:]");
							shoppid01 = strarray1[0];
							shopid01 = strarray1[1];

							for (int n = 0; n < pplist.size(); n++) {
								if (shoppid01.equals(pplist.get(n).getId())) {
									item_shopcar_brand.setText(pplist.get(n).getName()+":");
									for (int m = 0; m < pplist.get(n).getPelist().size(); m++) {
										if (shopid01.equals(pplist.get(n).getPelist().get(m).getId())) {
											item_shopcar_brandcontent.setText(pplist.get(n).getPelist().get(m).getName());
										}
									}
								}
							}
							// The SKU is found by an exact whole-string match, so the pair order
							// has to equal the SKU's PropIds. The last match wins.
							for(int t=0;t<sulist.size();t++){
								if(PropIds01.equals(sulist.get(t).getPropIds())){
									GoodsSKUId=sulist.get(t).getId();
								}
							}
						} else if (strarray.length == 2) {
							pid01 = strarray[0];
							pid02 = strarray[1];
							String strarray1[] = pid01.split("[:]");
							shoppid01 = strarray1[0];
							shopid01 = strarray1[1];
							String strarray2[] = pid02.split("[:]");
							shoppid02 = strarray2[0];
							shopid02 = strarray2[1];

							for (int n = 0; n < pplist.size(); n++) {
								if (shoppid01.equals(pplist.get(n).getId())) {
									item_shopcar_brand.setText(pplist.get(n).getName()+":");
									for (int m = 0; m < pplist.get(n).getPelist().size(); m++) {
										if (shopid01.equals(pplist.get(n).getPelist().get(m).getId())) {
											item_shopcar_brandcontent.setText(pplist.get(n).getPelist().get(m).getName());
										}
									}
								}
								if (shoppid02.equals(pplist.get(n).getId())) {
									item_shopcar_style.setText(pplist.get(n).getName()+":");
									for (int m = 0; m < pplist.get(n).getPelist().size(); m++) {
										if (shopid02.equals(pplist.get(n).getPelist().get(m).getId())) {
											item_shopcar_stylecontent.setText(pplist.get(n).getPelist().get(m).getName());
										}
									}
								}
							}
							for(int t=0;t<sulist.size();t++){
								if(PropIds01.equals(sulist.get(t).getPropIds())){
									GoodsSKUId=sulist.get(t).getId();
								}
							}
						} else if (strarray.length == 3) {
							pid01 = strarray[0];
							pid02 = strarray[1];
							pid03 = strarray[2];
							String strarray1[] = pid01.split("[:]");
							shopid01 = strarray1[0];
							shoppid01 = strarray1[1];
							String strarray2[] = pid02.split("[:]");
							shopid02 = strarray2[0];
							shoppid02 = strarray2[1];
							String strarray3[] = pid03.split("[:]");
							shopid03 = strarray3[0];
							shoppid03 = strarray3[1];

							for (int n = 0; n < pplist.size(); n++) {
								if (shopid01.equals(pplist.get(n).getId())) {
									item_shopcar_brand.setText(pplist.get(n).getName()+":");
									for (int m = 0; m < pplist.get(n).getPelist().size(); m++) {
										if (shoppid01.equals(pplist.get(n).getPelist().get(m).getId())) {
											item_shopcar_brandcontent.setText(pplist.get(n).getPelist().get(m).getName());
										}
									}
								}
								if (shopid02.equals(pplist.get(n).getId())) {
									item_shopcar_style.setText(pplist.get(n).getName()+":");
									for (int m = 0; m < pplist.get(n).getPelist().size(); m++) {
										if (shoppid02.equals(pplist.get(n).getPelist().get(m).getId())) {
											item_shopcar_stylecontent.setText(pplist.get(n).getPelist().get(m).getName());
										}
									}
								}
								if (shopid03.equals(pplist.get(n).getId())) {
									item_shopcar_color.setText(pplist.get(n).getName()+":");
									for (int m = 0; m < pplist.get(n).getPelist().size(); m++) {
										if (shoppid03.equals(pplist.get(n).getPelist().get(m).getId())) {
											item_shopcar_colorcontent.setText(pplist.get(n).getPelist().get(m).getName());
										}
									}
								}
							}
							for(int t=0;t<sulist.size();t++){
								if(PropIds01.equals(sulist.get(t).getPropIds())){
									GoodsSKUId=sulist.get(t).getId();
								}
							}
						}
					}
				}
				// Shows the unit price from the Intent, not the Price field from the details.
				item_shopcar_price.setText("￥" + price);
				// Installed every time message 2 runs. setOnCheckedChangeListener replaces the
				// earlier listener, so repeated loads do not stack listeners.
				activity_shopping_car_check
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									item_shopcar_check
											.setChecked(true);
									item_shopcar_check
											.setBackgroundResource(R.drawable.cart_circle_s);
									// Recomputes from the quantity text and the unit price,
									// independent of prices1.
									float m = Float.valueOf(num.getText().toString());
									float n = Float.valueOf(price);
									float prices = m * n;
									activity_shopping_car_price.setText("￥ "+ decimalFormat
													.format(new BigDecimal(prices)));
									// freight1 exists only after message 6 has matched a postage
									// entry. Until then zero freight is shown.
									if (freight1 != "" && freight1 != null) {
										if (freight1.contains(".")) {
											freight1 = freight1.split("\\.")[0];
										}
										activity_shopping_car_freight
												.setText("+ ￥ "+ freight1);
										// Example: 2 × 9.9 plus freight "12" gives "￥ 31.80".
										activity_shopping_car_total
												.setText("￥ "+ decimalFormat.format(new BigDecimal(prices).doubleValue()
																+ new BigDecimal(freight1).doubleValue()));

									} else {
										activity_shopping_car_freight
												.setText("+ ￥ 0");
										activity_shopping_car_total
												.setText("￥ "+ decimalFormat.format(new BigDecimal(prices)));
									}
								} else {
									item_shopcar_check
											.setChecked(false);
									item_shopcar_check
											.setBackgroundResource(R.drawable.cart_circle_n);
									activity_shopping_car_price
											.setText("￥ 0.00");
									activity_shopping_car_freight
											.setText("+ ￥ 0");
									activity_shopping_car_total
											.setText("￥ 0.00");
								}
							}
						});

				// Mirrors the item check onto the bottom check. setChecked fires a listener only
				// when the state actually changes, so the two boxes sync without looping.
				// Unchecking here also runs the bottom listener, which zeroes the total as well.
				item_shopcar_check
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									activity_shopping_car_check
											.setChecked(true);
									activity_shopping_car_check
											.setBackgroundResource(R.drawable.cart_circle_s);
								} else {
									activity_shopping_car_check
											.setChecked(false);
									activity_shopping_car_check
											.setBackgroundResource(R.drawable.cart_circle_n);
									activity_shopping_car_price
											.setText("￥ 0.00");
									activity_shopping_car_freight
											.setText("+ ￥ 0");

								}
							}
						});
				// Decreasing below one opens the delete dialog and keeps the quantity at 1. For
				// example, 1 becomes 0, the dialog opens, and the text stays "1".
				reduce.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						String num_add = (Integer.valueOf(num.getText().toString()) - 1) + "";
						if (num_add.equals("0")) {
							showDeleteGoodsDialog();
							num_add = "1";
						}
						num.setText(num_add);
						// Prices are recomputed only while the item is selected. Otherwise the
						// zeroed figures stay.
						if (item_shopcar_check.isChecked()) {
							handler.sendEmptyMessage(4);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				// The shown code sets no upper limit on the quantity.
				add.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						String num_add = (Integer.valueOf(num.getText().toString()) + 1)+ "";
						num.setText(num_add);
						if (item_shopcar_check.isChecked()) {
							handler.sendEmptyMessage(4);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				// The pic list only sets the array length; its paths are never copied in. When an
				// icon exists, a one-element array holding the icon replaces it, and otherwise
				// element 0 is null.
				photo_path = new String[pclist.size()];
				if (icon != null && icon.length() > 0) {
					photo_path = new String[1];
					photo_path[0] = icon;
				}

				// Downloads the image off the UI thread. The bitmap field is handed to the UI
				// through message 3.
				new Thread(new Runnable() {
					public void run() {
						if (photo_path.length > 0) {
							bitmap = HomepageListDetailsActivity
									.getNetWorkBitmap(photo_path[0]);
							handler.sendEmptyMessage(3);
						}

					}
				}).start();

				break;
			case 3:
				item_shopcar_img.setImageBitmap(bitmap);
				break;
			// Recomputes the item price and weight from the current quantity, then chains to
			// message 6 for freight and total.
			case 4:
				float n = Float.valueOf(price);
				int m = Integer.parseInt(num.getText().toString());
				// Example: weight1 0.6 times quantity 3 gives 1.8, which truncates to a weight of
				// 1.
				weight = (int) (weight1 * m);
				prices1 = m * n;
				activity_shopping_car_price.setText("￥ "+ decimalFormat.format(prices1));
				handler.sendEmptyMessage(6);
				break;
			// Freight for the default area. The entry must match both areaid and PostRule as
			// express type. The first weight unit costs BasePrice and each further whole unit
			// costs Rate.
			case 6:

				if (areaid != "" && areaid != null) {
					for (int t = 0; t < pm.size(); t++) {
						// With PostRule "0", zero freight is shown, but the freight field keeps
						// its previous value (0 at first), and that value still goes into the
						// total.
						if (!PostRule.equals("0")) {
							if (areaid.equals(pm.get(t).getAreaId())
									&& PostRule.equals(pm.get(t)
											.getExpressType())) {
								BasePrice = pm.get(t).getBasePrice();
								Rate = pm.get(t).getRate();
								// Example: BasePrice 10, Rate 5 and weight 3 give 10 + 5 × 2 = 20.
								// A weight of 0 or 1 costs just BasePrice.
								if (weight > 1) {
									freight = Float.valueOf(BasePrice)
											+ Float.valueOf(Rate) * (weight - 1);
								} else {
									freight = Float.valueOf(BasePrice);
								}

								freight1 = String.valueOf(freight);
								// Drops the fraction for display, so 12.5 is shown as "12".
								if (freight1.contains(".")) {
									freight1 = freight1.split("\\.")[0];
								}
								activity_shopping_car_freight
										.setText("+ ￥ "+ freight1);
							}
						} else {
							activity_shopping_car_freight.setText("+ ￥ 0");
						}

					}
				} else {
					Toast.makeText(ConfirmOrderActivity.this, "请填写收货地址",
							500).show();
				}
				// Uses the untruncated freight, so a freight of 12.5 shows as "12" while the total
				// includes 12.5.
				total = freight + prices1;
				activity_shopping_car_total.setText("￥"
						+ decimalFormat.format(total));
				break;
			// Opens payment with the server's order id, order number, goods name and total as a
			// float.
			case 7:
				Intent intent = new Intent(ConfirmOrderActivity.this,
						PaymentActivity.class);
				intent.putExtra("orderid", orderid);
				intent.putExtra("OrderSN", OrderSN);
				intent.putExtra("name", item_shopcar_name.getText().toString());
				intent.putExtra("total", toprice);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Loads the user's address list into alm and posts message 1.
	 */
	void getdefaultadress() {
		String processURL = Constant.URL_adresslist;
		ConnectionService.getInstance().serviceshopGet(ConfirmOrderActivity.this,
				processURL, null, new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {

						JSONObject jsonObject;

						try {
							// alm is replaced before parsing. A non-success status therefore
							// leaves it empty, and message 1 shows the add-address prompt.
							alm = new ArrayList<AdressListModel>();
							jsonObject = NBSJSONObjectInstrumentation.init(Result);
							Log.e("---Result---", "" + Result);

							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");

							if (code.equals("1") && isSuc.equals("true")) {
								JSONArray dataObject = jsonObject.getJSONArray("result");
								for (int i = 0; i < dataObject.length(); i++) {
									JSONObject object = dataObject
											.getJSONObject(i);
									adressListModel = new AdressListModel();
									adressListModel.setAddress(object.getString("Address"));
									adressListModel.setArea(object.getString("Area"));
									adressListModel.setAreaId(object.getString("AreaId"));
									adressListModel.setCreateDate(object.getString("CreateDate"));
									adressListModel.setId(object.getString("Id"));
									adressListModel.setIsDefault(object.getString("IsDefault"));
									adressListModel.setPostal(object.getString("Postal"));
									adressListModel.setRealName(object.getString("RealName"));
									adressListModel.setTel(object.getString("Tel"));
									// IDCard is optional in the response. When it is absent, an
									// empty string keeps message 1's blank check from matching.
									if (object.has("IDCard")) {
										adressListModel.setIDCard(object.getString("IDCard"));
									} else {
										adressListModel.setIDCard("");
									}
									adressListModel.setUserId(object.getString("UserId"));
									alm.add(adressListModel);
								}
							}
							// Sent whether or not the status was a success. A JSONException skips
							// it and leaves the previous screen text.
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
	 * Confirm dialog shown when the quantity would drop to zero. Cancel changes nothing, because
	 * the caller has already reset the quantity to 1.
	 */
	protected void showDeleteGoodsDialog() {
		AlertDialog.Builder delegoodAlertDialog = new AlertDialog.Builder(
				ConfirmOrderActivity.this);
		View view = View.inflate(ConfirmOrderActivity.this,
				R.layout.alertdialog_shoppingactivity_deletegoods, null);
		delegoodAlertDialog.setView(view);
		delegoodAlertDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		delegoodAlertDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					// Resets the quantity to 1 and recomputes price, freight and total from the
					// unit price and freight1.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(ConfirmOrderActivity.this, "失败", 1000).show();
						num.setText("1");
						// The price is formatted to two decimals and parsed back, so the total
						// uses the rounded unit price, for example 9.999 becomes 10.00.
						double d = Double.valueOf(price);
						DecimalFormat df = new DecimalFormat("0.00");
						String price1 = df.format(d);
						activity_shopping_car_price.setText("￥"+ decimalFormat.format(d));
						float m = Float.valueOf(price1);
						float n;
						if (freight1 != null && freight1 != "") {
							// Parsed before the fraction is cut, although message 6 already stores
							// freight1 without one.
							n = Float.valueOf(freight1);
							if (freight1.contains(".")) {
								freight1 = freight1.split("\\.")[0];
							}
							activity_shopping_car_freight.setText("+ ￥ " + freight1);
						} else {
							n = 0;
							activity_shopping_car_freight.setText("+ ￥ 0.00");
						}
						float t = m + n;
						activity_shopping_car_total.setText("￥"+ decimalFormat.format(t));
					}
				});
		delegoodAlertDialog.create().show();
	}

	/**
	 * Loads the postage table into pm and posts message 4 to recompute prices.
	 */
	void postset() {
		String processURL = Constant.URL_postset;
		ConnectionService.getInstance().serviceshopGet(ConfirmOrderActivity.this,
				processURL, null, new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {

						JSONObject jsonObject;

						try {
							// pm is replaced before parsing. After a failed status, message 6
							// loops over an empty table and leaves the freight unchanged.
							pm = new ArrayList<PostageModel>();
							jsonObject = NBSJSONObjectInstrumentation.init(Result);
							Log.e("---postset----", "////" + Result);

							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");

							if (code.equals("1") && isSuc.equals("true")) {
								JSONArray dataObject = jsonObject.getJSONArray("result");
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
									postageModel.setRate(object.getString("Rate"));
									postageModel.setRemark(object.getString("Remark"));
									pm.add(postageModel);
								}
							}
							// Posted regardless of status, so the price always refreshes once the
							// table arrives.
							handler.sendEmptyMessage(4);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Only logs. No message 4 is sent, so freight stays unset until a quantity
					// change posts message 4.
					@Override
					public void getError() {
						Log.e("2222222", "失败了！！！");
					}
				});
	}

	void getsubcommitorder() {
		String processURL = Constant.URL_submitorder;
		String addressid = null;
		// Uses the last address marked default. With none, or before the address list has
		// arrived, addressid stays null. JSONObject.put then leaves UserAddressId out of the body.
		for (int m = 0; alm != null && m < alm.size(); m++) {
			if (alm.get(m).getIsDefault().equals("1")) {
				addressid = alm.get(m).getId();
			}
		}
		// Submission needs the item selected. Goods that need an ID card also need one on the
		// default address.
		if (item_shopcar_check.isChecked()) {
			if (isSBY && !hasIDCard) {
				Toast.makeText(ConfirmOrderActivity.this,R.string.IDCardRequired, 5000).show();
			} else {
				// Body shape:
				// {"userTicketId":"","goodsList":[{"GoodsId","GoodsSKUId","Count"}],"order":{"UserAddressId"}}.
				// Count is sent as the quantity text.
				JSONArray goodsList = new JSONArray();
				JSONObject goods = new JSONObject();
				try {
					// GoodsId is null before the details arrive. org.json's put with a null value
					// removes the key instead of writing null.
					goods.put("GoodsId", GoodsId);
					goods.put("GoodsSKUId", GoodsSKUId);
					goods.put("Count", num.getText().toString());
					goodsList.put(goods);
					JSONObject order = new JSONObject();
					JSONObject body = new JSONObject();
					order.put("UserAddressId", addressid);
					body.put("userTicketId", "");
					body.putOpt("goodsList", goodsList);
					body.putOpt("order", order);

					// body is always a JSONObject, so the instrumented toString is the
					// branch that runs.
					object = !(body instanceof JSONObject) ? body.toString()
							: NBSJSONObjectInstrumentation.toString(body);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// Runs even after a JSONException above, sending whatever object held before,
				// which is null on a first attempt.
				ConnectionService.getInstance().serviceshop(ConfirmOrderActivity.this,
						processURL, object, new StringCallBack() {

							@Override
							public void getSuccessString(String Result) {
								JSONObject jsonObject;

								try {
									jsonObject = NBSJSONObjectInstrumentation.init(Result);
									Log.e("---------getsubcommitorder---------","" + Result);
									String code = jsonObject.getString("code");
									String isSuc = jsonObject.getString("isSuc");
									String message = jsonObject.getString("message");
									String result = jsonObject.getString("result");
									// On success the order ids and total are stored, and message 7
									// opens payment on the UI thread.
									if (code.equals("1") && isSuc.equals("true")) {
										JSONObject object = NBSJSONObjectInstrumentation.init(result);
										orderid = object.getString("OrderId");
										OrderSN = object.getString("OrderSN");
										TotalPrice = object.getString("TotalPrice");
										toprice = Float.parseFloat(TotalPrice);
										Log.e("<<<<<<", ">>>" + toprice);
										handler.sendEmptyMessage(7);

									} else {
										Toast.makeText(
												ConfirmOrderActivity.this, message,1000).show();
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
		} else {
			Toast.makeText(ConfirmOrderActivity.this, "未选择商品，请选择！", 1000).show();
		}

	}

	/**
	 * Reloads the address and details when the user returns, for example from the address screen.
	 * Message 2 then requests postage again and reinstalls the listeners.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getdefaultadress();
		getMagDetails();
		// If the boxes were unchecked, rechecking them fires the listeners installed by message 2,
		// which restore the price and total.
		item_shopcar_check.setChecked(true);
		activity_shopping_car_check.setChecked(true);

	}
	/**
	 * Sent as the SKU id when no SKU's PropIds matched the Intent's PropIds.
	 */
	private String GoodsSKUId="0";
}
