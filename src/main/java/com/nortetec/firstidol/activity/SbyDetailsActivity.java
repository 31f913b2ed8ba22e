/*
 * Shows one shop product: its picture banner, price, postage, sales count, HTML description and
 * comments, plus a bottom sheet for choosing a specification and quantity before buying or adding
 * to the cart. Loading is a chain of requests linked through the handler: initView asks for the
 * member's address list, message 4 then fetches postage settings, message 2 fetches the goods
 * details, and message 1 renders them. The details request fills string fields and the comment,
 * picture, SKU and property lists, which the render step, the specification dialog and the share
 * and banner callbacks read later. The dialog keeps its selection state in fields, so a choice
 * made in one opening is restored in the next. A successful like, unlike or comment ends by
 * reloading the details, so the screen shows the server's new state.
 */
package com.nortetec.firstidol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortetec.firstidol.adapter.NetworkImageHolderView;
import com.nortetec.firstidol.adapter.SbyDetailCommentAdapter;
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

public class SbyDetailsActivity extends BaseActivity implements OnItemClickListener, ReplyPopupWindow.OnReplyClickListener {
    private BitmapDrawable[] _imgDrawables;
    private TextView activity_sby_details_shopname, activity_sby_details_price, activity_sby_details_originalprice, activity_sby_details_expressprice, activity_sby_details_salecount,
            activity_sby_details_adrss;
    private RadioButton[] radioButtons;
    private WebView activity_sby_details_web;
    private ConvenientBanner banner;
    private TextView buy, addshopcar;
    private TextView activity_sby_details_more;
    private LinearLayout ll_square_livechat_detail;
    private ImageButton btn_share, btn_collection, btn_shopcar;
    /**
     * Detail values are kept as the raw strings from the JSON, so later checks compare text: HasUp
     * against "false", OriginalPrice against "null", PostRule against "0". Numbers such as Price
     * and TotalCount are parsed only where they are shown or compared.
     */
    private String GoodsCategory, RecType, PostRule, SaleCount, GoodsId, HasUp, State, HasBuy, OriginalPrice, PropId1, PropId2,
            Content, defaultArea = "--", HasComment, GoodsName, Price, result, code, isSuc, Id1, Id2, replyHint;
    /**
     * TotalCount stays null until a details response has been parsed, and getshoptype uses that as
     * its not-loaded test.
     */
    private String TotalCount, UpCount;
    /**
     * These fields are static so the static showShare can read them. They hold the values from
     * whichever details response was parsed last, shared by every instance of this screen.
     */
    private static String Tips, Title, ico;
    private SbyDetailCommentAdapter sbyDetailCommentAdapter;
    private MultiListView multiListView;
    private List<CommentList> ctlist;
    private List<PropList> pplist;
    private PropValueList propvaluelist;
    private CommentList commentlist;
    private PicList piclist;
    private List<PicList> pclist;
    private PropList proplist;
    private SKUList skulist;
    private List<SKUList> sulist;
    String uri;
    Bitmap bitmap;
    private static final int MSG_SUCCESS = 0;
    private final int ADDORREDUCE = 1;

    /**
     * goodsId comes from the launching intent and is static so showShare can use it. It goes into
     * every request URL and body here, while GoodsId is the id echoed back in the details response
     * and is the one handed to the order screen.
     */
    static String goodsId, object1;
    String object;
    private RelativeLayout shopping_type;
    BitmapDrawable bt;
    private String GoodsSKUId, finalpropId;
    private ImageView activity_mag_details_img;
    MyPosterView posterView;  //海报显示
    private ReplyPopupWindow replyWindow;//评论框
    String[] photo_path;//详情图片列表
    MagazineModel magazinemodel;//传递的model
    String count001;
    Map<String, String> map = new HashMap<String, String>();
    ArrayList keys, values;
    /**
     * Two-decimal formatter used for the postage amount, so a base price of "8" is shown as
     * "8.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private LoadingDialog dialog;
    private String defalutAreaId;
    /**
     * Postage for the default delivery area, keyed by ExpressType with BasePrice as the value.
     * postset fills it and the render step reads it. Each postset response replaces the whole
     * table rather than adding to it.
     */
    private Hashtable<String, String> htBasePrice = new Hashtable<String, String>();

    /**
     * Every value button built by the specification dialog, keyed "propId:valueId". This is the
     * same form as the entries of an SKU's PropIds, so each SKU entry can be looked up to its
     * button. Reopening the dialog puts the newly built buttons under the same keys.
     */
    private HashMap<String, RadioButton> AllRadios = new HashMap<String, RadioButton>();
    /**
     * The chosen button for each property, keyed by property id. A new choice in the same property
     * replaces the old entry, so the selection is complete once the size equals propSize.
     */
    private HashMap<String, RadioButton> SelectedRadios = new HashMap<String, RadioButton>();
    /**
     * One list of "propId:valueId" entries for each SKU whose combination names exactly one value
     * per property. It decides which buttons stay clickable after each choice, and every dialog
     * opening appends to it again.
     */
    private ArrayList<List<String>> PropsListArrays = new ArrayList<List<String>>();

    /**
     * Number of properties in the details response. It is set when the dialog is built for goods
     * that have SKUs, and both dialog actions check the selection size against it.
     */
    private int propSize;
    /**
     * Property id to display name, used to list the properties that still need a choice in the
     * dialog prompt.
     */
    private HashMap<String, String> idToName = new HashMap<String, String>();
    /**
     * finalProps and lastprice stay "" and "0" until a complete selection matches an SKU. The buy
     * action sends them as PropIds and price.
     */
    String finalProps = "", PropIds, lastprice = "0";

