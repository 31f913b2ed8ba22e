package com.nortetec.firstidol.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.MagDetailCommentAdapter;
import com.nortetec.firstidol.adapter.NetworkImageHolderView;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.fragment.MyPosterView;
import com.nortetec.firstidol.fragment.welfare.ArticleFragment;
import com.nortetec.firstidol.fragment.welfare.CommonUtils;
import com.nortetec.firstidol.fragment.welfare.Configs;
import com.nortetec.firstidol.model.CommentList;
import com.nortetec.firstidol.model.GoodsList;
import com.nortetec.firstidol.model.MagazineModel;
import com.nortetec.firstidol.model.PicList;
import com.nortetec.firstidol.model.PropList;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.SKUList;
import com.nortetec.firstidol.model.ViewPagerDetailModel;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DeviceUtils;
import com.nortetec.firstidol.utils.DisplayUtil;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.LoadingDialog;
import com.nortetec.firstidol.utils.LogUtils;
import com.nortetec.firstidol.utils.PreferencesUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.FlowRadioGroup;
import com.nortetec.firstidol.view.ReplyPopupWindow;
import com.nortetec.firstidol.view.ToastUtils;
import com.nortetec.firstidol.view.convenientbanner.ConvenientBanner;
import com.nortetec.firstidol.view.convenientbanner.holder.CBViewHolderCreator;
import com.nortetec.firstidol.view.convenientbanner.listener.OnItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagazineDetailsActivity extends BaseActivity implements ReplyPopupWindow.OnReplyClickListener, OnItemClickListener {
    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread's looper and every case may touch views. Case 1 renders a loaded item, case 2
     * reloads it and case 3 loads postage; getDefaultAreaId starts the chain 3 → 2 → 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // Case 1 is sent only from getMagDetails after a successful parse, so every
                    // field read here holds text from the latest reply; getString turns numbers
                    // and booleans into their text form.
                    activity_mag_details_shopname.setText(GoodsName);
                    // 价格
                    double d = Double.valueOf(Price);

                    // The pattern "0.00" keeps exactly two decimals and at least one integer
                    // digit: a Price of "12.5" shows as 12.50 and "0.3" as 0.30. Double.valueOf
                    // throws on text that is not a number, which would end this message before
                    // anything below runs.
                    DecimalFormat df = new DecimalFormat( "0.00" );

                    String price = String.valueOf( df.format(d) );
                    activity_mag_details_price.setText("￥" + price);

                    // PostRule "0" means free postage. Any other value is an express type looked
                    // up in htBasePrice, which postset filled only with rows for the default
                    // address area. With no default address, or no row for this express type, the
                    // lookup misses and the fixed text of 6 yuan is shown.
                    if (PostRule.equals("0")) {
                        activity_mag_details_expressprice.setText("快递" + ":包邮");
                    } else {
                        if (htBasePrice.containsKey(PostRule)) {
                            // decimalFormat uses the pattern ".00", so a base price of "8" shows
                            // as 8.00 and "12.5" as 12.50, while a value below one such as "0.5"
                            // shows as .50 with no leading zero.
                            activity_mag_details_expressprice.setText("快递" + ":" + decimalFormat.format(new BigDecimal(htBasePrice.get(PostRule))) + "元");
                        } else {
                            activity_mag_details_expressprice.setText("快递" + ":" + "6元");
                        }
                    }
                    // org.json's getString returns the text "null" for a field holding JSON null,
                    // so that text marks an item without an original price; only otherwise is the
                    // original price shown, struck through next to the current one.
                    if (!OriginalPrice.equals("null")) {
                        activity_mag_details_originalprice.setVisibility(View.VISIBLE);
                        // 原价
                        activity_mag_details_originalprice.setText("￥" + OriginalPrice);
                        activity_mag_details_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        activity_mag_details_originalprice.setVisibility(View.GONE);
                    }

                    activity_mag_details_salecount.setText( "销量" + SaleCount);
                    // Each picture becomes a map with "icon" set to its path and an empty "title",
                    // in server order, so banner page N is pclist item N; onItemClick relies on
                    // that order when it picks the tapped image. An empty pclist gives the banner
                    // no pages.
                    List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < pclist.size(); i++) {
                        PicList piclist = pclist.get(i);
                        String icon = piclist.getPicPath();
                        HashMap<String, String> dataMap = new HashMap<String, String>();
                        dataMap.put("icon", icon);
                        dataMap.put("title", "");
                        datas.add(dataMap);
                    }
                    banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, datas).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});


                    // The description is set up only after the details arrived, because getwebView
                    // checks viewPagerDetailModel to decide whether to load the local page, and
                    // the page's docready callback renders that same model.
                    getwebView();

                    // With comments, a new adapter over this load's ctlist replaces the old one;
                    // with none, no adapter is set and the link to the full comment list is
                    // hidden.
                    if (ctlist.size()>0){
                        magcommetadapter = new MagDetailCommentAdapter(MagazineDetailsActivity.this,ctlist);

                         multiListView.setAdapter(magcommetadapter);
                    }else {
                        activity_mag_details_more.setVisibility(View.GONE);

                    }

                    // HasUp arrives as text; only the exact string "false" shows the empty heart,
                    // and any other value, including "False", counts as already liked.
                    if (HasUp.equals("false")) {

                        //点赞
                        btn_collection.setImageResource(R.drawable.like);

                        } else {
                            //取消点赞
                        btn_collection.setImageResource(R.drawable.like_selected);
                        }

                    //点赞
                    btn_collection.setOnClickListener(new OnClickListener(){
                    // The listener is set again on each render and replaces the previous one. It
                    // reads HasUp only when clicked, so it acts on the state of the latest load:
                    // like when not yet liked, otherwise unlike. Both requests send message 2 on
                    // success, which reloads the item and so refreshes the icon. Users who are not
                    // logged in are sent to LoginActivity instead.
                    public void onClick(View v) {
                         NBSEventTraceEngine.onClickEventEnter(v, this);
                         if(DataManager.isLogin){
                        if (HasUp.equals("false")){
                             getZambia();
                        } else {
                             getreduceZambia();
                        }
                        }else{
                              Intent intent = new Intent(MagazineDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                         }
                         NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    break;
                // Sent by postset once its reply or failure is handled, and by getZambia and
                // getreduceZambia after a successful request, so each of them ends in a fresh load
                // of the item.
                case 2:
                    //重新加载一下界面
                    getMagDetails();
                    break;
                // Sent by getDefaultAreaId after the address list reply was handled or the request
                // failed; postset needs defalutAreaId, which that reply sets.
                case 3:
                    //加载运费等信息
                    postset();
                break;
                default:
                    break;
            }
        }


    };
    private static final int MSG_SUCCESS = 0;
    /**
     * mState starts at STATE_LOADING, which showGiftState ignores; each of the other four states
     * maps to one article.* JavaScript call in the page. STATE_LOADING and MSG_SUCCESS share the
     * value 0.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_NOT_BEGIN = 1;
    private static final int STATE_JOIN = 2;
    private static final int STATE_JOIN_RESULT = 3;
    private static final int STATE_JOINED = 4;
    private static final String LOCAL_URL = "file:///android_asset/player/graphic.html";
    /**
     * Static, so it is shared by every instance and the last load wins. It holds the whole details
     * result mapped with Gson, and the WebViewClient sends it to the page when the page reports
     * docready.
     */
    private static ViewPagerDetailModel viewPagerDetailModel;
    private int mState = STATE_LOADING;
    /**
     * code, isSuc and result hold the envelope of the latest details reply; the strings below copy
     * the item fields of result as text and are read by the handler and the dialog.
     */
    private String code;
    private String isSuc;
    private String result;
    private String GoodsId;
    private String SaleCount;
    private String OriginalPrice;
    private String State;
    private String RecType;
    private String GoodsCategory;
    private String Content;
    private String PostRule;
    private String HasComment;
    private String HasUp;
    /**
     * TotalCount is the stock as text; getshoptype treats null as not loaded yet and otherwise
     * parses it as the upper limit for the chosen quantity.
     */
    private String TotalCount;
    private String Price;
    private String UpCount;
    private String Id1;
    private String Id2;
    private String GoodsName;
    private String HasBuy;
    /**
     * Title, Tips and ico are static so that showShare, itself static, can use the title and icon
     * of the item loaded last; before any load they are null.
     */
    private static String Title;
    private static String Tips;
    private static String ico;
    private CommentList commentlist;
    /**
     * The four lists are replaced by empty ones at the start of each getMagDetails call and
     * refilled from the reply, so a reload never appends to earlier data.
     */
    private List<CommentList> ctlist;
    private PicList piclist;
    private List<PicList> pclist;
    private PropList proplist;
    private List<PropList> pplist;
    private SKUList skulist;
    private List<SKUList> sulist;
    private PropValueList propvaluelist;
    private String PropId1;
    private String PropId2;
    @SuppressWarnings("unused")
    private final int ADDORREDUCE = 1;

    private BitmapDrawable[] _imgDrawables;
    private List<GoodsList> gl;
    private GoodsList goodsList;
    MagazineModel magazinemodel;

    private TextView item_shoppingtype_dialog_price;

    /**
     * Set when a complete selection in the dialog matches a SKU and sent with the add-to-cart
     * request; it keeps its last value until another match replaces it.
     */
    private String GoodsSKUId;
    /**
     * object holds the JSON body of the latest cart or comment request; PropIds is built from map
     * when the cart button is pressed.
     */
    String object,PropIds;
    Bitmap  bitmap;
    String  uri;
 
    private TextView activity_mag_details_shopname;//商品标题
    private TextView activity_mag_details_price;//价格
    private TextView activity_mag_details_originalprice;//原价
    private WebView activity_mag_details_web;//商品介绍
    private TextView activity_mag_details_salecount;//销量
    private TextView activity_mag_details_expressprice;//快递
    private TextView activity_mag_details_adrss;//发货地址
    private TextView addshopcar;//加入购物车
    private TextView buy;//购买
    private RelativeLayout shopping_type;
    private ImageButton btn_collection;
    private ImageButton btn_shopcar;
    private ConvenientBanner banner;
    private ImageButton btn_share;
    private MultiListView multiListView;//评论
    private TextView activity_mag_details_more;
    MyPosterView posterView;
    String[] photo_path;
    private MagDetailCommentAdapter magcommetadapter;
    String count001;
    /**
     * Taken from the "goodsid" intent extra and used for the details URL, sharing, likes, cart and
     * comments; the buy button sends GoodsId from the reply instead.
     */
    static String goodsId;
    /**
     * Body of the latest like or unlike request, built just before it is sent.
     */
    static String object1;

    private LinearLayout ll_square_livechat_detail;
    private ReplyPopupWindow replyWindow;
    /**
     * Placed in front of the typed text of a comment and shown as the reply box hint.
     */
    private String replyHint;
    private LinearLayout layout2;

    /**
     * AreaId of the address whose IsDefault is "1"; null until found. postset keeps only postage
     * rows with this AreaId, so without a default address the postage table stays empty.
     */
    private String defalutAreaId;//默认的地址Id
    private LoadingDialog dialog;
    BitmapDrawable bt;
    private RadioButton[] radioButtons;

    private List<String> picpaths = new ArrayList<String>();
    /**
     * Entries are joined into PropIds when adding to the cart: key followed by value, entries
     * separated by ", ".
     */
    Map<String, String> map = new HashMap<String, String>();//所选参数的Id列表
    /**
     * Replaced with the AreaName of a matching row when postset finds the default area.
     */
    private String defaultArea = "--";



    /**
     * Express type to base price for the default area only; postset swaps in a new table on each
     * reply, so rows of an earlier area never linger.
     */
    private Hashtable<String, String> htBasePrice = new Hashtable<String, String>();//快递参数表
    DecimalFormat decimalFormat = new DecimalFormat(".00");
    /**
     * Keyed by "propId:valueId", the same form as the entries of a SKU's PropIds, so an SKU entry
     * leads straight to its button. Filled while the dialog is built; a later opening overwrites
     * the same keys with the new buttons.
     */
    private HashMap<String, RadioButton> AllRadios = new HashMap<String, RadioButton>();
    /**
     * Property id to the button chosen for it, so at most one pick per property and a new pick in
     * the same property replaces the old one. Being a field, it keeps picks from an earlier
     * opening of the dialog, which getshoptype restores.
     */
    private HashMap<String, RadioButton> SelectedRadios = new HashMap<String, RadioButton>();

    /**
     * One list per SKU holding its PropIds entries in the SKU's own order, kept only for SKUs that
     * name one value for each property; the pick listener walks these to decide which buttons to
     * unlock.
     */
    private ArrayList<List<String>> PropsListArrays = new ArrayList<List<String>>();
    /**
     * Property id to property name; used to list the properties still to be chosen, sorted by
     * numeric id.
     */
    private HashMap<String, String> idToName = new HashMap<String, String>();

    /**
     * Number of properties; a selection counts as complete, and buy or cart may go ahead for an
     * item with SKUs, once SelectedRadios holds this many entries.
     */
    private int propSize;
    private String finalpropId ;
    /**
     * PropIds of the matched SKU, sent to ConfirmOrderActivity; empty until a complete selection
     * matches.
     */
    String finalProps = "" ;
    /**
     * Price of the matched SKU as text, "0" until a complete selection matches; buy sends it in
     * place of Price whenever the item has SKUs.
     */
    String lastprice="0";


    @Override
    protected int getViewId() {
        return R.layout.activity_mag_details;

    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.shopdetails);// 标题

    }

    @Override

    protected void initView() {
        dialog = new LoadingDialog(this);
        // The dialog stays up until the details reply or its failure arrives, or the network
        // check fails.
        dialog.show();
        // The id arrives as a string extra; a missing extra leaves it null and the details URL
        // then ends in "/null".
        goodsId = getIntent().getStringExtra("goodsid");//所有的商品的goodsId

        Log.e("-----", "ddada"+goodsId);

        // Only the address request starts here; postage and item details follow through handler
        // messages 3 and 2, and the loading dialog closes when the details reply or failure
        // arrives.
        getDefaultAreaId();//获取用户的地址id

        // 弹出dialog选择商品类型
        buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getshoptype();
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        // 弹出dialog选择商品类型
        addshopcar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getshoptype();
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        // DataManager.sum is the cart count kept in memory; the cart icon is lit when it is above
        // zero, and it is raised after each successful add to cart.
        if(DataManager.sum>0){
            btn_shopcar.setImageResource(R.drawable.cart_gray_on);
        }else {
            btn_shopcar.setImageResource(R.drawable.cart_gray);
        }
        // 进购物车
        btn_shopcar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(DataManager.isLogin){
                    Intent intent = new Intent(MagazineDetailsActivity.this, ShoppingCarActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(MagazineDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 分享
        btn_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showShare(MagazineDetailsActivity.this, null, true);
                NBSEventTraceEngine.onClickEventExit();

            }

        });
        // 评论
        activity_mag_details_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The comment list of the last load is passed whole with the goods id; the
                // Serializable cast holds because getMagDetails creates ctlist as an ArrayList.
                Intent intent = new Intent(MagazineDetailsActivity.this, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pinglun", (Serializable) ctlist);
                bundle.putString("goodid",goodsId);
                intent.putExtras(bundle);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        shopping_type.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

               getshoptype();
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        // The banner takes the full screen width and a height in the ratio 318:330. If dip2px
        // gives 954 and 990 for those values on a 1080 px wide screen, the height is 1080 × 954 /
        // 990 = 1040 after integer division; multiplying before dividing keeps the precision.
        ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(banner.getLayoutParams());
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(margin9);
        layoutParams9.height = DeviceUtils.getWidthPixels(this) * DisplayUtil.dip2px(this, 318) / DisplayUtil.dip2px(this, 330);
        layoutParams9.width = DeviceUtils.getWidthPixels(this);
        banner.setLayoutParams(layoutParams9);

        // Pages turn automatically with a 4000 ms period, and taps on a page go to onItemClick.
        banner.startTurning(4000);
        banner.setOnItemClickListener(this);

    }

    /**
     * 显示评论编辑框
     */
    private void popupReplyWindow() {
        // The popup is created once and reused with this activity as its click listener; each call
        // refreshes the hint, anchors it at the bottom centre of the page and opens the keyboard.
        if (replyWindow == null) {
            replyWindow = new ReplyPopupWindow(this);
            replyWindow.setOnReplyClickListener(this);
        }
        replyWindow.setTextHint(replyHint);
        replyWindow.showAtLocation(ll_square_livechat_detail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
        openKeyboard();
    }



    @Override
    protected void serachbtn() {

    }

    @Override
    public void rightNavClick() {
    }

    @Override
    protected void findViewById() {
        activity_mag_details_shopname = (TextView) findViewById(R.id.activity_mag_details_shopname);
        activity_mag_details_price = (TextView) findViewById(R.id.activity_mag_details_price);
        activity_mag_details_originalprice = (TextView) findViewById(R.id.activity_mag_details_originalprice);
        activity_mag_details_expressprice = (TextView) findViewById(R.id.activity_mag_details_expressprice);
        activity_mag_details_salecount = (TextView) findViewById(R.id.activity_mag_details_salecount);
        activity_mag_details_adrss = (TextView) findViewById(R.id.activity_mag_details_adrss);
        addshopcar = (TextView) findViewById(R.id.addshopcar);
        buy = (TextView) findViewById(R.id.buy);
        btn_shopcar = (ImageButton) findViewById(R.id.btn_shopcar);
        activity_mag_details_web = (WebView) findViewById(R.id.activity_mag_details_web);
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_collection = (ImageButton) findViewById(R.id.btn_collection);
        multiListView = (MultiListView) findViewById(R.id.activity_mag_details_list);
        activity_mag_details_more = (TextView) findViewById(R.id.activity_mag_details_more);
        shopping_type = (RelativeLayout) findViewById(R.id.shopping_type);
        posterView = (MyPosterView) findViewById(R.id.homePoster);

        ll_square_livechat_detail = (LinearLayout) findViewById(R.id.ll_square_livechat_detail);
        layout2= (LinearLayout) findViewById(R.id.layout2);

        banner = (ConvenientBanner)findViewById(R.id.convenientBanner);
    }

    @Override
    protected void initData() {

    }

    public void getMagDetails() {
        // Without a network the dialog is closed and a toast is shown, and nothing is loaded or
        // rendered.
        if (NetUtil.checkNetWork(this)) {

                ctlist = new ArrayList<CommentList>();
                pclist = new ArrayList<PicList>();
                pplist = new ArrayList<PropList>();
                sulist = new ArrayList<SKUList>();
                // The item id is appended as a path segment, for example URL_magDetails + "/42".
                String url = Constant.URL_magDetails + "/" + goodsId;
                Log.e("8888888888", "" + url);

                ConnectionService.getInstance().serviceshopGet(this, url, null, new StringCallBack() {
                    @Override
                    public void getSuccessString(String Result) {
                        // The loading dialog closes as soon as any reply arrives, before parsing,
                        // so a reply that fails to parse leaves the screen as it was with no
                        // message.
                        dialog.dismiss();
                        try {

                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                            Log.e("----getMagDetails-------", "" + Result);
                            code = jsonObject.getString("code");
                            isSuc = jsonObject.getString("isSuc");
                            result = jsonObject.getString("result");
                            // Only code "1" together with isSuc "true" counts as success; any
                            // other reply is dropped without telling the user.
                            if ((code.equals("1")) && (isSuc.equals("true"))) {
                                JSONObject jsonObject1 = NBSJSONObjectInstrumentation.init(result);
                                // Every field is read with getString, which throws when a key is
                                // missing, so a reply lacking any of these keys ends in the catch
                                // below and nothing is rendered.
                                Content = jsonObject1.getString("Content");
                                GoodsCategory = jsonObject1.getString("GoodsCategory");
                                GoodsId = jsonObject1.getString("GoodsId");
                                GoodsName = jsonObject1.getString("GoodsName");
                                HasBuy = jsonObject1.getString("HasBuy");
                                HasComment = jsonObject1.getString("HasComment");
                                HasUp = jsonObject1.getString("HasUp");
                                OriginalPrice = jsonObject1.getString("OriginalPrice");
                                PostRule = jsonObject1.getString("PostRule");
                                Price = jsonObject1.getString("Price");
                                RecType = jsonObject1.getString("RecType");
                                SaleCount = jsonObject1.getString("SaleCount");
                                State = jsonObject1.getString("State");
                                Tips = jsonObject1.getString("Tips");
                                Title = jsonObject1.getString("Title");
                                ico = jsonObject1.getString("Ico");
                                TotalCount = jsonObject1.getString("TotalCount");
                                UpCount = jsonObject1.getString("UpCount");
                                // Comments, pictures, SKUs and properties are copied into new
                                // model objects in server order; the fields commentlist, piclist,
                                // skulist and proplist only hold the last one built.
                                JSONArray commentArray = jsonObject1.getJSONArray("CommentList");
                                for (int i = 0; i < commentArray.length(); i++) {
                                    JSONObject object = commentArray.getJSONObject(i);
                                    commentlist = new CommentList();
                                    commentlist.setCreateDate(object.getString("CreateDate"));
                                    commentlist.setCommentIco(object.getString("CommentIco"));
                                    commentlist.setCommentIcoHeight(object.getString("CommentIcoHeight"));
                                    commentlist.setCommentIcoWidth(object.getString("CommentIcoWidth"));
                                    commentlist.setCommentId(object.getString("CommentId"));
                                    commentlist.setContent(object.getString("Content"));
                                    commentlist.setGoodsId(object.getString("GoodsId"));
                                    commentlist.setGoodsName(object.getString("GoodsName"));
                                    commentlist.setParentId(object.getString("ParentId"));
                                    commentlist.setUserAvatar(object.getString("UserAvatar"));
                                    commentlist.setUserId(object.getString("UserId"));
                                    commentlist.setUserNickName(object.getString("UserNickName"));
                                    ctlist.add(commentlist);

                                }
                                JSONArray picArray = jsonObject1.getJSONArray("PicList");
                                for (int i = 0; i < picArray.length(); i++) {
                                    JSONObject object = picArray.getJSONObject(i);
                                    piclist = new PicList();
                                    piclist.setGoodsId(object.getString("GoodsId"));
                                    piclist.setPicHeight(object.getString("PicHeight"));
                                    piclist.setPicId(object.getString("PicId"));
                                    piclist.setPicPath(object.getString("PicPath"));
                                    piclist.setPicWidth(object.getString("PicWidth"));
                                    pclist.add(piclist);
                                }

                                // The selection dialog splits each PropIds on commas and looks
                                // every piece up in AllRadios, so its pieces must be
                                // "propId:valueId" pairs such as "1:10,2:20".
                                JSONArray skuArray = jsonObject1.getJSONArray("SKUList");
                                for (int i = 0; i < skuArray.length(); i++) {
                                    JSONObject object = skuArray.getJSONObject(i);
                                    skulist = new SKUList();
                                    skulist.setCount(object.getString("Count"));
                                    skulist.setGoodsId(object.getString("GoodsId"));
                                    skulist.setId(object.getString("Id"));
                                    skulist.setPrice(object.getString("Price"));
                                    skulist.setPropIds(object.getString("PropIds"));
                                    sulist.add(skulist);
                                }
                                // Each property keeps its nested value list; a value's PropId ties
                                // it back to its property, and its Id later becomes a radio button
                                // id, so value ids must parse as integers.
                                JSONArray propArray = jsonObject1.getJSONArray("PropList");
                                for (int i = 0; i < propArray.length(); i++) {
                                    JSONObject object = propArray.getJSONObject(i);
                                    proplist = new PropList();
                                    proplist.setId(object.getString("Id"));
                                    proplist.setName(object.getString("Name"));
                                    proplist.setParentId(object.getString("ParentId"));
                                    proplist.setPropType(object.getString("PropType"));
                                    proplist.setState(object.getString("State"));

                                    JSONArray propValueArray = object.getJSONArray("PropValueList");
                                    List<PropValueList> pelist = new ArrayList<PropValueList>();
                                    for (int m = 0; m < propValueArray.length(); m++) {
                                        JSONObject valueObject = propValueArray.getJSONObject(m);
                                        propvaluelist = new PropValueList();
                                        propvaluelist.setId(valueObject.getString("Id"));
                                        propvaluelist.setName(valueObject.getString("Name"));
                                        propvaluelist.setPropId(valueObject.getString("PropId"));
                                        propvaluelist.setState(valueObject.getString("State"));
                                        pelist.add(propvaluelist);
                                    }
                                    proplist.setPelist(pelist);
                                    pplist.add(proplist);
                                }
                                // The same result text is mapped again with Gson into the model
                                // the web page renders, independent of the fields parsed above.
                                viewPagerDetailModel = (ViewPagerDetailModel) GsonUtils.jsonToBean(result, ViewPagerDetailModel.class);

                                // Message 1 is sent only for a successful reply, whose fields
                                // rendering reads.
                                handler.sendEmptyMessage(1);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void getError() {
                        // On a failed request only the dialog is closed; nothing is retried or
                        // rendered.
                        dialog.dismiss();
                    }
                });
        } else {
            dialog.dismiss();
            Toast.makeText(this, "请检查网络连接情况", 1000).show();
        }

    }

    /**
     * 分享
     */
    public static void showShare(Context context, String platformToShare,
                                 boolean showContentEdit) {
        // A null platformToShare leaves the panel open for the user to pick a platform; silent
        // mode is used when no content editing is wanted. Title, link and image come from the
        // static fields of the last loaded item.
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();//分享面板
        oks.disableSSOWhenAuthorize();

        oks.setTitle(Title);
        // The link is URL_share followed by "id=" and the goods id, so an id of 42 gives URL_share
        // + "id=42"; the same link serves as title, content and site URL.
        String titleUrl = Constant.URL_share + "id=" + goodsId;
        oks.setTitleUrl(titleUrl);
        oks.setText(Title);
        oks.setImageUrl(ico);
        oks.setUrl(titleUrl);
        oks.setComment("easy");
        oks.setSite("Easy");

        oks.setSiteUrl(titleUrl);

        oks.setVenueName("Easy");
        oks.setVenueDescription("Easy is a beautiful place!");

        Bitmap img1 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);
        Bitmap img2 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        // 启动分享GUI
        oks.show(context);
    }


    /**
     * 获取content中的img src的url列表
     */
    private ArrayList<String> getContentPics(String htmlStr) {
        Pattern p_image;
        Matcher m_image;
        ArrayList<String> imageSrcList = new ArrayList<String>();
        // Group 1 catches an optional opening quote and group 2 the src value. For <img
        // src="b.png"> group 2 stops at the closing quote and gives b.png; the match ignores case
        // and images without src are skipped.
        String regEx_img = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+\\b)[^>]*>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            // 没有引号时取src中第一个空白前的部分
            String src = "";
            // Unquoted values may run on into later attributes, so only the part before the first
            // whitespace is kept: <img src=a.jpg width=5> gives "a.jpg width=5" in group 2 and
            // a.jpg after the split.
            if (m_image.group(1) == null || m_image.group(1).trim().length() == 0) {
                src = m_image.group(2).split("\\s+")[0];
            } else {
                src = m_image.group(2);
            }
            imageSrcList.add(src);
        }
        return imageSrcList;
    }

    private void openImage(String url) {
        ArrayList<String> images = getContentPics(Content);
        if (images == null || images.size() <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("From", "WebArticleDetail");
        bundle.putInt("position", Integer.parseInt(url.split("index=")[1]));
        bundle.putSerializable("attachments", images);
        Utily.go2Activity(context, ZhiboPicturesActivity.class, bundle);
    }

    private void openAd(String url) {
        // An ad URL may carry articleId, url or both; with both, the article opens and then the
        // outside link too. Any exception, including a non-numeric articleId, is caught and the
        // click does nothing further.
        try {
            Uri uri = Uri.parse(url);
            String articleId = uri.getQueryParameter("articleId");
            String adUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(articleId)) {
                Intent intent = new Intent();
                intent.putExtra("data_articleId", Integer.parseInt(articleId));
                intent.setClass(context, ArticleFragment.class);
                startActivity(intent);
            }
            if (TextUtils.isEmpty(adUrl)) {
                return;
            }
            Uri adUri = Uri.parse(adUrl);
            // The outside link goes to whichever app handles ACTION_VIEW for it, started in a new
            // task.
            Intent intent = new Intent(Intent.ACTION_VIEW, adUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void openComment() {
    }

    private void vote(String url) {
    }

    private void openRelatedArticle(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Both articleId and ModelType must parse as integers or the catch drops the click;
            // only model types 0 and 2 open ArticleFragment, and other types do nothing.
            int articleId = Integer.parseInt(uri.getQueryParameter("articleId"));
            int modelType = Integer.parseInt(uri.getQueryParameter("ModelType"));
            Intent intent = new Intent();
            intent.putExtra("data_articleId", articleId);
            switch (modelType) {
                case 0:
                case 2:
                    intent.setClass(context, ArticleFragment.class);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {

        }

    }

    private void replaceImage() {
        // Runs on contentready. For each image in Content, a copy already in the disk cache is
        // handed to the page at once; otherwise it is downloaded and handed over when the download
        // finishes. article.setImgUrl gets the image URL to find the img tag and the local path to
        // show.
        if (this.Content == null) {
            return;
        }
        ArrayList<String> images = getContentPics(Content);
        if (images == null || images.isEmpty()) {
            return;
        }
        for (String imageUrl : images) {
            // The cache is looked up with the URL as adjusted by CommonUtils, while the page is
            // given the URL as written in Content.
            String validUrl = CommonUtils.getValidImageUrl(context, imageUrl);
            File file = ImageLoader.getInstance().getDiscCache().get(validUrl);
            if (file.exists() && file.isFile()) {
                activity_mag_details_web.loadUrl("javascript:article.setImgUrl(" + toJsString(imageUrl) + ","
                        + toJsString(file.getPath()) + ")");
            } else {
                ImageLoader.getInstance().loadImage(validUrl, BaseApp.options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // In this callback imageUri is the adjusted URL that was downloaded, so
                        // the page receives that form here rather than the one from Content.
                        File file = ImageLoader.getInstance().getDiscCache().get(imageUri);
                        if (file.exists() && file.isFile()) {
                            activity_mag_details_web.loadUrl("javascript:article.setImgUrl(" + toJsString(imageUri) + ","
                                    + toJsString(file.getPath()) + ")");
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
            }
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    private void showGiftState() {
        // STATE_LOADING matches no case and calls nothing; each other state calls one article.*
        // function of the page.
        switch (mState) {
            case STATE_NOT_BEGIN:
                activity_mag_details_web.loadUrl("javascript:article.setActComing()");
                break;
            case STATE_JOIN:
                activity_mag_details_web.loadUrl("javascript:article.setActJoin()");
                break;
            case STATE_JOIN_RESULT:
                activity_mag_details_web.loadUrl("javascript:article.setActResult()");
                break;
            case STATE_JOINED:
                activity_mag_details_web.loadUrl("javascript:article.setActJoined()");
                break;
            default:
                break;
        }
    }

    private void openVideo(String url) {
        Log.e("openVideoUrl+++", url);
        try {
            url = URLDecoder.decode(url, "UTF-8");
            Uri uri = Uri.parse(url);
            url = uri.getQueryParameter("videoUrl");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "video/*");
            context.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the reply envelope (code, message, isSuc, result) so article.render receives the
     * item in the same shape as an API reply; name is sent empty.
     */
    public class TEST {
        public int code;
        public String message;
        public boolean isSuc;
        public ViewPagerDetailModel result;
        public String name;
    }

    @SuppressLint("SetJavaScriptEnabled")
    void getwebView() {
        // JavaScript must be on for every javascript: call this class makes, and file access lets
        // the page load the asset page and cached image paths. App cache, database and geolocation
        // data go to private directories of the app. PluginState is set twice and the later
        // ON_DEMAND value is the one in effect.
        activity_mag_details_web.setVerticalScrollBarEnabled(false);
        activity_mag_details_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        activity_mag_details_web.setFocusable(false);
        WebSettings webSetting = activity_mag_details_web.getSettings();
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        activity_mag_details_web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("mci://docready")) {
                    TEST test = new TEST();
                    test.code = 1;
                    test.isSuc = true;
                    test.message = "OK";
                    test.name = "";
                    test.result = viewPagerDetailModel;
                    // docready: the page is ready for data, so it receives the envelope as JSON
                    // plus whether this vote id was saved before, as in
                    // article.render({"code":1,...},false);
                    String s = "javascript:article.render(" + GsonUtils.objectToJson(test) + "," + Configs.isSavedVoteId(context, viewPagerDetailModel.getVoteId()) + ");";
                    activity_mag_details_web.loadUrl(s);
                } else if (url.startsWith("mci://contentready")) {
                    // contentready: the content is in place, so the font size from the settings is
                    // applied, the gift state is pushed and images are swapped for local copies.
                    activity_mag_details_web.loadUrl("javascript:article.setFontSize(" + CommonUtils.returnRealContentTextSize(context, Configs.getSettingContentTextSize(context)) + ");");
                    showGiftState();
                    replaceImage();
                } else if (url.startsWith("mci://related")) {
                    openRelatedArticle(url);
                } else if (url.startsWith("mci://vote")) {
                    vote(url);
                } else if (url.startsWith("mci://comment")) {
                    openComment();
                } else if (url.startsWith("mci://ad")) {
                    openAd(url);
                } else if (url.startsWith("mci://image")) {
                    openImage(url);
                } else if (url.startsWith("mci://giftJoin")) {
                } else if (url.startsWith("mci://giftResult")) {
                } else if (url.startsWith("mci://video")) {
                    openVideo(url);
                } else {
                    // Any other URL, such as a plain http link inside the description, opens in
                    // the app's WebActivity.
                    LogUtils.i("xxxxxxxxxx:" + url);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    Utily.go2Activity(context, WebActivity.class, bundle);
                }
                return true;
            }


        });
        // The local page loads only when the loaded goods has content; otherwise the WebView
        // stays blank.
        if (viewPagerDetailModel != null && !TextUtils.isEmpty(viewPagerDetailModel.getContent())) {
            activity_mag_details_web.loadUrl(LOCAL_URL);
        }
    }

    /**
     * Reset on each buy or cart click; the cart click fills them from map to build PropIds.
     */
    ArrayList keys,values;

    void getshoptype() {
        // Nothing to choose from until the details have loaded.
        if (TotalCount == null) {
            return;
        }

        // The dialog body is inflated fresh on every call, so quantity, buttons and radio groups
        // start new each time; only the selection fields of the activity carry over between
        // openings.
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout LL = (LinearLayout) inflater.inflate(R.layout.item_shoppingtype, null);
        final android.app.AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();

        alertDialog.getWindow().setContentView(LL);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // Full display width and 70% of its height, e.g. a 1920 px tall display gives a 1344 px
        // dialog.
        lp.width = display.getWidth(); //设置宽度
        lp.height = (int) (display.getHeight() * 0.7);
        alertDialog.getWindow().setAttributes(lp);

        // count is the stock; both action buttons refuse a stock of 0 or a quantity above it, and
        // for an item with SKUs they first require one pick per property.
        final int count = Integer.valueOf(TotalCount);

        final TextView reduce = (TextView) LL.findViewById(R.id.reduce);
        final TextView add = (TextView) LL.findViewById(R.id.add);
        final TextView num = (TextView) LL.findViewById(R.id.num);
        final TextView item_shoppingtype_dialog_car = (TextView) LL.findViewById(R.id.item_shoppingtype_dialog_car);
        final TextView item_shoppingtype_dialog_buy = (TextView) LL.findViewById(R.id.item_shoppingtype_dialog_buy);
        final TextView item_shoppingtype_dialog_Choice = (TextView)LL.findViewById(R.id.item_shoppingtype_dialog_Choice);
        final LinearLayout item_shoppingtype_dialog_layout = (LinearLayout) LL.findViewById(R.id.item_shoppingtype_dialog_layout);
        final int count2 = Integer.valueOf(num.getText().toString());
        //提交订单购买
        item_shoppingtype_dialog_buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(DataManager.isLogin){
                    keys = new ArrayList<String>();
                    values = new ArrayList<String>();
                    // With SKUs every property must be picked first; then stock and quantity are
                    // checked. The matched SKU's price is sent when SKUs exist, otherwise the item
                    // price.
                    if (sulist.size() > 0 && SelectedRadios.size() < propSize) {
                        Toast.makeText(MagazineDetailsActivity.this, "请选择商品类型", 1000).show();
                    } else if (count > 0 && Integer.valueOf(num.getText().toString()) <= count) {
                        Intent intent = new Intent(MagazineDetailsActivity.this, ConfirmOrderActivity.class);
                        intent.putExtra("count", num.getText());
                        intent.putExtra("goodsid", GoodsId);
                        intent.putExtra("PropIds", finalProps);
                        if(sulist.size()>0){
                            intent.putExtra("price",lastprice);
                        }else{
                            intent.putExtra("price",Price);
                        }
                        startActivity(intent);
                        alertDialog.hide();

                    } else {
                        Toast.makeText(MagazineDetailsActivity.this, "当前商品没有存货", 1000).show();

                    }


                }else {

                    Intent intent = new Intent(MagazineDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    alertDialog.hide();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 加入购物车
        item_shoppingtype_dialog_car.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(DataManager.isLogin){
                    keys = new ArrayList<String>();
                    values = new ArrayList<String>();
                    if (sulist.size() > 0 && SelectedRadios.size() < propSize) {
                        Toast.makeText(MagazineDetailsActivity.this, "请选择商品类型", 1000).show();
                    } else if (count > 0 && Integer.valueOf(num.getText().toString()) <= count) {
                            // Each map entry is joined as key then value, and entries are
                            // separated by ", ", in HashMap iteration order: two entries "1"→"a"
                            // and "2"→"b" give "1a, 2b". With map empty, PropIds keeps its earlier
                            // value.
                            for(Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {

                                Map.Entry entry = (Map.Entry) iter.next();

                                System.out.println("key= " + entry.getKey() + " and value= "

                                        + entry.getValue());

                                String key = entry.getKey().toString();
                                String value = entry.getValue().toString();

                                keys.add(key);
                                values.add(value);
                            }
                            for (int i=0;i<keys.size();i++){
                                if(map.size()==1){

                                    PropIds = keys.get(0).toString()+values.get(0).toString();
                                }else {

                                    if(i==0){
                                    PropIds = keys.get(0).toString()+values.get(0).toString();}
                                    else {

                                        PropIds = PropIds + ", " + keys.get(i).toString()+values.get(i).toString();
                                    }}
                            }
                            //购物车

                            String processURL = Constant.URL_addshopcar;
                            // Body sent: {"orderGoods":{"GoodsId":…,"GoodsSKUId":…,"Count":…}}.
                            // Putting a null value into a JSONObject removes the key, so when
                            // GoodsSKUId is null the body carries no GoodsSKUId.
                            JSONObject jsonObject1 = new JSONObject();
                            JSONObject jsonObject2 = new JSONObject();
                            try {
                                jsonObject1.put("GoodsId", goodsId);
                                jsonObject1.put("GoodsSKUId", GoodsSKUId);
                                jsonObject1.put("Count", num.getText().toString());
                                jsonObject2.putOpt("orderGoods", jsonObject1);
                                // jsonObject2 is always a JSONObject, so the instrumented toString
                                // branch is the one taken; the like, unlike and comment requests
                                // use the same pattern.
                                object = !(jsonObject2 instanceof JSONObject) ? jsonObject2.toString() : NBSJSONObjectInstrumentation.toString(jsonObject2);
                                Log.e(">>>>>.", "" + object);

                                ConnectionService.getInstance().serviceshop(MagazineDetailsActivity.this, processURL, object, new StringCallBack() {

                                    @Override
                                    public void getSuccessString(String Result) {

                                        try {
                                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                                            Log.e("------", "" + Result);
                                            String code = jsonObject.getString("code");
                                            String isSuc = jsonObject.getString("isSuc");
                                            String message = jsonObject.getString("message");
                                            String result = jsonObject.getString("result");
                                            // Only isSuc is checked. On success the in-memory cart
                                            // count goes up by one and is stored under "CarSum",
                                            // and the cart icon is lit; otherwise the server's
                                            // message is shown and the dialog stays open.
                                            if (isSuc.equals("true")) {
                                                Toast.makeText(MagazineDetailsActivity.this, "成功加入购物车", 1000).show();
                                                DataManager.sum = DataManager.sum+1;
                                                PreferencesUtils.putInt(MagazineDetailsActivity.this, "CarSum",
                                                        DataManager.sum);
                                                btn_shopcar.setImageResource(R.drawable.cart_gray_on);
                                                alertDialog.hide();

                                            } else {

                                                Toast.makeText(MagazineDetailsActivity.this, message, 1000).show();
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

                    } else {
                        Toast.makeText(MagazineDetailsActivity.this, "当前商品没有存货", 1000).show();


                    }
                }else {

                    Intent intent = new Intent(MagazineDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    alertDialog.hide();
                }
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        // 减一
        reduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Quantity never goes below 1; at "1" the click does nothing.
                if (num.getText().toString().equals("1")){

                }else {
                    String num_add = (Integer.valueOf(num.getText().toString()) - 1) + "";
                    num.setText(num_add);
                }
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        // 加一
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // No upper limit here; the stock check happens when buy or cart is pressed.
                String num_add = (Integer.valueOf(num.getText().toString()) + 1) + "";
                num.setText(num_add);
                NBSEventTraceEngine.onClickEventExit();


            }
        });

        LinearLayout layout = (LinearLayout)LL.findViewById(R.id.item_shoppingtype);
        final TextView item_shoppingtype_dialog_price = (TextView)LL.findViewById(R.id.item_shoppingtype_dialog_price);
        final TextView item_shoppingtype_dialog_TotalCount = (TextView)LL.findViewById(R.id.item_shoppingtype_dialog_TotalCount);


        // Before any pick the dialog shows the item price and total stock; a complete selection
        // replaces them with the matched SKU's price and stock.
        double d = Double.valueOf(Price);

        DecimalFormat df = new DecimalFormat( "0.00" );

        String price = String.valueOf( df.format(d) );
        item_shoppingtype_dialog_price.setText("￥" + price);
        item_shoppingtype_dialog_TotalCount.setText("库存" + TotalCount+"件");

        //开始结合XML，动态做一个vo属性的Grid,
        item_shoppingtype_dialog_Choice.setText("请选择");
        // The property grid is built only for items with SKUs; without them the dialog offers the
        // quantity alone and the action buttons skip the property check.
        if(sulist.size()>0){
            ArrayList<String> suPropIds = new ArrayList<>();
            for (int i=0;i<sulist.size();i++){
                suPropIds.add(sulist.get(i).getPropIds());
            }

            propSize = pplist.size();
            finalpropId = pplist.get(pplist.size()-1).getId();

            for(int i=0;i<sulist.size();i++)
            {
                // An SKU of "1:10,2:20" splits into ["1:10","2:20"]; with two properties it is
                // kept, while one naming a different number of entries is left out of
                // PropsListArrays.
                String[] props = sulist.get(i).getPropIds().split(",");
                if(props.length == pplist.size())
                    PropsListArrays.add(Arrays.asList(props));
            }

            StringBuilder name = new StringBuilder("请选择 ");
            for(int i=0;i<pplist.size();i++)
            {
                // Each property becomes a block: its name, a FlowRadioGroup tagged with the
                // property id holding one button per value, and a 1 px gray divider; the name also
                // goes into the opening header text.
                idToName.put(pplist.get(i).getId(),pplist.get(i).getName());
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout view = new LinearLayout(this);
                view.setLayoutParams(layoutparams);
                view.setOrientation(LinearLayout.VERTICAL);

                ViewGroup.LayoutParams vlp =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.LayoutParams vlp2 =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.LayoutParams vlp3 =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,1);
                final FlowRadioGroup item_shoppingtype_dialog_color = new FlowRadioGroup(this);


                TextView tv001 = new TextView(this);
                View tv = new View(this);
                tv.setBackgroundColor(getResources().getColor(R.color.gray));
                tv.setLayoutParams(vlp3);
                tv001.setLayoutParams(vlp);
                item_shoppingtype_dialog_color.setLayoutParams(vlp2);
                tv001.setText(pplist.get(i).getName());
                name.append(pplist.get(i).getName() + " ");
                tv001.setPadding(45, 50, 50, 50);
                item_shoppingtype_dialog_color.setPadding(45, 0, 50, 50);
                item_shoppingtype_dialog_color.setTag(pplist.get(i).getId());

                for (int k=0;k<pplist.get(i).getPelist().size();k++){
                    RadioButton radioButton = new RadioButton(this);
                    RadioGroup.LayoutParams lp1 = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp1.setMargins(20, 8, 20, 8);
                    radioButton.setLayoutParams(lp1);
                    radioButton.setWidth(160);
                    radioButton.setHeight(65);
                    radioButton.setTextSize(12);
                    radioButton.setText(pplist.get(i).getPelist().get(k).getName());
                    radioButton.setGravity(Gravity.CENTER);
                    // The round button graphic is hidden so only the rounded background shows; a
                    // pick is shown through colors and the select_background the listener sets.
                    radioButton.setButtonDrawable(android.R.color.transparent);
                    radioButton.setBackgroundResource(R.drawable.color_corner);
                    item_shoppingtype_dialog_color.setOrientation(LinearLayout.HORIZONTAL);
                    item_shoppingtype_dialog_color.addView(radioButton);
                    // Each button carries its PropValueList as tag and the numeric value id as
                    // view id; the listener matches checkedId against that id and reads the tag,
                    // so value ids must parse as integers.
                    radioButton.setTag(pplist.get(i).getPelist().get(k));
                    radioButton.setId(Integer.parseInt(pplist.get(i).getPelist().get(k).getId()));
                    AllRadios.put(pplist.get(i).getPelist().get(k).getPropId() + ":" + pplist.get(i).getPelist().get(k).getId(),radioButton);
                }
                view.addView(tv001);
                view.addView(item_shoppingtype_dialog_color);
                view.addView(tv);
                item_shoppingtype_dialog_layout.addView(view);
                radioButtons = new RadioButton[item_shoppingtype_dialog_color.getChildCount()];
                for (int j = 0, count1 = item_shoppingtype_dialog_color.getChildCount(); j < count1; j++) {
                    radioButtons[j] = (RadioButton) item_shoppingtype_dialog_color.getChildAt(j);
                }
                // On each pick every button is first greyed and locked, then unlocked in three
                // layers: this group's buttons while no other property is picked, the buttons of
                // every SKU containing the pick (or of all SKUs once an earlier entry of such an
                // SKU is also picked), and last every picked button, drawn white on the selected
                // background.
                item_shoppingtype_dialog_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        //重置所有属性
                        Iterator iter = AllRadios.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            RadioButton rd = (RadioButton)entry.getValue();
                            rd.setClickable(false);
                            rd.setTextColor(getResources().getColor(R.color.gray));
                        }
                        RadioButton rbtn;
                        PropValueList pv = null;
                        boolean hasSelected = false;
                        // hasSelected is false when nothing is picked yet, or when the only pick
                        // belongs to this group's property, read from the tag of the group's first
                        // button; it is true when another property already has a pick or two or
                        // more picks exist. With color picked and a size being picked now, it is
                        // true and the size buttons rely on the SKU pass below.
                        if(SelectedRadios.size()<2)
                        {
                            if(SelectedRadios.size()==0)
                                hasSelected = false;
                            else
                            if(SelectedRadios.containsKey(((PropValueList) group.getChildAt(0).getTag()).getPropId()))
                                hasSelected = false;
                            else
                                hasSelected = true;
                        }
                        else
                            hasSelected = true;
                        for(int i=0;i<group.getChildCount();i++) {
                            rbtn = (RadioButton)group.getChildAt(i);
                            if(!hasSelected)
                            {
                                rbtn.setClickable(true);
                                rbtn.setTextColor(getResources().getColor(R.color.black));
                            }
                            // The checked button is stored under its property id, replacing the
                            // earlier pick of that property.
                            if (rbtn.getId() == checkedId ) {
                                pv = (PropValueList) rbtn.getTag();
                                SelectedRadios.put(pv.getPropId(),rbtn);
                            }
                        }
                        // prop is the "propId:valueId" key of the pick; it stays null when no
                        // button matched checkedId, and then no SKU list contains it. The braces
                        // after the if form a plain block that always runs.
                        String prop = null;
                        if(pv!=null)
                            prop = pv.getPropId() + ":" + pv.getId();
                        {
                            for(int k=0;k<PropsListArrays.size();k++)
                            {
                                // SKUs ["1:10","2:20"] and ["1:11","2:20"] with 2:20 picked: the
                                // walk looks at "1:10" before it; if that button is picked, every
                                // button of every SKU is unlocked. Either way the buttons of this
                                // SKU are unlocked next.
                                if(PropsListArrays.get(k).contains(prop))
                                {
                                    int temp = PropsListArrays.get(k).indexOf(prop);
                                    while(temp>0)
                                    {
                                        temp = temp - 1;
                                        if(!SelectedRadios.containsValue(AllRadios.get(PropsListArrays.get(k).get(temp))))
                                            continue;
                                        for(int t=0;t<PropsListArrays.size();t++)
                                        {
                                            for(int m=0;m<PropsListArrays.get(t).size();m++)
                                            {
                                                AllRadios.get(PropsListArrays.get(t).get(m)).setClickable(true);
                                                AllRadios.get(PropsListArrays.get(t).get(m)).setTextColor(getResources().getColor(R.color.black));
                                            }
                                        }
                                        break;
                                    }
                                    for(int j=0;j<PropsListArrays.get(k).size();j++)
                                    {
                                        AllRadios.get(PropsListArrays.get(k).get(j)).setClickable(true);
                                        AllRadios.get(PropsListArrays.get(k).get(j)).setTextColor(getResources().getColor(R.color.black));

                                    }
                                }
                            }
                            // Picked buttons always end clickable and drawn as selected, whatever
                            // the passes above did to them.
                            iter = SelectedRadios.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                RadioButton rd = (RadioButton)entry.getValue();
                                rd.setClickable(true);
                                rd.setTextColor(getResources().getColor(R.color.white));
                                rd.setBackgroundResource(R.drawable.select_background);
                            }

                            List<Integer> list = new ArrayList<Integer>();
                            // Names are listed in numeric order of property id: property 2 picked
                            // as "L" and property 1 as "Red" give "已选 Red L ". Property ids must
                            // parse as integers.
                            if(SelectedRadios.size()== propSize)
                            {
                                String count = "";
                                StringBuilder name = new StringBuilder("已选 ");
                                for (String s : SelectedRadios.keySet()) {
                                    list.add(Integer.parseInt(s));
                                }
                                Collections.sort(list);
                                for (Integer id : list) {
                                    name.append(((PropValueList) (SelectedRadios.get(String.valueOf(id))).getTag()).getName() + " ");
                                }
                                // A SKU matches when its PropIds holds every chosen
                                // "propId:valueId" pair.
                                PropValueList pvl = (PropValueList) (SelectedRadios.get(String.valueOf(list.get(list.size() - 1)))).getTag();
                                String lastprop  = pvl.getPropId() + ":" + pvl.getId();
                                List<String> chosen = new ArrayList<String>();
                                for (RadioButton chosenRd : SelectedRadios.values()) {
                                    chosen.add(((PropValueList) chosenRd.getTag()).getPropId() + ":" + ((PropValueList) chosenRd.getTag()).getId());
                                }
                                // When several SKUs hold all the chosen pairs, the last one in
                                // sulist sets the SKU id, PropIds, price and stock; when none
                                // does, those fields keep their earlier values and the stock text
                                // shows no number.
                                for(int i=0;i<sulist.size();i++)
                                {
                                    if(Arrays.asList(sulist.get(i).getPropIds().split(",")).containsAll(chosen))
                                    {
                                        finalProps = sulist.get(i).getPropIds();
                                        GoodsSKUId = sulist.get(i).getId();
                                        lastprice = sulist.get(i).getPrice();
                                        count = sulist.get(i).getCount();
                                    }
                                }
                                // The SKU price is formatted like the item price, e.g. "19.9"
                                // shows as ￥19.90.
                                double d = Double.valueOf(lastprice);

                                    DecimalFormat df = new DecimalFormat( "0.00" );

                                    item_shoppingtype_dialog_price.setText("￥" + df.format( d ));
                                    item_shoppingtype_dialog_TotalCount.setText("库存" + count+"件");

                                    item_shoppingtype_dialog_Choice.setText(name.toString());
                            }
                            else
                            {
                                //获取未选中的属性选择类型已选字符串
                                StringBuilder name = new StringBuilder("请选择 ");
                                // Lists the properties not yet picked in numeric id order:
                                // properties 1 and 2 with only 1 picked give "请选择 " plus the name
                                // of property 2.
                                for (String s : idToName.keySet()) {
                                    if (SelectedRadios.containsKey(s) == false)
                                        list.add(Integer.parseInt(s));
                                }
                                Collections.sort(list);
                                for (Integer id : list) {
                                    name.append(idToName.get(String.valueOf(id)) + " ");
                                }
                                item_shoppingtype_dialog_Choice.setText(name.toString());
                            }
                        }
                    }
                });
            }
            // The header starts as "请选择 " followed by every property name in list order, and is
            // replaced when a restored or new pick fires the listener.
            item_shoppingtype_dialog_Choice.setText(name.toString());
            // 恢复之前已选中的属性
            Iterator<Map.Entry<String, RadioButton>> iter_selected = SelectedRadios.entrySet().iterator();
            while (iter_selected.hasNext()) {
                RadioButton rd = iter_selected.next().getValue();
                PropValueList selectedPv = (PropValueList) rd.getTag();
                RadioButton selectedRd = AllRadios.get(selectedPv.getPropId() + ":" + selectedPv.getId());
                selectedRd.setClickable(true);
                selectedRd.setChecked(true);
                selectedRd.setTextColor(getResources().getColor(R.color.white));
                selectedRd.setBackgroundResource(R.drawable.select_background);
            }
        }



    }

    public void getZambia() {

        // Posts {"action":{"GoodsId":id}}; on isSuc "true" a toast is shown and message 2 reloads
        // the item, which refreshes HasUp and the heart icon. A failed request shows a failure
        // toast and leaves the state as it was.
        String processURL = Constant.URL_addZambia;
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject1.put("GoodsId",goodsId);
            jsonObject2.putOpt("action", jsonObject1);
            object1 = !(jsonObject2 instanceof JSONObject) ? jsonObject2.toString() : NBSJSONObjectInstrumentation.toString(jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConnectionService.getInstance().serviceshop(this, processURL, object1, new StringCallBack() {

            @Override
            public void getSuccessString(String Result) {

                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                    String isSuc = jsonObject.getString("isSuc");
                    if(isSuc.equals("true")) {
                        Toast.makeText(MagazineDetailsActivity.this,"点赞成功",1000).show();
                        handler.sendEmptyMessage(2);
                    }


                    Log.e("---", ">>>"+Result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }



            @Override
            public void getError() {
                ToastUtils.showCustomToast(MagazineDetailsActivity.this, "提交失败");
                return;
            }
        });
    }

    public void getreduceZambia() {

        // Same flow as getZambia, but the body is flat, {"goodsId":id}, with a lowercase key;
        // success also reloads through message 2.
        String processURL = Constant.URL_reduceZambia;

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("goodsId",goodsId);
            object1 = !(jsonObject1 instanceof JSONObject) ? jsonObject1.toString() : NBSJSONObjectInstrumentation.toString(jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        ConnectionService.getInstance().serviceshop(this, processURL, object1, new StringCallBack() {

            @Override
            public void getSuccessString(String Result) {

                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                    String isSuc = jsonObject.getString("isSuc");
                    if(isSuc.equals("true")) {
                        Toast.makeText(MagazineDetailsActivity.this,"取消点赞",1000).show();
                        handler.sendEmptyMessage(2);
                    }


                    Log.e("---", ">>>"+Result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }



            @Override
            public void getError() {
                ToastUtils.showCustomToast(MagazineDetailsActivity.this, "提交失败");
                return;
            }
        });
    }

    @Override
    public void onReplyClick(View v) {
        // Checks run in order: empty, shorter than 5, longer than 140; 4 characters are refused,
        // while 5 and 140 are accepted and sent.
        if(TextUtils.isEmpty(replyWindow.getMessage())){
            ToastUtils.showCustomToast("回复内容不能为空");
        }else if(replyWindow.getMessage().length() < 5 ){
            ToastUtils.showCustomToast("长度不能少于5个字符");
        }else if(replyWindow.getMessage().length() > 140 ){
            ToastUtils.showCustomToast("长度不能大于140个字符");
        }else{
            addgoodscomment();
        }
    }

    private void addgoodscomment() {
        String processURL = Constant.URL_addcommend;
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        // The sent text is the reply hint, a space, then the typed message, wrapped as
        // {"comment":{"GoodsId":…,"Content":…}}. On success the popup is closed and cleared and
        // getMagDetails is called directly to bring in the new comment list.
        String content = replyHint + " " + replyWindow.getMessage().toString() ;
        try {
            jsonObject1.put("GoodsId", goodsId);
            jsonObject1.put("Content", content);
            jsonObject2.putOpt("comment", jsonObject1);
            object = !(jsonObject2 instanceof JSONObject) ? jsonObject2.toString() : NBSJSONObjectInstrumentation.toString(jsonObject2);

            ConnectionService.getInstance().serviceshop(this, processURL, object, new StringCallBack() {

                @Override
                public void getSuccessString(String Result) {

                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                        Log.e("------", "" + Result);
                        String isSuc = jsonObject.getString("isSuc");
                        String message = jsonObject.getString("message");

                        if (isSuc.equals("true")) {
                            Toast.makeText(MagazineDetailsActivity.this,"评论成功",1000).show();
                            ToastUtils.showPointToast("5");
                            replyWindow.dismiss();
                            replyWindow.reset();
                            getMagDetails();

                        } else {
                            Toast.makeText(MagazineDetailsActivity.this,message,1000).show();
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

    @Override
    public void onItemClick(int position) {

        // The path array is rebuilt from pclist on each tap; the banner pages were built from
        // pclist in the same order, so position selects the tapped picture.
        photo_path = new String[pclist.size()];

        for (int i = 0; i < pclist.size(); i++) {

            String icon = pclist.get(i).getPicPath();
            photo_path[i] = icon;

        }

         Bundle bundle = new Bundle();
        bundle.putString("Image",photo_path[position]);
        Utily.go2Activity(this, ImageViewActivity.class, bundle);

    }

    public void getDefaultAreaId() {

        String processURL = Constant.URL_adresslist;
        // Requests the address list; when several addresses are flagged IsDefault "1", the last
        // one sets defalutAreaId, and with none it keeps its earlier value.
        ConnectionService.getInstance().serviceshopGet(this, processURL, null, new StringCallBack() {
            @Override
            public void getSuccessString(String Result) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                    Log.e("---Result---", "" + Result);
                    String code = jsonObject.getString("code");
                    String isSuc = jsonObject.getString("isSuc");
                    if ((code.equals("1")) && (isSuc.equals("true"))) {
                        JSONArray dataObject = jsonObject.getJSONArray("result");
                        for (int i = 0; i < dataObject.length(); i++) {
                            JSONObject object = dataObject.getJSONObject(i);
                            if ("1".equals(object.getString("IsDefault"))) {
                                defalutAreaId = object.getString("AreaId");
                            }
                        }
                    }
                    // Message 3 runs postset, whose reply sends 2 to run getMagDetails, whose
                    // reply sends 1 to render. This order makes htBasePrice ready before the
                    // postage text is built. It is sent after any reply that parses, even when no
                    // default address was found, and on failure.
                    handler.sendEmptyMessage(3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                handler.sendEmptyMessage(3);
            }
        });
    }

    public void postset() {
        String processURL = Constant.URL_postset;
        ConnectionService.getInstance().serviceshopGet(this, processURL, null, new StringCallBack() {
            @Override
            public void getSuccessString(String Result) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(Result);
                    Log.e("---postset----", "////" + Result);
                    // A fresh table per reply; only rows whose AreaId equals defalutAreaId are
                    // kept, one per ExpressType, a later row overwriting an earlier one of the
                    // same type. With defalutAreaId null no AreaId equals it and the table stays
                    // empty. A reply that cannot be parsed ends in the catch without sending
                    // message 2.
                    htBasePrice = new Hashtable<String, String>();
                    String code = jsonObject.getString("code");
                    String isSuc = jsonObject.getString("isSuc");

                    if ((code.equals("1")) && (isSuc.equals("true"))) {
                        JSONArray dataObject = jsonObject.getJSONArray("result");
                        for (int i = 0; i < dataObject.length(); i++) {
                            JSONObject object = dataObject.getJSONObject(i);
                            if (object.getString("AreaId").equals(defalutAreaId)) {
                                defaultArea = object.getString("AreaName");
                                htBasePrice.put(object.getString("ExpressType"), object.getString("BasePrice"));
                            }
                        }
                    }
                    // Message 2 runs getMagDetails, whose reply renders with this table.
                    handler.sendEmptyMessage(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                // On failure the details still load, using the table from the previous reply, or
                // the empty one on first load, so postage falls back to the fixed text.
                Log.e("2222222", "失败了！！！");
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen refreshes the cart icon from DataManager.sum and reruns the
        // address, postage and details chain, so changes made elsewhere to likes, comments or
        // stock show up.
        super.onRestart();
        if(DataManager.sum>0){
        btn_shopcar.setImageResource(R.drawable.cart_gray_on);
        }else{
            btn_shopcar.setImageResource(R.drawable.cart_gray);
        }
        getDefaultAreaId();

    }
}
