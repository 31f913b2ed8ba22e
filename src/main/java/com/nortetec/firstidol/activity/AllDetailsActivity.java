/*
 * Shows one goods item, named by the MagazineModel in the launching intent, and lets the user pick
 * a SKU and quantity to buy it or add it to the cart. Loading runs as a chain through the Handler:
 * getDefaultAreaId finds the user's default address area, message 4 starts postset to fill
 * htBasePrice with postage for that area, and message 2 starts getMagDetails. getMagDetails parses
 * the reply into string fields and the comment, picture, SKU and property lists, then posts
 * message 1, which renders them on the main thread. Liking, unliking and a successful comment each
 * reload the details. getshoptype rebuilds the selection dialog on every open, while
 * SelectedRadios, AllRadios and PropsListArrays are fields, so earlier choices carry over to the
 * next open.
 */
package com.nortetec.firstidol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.AlldetailCommentAdapter;
import com.nortetec.firstidol.adapter.NetworkImageHolderView;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.fragment.MyPosterView;
import com.nortetec.firstidol.model.CommentList;
import com.nortetec.firstidol.model.MagazineModel;
import com.nortetec.firstidol.model.PicList;
import com.nortetec.firstidol.model.PropList;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.SKUList;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DeviceUtils;
import com.nortetec.firstidol.utils.DisplayUtil;
import com.nortetec.firstidol.utils.LoadingDialog;
import com.nortetec.firstidol.utils.PreferencesUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.FlowRadioGroup;
import com.nortetec.firstidol.view.ReplyPopupWindow;
import com.nortetec.firstidol.view.ToastUtils;
import com.nortetec.firstidol.view.convenientbanner.ConvenientBanner;
import com.nortetec.firstidol.view.convenientbanner.holder.CBViewHolderCreator;
import com.nortetec.firstidol.view.convenientbanner.listener.OnItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as the reply window's click listener, for posting comments, and as the banner's item click
 * listener, for opening a picture full screen.
 */
public class AllDetailsActivity extends BaseActivity implements ReplyPopupWindow.OnReplyClickListener, OnItemClickListener{
	private TextView activity_all_details_shopname, activity_all_details_price, activity_all_details_originalprice, activity_all_details_expressprice, activity_all_details_salecount, activity_all_details_adrss, buy, addshopcar;
	private ConvenientBanner banner; //broadcast
	private WebView activity_all_details_web;//图文详情
	private ImageButton btn_shopcar, btn_share, btn_collection; //share
	private MultiListView multiListView; //list
	private TextView activity_all_details_more; //pinglunmore
	private RelativeLayout shopping_type;
	private ImageView activity_mag_details_img;
	private String replyHint ;
	MyPosterView posterView;
	private LinearLayout ll_square_livechat_detail ;  //ll

	private SKUList skulist;
	private List<SKUList> sulist;
	private AlldetailCommentAdapter alldetailCommentAdapter;  //评论适配器
	private CommentList commentlist;
	private List<CommentList> ctlist;
	private List<PicList> pclist;
	private PicList piclist;
	private List<PropList> pplist;
	private PropList proplist;
	private PropValueList propvaluelist;
	private LoadingDialog dialog;

	/**
	 * Hold code, isSuc and the raw result string of the most recent detail reply.
	 */
	private String code, isSuc, result,Id1,Id2; //  返回的数据


	/**
	 * Each stays null until a detail reply has been parsed. getshoptype tests TotalCount for null
	 * to tell whether that has happened, and Handler case 1 reads Price, PostRule, OriginalPrice,
	 * SaleCount and HasUp.
	 */
	private String GoodsId ,Content,GoodsCategory ,GoodsName ,HasBuy ,
	HasComment ,HasUp ,OriginalPrice ,PostRule ,Price ,RecType ,
	SaleCount ,State ,Tips ,TotalCount ,UpCount,PropId1,PropId2;  //goodsmodel2

	//收货地址
	private String defaultArea = "--";
	/**
	 * Step applied by the dialog's minus and plus buttons to the quantity text.
	 */
	private final int ADDORREDUCE = 1;
	/**
	 * In the cart listener, each entry becomes key followed by value, and the entries are joined
	 * with ", " into PropIds.
	 */
	Map<String, String> map = new HashMap<String,String>();

	//运费
	DecimalFormat decimalFormat=new DecimalFormat(".00");
	/**
	 * Maps ExpressType to BasePrice for the default area only. postset replaces it on each reply,
	 * and Handler case 1 looks PostRule up in it.
	 */
	private Hashtable<String, String> htBasePrice = new Hashtable<String, String>();
	/**
	 * AreaId of the address flagged IsDefault "1". It stays null when none is flagged, and then
	 * postset matches no row, so htBasePrice stays empty and the fixed postage text is shown.
	 */
	private String defalutAreaId;
	/**
	 * Created on first use in popupReplyWindow and reused afterwards.
	 */
	private ReplyPopupWindow replyWindow;

	/**
	 * Static JSON body shared by the like and unlike requests; each method sets it just before
	 * sending.
	 */
	static String object1;
	String object,PropIds;

	/**
	 * Static so the static showShare can read them. Title and ico are filled by the detail parse,
	 * so a share reflects the most recently loaded item.
	 */
	private static String Title; //分享
	private static String ico;

	/**
	 * Static goods id from the intent, used in every request URL and body and in the share link.
	 */
	static String goodsId;

	MagazineModel magazinemodel;

	/**
	 * Picture URLs in banner order; onItemClick indexes it by banner position.
	 */
	String[] photo_path;

	private static final int MSG_SUCCESS = 0;


	@Override
	protected int getViewId() {
		return R.layout.activity_all_details;  //viewid

	}

	@Override
	protected void initNavBar() {
		setTitle(R.string.shopdetails);  //头部导航栏

	}