    @Override
    protected int getViewId() {
        return R.layout.activity_sby_details;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.shopdetails);
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    protected void initView() {
        //开启转圈提示框
        dialog = new LoadingDialog(this);
        // The spinner is closed only in getMagDetails: on its response, its request error, or its
        // no-network branch.
        dialog.show();
        // The launching intent must carry a Serializable MagazineModel under "magazinemodel".
        // Without extras this line throws before anything else is set up.
        magazinemodel = (MagazineModel) getIntent().getExtras().getSerializable("magazinemodel");
        goodsId = magazinemodel.getGoodsId();
        //得到默认地址、邮费设置，随后加载商品详情
        getDefaultAreaId();
        Log.e("-----", "ddada" + goodsId);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares with the edit page shown and no fixed platform. It uses the title and
                // image of the last parsed details and the goods id from the intent.
                showShare(SbyDetailsActivity.this, null, true);
            }
        });

        activity_sby_details_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comments screen gets the comment list parsed from the details plus the goods
                // id. ctlist is still null until getMagDetails has run.
                Intent intent = new Intent(SbyDetailsActivity.this, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pinglun", (Serializable) ctlist);
                bundle.putString("goodid", goodsId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The cart icon reflects the shared DataManager.sum count, which a successful add to the
        // cart raises. onRestart repeats this check when the user comes back from another screen.
        if (DataManager.sum > 0) {
            btn_shopcar.setImageResource(R.drawable.cart_gray_on);
        } else {
            btn_shopcar.setImageResource(R.drawable.cart_gray);
        }
        btn_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to the login screen instead of the cart.
                if (DataManager.isLogin) {
                    Intent intent = new Intent(SbyDetailsActivity.this, ShoppingCarActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SbyDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // All three entry points open the same specification sheet. Ordering and adding to the
        // cart happen only from inside it.
        shopping_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getshoptype();
            }
        });
        addshopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getshoptype();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getshoptype();
            }
        });
        ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(
                banner
                        .getLayoutParams());
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(
                margin9);
        // The height keeps the banner at a 330:318 width-to-height ratio of the screen width.
        // Multiplying before dividing keeps integer precision: on a 1080 px screen at density 3,
        // 1080 * 954 / 990 gives 1040 px.
        layoutParams9.height = DeviceUtils
                .getWidthPixels(this)
                * DisplayUtil.dip2px(this,318)
                / DisplayUtil.dip2px(this,330);
        layoutParams9.width = DeviceUtils.getWidthPixels(this);
        banner.setLayoutParams(layoutParams9);
        //开始自动翻页
        banner.startTurning(4000);
        // Taps on a banner page go to onItemClick with the page position.
        banner.setOnItemClickListener(this);
    }

    @Override
    public void rightNavClick() {
    }

    @Override
    protected void findViewById() {
        // initView attaches listeners to these views, so they must be bound before it runs.
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        activity_sby_details_shopname = (TextView) findViewById(R.id.activity_sby_details_shopname);
        activity_sby_details_price = (TextView) findViewById(R.id.activity_sby_details_price);
        activity_sby_details_originalprice = (TextView) findViewById(R.id.activity_sby_details_originalprice);
        activity_sby_details_expressprice = (TextView) findViewById(R.id.activity_sby_details_expressprice);
        activity_sby_details_salecount = (TextView) findViewById(R.id.activity_sby_details_salecount);
        activity_sby_details_adrss = (TextView) findViewById(R.id.activity_sby_details_adrss);


        rightButton = (ImageButton) findViewById(R.id.btn_right);
        activity_sby_details_web = (WebView) findViewById(R.id.activity_sby_details_web);
        buy = (TextView) findViewById(R.id.buy);
        addshopcar = (TextView) findViewById(R.id.addshopcar);
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_shopcar = (ImageButton) findViewById(R.id.btn_shopcar);
        btn_collection = (ImageButton) findViewById(R.id.btn_collection);
        multiListView = (MultiListView) findViewById(R.id.activity_sby_details_list);
        activity_sby_details_more = (TextView) findViewById(R.id.activity_sby_details_more);
        shopping_type = (RelativeLayout) findViewById(R.id.shopping_type);
        activity_mag_details_img = (ImageView) findViewById(R.id.activity_mag_details_img);
        posterView = (MyPosterView) findViewById(R.id.homePoster);
        ll_square_livechat_detail = (LinearLayout) findViewById(R.id.ll_square_livechat_detail);
    }

    @Override
    protected void initData() {

    }

    void getwebView() {
        // Newlines, tabs and every backslash are stripped from the description before it is parsed
        // as HTML. Content is null until details arrive, so this runs only from the render step.
        String htmlData = Content.replace("\n", "").replace("\t", "").replace("\\", "");
        // The cleaned HTML is loaded from a string in UTF-8, not fetched from a URL.
        activity_sby_details_web.loadDataWithBaseURL(null, getNewContent(htmlData), "text/html", "utf-8", null);
    }

    /**
     * webview显示详情
     *
     * @param htmltext
     * @return
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps a fragment in html, head and body elements, so the returned text is a full
        // document even when Content is only a fragment.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            //防止img宽度大于手机 webview的宽度，布局错乱
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

    /**************************************************
     * 商品详情接口
     *************************************************/
    public void getMagDetails() {
        // Without a network the spinner is closed and a toast shown, and the lists keep their
        // previous contents.
        if (NetUtil.checkNetWork(SbyDetailsActivity.this)) {
            // The lists are recreated on every call, so a reload after a like or comment replaces
            // the data instead of appending to it. The render step then builds a new adapter from
            // the new comment list.
            ctlist = new ArrayList<CommentList>();
            pclist = new ArrayList<PicList>();
            pplist = new ArrayList<PropList>();
            sulist = new ArrayList<SKUList>();
            // The goods id is appended as a path segment: URL_magDetails, then "/", then the id.
            String url = Constant.URL_magDetails + "/" + goodsId;
            ConnectionService.getInstance().serviceshopGet(SbyDetailsActivity.this, url, null, new StringCallBack() {

                @Override
                public void getSuccessString(String Result) {
                    // The spinner is dismissed before parsing, so a malformed response leaves no
                    // spinner but also renders nothing.
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(Result);
                        Log.e("8888888888", "" + Result);
                        // Success needs code "1" and isSuc "true" as text, and any other pair
                        // leaves the screen unrendered with no message. result is read as text and
                        // parsed again as an object.
                        code = jsonObject.getString("code");
                        isSuc = jsonObject.getString("isSuc");
                        result = jsonObject.getString("result");
                        if (code.equals("1") && isSuc.equals("true")) {
                            JSONObject jsonObject1 = new JSONObject(result);
                            // getString throws when a key is missing, so an absent field ends the
                            // parse in the catch below, with the fields read so far already
                            // overwritten. A JSON null comes back as the text "null", which the
                            // render step relies on for OriginalPrice.
                            Content = jsonObject1.getString("Content");//详情
                            GoodsCategory = jsonObject1.getString("GoodsCategory");
                            GoodsId = jsonObject1.getString("GoodsId");
                            GoodsName = jsonObject1.getString("GoodsName");
                            HasBuy = jsonObject1.getString("HasBuy");
                            HasComment = jsonObject1.getString("HasComment");
                            HasUp = jsonObject1.getString("HasUp");
                            OriginalPrice = jsonObject1.getString("OriginalPrice");
                            PostRule = jsonObject1.getString("PostRule");//快递值
                            Price = jsonObject1.getString("Price");//商品售价
                            RecType = jsonObject1.getString("RecType");
                            SaleCount = jsonObject1.getString("SaleCount");//销量
                            State = jsonObject1.getString("State");
                            Tips = jsonObject1.getString("Tips");
                            Title = jsonObject1.getString("Title");
                            ico = jsonObject1.getString("Ico");
                            // TotalCount is the stock of the whole goods. The dialog compares the
                            // quantity against it even after a specific SKU is chosen.
                            TotalCount = jsonObject1.getString("TotalCount");//总库存
                            UpCount = jsonObject1.getString("UpCount");

                            // Four arrays are read in turn: comments for the list, pictures for
                            // the banner and image viewer, SKUs for the price and stock of each
                            // combination, and properties with their values for the dialog's
                            // button groups.
                            JSONArray dataObject = jsonObject1.getJSONArray("CommentList");
                            for (int i = 0; i < dataObject.length(); i++) {
                                JSONObject object = dataObject.getJSONObject(i);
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
                            JSONArray skuArray = jsonObject1.getJSONArray("SKUList");
                            for (int i = 0; i < skuArray.length(); i++) {
                                JSONObject object = skuArray.getJSONObject(i);
                                skulist = new SKUList();
                                skulist.setCount(object.getString("Count"));
                                skulist.setGoodsId(object.getString("GoodsId"));
                                skulist.setId(object.getString("Id"));
                                skulist.setPrice(object.getString("Price"));
                                // PropIds is a comma-separated list of "propId:valueId" pairs
                                // naming one SKU's combination, such as "1:10,2:20". The dialog
                                // splits it and looks each entry up in AllRadios.
                                skulist.setPropIds(object.getString("PropIds"));
                                sulist.add(skulist);
                            }
                            JSONArray propArray = jsonObject1.getJSONArray("PropList");
                            for (int i = 0; i < propArray.length(); i++) {
                                JSONObject object = propArray.getJSONObject(i);
                                proplist = new PropList();
                                proplist.setId(object.getString("Id"));
                                proplist.setName(object.getString("Name"));
                                proplist.setParentId(object.getString("ParentId"));
                                proplist.setPropType(object.getString("PropType"));
                                proplist.setState(object.getString("State"));

                                // Each property carries its own value list. Every value also
                                // records its property id, which the dialog uses to key
                                // selections.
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

                            // Rendering is posted as message 1, so the view updates run on the
                            // handler's thread. That is the main thread, because the handler is
                            // created along with the activity.
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged, and the screen keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }

                }

                @Override
                public void getError() {
                    // A request error only closes the spinner, with no retry and no message.
                    dialog.dismiss();
                }
            });
        } else {
            dialog.dismiss();
            Toast.makeText(SbyDetailsActivity.this, "请检查网络连接情况", 1000).show();
        }
    }

    /**
     * Messages drive the loading chain. 1 renders the parsed details, 2 requests the details
     * again, and 4 requests postage once the address lookup has finished.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activity_sby_details_shopname.setText(GoodsName);
                    // Price must parse as a number, and "12.5" is shown as "￥12.50".
                    double d = Double.valueOf(Price);
                    DecimalFormat df = new DecimalFormat("0.00");
                    String price = String.valueOf(df.format(d));
                    activity_sby_details_price.setText("￥" + price);

                    // A PostRule of "0" means free delivery. Any other value is used as the
                    // express-type key into htBasePrice: with PostRule "2" and a table of
                    // {"2":"8"} the line shows 8.00 yuan, and with no entry for "2", as when no
                    // default address was found, a fixed 6 is shown.
                    if (PostRule.equals("0")) {
                        activity_sby_details_expressprice.setText("快递:包邮");
                    } else {
                        if (htBasePrice.containsKey(PostRule)) {
                            activity_sby_details_expressprice.setText("快递:" + decimalFormat.format(new BigDecimal(htBasePrice.get(PostRule))) + "元");
                        } else {
                            activity_sby_details_expressprice.setText("快递:6元");
                        }
                    }
                    // A JSON null arrives as the text "null". In that case the struck-through
                    // original price is hidden.
                    if (!OriginalPrice.equals("null")) {
                        activity_sby_details_originalprice.setVisibility(View.VISIBLE);
                        activity_sby_details_originalprice.setText("￥" + OriginalPrice);
                        //中间画线
                        activity_sby_details_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        activity_sby_details_originalprice.setVisibility(View.GONE);
                    }
                    activity_sby_details_salecount.setText("销量" + SaleCount);

                    // photo_path keeps the picture URLs in banner order, so onItemClick can map a
                    // page position to its image.
                    photo_path = new String[pclist.size()];
                    for (int i = 0; i < pclist.size(); i++) {
                        String icon = pclist.get(i).getPicPath();
                        photo_path[i] = icon;
                    }
                    // Each banner page gets its picture URL under "icon" and an empty "title".
                    List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
                    //将商品详情图片列表传入
                    for (int i = 0; i < pclist.size(); i++) {
                        PicList pic = pclist.get(i);
                        String icon = pic.getPicPath();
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
                    }, datas)
                            //设置指示器
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                                    R.drawable.ic_page_indicator_focused});

                    getwebView();


                    // With no comments the "more" link is hidden and the list is not given a new
                    // adapter.
                    if (ctlist.size() > 0) {
                        sbyDetailCommentAdapter = new SbyDetailCommentAdapter(SbyDetailsActivity.this, ctlist);
                        multiListView.setAdapter(sbyDetailCommentAdapter);
                    } else {
                        activity_sby_details_more.setVisibility(View.GONE);
                    }

                    //判断显示的是否已点赞
                    if (HasUp.equals("false")) {
                        btn_collection.setImageResource(R.drawable.like);
                    } else {
                        btn_collection.setImageResource(R.drawable.like_selected);
                    }
                    //点赞
                    btn_collection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is installed again on each render and reads HasUp when
                            // tapped, so it toggles from the latest loaded state. "false" adds a
                            // like, any other value removes it, and guests are sent to login.
                            if (DataManager.isLogin) {
                                if (HasUp.equals("false")) {
                                    getZambia();
                                } else {
                                    getreduceZambia();
                                }
                            } else {
                                Intent intent = new Intent(SbyDetailsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                case 2://重新加载商品详情
                    getMagDetails();
                    break;
                case 3:
                    activity_mag_details_img.setImageBitmap(bitmap);
                    break;
                case 4:
                    // Message 4 comes from getDefaultAreaId, so postage is queried only after
                    // defalutAreaId has been found or given up on.
                    postset();
                    break;
                default:
                    break;
            }
        }
    };

    /**************************************************
     * 选择商品规格弹窗
     *************************************************/
    void getshoptype() {
        // Nothing to choose from until the details have loaded.
        if (TotalCount == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.item_shoppingtype, null);

        final Dialog dialog;
        // A new dialog and layout are built on every call. Only the field-held selection state
        // carries over between openings.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        // The sheet takes the full screen width and 70% of its height, so a 1920 px tall display
        // gives a 1344 px sheet.
        lp.height = (int) (display.getHeight() * 0.7);
        dialog.getWindow().setAttributes(lp);
        // Integer.valueOf throws if TotalCount is not a whole number. count is the goods-wide
        // stock, and both actions below check the quantity against it.
        final int count = Integer.valueOf(TotalCount);//商品库存
        TextView reduce = (TextView) layout.findViewById(R.id.reduce);
        TextView add = (TextView) layout.findViewById(R.id.add);
        // num starts from the layout's text and must hold an integer, because each handler below
        // parses it again.
        final TextView num = (TextView) layout.findViewById(R.id.num);
        TextView item_shoppingtype_dialog_car = (TextView) layout.findViewById(R.id.item_shoppingtype_dialog_car);
        TextView item_shoppingtype_dialog_buy = (TextView) layout.findViewById(R.id.item_shoppingtype_dialog_buy);
        final TextView item_shoppingtype_dialog_Choice = (TextView) layout.findViewById(R.id.item_shoppingtype_dialog_Choice);
        LinearLayout item_shoppingtype_dialog_layout = (LinearLayout) layout.findViewById(R.id.item_shoppingtype_dialog_layout);

        int number = Integer.valueOf(num.getText().toString());
        item_shoppingtype_dialog_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataManager.isLogin) {
                    keys = new ArrayList();
                    values = new ArrayList();
                    // For goods with SKUs, every property needs a choice. Goods without SKUs skip
                    // the check and later send the base Price.
                    if (sulist.size() > 0 && SelectedRadios.size() < propSize) {
                        Toast.makeText(SbyDetailsActivity.this, "请选择商品类型", 1000).show();
                    } else {
                        // Stock must be positive and at least the chosen quantity. With stock 5
                        // and quantity 6, the out-of-stock toast is shown instead.
                        if (count > 0 && Integer.valueOf(num.getText().toString()) <= count) {
                            Intent intent = new Intent(SbyDetailsActivity.this, ConfirmOrderActivity.class);
                            // count is passed as the TextView's CharSequence, not as an int or a
                            // String.
                            intent.putExtra("count", num.getText());
                            intent.putExtra("goodsid", GoodsId);
                            // finalProps is "" until an SKU has matched; after that it is the
                            // matched SKU's full PropIds text.
                            intent.putExtra("PropIds", finalProps);
                            if (sulist.size() > 0) {
                                intent.putExtra("price", lastprice);
                            } else {
                                intent.putExtra("price", Price);
                            }
                            startActivity(intent);
                            // The sheet is hidden, not dismissed, after the order screen starts.
                            dialog.hide();
                        } else {
                            Toast.makeText(SbyDetailsActivity.this, "当前商品没有存货", 1000).show();
                        }
                    }
                } else {
                    // Guests are sent to login, and the sheet is hidden.
                    Intent intent = new Intent(SbyDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    dialog.hide();
                }
            }
        });
        item_shoppingtype_dialog_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataManager.isLogin) {
                    keys = new ArrayList();
                    values = new ArrayList();
                    if (sulist.size() > 0 && SelectedRadios.size() < propSize) {
                        Toast.makeText(SbyDetailsActivity.this, "请选择商品类型", 1000).show();
                    } else {
                        if (count > 0 && Integer.valueOf(num.getText().toString()) <= count) {
                            Iterator iter_selected = map.entrySet().iterator();
                            while (iter_selected.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter_selected.next();
                                Object key = entry.getKey();
                                Object val = entry.getValue();
                                System.out.println("key= " + key + " and value= " + val);

                                String keys1 = key.toString();
                                String values1 = val.toString();
                                keys.add(keys1);
                                values.add(values1);
                            }
                            for (int i = 0; i < keys.size(); i++) {
                                if (map.size() == 1) {
                                    PropIds = (keys.get(0).toString() + values.get(0).toString());
                                } else if (i == 0) {
                                    PropIds = (keys.get(0).toString() + values.get(0).toString());
                                } else {
                                    PropIds = (PropIds + ", " + keys.get(i).toString() + values.get(i).toString());
                                }

                            }
                            // The cart request body has the form
                            // {"orderGoods":{"GoodsId","GoodsSKUId","Count"}}.
                            final String processURL = Constant.URL_addshopcar;
                            JSONObject jsonObject = new JSONObject();
                            JSONObject jsonObject2 = new JSONObject();

                            try {
                                jsonObject.put("GoodsId", goodsId);
                                // org.json drops a key that is put with a null value. So for goods
                                // without SKUs, or before any SKU has matched, GoodsSKUId is left
                                // out of the body.
                                jsonObject.put("GoodsSKUId", GoodsSKUId);
                                jsonObject.put("Count", num.getText().toString());

                                jsonObject2.putOpt("orderGoods", jsonObject);
                                // jsonObject2 is declared as a JSONObject, so the plain toString
                                // branch is the one taken.
                                object = jsonObject2 instanceof JSONObject ? jsonObject2.toString() : NBSJSONObjectInstrumentation.toString(jsonObject2);
                                Log.e(">>>>>.", "" + object);
                                ConnectionService.getInstance().serviceshop(SbyDetailsActivity.this, processURL, object, new StringCallBack() {
                                    @Override
                                    public void getSuccessString(String Result) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(Result);
                                            Log.e("------", "" + Result);
                                            String code = jsonObject.getString("code");
                                            String isSuc = jsonObject.getString("isSuc");
                                            String message = jsonObject.getString("message");
                                            String result = jsonObject.getString("result");
                                            // Only isSuc decides success, and on failure the
                                            // server's message is shown.
                                            if (isSuc.equals("true")) {
                                                Toast.makeText(SbyDetailsActivity.this, "成功加入购物车", 1000).show();
                                                // The shared cart count goes up by one for each
                                                // successful add, whatever the quantity, and is
                                                // saved under "CarSum" so it survives the process.
                                                DataManager.sum++;
                                                PreferencesUtils.putInt(SbyDetailsActivity.this, "CarSum", DataManager.sum);
                                                btn_shopcar.setImageResource(R.drawable.cart_gray_on);
                                                dialog.hide();
                                            } else {
                                                Toast.makeText(SbyDetailsActivity.this, message, 1000).show();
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
                            Toast.makeText(SbyDetailsActivity.this, "当前商品没有存货", 1000).show();
                        }
                    }
                } else {
                    Intent intent = new Intent(SbyDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    dialog.hide();
                }
            }
        });
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num_;
                // The quantity never drops below 1, and the text is parsed as an int on every tap.
                if (num.getText().toString().equals("1")) {
                    return;
                } else {
                    num_ = Integer.valueOf(num.getText().toString()) - 1 + "";
                    num.setText(num_);
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper limit here; the stock check happens when the user submits.
                String num_ = Integer.valueOf(num.getText().toString()) + 1 + "";
                num.setText(num_);
            }
        });
        LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.item_shoppingtype);
        final TextView item_shoppingtype_dialog_price = (TextView) layout.findViewById(R.id.item_shoppingtype_dialog_price);
        final TextView item_shoppingtype_dialog_TotalCount = (TextView) layout.findViewById(R.id.item_shoppingtype_dialog_TotalCount);

        // The sheet opens with the base price and total stock. A complete selection later replaces
        // both with the matched SKU's values.
        double d = Double.valueOf(Price);
        DecimalFormat df = new DecimalFormat("0.00");
        String price = String.valueOf(df.format(d));
        item_shoppingtype_dialog_price.setText("￥" + price);
        item_shoppingtype_dialog_TotalCount.setText("库存" + TotalCount + "件");
        item_shoppingtype_dialog_Choice.setText("请选择");

        // Without SKUs no property groups are built, and the sheet offers only the quantity.
        if (sulist.size() > 0) {
            final StringBuilder name = new StringBuilder("请选择 ");
            ArrayList<String> SKUListPropIds = new ArrayList<>();
            for (int i = 0; i < sulist.size(); i++) {
                SKUListPropIds.add(sulist.get(i).getPropIds());
            }
            // propSize counts the properties, and finalpropId is taken from the last entry of the
            // property list.
            propSize = pplist.size();
            finalpropId = pplist.get(pplist.size() - 1).getId();
            // Only combinations that name one value per property enter PropsListArrays: with two
            // properties, "1:10,2:20" becomes ["1:10", "2:20"], while "1:10" alone is skipped.
            // Entries are split on "," without trimming, so they match AllRadios keys only when
            // the text has no spaces.
            for (int i = 0; i < sulist.size(); i++) {
                String[] propIds = sulist.get(i).getPropIds().split(",");
                if (propIds.length == pplist.size()) {
                    PropsListArrays.add(Arrays.asList(propIds));
                }
            }
            // Each property gets a vertical block made of a name label, a flowing group of value
            // buttons and a one-pixel gray divider.
            for (int m = 0; m < pplist.size(); m++) {
                idToName.put(pplist.get(m).getId(), pplist.get(m).getName());
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout view = new LinearLayout(this);
                view.setLayoutParams(layoutparams);
                view.setOrientation(LinearLayout.VERTICAL);


                ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ViewGroup.LayoutParams vlp2 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ViewGroup.LayoutParams vlp3 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

                final FlowRadioGroup item_shoppingtype_dialog_color = new FlowRadioGroup(this);
                TextView tv001 = new TextView(this);

                View tv = new View(this);
                tv.setBackgroundColor(getResources().getColor(R.color.gray));
                tv.setLayoutParams(vlp3);
                tv001.setLayoutParams(vlp);
                item_shoppingtype_dialog_color.setLayoutParams(vlp2);
                tv001.setText(pplist.get(m).getName());
                name.append(pplist.get(m).getName() + " ");
                tv001.setPadding(45, 50, 50, 50);
                item_shoppingtype_dialog_color.setPadding(45, 0, 50, 50);
                // The group's tag holds the property id.
                item_shoppingtype_dialog_color.setTag(pplist.get(m).getId());

                for (int i = 0; i < pplist.get(m).getPelist().size(); i++) {
                    RadioButton radioButton = new RadioButton(this);
                    RadioGroup.LayoutParams lp1 = new RadioGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp1.setMargins(20, 8, 20, 8);
                    radioButton.setLayoutParams(lp1);
                    radioButton.setWidth(160);// 设置按钮的宽
                    radioButton.setHeight(65);// 设置按钮的高
                    radioButton.setTextSize(12.0f);
                    radioButton.setText(pplist.get(m).getPelist().get(i).getName());
                    radioButton.setGravity(Gravity.CENTER);
                    // 隐藏单选按钮的圆点
                    radioButton.setButtonDrawable(android.R.color.transparent);

                    radioButton.setBackgroundResource(R.drawable.color_corner);// 设置按钮的背景
                    item_shoppingtype_dialog_color.setOrientation(RadioGroup.HORIZONTAL);
                    item_shoppingtype_dialog_color.addView(radioButton);

                    // Each button carries its PropValueList as its tag and its value id as its
                    // view id. Value ids must therefore be numeric, and the checked-change
                    // callback finds the chosen button by comparing against this id.
                    radioButton.setTag(pplist.get(m).getPelist().get(i));
                    radioButton.setId(Integer.parseInt(pplist.get(m).getPelist().get(i).getId()));
                    // Keys use the same "propId:valueId" form as SKU entries, so combination
                    // entries can be turned back into buttons.
                    AllRadios.put(pplist.get(m).getPelist().get(i).getPropId() + ":" + pplist.get(m).getPelist().get(i).getId(), radioButton);
                }
                view.addView(tv001);
                view.addView(item_shoppingtype_dialog_color);
                view.addView(tv);
                item_shoppingtype_dialog_layout.addView(view);

                // radioButtons is rebuilt for each property, so after the loop it holds the
                // buttons of the last group.
                radioButtons = new RadioButton[item_shoppingtype_dialog_color.getChildCount()];

                for (int i = 0, count1 = item_shoppingtype_dialog_color.getChildCount(); i < count1; i++) {
                    radioButtons[i] = (RadioButton) item_shoppingtype_dialog_color.getChildAt(i);
                }
                // On each choice every button is first grayed and disabled. Buttons are then
                // enabled again from the selection and the SKU combinations, the selected ones are
                // highlighted, and the prompt, price and stock are updated.
                item_shoppingtype_dialog_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Iterator iter = AllRadios.entrySet().iterator();
                        PropValueList pv = null;
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            RadioButton rd = (RadioButton) entry.getValue();
                            rd.setClickable(false);
                            rd.setTextColor(getResources().getColor(R.color.gray));
                        }
                        // sizeTag decides, from the selection before this choice is stored,
                        // whether the whole current group is enabled again. That happens when
                        // nothing was selected yet, or when the single earlier choice lies in this
                        // same group; otherwise only combination-based enabling applies.
                        boolean sizeTag;
                        if (SelectedRadios.size() < 2) {
                            if (SelectedRadios.size() == 0) {
                                sizeTag = false;
                            } else if (SelectedRadios.containsKey(((PropValueList) group.getChildAt(0).getTag()).getPropId())) {
                                sizeTag = false;
                            } else {
                                sizeTag = true;
                            }
                        } else {
                            sizeTag = true;
                        }
                        for (int i = 0; i < group.getChildCount(); i++) {
                            RadioButton radio = (RadioButton) group.getChildAt(i);

                            if (!sizeTag) {
                                radio.setClickable(true);
                                radio.setTextColor(getResources().getColor(R.color.black));
                            }
                            // The checked button is stored under its property id, replacing any
                            // earlier choice for that property.
                            if (radio.getId() == checkedId) {
                                pv = (PropValueList) radio.getTag();
                                SelectedRadios.put(pv.getPropId(), radio);
                            }
                        }
                        String prop = null;
                        if (pv != null) {
                            prop = pv.getPropId() + ":" + pv.getId();
                        }
                        // Every combination that holds the new pair has all its buttons enabled.
                        // If a button earlier in that combination is already selected, the buttons
                        // of all combinations are enabled as well. With [1:10, 2:20] and [1:11,
                        // 2:21], picking 1:10 first enables 1:10 and 2:20 and leaves 2:21 gray;
                        // picking 2:20 next finds 1:10 selected ahead of it and enables all four.
                        for (int k = 0; k < PropsListArrays.size(); k++) {
                            if (PropsListArrays.get(k).contains(prop)) {
                                int temp = PropsListArrays.get(k).indexOf(prop);
                                while (temp > 0) {
                                    temp--;
                                    if (SelectedRadios.containsValue(AllRadios.get(PropsListArrays.get(k).get(temp)))) {
                                        for (int j = 0; j < PropsListArrays.size(); j++) {
                                            for (int m = 0; m < PropsListArrays.get(j).size(); m++) {
                                                AllRadios.get(PropsListArrays.get(j).get(m)).setClickable(true);
                                                AllRadios.get(PropsListArrays.get(j).get(m)).setTextColor(getResources().getColor(R.color.black));
                                            }
                                        }
                                        break;
                                    }
                                }
                                for (int j = 0; j < PropsListArrays.get(k).size(); j++) {
                                    AllRadios.get(PropsListArrays.get(k).get(j)).setClickable(true);
                                    AllRadios.get(PropsListArrays.get(k).get(j)).setTextColor(getResources().getColor(R.color.black));
                                }
                            }
                        }
                        // Selected buttons end up clickable with white text on the selected
                        // background, whatever the steps above did to them.
                        Iterator iter_selected = SelectedRadios.entrySet().iterator();
                        while (iter_selected.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter_selected.next();
                            RadioButton rd = (RadioButton) entry.getValue();
                            rd.setClickable(true);
                            rd.setTextColor(getResources().getColor(R.color.white));
                            rd.setBackgroundResource(R.drawable.select_background);
                        }
                        List<Integer> list = new ArrayList<Integer>();
                        // When every property has a choice, the prompt lists the chosen value
                        // names ordered by numeric property id, and the matching SKU is looked up.
                        if (SelectedRadios.size() == propSize) {
                            String count = "";
                            StringBuilder name = new StringBuilder("已选 ");
                            // Property ids must parse as integers for this ordering.
                            for (String s : SelectedRadios.keySet()) {
                                list.add(Integer.parseInt(s));
                            }
                            Collections.sort(list);
                            for (Integer id : list) {
                                name.append(((PropValueList) SelectedRadios.get(String.valueOf(id)).getTag()).getName() + " ");
                            }

                            // The SKU is the one whose PropIds holds every chosen
                            // "propId:valueId" pair.
                            PropValueList pvl = (PropValueList) SelectedRadios.get(String.valueOf(list.get(list.size() - 1))).getTag();
                            String lastprop = pvl.getPropId() + ":" + pvl.getId();
                            List<String> chosen = new ArrayList<String>();
                            for (RadioButton chosenRd : SelectedRadios.values()) {
                                chosen.add(((PropValueList) chosenRd.getTag()).getPropId() + ":" + ((PropValueList) chosenRd.getTag()).getId());
                            }
                            // If several SKUs hold every chosen pair, the last one wins. If none
                            // does, finalProps, GoodsSKUId and lastprice keep their earlier values
                            // and the stock text shows an empty count.
                            for (int i = 0; i < sulist.size(); i++) {
                                if (Arrays.asList(sulist.get(i).getPropIds().split(",")).containsAll(chosen)) {
                                    finalProps = sulist.get(i).getPropIds();
                                    GoodsSKUId = sulist.get(i).getId();
                                    lastprice = sulist.get(i).getPrice();
                                    count = sulist.get(i).getCount();
                                }
                            }
                            // lastprice must parse as a number, and "12.5" is shown as "￥12.50".
                            Double lp = Double.valueOf(lastprice);
                            DecimalFormat df = new DecimalFormat("0.00");
                            item_shoppingtype_dialog_price.setText("￥" + df.format(lp));
                            item_shoppingtype_dialog_TotalCount.setText("库存" + count + "件");
                            item_shoppingtype_dialog_Choice.setText(name.toString());
                        } else {
                            // While the selection is incomplete, the prompt names the properties
                            // that still lack a choice, ordered by numeric id. With properties 1
                            // and 2 and only 1 chosen, it names property 2.
                            StringBuilder name = new StringBuilder("请选择 ");
                            for (String s : idToName.keySet()) {
                                if (!SelectedRadios.containsKey(s)) {

                                    list.add(Integer.parseInt(s));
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
            // Before any choice in this opening, the prompt names every property.
            item_shoppingtype_dialog_Choice.setText(name.toString());
            // Choices from an earlier opening are restored here. Each selected entry is mapped
            // through its "propId:valueId" key to the button just built, which is then checked and
            // highlighted.
            Iterator<Map.Entry<String, RadioButton>> iter_selected = SelectedRadios.entrySet().iterator();
            while (iter_selected.hasNext()) {
                RadioButton rd = iter_selected.next().getValue();
                RadioButton selectedRd = AllRadios.get(((PropValueList) rd.getTag()).getPropId() + ":" + ((PropValueList) rd.getTag()).getId());
                selectedRd.setClickable(true);
                selectedRd.setChecked(true);
                selectedRd.setTextColor(getResources().getColor(R.color.white));
                selectedRd.setBackgroundResource(R.drawable.select_background);
            }
        }
    }

    /************************************************
     * 点赞
     ***********************************************/

    public void getZambia() {
        // The body has the form {"action":{"GoodsId":id}}, and the static object1 holds its text.
        final String processURL = Constant.URL_addZambia;
        //提交JSON数据
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();

        try {

            jsonObject.put("GoodsId", goodsId);
            jsonObject2.putOpt("action", jsonObject);

            object1 = jsonObject2 instanceof JSONObject ? jsonObject2.toString() : NBSJSONObjectInstrumentation.toString(jsonObject2);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConnectionService.getInstance().serviceshop(SbyDetailsActivity.this, processURL, object1, new StringCallBack() {

            @Override
            public void getSuccessString(String Result) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);

                    String isSuc = jsonObject.getString("isSuc");
                    // On success the details are reloaded through message 2, which refreshes HasUp
                    // and the like icon. A false isSuc is only logged.
                    if (isSuc.equals("true")) {
                        Toast.makeText(SbyDetailsActivity.this, "点赞成功", 1000).show();
                        handler.sendEmptyMessage(2);
                    }
                    Log.e("---", ">>>" + Result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getError() {
                // A request error shows a toast and leaves HasUp unchanged.
                ToastUtils.showCustomToast(SbyDetailsActivity.this, "提交失败");
            }
        });

    }

    /**
     * Removes the like, as the counterpart of getZambia with its own URL and body shape.
     */
    public void getreduceZambia() {
        final String processURL = Constant.URL_reduceZambia;
        //提交JSON数据
        JSONObject jsonObject = new JSONObject();

        try {

            // Unlike sends a flat body with a lowercase "goodsId" key and no wrapper object.
            jsonObject.put("goodsId", goodsId);

            object1 = jsonObject instanceof JSONObject ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConnectionService.getInstance().serviceshop(SbyDetailsActivity.this, processURL, object1, new StringCallBack() {

            @Override
            public void getSuccessString(String Result) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    String isSuc = jsonObject.getString("isSuc");
                    // On success, as with a like, the details are reloaded so the icon follows the
                    // server's state.
                    if (isSuc.equals("true")) {
                        Toast.makeText(SbyDetailsActivity.this, "取消点赞", 1000).show();
                        handler.sendEmptyMessage(2);
                    }
                    Log.e("---", ">>>" + Result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getError() {
                ToastUtils.showCustomToast(SbyDetailsActivity.this, "提交失败");
            }
        });

    }

    /**************************************************
     * 分享
     *************************************************/
    public static void showShare(Context context, String platformToShare, boolean showContentEdit) {
        final OnekeyShare oks = new OnekeyShare();
        // 不显示编辑页时直接分享
        oks.setSilent(!showContentEdit);
        // A null platform lets the user pick one; a platform name restricts the share to it.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(Title);
        // titleUrl是标题的网络链接
        String titleUrl = Constant.URL_share + "id=" + goodsId;
        oks.setTitleUrl(titleUrl);
        // text是分享文本
        oks.setText(Title);
        //分享网络图片
        oks.setImageUrl(ico);
        oks.setUrl(titleUrl);
        oks.setComment("easy");
        oks.setSite("Easy");
        oks.setSiteUrl(titleUrl);
        oks.setVenueName("Easy");
        oks.setVenueDescription("Easy is a beautiful place!");
        Resources res = context.getResources();
        Bitmap enableLogo = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
        Bitmap disableLogo = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        oks.show(context);
    }

    /**
     * Opens ImageViewActivity with the URL of the tapped banner picture under "Image". Positions
     * follow photo_path, which the render step fills in banner order.
     */
    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("Image", photo_path[position]);
        Utily.go2Activity(this, ImageViewActivity.class, bundle);
    }

    /**
     * 评论
     */
    @Override
    public void onReplyClick(View v) {
        // The message must be 5 to 140 characters long: "good" (4) is refused, and an empty
        // message gets its own toast.
        if (TextUtils.isEmpty(replyWindow.getMessage())) {
            ToastUtils.showCustomToast("回复内容不能为空");
        } else if (replyWindow.getMessage().length() < 5) {
            ToastUtils.showCustomToast("长度不能少于5个字符");
        } else if (replyWindow.getMessage().length() > 140) {
            ToastUtils.showCustomToast("长度不能大于140个字符");
        } else {
            addgoodscomment();
        }
    }

    /**
     * Posts the reply-box text as a goods comment. It is called only after onReplyClick's length
     * checks have passed.
     */
    private void addgoodscomment() {
        final String processURL = Constant.URL_addcommend;
        //提交JSON数据
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        // replyHint comes first, then a space, then the typed message.
        String content = replyHint + " " + replyWindow.getMessage().toString();
        try {

            jsonObject.put("GoodsId", goodsId);
            jsonObject.put("Content", content);

            // The body has the form {"comment":{"GoodsId","Content"}}.
            jsonObject2.putOpt("comment", jsonObject);

            object = jsonObject2 instanceof JSONObject ? jsonObject2.toString() : NBSJSONObjectInstrumentation.toString(jsonObject2);
            ConnectionService.getInstance().serviceshop(SbyDetailsActivity.this, processURL, object, new StringCallBack() {

                @Override
                public void getSuccessString(String Result) {
                    try {
                        JSONObject jsonObject = new JSONObject(Result);
                        Log.e("------", "" + Result);
                        String isSuc = jsonObject.getString("isSuc");
                        String message = jsonObject.getString("message");
                        // On success the reply box is closed and reset, and the details are
                        // reloaded so the new comment appears in the list.
                        if (isSuc.equals("true")) {
                            Toast.makeText(SbyDetailsActivity.this, "评论成功", 1000).show();
                            ToastUtils.showPointToast("5");
                            replyWindow.dismiss();
                            replyWindow.reset();
                            getMagDetails();
                        } else {
                            Toast.makeText(SbyDetailsActivity.this, message, 1000).show();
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

    /************************************************
     * 获取默认地址id
     ***********************************************/

    /**
     * 会员地址列表接口
     */
    public void getDefaultAreaId() {
        Log.e("---getDefaultAreaId----", "默认地址");
        final String processURL = Constant.URL_adresslist;
        // The address list request leads to message 4 on success and on error. Only a response
        // that fails to parse stops the chain.
        ConnectionService.getInstance().serviceshopGet(this, processURL, null, new StringCallBack() {

            @Override
            public void getSuccessString(String Result) {

                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    String code = jsonObject.getString("code");
                    String isSuc = jsonObject.getString("isSuc");
                    JSONArray dataObject;
                    if (code.equals("1") && isSuc.equals("true")) {
                        dataObject = jsonObject.getJSONArray("result");
                        for (int i = 0; i < dataObject.length(); i++) {
                            JSONObject object = dataObject.getJSONObject(i);
                            // If several addresses are flagged as default, the last one wins. If
                            // none is, defalutAreaId keeps its earlier value, which is null on the
                            // first load.
                            if ("1".equals(object.getString("IsDefault"))) {
                                defalutAreaId = object.getString("AreaId");
                                Log.e("---defalutAreaId---", "" + defalutAreaId);
                            }
                        }

                    }
                    // Message 4 is sent even when the list has no default address or could not
                    // be had. postset then runs with defalutAreaId null, and the fee table stays
                    // empty.
                    handler.sendEmptyMessage(4);
                } catch (JSONException e) {
                    // A parse failure sends no message, so postage and details are not loaded, and
                    // on the first load the spinner stays up.
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * 邮费设置查询接口
     */
    public void postset() {
        Log.e("---postset----", "邮费设置");
        final String processURL = Constant.URL_postset;
        ConnectionService.getInstance().serviceshopGet(this, processURL, null, new StringCallBack() {

            @Override
            public void getSuccessString(String Result) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    // A fresh table for each response drops postage left over from any earlier
                    // area.
                    htBasePrice = new Hashtable<String, String>();
                    String code = jsonObject.getString("code");
                    String isSuc = jsonObject.getString("isSuc");
                    JSONArray dataObject;
                    if (code.equals("1") && isSuc.equals("true")) {
                        dataObject = jsonObject.getJSONArray("result");
                        for (int i = 0; i < dataObject.length(); i++) {
                            JSONObject object = dataObject.getJSONObject(i);
                            // Only rows for the default area are kept, one per express type, with
                            // later rows overwriting earlier ones. When defalutAreaId is null no
                            // row matches.
                            if (object.getString("AreaId").equals(defalutAreaId)) {
                                defaultArea = object.getString("AreaName");
                                Log.e("---defaultArea---", "" + defaultArea);
                                htBasePrice.put(object.getString("ExpressType"), object.getString("BasePrice"));
                            }
                        }
                    }
                    // The details are loaded next, whether or not a postage row matched.
                    handler.sendEmptyMessage(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                Log.e("2222222", "失败了！！！");
                // Errors still go on to the details request. On the first load the table is empty,
                // so free delivery or the fixed fallback fee is shown.
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen refreshes the cart icon and runs the whole load chain
        // again, so the price, postage, comments and like state are current.
        if (DataManager.sum > 0) {
            btn_shopcar.setImageResource(R.drawable.cart_gray_on);
        } else {
            btn_shopcar.setImageResource(R.drawable.cart_gray);
        }
        getDefaultAreaId();
    }

}
