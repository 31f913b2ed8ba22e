/*
 * Holds endpoint strings built by joining three base addresses with paths, plus format templates
 * for the live API with %s placeholders, app credentials and reply codes. It also holds mutable
 * static fields that screens read and write to pass state between them. Every shop endpoint is
 * SHOP followed by a path, so changing SHOP moves all of them together. The static state lives
 * only as long as the process and has no locking.
 */
package com.nortetec.firstidol.constant;

import java.util.ArrayList;

/** The servers' addresses, the live API's codes and keys, and state shared between screens. */
public class Constant {
    /** The shop API. */
    public static final String SHOP = "http://shop.example/api/";
    /** The article API that BaseActivity.doAsync calls with a relative request id. */
    public static final String URL_api = "http://api.example/api/";
    /** The live API. */
    public static final String LIVE = "http://live.example";

    /**
     * These are constant expressions fixed at compile time. ShoppingFragment02 appends "/0" to
     * URL_classify, and TestFragment appends a cid query to URL_goodslist.
     */
    public static final String URL_login = SHOP + "user/login";
    public static final String URL_usercoupon = SHOP + "coupon/list";
    public static final String URL_classify = SHOP + "category";
    public static final String URL_viewpager = SHOP + "banner";
    public static final String URL_magDetails = SHOP + "goods";
    public static final String URL_adresslist = SHOP + "address/list";
    public static final String URL_defaultadress = SHOP + "address/default";
    public static final String URL_deladress = SHOP + "address/delete";
    public static final String URL_postset = SHOP + "postage/list";
    public static final String URL_addshopcar = SHOP + "cart/add";
    public static final String URL_shopcarlist = SHOP + "cart/list";
    public static final String URL_updatecart = SHOP + "cart/update";
    public static final String URL_delectshopcar = SHOP + "cart/delete";
    public static final String URL_submitorder = SHOP + "order/submit";
    public static final String URL_orderdetails = SHOP + "order/detail";
    public static final String URL_customerservice = SHOP + "customerservice";
    public static final String URL_cancelorder = SHOP + "order/cancel";
    public static final String URL_deleteorder = SHOP + "order/delete";
    public static final String URL_receipt = SHOP + "order/receipt";
    public static final String URL_Logistics = SHOP + "logistics";
    public static final String URL_addZambia = SHOP + "up/add";
    public static final String URL_reduceZambia = SHOP + "up/remove";
    public static final String URL_addcommend = SHOP + "goodscomment/add";
    public static final String URL_commentlike = SHOP + "comment/like";
    public static final String URL_shopStore = SHOP + "article/goods";
    public static final String URL_articleaddZambia = SHOP + "article/up";
    public static final String URL_articlereduceZambia = SHOP + "article/down";
    /** The logged-in user's collection: the articles liked with btn_collection. */
    public static final String URL_articlecollection = SHOP + "article/collection";
    public static final String URL_article_addcommend = SHOP + "article/comment/add";
    public static final String URL_starisfollow = SHOP + "star/isfollow";
    public static final String URL_starfollow = SHOP + "star/follow";
    public static final String URL_goodslist = SHOP + "goods/list";
    public static final String URL_goodssearch = SHOP + "goods/search";
    public static final String URL_likeshopping = SHOP + "goods/liked";
    public static final String URL_report = SHOP + "report/add";
    public static final String URL_userinfo = SHOP + "user/info";
    public static final String URL_addadress = SHOP + "address/add";
    public static final String URL_editadress = SHOP + "address/edit";
    public static final String URL_orderlist = SHOP + "order/list";
    public static final String URL_orderrefund = SHOP + "order/refund";
    /** Share links: "id=" and the goods' or article's id follow. */
    public static final String URL_share = "http://m.app.example/goods?";
    public static final String URL_share_article = "http://m.app.example/article?";

    /**
     * The %s is filled by String.format. For example, formatting URL_vcodes with "42" gives LIVE +
     * "/api01/v1.0/users/42/vcodes".
     */
    public static final String URL_vcodes = LIVE + "/api01/v1.0/users/%s/vcodes";
    public static final String URL_updatetel = LIVE + "/api01/v1.0/users/%s";
    public static final String URL_startlives = LIVE + "/api02/v1.0/lives";
    public static final String URL_cancelLiveUserfollow1 = LIVE + "/api02/v1.0/users";

    public static final String AppKey = "firstidol-android";
    public static final String secret = "firstidol-secret";
    /**
     * SUC_CODE is a String while the two failure codes are ints, so a reply's code has to be
     * compared in the matching type.
     */
    public static final String SUC_CODE = "200";
    public static final int FAIL_CODE_300 = 300;
    public static final int FAIL_CODE_199 = 199;

    /** The ids of the orders whose reminder to ship has been sent. */
    public static java.util.Set<String> remindedOrderIds = new java.util.HashSet<String>();
    /** Raised when a comment was posted, so that returning screens reload. */
    public static boolean isComment = false;
    /** The live stream's quality: 0, 1 or 2. */
    public static int pixel = 0;
    /** The last search's results. */
    public static ArrayList tempSquareLiveChatModels;
}