	/**
	 * Assumes findViewById has already bound the view fields, since btn_shopcar and the other
	 * views are used here directly.
	 */
	@Override
	protected void initView() {

		// 加载器
		dialog = new LoadingDialog(this);
		// The detail request's callbacks, or its network check, dismiss this loading dialog.
		dialog.show();

		// The launching intent must carry a MagazineModel under "magazinemodel"; only its goods id
		// is read here.
		magazinemodel = (MagazineModel) this.getIntent().getExtras()
				.getSerializable("magazinemodel");
		goodsId = magazinemodel.getGoodsId();


		// Starts the address, postage and details chain. The detail request comes last, so the
		// postage table is ready before the price area is drawn.
		getDefaultAreaId();


		Log.e("-----","ddada" + goodsId);

		//购物车是否有商品
		if (DataManager.sum >0) {
			// DataManager.sum is the app-wide cart count; a positive count shows the filled cart
			// icon. onRestart repeats this check.
			btn_shopcar.setImageResource(R.drawable.cart_gray_on);

		} else {
			btn_shopcar.setImageResource(R.drawable.cart_gray);
		}
		btn_shopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (DataManager.isLogin) {
					Intent intent =new Intent(AllDetailsActivity.this, ShoppingCarActivity.class);
					startActivity(intent);

				} else {

					Intent intent =new Intent(AllDetailsActivity.this, LoginActivity.class);
					startActivity(intent);
				}

			}
		});
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null platform leaves the platform choice to the share UI, and true turns off
				// silent mode so the edit page appears.
				showShare(AllDetailsActivity.this, null, true);

			}
		});

		// 点击 更多评论
		activity_all_details_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent =new Intent(AllDetailsActivity.this, CommentActivity.class);
				Bundle bundle =new Bundle();
				// ctlist is an ArrayList once details have loaded. Before that it is null, and a
				// null extra is passed.
				bundle.putSerializable("pinglun" , (Serializable) ctlist);  //pinglun ---评论
				bundle.putString("goodid", goodsId);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
//		点击 加入购物车
		addshopcar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The cart button, the type row and the buy button all open the same selection
				// dialog; the choice between buying and adding to the cart is made inside it.
				getshoptype();
			}
		});
//		点击dialog
		shopping_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				getshoptype();
			}
		});
		//点击购买
		buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getshoptype();
			}
		});

		// 广告
		MarginLayoutParams margin = new MarginLayoutParams(
				banner.getLayoutParams());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				margin);
		// Keeps the banner at the 330:318 width-to-height ratio at full screen width. The
		// multiplication comes before the division to keep precision, for example 1080 × 954 / 990
		// = 1040 px at density 3.
		int height = DeviceUtils.getWidthPixels(this) * DisplayUtil.dip2px(this, 318)
				/ DisplayUtil.dip2px(this, 330);
		layoutParams.height = height;
		layoutParams.width = DeviceUtils.getWidthPixels(this);
		//setLayout
		banner.setLayoutParams(layoutParams);
		//设置自动切换
		banner.startTurning(4000);
		// Banner taps reach onItemClick with the page position.
		banner.setOnItemClickListener(this);
	}

	/**
	 * 软键盘弹出
	 */
	private void popupReplyWindow() {
		if (replyWindow == null) {
			replyWindow = new ReplyPopupWindow(this);
			replyWindow.setOnReplyClickListener(this);
		}
		replyWindow.setTextHint(replyHint);
		replyWindow.showAtLocation(ll_square_livechat_detail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		openKeyboard();// 打开软键盘
	}

	@Override
	protected void serachbtn() {

	}

	@Override
	public void rightNavClick() {

	}

	//findviewbyid
	@Override
	protected void findViewById() {
		banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		activity_all_details_shopname = (TextView) findViewById(R.id.activity_all_details_shopname);
		activity_all_details_price = (TextView) findViewById(R.id.activity_all_details_price);
		activity_all_details_originalprice = (TextView) findViewById(R.id.activity_all_details_originalprice);
		activity_all_details_expressprice = (TextView) findViewById(R.id.activity_all_details_expressprice);
		activity_all_details_salecount = (TextView) findViewById(R.id.activity_all_details_salecount);
		activity_all_details_adrss = (TextView) findViewById(R.id.activity_all_details_adrss);
		buy = (TextView) findViewById(R.id.buy);
		addshopcar = (TextView) findViewById(R.id.addshopcar);
		btn_shopcar = (ImageButton) findViewById(R.id.btn_shopcar);
		activity_all_details_web = (WebView) findViewById(R.id.activity_all_details_web);
		btn_share = (ImageButton)findViewById(R.id.btn_share);
		btn_collection = (ImageButton)findViewById(R.id.btn_collection);
		multiListView = (MultiListView) findViewById(R.id.activity_all_details_list);
		activity_all_details_more = (TextView) findViewById(R.id.activity_all_details_more);
		shopping_type = (RelativeLayout) findViewById(R.id.shopping_type);
		activity_mag_details_img = (ImageView) findViewById(R.id.activity_mag_details_img);	
		posterView =(MyPosterView) findViewById(R.id.homePoster);	
		ll_square_livechat_detail = (LinearLayout) findViewById(R.id.ll_square_livechat_detail);
	}


	@Override
	protected void initData() {

	}



	Bitmap bitmap;

	//自适应图片大小
	void getwebView(){
		// Removes newlines, tabs and backslashes from the HTML before rendering, so an escaped
		// quote \" reaches the WebView as ".
		String htmlData=Content.replace("\n", "").replace("\t", "").replace("\\", "");
		activity_all_details_web.loadDataWithBaseURL(null, getNewContent(htmlData), "text/html", "utf-8", null);

	}

	//给img标签中添加width和height样式     
	//     <img width="100%" height="auto" src="图片的URL">
	private String getNewContent(String htmltext){
		// Jsoup wraps the fragment in a full html/head/body document. Every img tag then gets
		// width 100% and height auto, so pictures scale to the WebView's width.
		Document doc= Jsoup.parse(htmltext);
		Elements elements=doc.getElementsByTag("img");
		for(Element element:elements){
			element.attr("width","100%").attr("height","auto");
		}
		Log.d("VACK", doc.toString());
		return doc.toString();
	}


	//对分享界面的设置	
	public static void showShare(Context context, String platformToShare,
			boolean showContentEdit) {
		// Reads the static Title, ico and goodsId, so a share started before any details have
		// loaded sends a null title and image.
		OnekeyShare oks = new OnekeyShare();
		// showContentEdit true means not silent, so the user sees the edit page before sending.
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		// 主题的设置
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享的标题
		oks.setTitle(Title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		String shareurl = Constant.URL_share +"id="+ goodsId;
		oks.setTitleUrl(shareurl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(Title);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间
		oks.setImageUrl(ico);		
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(shareurl);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("easy");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("Easy");
		// siteUrl 是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareurl);
		// imageData是图片的二进制数据    
		Bitmap imageData = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		Bitmap imageUrl =BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);

		//描述，只在微信使用        
		oks.setVenueName("Easy");
		//描述，微信    
		oks.setVenueDescription("Easy is a beautiful place!");

		View.OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};
		oks.show(context);
	}




	//加入购物车
	// pinggouwuuxinxi
	private TextView item_shoppingtype_dialog_price ;
	/**
	 * Shows a bottom dialog, full screen width and 70% of screen height, built from a freshly
	 * inflated layout on each call. Its buy button opens ConfirmOrderActivity and its cart button
	 * posts to URL_addshopcar. When the goods has SKUs, it adds one radio group per property,
	 * whose check listener limits the clickable values to valid SKU combinations. Once every
	 * property is chosen, that listener shows the matching SKU's price and stock.
	 */
	void getshoptype(){
		// Nothing to choose from until the details have loaded.
		if (TotalCount == null) {
			return;
		}
		int Diystockcount;
		LayoutInflater inflater=LayoutInflater.from(this);
		LinearLayout layout=(LinearLayout) inflater.inflate(R.layout.item_shoppingtype,null);


		Dialog dialog=new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);


		Display   display   =getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams   lp   =dialog.getWindow().getAttributes();  

		lp.width   =display.getWidth();   
		// For example, a display height of 1920 gives a dialog height of 1344.
		lp.height   =(int)   (display.getHeight()*0.7);   
		dialog.getWindow().setAttributes(lp);
		// Total stock, read once per opening. Integer.valueOf throws NumberFormatException if
		// TotalCount is not an integer string.
		int count = Integer.valueOf(TotalCount) ;

		TextView reduce=(TextView) layout.findViewById(R.id.reduce);//gouwuche jian
		TextView add = (TextView) layout.findViewById(R.id.add);//gouwuche jia
		final TextView num = (TextView) layout.findViewById(R.id.num);  //gouwuche no
		final TextView item_shoppingtype_dialog_car = (TextView) layout.findViewById(R.id.item_shoppingtype_dialog_car); //加入 财
		final TextView item_shoppingtype_dialog_buy = (TextView) layout.findViewById(R.id.item_shoppingtype_dialog_buy);	//立即购买
		final TextView item_shoppingtype_dialog_Choice = (TextView) layout.findViewById(R.id.item_shoppingtype_dialog_Choice);	//请选择
		LinearLayout item_shoppingtype_dialog_layout = (LinearLayout) layout.findViewById(R.id.item_shoppingtype_dialog_layout); //layout

		// The quantity text starts as whatever the layout holds, which must parse as an integer.
		Diystockcount = Integer.valueOf(num.getText().toString());

		item_shoppingtype_dialog_buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ordering requires a login; otherwise the login screen opens and the dialog is
				// hidden.
				if (DataManager.isLogin) {
					keys = new ArrayList<>();
					values = new ArrayList<>();
					//判断sku不能为空
					if (sulist.size() > 0 && SelectedRadios.size() < propSize ) {
						Toast.makeText(AllDetailsActivity.this, "请选择商品类型", 1000).show();
						return;
					}
					// Only a quantity within a positive total stock lets the order go ahead.
					// Otherwise the out-of-stock toast is shown.
					if (count >0 && Integer.valueOf(num.getText().toString()) <= count) {
						Intent intent=new Intent(AllDetailsActivity.this,ConfirmOrderActivity.class);
						// The quantity is passed as the TextView's CharSequence, not as a parsed
						// number.
						intent.putExtra("count", num.getText());

						intent.putExtra("goodsid", GoodsId);
						intent.putExtra("PropIds", finalProps);
						// A SKU goods orders at lastprice, the price of the matched SKU, while a
						// plain goods uses Price. finalProps is empty when no SKU has been
						// matched.
						if (sulist.size() >0) {
							intent.putExtra("price", lastprice);
						}else{
							intent.putExtra("price", Price);
						}
						startActivity(intent);
						// This hides the selection dialog, the local variable, not the loading
						// dialog field of the same name.
						dialog.hide();
					} else {
						Toast.makeText(AllDetailsActivity.this, "当前商品没有存货", 1000).show();
					}
				}else{
					Intent intent=new Intent(AllDetailsActivity.this,LoginActivity.class);				
					startActivity(intent);
					dialog.hide();	
				}

			}
		});

		// 加入 财
		 View.OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (DataManager.isLogin) {
					keys = new ArrayList<>();
					values = new ArrayList<>();
					if (sulist.size() > 0 && SelectedRadios.size() < propSize ) {
						Toast.makeText(AllDetailsActivity.this, "请选择商品类型", 1000).show();
						return;
					}
					if (count >0 && Integer.valueOf(num.getText().toString()) <= count) {
						// keys and values are filled in the map's iteration order, so the order of
						// parts in PropIds follows HashMap order.
						for(java.util.Map.Entry<String, String> entry : map.entrySet()){ 
							System.out.println("key= "+ entry.getKey() + " and value= " + entry.getValue());   

							String key = entry.getKey().toString();
							String value = entry.getValue().toString();

							keys.add(key);
							values.add(value);
						}

						// For example, a map of {a: 1, b: 2} gives "a1, b2". The size-1 branch and
						// the i == 0 branch produce the same first part.
						for (int i = 0; i < keys.size(); i++) {
							if (map.size() == 1) {
								PropIds = 	keys.get(0).toString() + values.get(0).toString();
							} else if(i == 0){
								PropIds = 	keys.get(0).toString() + values.get(0).toString();	
							} else {
								PropIds = PropIds + ", " +keys.get(i).toString() + values.get(i).toString();
							}


						}

						String processURL = Constant.URL_addshopcar;
						JSONObject jsonObject = new JSONObject();

						JSONObject jsonObject1 = new JSONObject();
						try {

							jsonObject.put("GoodsId",goodsId);
							// GoodsSKUId stays null for goods without SKUs, and JSONObject.put
							// with a null value leaves the key out of the body.
							jsonObject.put("GoodsSKUId",GoodsSKUId);
							jsonObject.put("Count",num.getText().toString());

							jsonObject1.putOpt("orderGoods", jsonObject);
							// jsonObject1 is always a JSONObject, so the instanceof test always
							// picks NBSJSONObjectInstrumentation.toString.
							object =!(jsonObject1 instanceof JSONObject) ? jsonObject1.toString() : NBSJSONObjectInstrumentation.toString(jsonObject1);

							Log.e(">>>>>.", ""+object);

							ConnectionService.getInstance().serviceshop(AllDetailsActivity.this, processURL, object, new StringCallBack() {

								@Override
								public void getSuccessString(String Result) {
									JSONObject jsonObject;
									try {
										jsonObject = NBSJSONObjectInstrumentation.init(Result);
										Log.e("------", ""+ Result);
										String code = jsonObject.getString("code");
										String isSuc = jsonObject.getString("isSuc");
										String message = jsonObject.getString("message");
										String result = jsonObject.getString("result");

										// isSuc is compared as the string "true", not as a JSON
										// boolean.
										if (isSuc.equals("true")) {
											Toast.makeText(AllDetailsActivity.this, "成功加入购物车", 1000).show();
											DataManager.sum ++;
											PreferencesUtils.putInt(AllDetailsActivity.this, "CarSum", DataManager.sum);

											btn_shopcar.setImageResource(R.drawable.cart_gray_on);

											dialog.hide();
										} else  {
											Toast.makeText(AllDetailsActivity.this, message, 1000).show();
										}



									} catch (JSONException e) {
										e.printStackTrace();
									}							
								}

								// A failed request leaves the dialog open and shows nothing.
								@Override
								public void getError() {

								}
							});
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					} else {
						Toast.makeText(AllDetailsActivity.this, "当前商品没有存货", 1000).show();
					}
				}else{
					Intent intent=new Intent(AllDetailsActivity.this,LoginActivity.class);				
					startActivity(intent);
					dialog.hide();	
				}

			}
		};
		item_shoppingtype_dialog_car.setOnClickListener(listener);

		//增减
		reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The quantity never goes below 1, because the button does nothing while the text
				// is "1".
				if (!num.getText().toString().equals("1")) {
					String nums = (Integer.valueOf(num.getText().toString()) - ADDORREDUCE ) + "";
					num.setText(nums);
				}
			}
		});
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No upper bound is enforced here. The stock check happens on buy or cart, so a
				// quantity of 3 with stock 2 gets the out-of-stock toast.
				String nums = (Integer.valueOf(num.getText().toString()) + ADDORREDUCE) + "";
				num.setText(nums);

			}
		});

		// 价格
		LinearLayout shoppingTypeLayout = (LinearLayout) layout
				.findViewById(R.id.item_shoppingtype);

		final TextView item_shoppingtype_dialog_price = (TextView) layout
				.findViewById(R.id.item_shoppingtype_dialog_price);

		TextView item_shoppingtype_dialog_TotalCount = (TextView) layout
				.findViewById(R.id.item_shoppingtype_dialog_TotalCount);

		// 价格两位小数点
		double d = Double.valueOf(Price);  //转换成double
		DecimalFormat df = new DecimalFormat("0.00");  //格式化小数 ,不足的补0
		String prices = df.format(d);  //返回的是String类型的

		item_shoppingtype_dialog_price.setText("￥" + prices);

		item_shoppingtype_dialog_TotalCount.setText("库存" + TotalCount + "件");  //sukongcun
		item_shoppingtype_dialog_Choice.setText("请选择");

		// The property groups are built only when the goods has SKUs. Otherwise the dialog offers
		// just quantity, price and total stock.
		if (sulist.size() > 0) {

			ArrayList<String> suPropIds = new ArrayList<String>();
			for (int i = 0; i < sulist.size(); i++) {
				suPropIds.add(sulist.get(i).getPropIds());		
			}

			// propSize is the number of properties a complete choice needs. finalpropId is the id
			// of the last property in the server's order.
			propSize = pplist.size();
			finalpropId = pplist.get(pplist.size() - 1).getId();
			// Each SKU's PropIds is split on commas into "propId:valueId" entries, and only SKUs
			// with exactly one entry per property are kept. For example, "1:10,2:20" with two
			// properties becomes ["1:10", "2:20"]. The entries are not trimmed, so they must match
			// AllRadios keys exactly.
			for (int j = 0; j < sulist.size(); j++) {
				String[] suPropIdTemp = sulist.get(j).getPropIds().split(",");
				if (suPropIdTemp.length == pplist.size()) {
					PropsListArrays.add(Arrays.asList(suPropIdTemp));
				}
			}

			// The prompt starts with the prefix and lists every property name in server order,
			// each followed by a space.
			StringBuilder name = new StringBuilder("请选择 ");
			for (int m = 0; m < pplist.size() ; m++) {
				//id， name转化map
				idToName.put(pplist.get(m).getId(), pplist.get(m).getName());
				//color name
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				LinearLayout linearLayout = new LinearLayout(AllDetailsActivity.this);
				// 布局

				linearLayout.setLayoutParams(llParams);
				linearLayout.setOrientation(LinearLayout.VERTICAL);

				ViewGroup.LayoutParams colorLayoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				ViewGroup.LayoutParams colorNameParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				ViewGroup.LayoutParams colorLineParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 1);

				// One group per property, tagged with the property id, holding one button per
				// value.
				FlowRadioGroup item_shoppingtype_dialog_color = new FlowRadioGroup(AllDetailsActivity.this);
				TextView colorNameTextView = new TextView(AllDetailsActivity.this);
				View colorLine = new View(AllDetailsActivity.this);
				colorLine.setBackgroundColor(getResources().getColor(
						R.color.gray));
				colorLine.setLayoutParams(colorLineParams);
				colorNameTextView.setLayoutParams(colorLayoutParams);
				item_shoppingtype_dialog_color.setLayoutParams(colorNameParams);

				colorNameTextView.setText(pplist.get(m).getName());
				name.append(pplist.get(m).getName()  + " ");

				colorNameTextView.setPadding(45, 50, 50, 50);
				item_shoppingtype_dialog_color.setPadding(45, 0, 50, 50);

				//设置标识
				item_shoppingtype_dialog_color.setTag(pplist.get(m).getId());
				//RadioButton
				for (int i = 0; i < pplist.get(m).getPelist().size(); i++) {
					RadioButton radioButton = new RadioButton(
							AllDetailsActivity.this);
					RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					radioParams.setMargins(20, 8, 20, 8);
					radioButton.setLayoutParams(radioParams);
					radioButton.setWidth(160);
					radioButton.setHeight(65);

					radioButton.setTextSize(12);
					radioButton.setText(pplist.get(m).getPelist().get(i).getName());
					radioButton.setGravity(Gravity.CENTER);
					//不显示功能 ,透明
					radioButton.setButtonDrawable(android.R.color.transparent);

					radioButton.setBackgroundResource(R.drawable.color_corner);
					item_shoppingtype_dialog_color.setOrientation(LinearLayout.HORIZONTAL);
					item_shoppingtype_dialog_color.addView(radioButton);

					//放置标识 
					radioButton.setTag(pplist.get(m).getPelist().get(i));
					// The view id is the value Id as an int, so checkedId in the listener equals
					// that Id. A non-numeric Id throws NumberFormatException.
					radioButton.setId(Integer.parseInt(pplist.get(m).getPelist().get(i).getId()));
					// Keys use the same "propId:valueId" form as SKU PropIds entries, which is how
					// strings in PropsListArrays find their buttons. A reopen replaces the entries
					// with the new buttons.
					AllRadios.put(pplist.get(m).getPelist().get(i).getPropId() + ":" + pplist.get(m).getPelist().get(i).getId(), radioButton);

				}

				linearLayout.addView(colorNameTextView);
				linearLayout.addView(item_shoppingtype_dialog_color);
				linearLayout.addView(colorLine);
				item_shoppingtype_dialog_layout.addView(linearLayout);
				
				//调用RadioGroup
				radioButtons = new RadioButton[item_shoppingtype_dialog_color.getChildCount()];
				for (int radioNum = 0, count1 = item_shoppingtype_dialog_color.getChildCount(); radioNum < count1; radioNum++) {
					radioButtons[radioNum] = (RadioButton) item_shoppingtype_dialog_color.getChildAt(radioNum);
				}

				//调用选择的radio
				item_shoppingtype_dialog_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {		

						// Every button in every group is first disabled and greyed out; the steps
						// below re-enable only the allowed ones.
						for(java.util.Map.Entry<String, RadioButton> entry2 : AllRadios.entrySet()){
							RadioButton rd = entry2.getValue();
							rd.setClickable(false);
							rd.setTextColor(getResources().getColor(R.color.gray));
						}				

						PropValueList pv = null;

						// 只有尚未选过其他属性，或本组已被选过时，本组的选项才全部可点
						boolean hasSelected = true;
						// This test runs before the new choice is stored, so it looks at earlier
						// choices. With none, or with the one earlier choice in this same group,
						// hasSelected is false and the whole group is re-enabled. With one choice
						// in another group, or with two or more choices, this group relies on the
						// combination steps below.
						if(SelectedRadios.size()< 2 ){
							if(SelectedRadios.size()==0){
								hasSelected = false;
							}else if(!SelectedRadios.containsKey( ((PropValueList)group.getChildAt(0)	.getTag()).getPropId() )){
								hasSelected = true;
							}else{
								hasSelected = false;
							}
						}

						for (int i = 0; i < group.getChildCount(); i++) {
							RadioButton radio = (RadioButton) group.getChildAt(i);
							if (!hasSelected) {
								radio.setClickable(true);
								radio.setTextColor(getResources().getColor(
										R.color.black));
							}

							// Stores the checked value under its property id, replacing any
							// earlier value of that property.
							if (radio.getId() == checkedId) {
								pv = (PropValueList) radio.getTag();
								SelectedRadios.put(pv.getPropId(), radio);		
							}


						}

						// prop stays null if no child matched checkedId. contains(null) is then
						// false, and no combination is enabled.
						String prop = null;
						if(pv!=null){
							prop = pv.getPropId() + ":" + pv.getId();
						}
						// Every button in each SKU combination that contains the new choice is
						// re-enabled.
						for (int i = 0; i < PropsListArrays.size(); i++) {
							//遍历套餐
							if (PropsListArrays.get(i).contains(prop)) {
								int temp = PropsListArrays.get(i).indexOf(prop);


								// Walks back over the entries before prop in this combination. If
								// any earlier entry is already selected, every button of every
								// combination is enabled and the walk stops. For example, in
								// ["1:10", "2:20"] choosing "2:20" checks "1:10".
								while (temp > 0) {
									temp -- ;
									if (SelectedRadios.containsValue(AllRadios.get(PropsListArrays.get(i).get(temp)))) {
										for (int tempI = 0; tempI < PropsListArrays.size(); tempI++) {
											for (int i2 = 0; i2 < PropsListArrays.get(tempI).size(); i2++) {

												AllRadios.get(PropsListArrays.get(tempI).get(i2)).setClickable(true);
												AllRadios.get(PropsListArrays.get(tempI).get(i2)).setTextColor(getResources().getColor(R.color.black));
											}
										}
										break;
									}
								}

								for (int j = 0; j < PropsListArrays.get(i).size(); j++ ) {
									AllRadios.get(PropsListArrays.get(i).get(j)).setClickable(true);
									AllRadios.get(PropsListArrays.get(i).get(j)).setTextColor(getResources().getColor(R.color.black));
								}
							}


						}

						//已选
						Iterator<java.util.Map.Entry<String, RadioButton>> iter_selected = SelectedRadios.entrySet().iterator();
						// Selected buttons stay clickable and are drawn in white on
						// select_background, whatever the steps above did.
						while (iter_selected.hasNext()) {
							RadioButton rd = iter_selected.next().getValue();
							rd.setClickable(true);
							rd.setTextColor(getResources().getColor( R.color.white));
							rd.setBackgroundResource(R.drawable.select_background);

						}

						List<Integer> list = new ArrayList<Integer>();
						// With every property chosen, the label lists the chosen value names
						// ordered by numeric property id, so property ids must parse as integers.
						if (SelectedRadios.size() == propSize) {
							int i;
							String stockCount = "";
							StringBuilder name = new StringBuilder("已选 ");
							for (String id : SelectedRadios.keySet()) {
								list.add(Integer.parseInt(id));
							}
							Collections.sort(list);


							PropValueList pvl;
							RadioButton rd;


							//已选
							for (Integer id : list) {
								rd = SelectedRadios.get(String.valueOf(id));
								pvl = (PropValueList) rd.getTag();
								name.append(pvl.getName() + " ");

							}

							pvl = (PropValueList) SelectedRadios.get(String.valueOf(list.get(list.size() - 1))).getTag();


							String lastprop = pvl.getPropId() + ":" + pvl.getId();	
							List<String> chosen = new ArrayList<String>();
							for (RadioButton chosenRd : SelectedRadios.values()) {
								chosen.add(((PropValueList) chosenRd.getTag()).getPropId() + ":" + ((PropValueList) chosenRd.getTag()).getId());
							}

							// A SKU matches when its PropIds holds every chosen "propId:valueId" pair.
							// With no match, lastprice, GoodsSKUId and finalProps keep their
							// earlier values and stockCount stays empty.
							for (i = 0; i < sulist.size(); i++) {
								// A SKU matches when its entries include every chosen pair. If
								// several match, the last one in sulist wins.
								if (Arrays.asList(sulist.get(i).getPropIds().split(",")).containsAll(chosen)) {
									finalProps = sulist.get(i).getPropIds();
									GoodsSKUId = sulist.get(i).getId();
									lastprice = sulist.get(i).getPrice();
									stockCount = sulist.get(i).getCount();


								}
							}

							// lastprice starts as "0", so "0.00" is shown if no SKU has ever
							// matched.
							double sd  = Double.valueOf(lastprice);
							DecimalFormat df1 = new DecimalFormat("0.00");  //格式化小数 ,不足的补0
							String ds  = df1.format(sd);

							item_shoppingtype_dialog_price.setText("￥" + ds);
							item_shoppingtype_dialog_TotalCount.setText("库存" + stockCount + "件");

							item_shoppingtype_dialog_Choice.setText(name.toString());  						

						} else {
							// Otherwise, the label lists the names of properties still unchosen,
							// ordered by id. For example, with properties 1 and 2 and only 1
							// chosen, only property 2's name follows the prefix.
							StringBuilder name = new StringBuilder("请选择 ");
							for (String id : idToName.keySet()) {

								if (!SelectedRadios.containsKey(id)) {
									list.add(Integer.parseInt(id));
								}

							}
							Collections.sort(list);
							for (Integer id : list) {
								name.append(idToName.get(String.valueOf(id)) + " ");

							}


							item_shoppingtype_dialog_Choice.setText(name.toString());  

						}
					}

				});
			}

			// Sets the initial prompt after all groups exist; any later check replaces it.
			item_shoppingtype_dialog_Choice.setText(name.toString());

			// Restores earlier choices on a reopen. Each stored button's tag gives a
			// "propId:valueId" key, and that key looks up the new dialog's button in AllRadios,
			// which is checked and highlighted.
			Iterator<java.util.Map.Entry<String, RadioButton>> iter_selected = SelectedRadios.entrySet().iterator();
			while (iter_selected.hasNext()) {
				RadioButton rd = iter_selected.next().getValue();
				RadioButton selectedRd = AllRadios.get(((PropValueList)rd.getTag()).getPropId() + ":" + ((PropValueList)rd.getTag()).getId());
				selectedRd.setClickable(true);
				selectedRd.setChecked(true);
				selectedRd.setTextColor(getResources().getColor( R.color.white));
				selectedRd.setBackgroundResource(R.drawable.select_background);

			}	


		}


	}

	/**
	 * PropIds string of the last matched SKU, passed to ConfirmOrderActivity; it stays "" until a
	 * match.
	 */
	String finalProps = "";

	private RadioButton[] radioButtons;

	private int propSize;

	private String finalpropId;

	private ArrayList<List<String>> PropsListArrays = new ArrayList<List<String>>();
	/**
	 * Property id to chosen button. Nothing shown clears it, so choices survive closing and
	 * reopening the dialog.
	 */
	private HashMap<String, RadioButton> SelectedRadios = new HashMap<String, RadioButton>();
	/**
	 * "propId:valueId" to button, across all groups of the current dialog.
	 */
	private HashMap<String, RadioButton> AllRadios = new HashMap<String, RadioButton>();    

	/**
	 * Price of the matched SKU as a string, parsed with Double.valueOf when shown.
	 */
	String lastprice = "0";
	/**
	 * Id of the matched SKU, sent in the cart body.
	 */
	private String GoodsSKUId;
	/**
	 * Rebuilt on each buy or cart click from map's entries.
	 */
	ArrayList keys;
	ArrayList values;


	private HashMap<String, String> idToName = new HashMap<String, String>();

	/**
	 * Each call resets the four lists, so a reload replaces earlier data instead of appending to
	 * it. It GETs URL_magDetails/goodsId and, only when code is "1" and isSuc is "true", parses
	 * everything and posts message 1. Any other reply leaves the page as it was.
	 */
	public void getMagDetails(){
		if (NetUtil.checkNetWork(this)) {
			ctlist = new ArrayList<CommentList>();
			pclist = new ArrayList<PicList>();
			pplist = new ArrayList<PropList>();
			sulist = new ArrayList<SKUList>();

			// For example, goodsId "42" gives URL_magDetails followed by "/42".
			final String url = Constant.URL_magDetails +"/"+goodsId;
			Log.e("8888888888","" + url);

			ConnectionService.getInstance().serviceshopGet(this, url, null, new StringCallBack() {

				@Override
				public void getSuccessString(String Result) {
					// The loading dialog is dismissed before parsing, so a reply that fails to
					// parse does not leave it showing.
					dialog.dismiss();

					JSONObject jsonObject;

					// getString and getJSONArray throw on a missing key, and that abandons the
					// whole parse, so message 1 is not sent.
					try {
						jsonObject = NBSJSONObjectInstrumentation.init(Result);

						Log.d("All----JOSN", Result);
						code = jsonObject.getString("code");
						isSuc = jsonObject.getString("isSuc");
						// result is read as a string and parsed again below, so the payload may
						// arrive as a nested object or as an encoded JSON string.
						result = jsonObject.getString("result");

						if (code.equals("1") && isSuc.equals("true") ) {

							JSONObject result1 = NBSJSONObjectInstrumentation.init(result);

							Content = result1.getString("Content");
							GoodsCategory = result1.getString("GoodsCategory");
							GoodsId = result1.getString("GoodsId");		
							GoodsName = result1.getString("GoodsName");
							HasBuy = result1.getString("HasBuy");
							HasComment = result1.getString("HasComment");
							HasUp = result1.getString("HasUp");
							// A JSON null comes back from getString as the text "null", which
							// Handler case 1 checks before showing the original price.
							OriginalPrice =result1.getString("OriginalPrice");
							PostRule = result1.getString("PostRule");
							Price = result1.getString("Price");
							RecType = result1.getString("RecType");
							SaleCount = result1.getString("SaleCount");
							State = result1.getString("State");
							Tips = result1.getString("Tips");
							Title = result1.getString("Title");
							ico = result1.getString("Ico");
							TotalCount = result1.getString("TotalCount");
							UpCount = result1.getString("UpCount");

							//评论列表
							JSONArray commentArray = result1.getJSONArray("CommentList");
							for (int i = 0; i < commentArray.length(); i++) {
								JSONObject obj = commentArray.getJSONObject(i);
								commentlist = new CommentList();
								commentlist.setCreateDate(obj.getString("CreateDate"));
								commentlist.setCommentIco(obj.getString("CommentIco"));
								commentlist.setCommentIcoHeight(obj
										.getString("CommentIcoHeight"));
								commentlist.setCommentIcoWidth(obj
										.getString("CommentIcoWidth"));
								commentlist.setCommentId(obj.getString("CommentId"));
								commentlist.setContent(obj.getString("Content"));
								commentlist.setGoodsId(obj.getString("GoodsId"));
								commentlist.setGoodsName(obj.getString("GoodsName"));
								commentlist.setParentId(obj.getString("ParentId"));
								commentlist.setUserAvatar(obj
										.getString("UserAvatar"));
								commentlist.setUserId(obj.getString("UserId"));
								commentlist.setUserNickName(obj
										.getString("UserNickName"));
								ctlist.add(commentlist);
							}
							//图片
							JSONArray   picArray = result1.getJSONArray("PicList");

							for (int i = 0; i < picArray.length(); i++) {
								JSONObject obj = picArray.getJSONObject(i);
								piclist = new PicList();
								piclist.setGoodsId(obj.getString("GoodsId"));
								piclist.setPicHeight(obj.getString("PicHeight"));
								piclist.setPicId(obj.getString("PicId"));
								piclist.setPicPath(obj.getString("PicPath"));
								piclist.setPicWidth(obj.getString("PicWidth"));
								pclist.add(piclist);
							}

							//SKUlist
							JSONArray   skuArray = result1.getJSONArray("SKUList");
							for (int i = 0; i < skuArray.length(); i++) {
								JSONObject obj = skuArray.getJSONObject(i);
								skulist = new SKUList();
								skulist.setCount(obj.getString("Count"));
								skulist.setGoodsId(obj.getString("GoodsId"));
								skulist.setId(obj.getString("Id"));
								skulist.setPrice(obj.getString("Price"));
								skulist.setPropIds(obj.getString("PropIds"));


								sulist.add(skulist);
							}

							//proplist
							JSONArray propList = result1.getJSONArray("PropList");
							for (int i = 0; i < propList.length(); i++) {
								JSONObject obj = propList.getJSONObject(i);			
								proplist = new PropList();	

								proplist.setId(obj.getString("Id"));
								proplist.setName(obj.getString("Name"));
								proplist.setParentId(obj.getString("ParentId"));
								proplist.setPropType(obj.getString("PropType"));
								proplist.setState(obj.getString("State"));

								// Each property carries its own list of values, stored on the
								// PropList as pelist.
								JSONArray propValueArray = obj.getJSONArray("PropValueList");
								List<PropValueList> pelist = new ArrayList<PropValueList>();
								for (int j = 0; j < propValueArray.length(); j++) {
									JSONObject valueObj = propValueArray.getJSONObject(j);
									propvaluelist = new PropValueList();
									//yanse
									
									propvaluelist.setId(valueObj.getString("Id"));
									propvaluelist.setName(valueObj.getString("Name"));
									propvaluelist.setPropId(valueObj.getString("PropId"));
									propvaluelist.setState(valueObj.getString("State"));		
									
									pelist.add(propvaluelist);


								}
								proplist.setPelist(pelist);
								pplist.add(proplist);

							}

							// Sent only for a successful reply, whose fields rendering reads.
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}

				@Override
				public void getError() {
					dialog.dismiss();

				}
			});




		} else {
			// With no network, the loading dialog is closed and a toast is shown; nothing is
			// requested.
			dialog.dismiss();
			Toast.makeText(AllDetailsActivity.this, "请检查网络连接情况", 1000).show();
		}

	}


	//点赞
	public void getZambia(){

		String processURL = Constant.URL_addZambia;
		final JSONObject jsonObject=new JSONObject();   
		JSONObject jsonObject1 = new JSONObject();


		try {
			jsonObject.put("GoodsId",goodsId);

			jsonObject1.putOpt("action", jsonObject);
			object1 =!(jsonObject1 instanceof JSONObject) ? jsonObject1.toString() : NBSJSONObjectInstrumentation.toString(jsonObject1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		ConnectionService.getInstance().serviceshop(this, processURL, object1, new StringCallBack() {

			@Override
			public void getSuccessString(String Result) {
				JSONObject jsonObject;
				try {
					jsonObject = NBSJSONObjectInstrumentation.init(Result);
					String isSuc = jsonObject.getString("isSuc");

					if (isSuc.equals("true")) {
						Toast.makeText(AllDetailsActivity.this, "点赞成功", 1000).show();
						handler.sendEmptyMessage(2);	

					}

					Log.e("---", ">>>" + Result);


				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void getError() {
				ToastUtils.showCustomToast(AllDetailsActivity.this, "提交失败");
			}
		});

	}

	//取消点赞

	public void getreduceZambia(){

		String processURL = Constant.URL_reduceZambia;

		JSONObject jsonObject1 = new JSONObject();


		try {

			jsonObject1.put("goodsId",goodsId);
			object1 =!(jsonObject1 instanceof JSONObject) ? jsonObject1.toString() : NBSJSONObjectInstrumentation.toString(jsonObject1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		ConnectionService.getInstance().serviceshop(this, processURL, object1, new StringCallBack() {

			@Override
			public void getSuccessString(String Result) {
				JSONObject jsonObject;
				try {
					jsonObject = NBSJSONObjectInstrumentation.init(Result);
					String isSuc = jsonObject.getString("isSuc");

					if (isSuc.equals("true")) {
						Toast.makeText(AllDetailsActivity.this, "取消点赞", 1000).show();
						handler.sendEmptyMessage(2);					

					}

					Log.e("---", ">>>" + Result);


				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void getError() {
				ToastUtils.showCustomToast(AllDetailsActivity.this, "提交失败");
			}
		});

	}

	@Override
	public void onReplyClick(View v) {

		if (TextUtils.isEmpty(replyWindow.getMessage())) {
			ToastUtils.showCustomToast(  "回复内容不能为空");
		} else if (replyWindow.getMessage().length()<5) {
			ToastUtils.showCustomToast(  "长度不能少于5个字符");
		} else if (replyWindow.getMessage().length()>140) {
			ToastUtils.showCustomToast(  "长度不能大于140个字符");
		}  else {
			addgoodscomment();
			
		}
	}


	/**
	 * Posts {"comment": {GoodsId, Content}} with the reply hint, a space and the typed text as
	 * Content. On success, it closes and resets the reply window, then reloads the details so the
	 * new comment appears.
	 */
	private void addgoodscomment() {
		//评论 add
		
		
		String processURL = Constant.URL_addcommend;
		final JSONObject jsonObject=new JSONObject();   
		JSONObject jsonObject1 = new JSONObject();
		String Content = replyHint+ " " +replyWindow.getMessage().toString();
		
		try {
			jsonObject.put("GoodsId",goodsId);
			jsonObject.put("Content",Content);
			jsonObject1.putOpt("comment", jsonObject);
			object =!(jsonObject1 instanceof JSONObject) ? jsonObject1.toString() : NBSJSONObjectInstrumentation.toString(jsonObject1);
			


			ConnectionService.getInstance().serviceshop(AllDetailsActivity.this, processURL, object, new StringCallBack() {

				@Override
				public void getSuccessString(String Result) {
					JSONObject jsonObject;
					try {
						jsonObject = NBSJSONObjectInstrumentation.init(Result);
						Log.e("------", ""+ Result);
						String isSuc = jsonObject.getString("isSuc");
						String message = jsonObject.getString("message");

						if (isSuc.equals("true")) {
							Toast.makeText(AllDetailsActivity.this, "评论成功", 1000).show();
							replyWindow.dismiss();
							replyWindow.reset();
							getMagDetails();
						} else {
							Toast.makeText(AllDetailsActivity.this, message, 1000).show();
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

	/**
	 * Created on the main thread as a field, so the network callbacks post here to touch views.
	 * Message 1 renders the details, 2 reloads them, 3 shows bitmap in the image view, and 4 loads
	 * postage.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity_all_details_shopname.setText(GoodsName);
				//价格转化

				double d = Double.valueOf(Price);  //转换成double
				DecimalFormat df = new DecimalFormat("0.00");  //格式化小数 ,不足的补0
				String prices = String.valueOf(df.format(d)); 
				activity_all_details_price.setText("￥"+prices);

				//邮费
				if (PostRule.equals("0")) {
					activity_all_details_expressprice.setText("快递:"+"包邮");
				} else if(htBasePrice.containsKey(PostRule)){
					activity_all_details_expressprice.setText("快递:"+decimalFormat.format(new BigDecimal(htBasePrice.get(PostRule)))+"元");
				} else {
					activity_all_details_expressprice.setText("快递:"+"6元");
				}
				if (!OriginalPrice.equals("null")) {
					activity_all_details_originalprice.setVisibility(View.VISIBLE);
					activity_all_details_originalprice.setText("￥"+OriginalPrice);
					//删除线
					activity_all_details_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
				} else {
					activity_all_details_originalprice.setVisibility(View.GONE);
				}
				activity_all_details_salecount.setText("销量"+ SaleCount);


				// Built from the same pclist as the banner pages, so banner positions index it
				// directly.
				photo_path= new String[pclist.size()];
				for(int j=0; j<pclist.size(); j++)
				{
					String icon = pclist.get(j).getPicPath();
					photo_path[j]=icon;
				}
				// Each page map holds the picture URL under "icon" and an empty "title" for
				// NetworkImageHolderView.
				List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < pclist.size(); i++) {
					PicList piclist = pclist.get(i);
					String icon = piclist.getPicPath();

					String recId = "";
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("icon", icon);
					dataMap.put("title", recId);

					datas.add(dataMap);
				}
				banner.setPages(
						new CBViewHolderCreator<NetworkImageHolderView>() {
							@Override
							public NetworkImageHolderView createHolder() {
								return new NetworkImageHolderView();
							}
						}, datas)	
						.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});

				getwebView();

				//评论列表
				if (ctlist.size()>0) {
					alldetailCommentAdapter = new AlldetailCommentAdapter(AllDetailsActivity.this, ctlist);
					multiListView.setAdapter(alldetailCommentAdapter);

				}else {
					activity_all_details_more.setVisibility(View.GONE);
				}
				//								---点赞---
				if (HasUp.equals("false")) {
					btn_collection.setImageResource(R.drawable.like);
				} else {
					btn_collection.setImageResource(R.drawable.like_selected);
				}
				// HasUp is read at click time, so after a reload the button chooses between like
				// and unlike by the fresh state.
				btn_collection.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (DataManager.isLogin) {

							if (HasUp.equals("false")) {
								getZambia();
							} else {
								getreduceZambia();								
							}
						} else {
							Intent intent = new Intent(AllDetailsActivity.this, LoginActivity.class);
							startActivity(intent);

						}

					}
				});

				break;
			case 2:
				getMagDetails();
				break;
			case 3:
				activity_mag_details_img.setImageBitmap(bitmap);
				break;
			case 4:
				// Postage loads first, and its callbacks then post message 2 to load the details.
				postset();
				break;
			}
		}
	};

	@Override
	public void onItemClick(int position) {
		Bundle bundle =new Bundle();
		bundle.putString("Image", photo_path[position]);				
		Utily.go2Activity(AllDetailsActivity.this, ImageViewActivity.class, bundle);	
		
	}

	/**
	 * GETs the address list and keeps the AreaId of the last address flagged IsDefault "1".
	 * Success and network error both post message 4. A reply that fails to parse throws before
	 * that post, so postage and details do not load.
	 */
	public void getDefaultAreaId() {
		String processURL = Constant.URL_adresslist;
		ConnectionService.getInstance().serviceshopGet(this, processURL, null,
				new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {
						try {

							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);

							Log.e("---Result---", ""+Result);


							String code = jsonObject.getString("code");
							String isucc = jsonObject.getString("isSuc");

							if (code.equals("1") && isucc.equals("true")) {
								JSONArray result = jsonObject
										.getJSONArray("result");
								for (int j = 0; j < result.length(); j++) {
									JSONObject obj = result.getJSONObject(j);

									if ("1".equals(obj.getString("IsDefault"))) {
										defalutAreaId = obj.getString("AreaId");

									}
								}

							}
							// Message 4 continues the chain to postset, as getError does on failure.
							handler.sendEmptyMessage(4);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getError() {
						handler.sendEmptyMessage(4);
					}
				});
	}



	//运费
	public void postset(){
		String processURL = Constant.URL_postset;
		ConnectionService.getInstance().serviceshopGet(this, processURL, null,
				new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
							Log.e("---postset----", "////" + Result);
							htBasePrice = new Hashtable<String, String>();

							String code = jsonObject.getString("code");
							String isucc = jsonObject.getString("isSuc");

							if (code.equals("1") && isucc.equals("true")) {
								JSONArray result = jsonObject
										.getJSONArray("result");
								for (int j = 0; j < result.length(); j++) {
									JSONObject obj = result.getJSONObject(j);

									if (obj.getString("AreaId").equals(
											defalutAreaId)) {

										defaultArea = obj.getString("AreaName");

										// Several rows may share the default AreaId, one per
										// express type; a later row with the same type replaces
										// the earlier one.
										htBasePrice.put(
												obj.getString("ExpressType"),
												obj.getString("BasePrice"));

									}
								}

							}
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getError() {
						Log.e("2222222", "失败了！！！");
						handler.sendEmptyMessage(2);
					}
				});

	}


	@Override
	protected void onRestart() {
		super.onRestart();
		//购物车
		if (DataManager.sum > 0) {
			btn_shopcar.setImageResource(R.drawable.cart_gray_on);

		} else {
			btn_shopcar.setImageResource(R.drawable.cart_gray);

		}
		getDefaultAreaId();

	}
}
