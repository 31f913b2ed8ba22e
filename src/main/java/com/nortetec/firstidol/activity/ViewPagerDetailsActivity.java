package com.nortetec.firstidol.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.loopj.android.http.AsyncHttpClient;
import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.ViewPagerDetailCommentAdapter;
import com.nortetec.firstidol.adapter.ViewPagerDetailsAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.fragment.welfare.ArticleFragment;
import com.nortetec.firstidol.fragment.welfare.CommonUtils;
import com.nortetec.firstidol.fragment.welfare.Configs;
import com.nortetec.firstidol.model.GoodsList;
import com.nortetec.firstidol.model.HotComments;
import com.nortetec.firstidol.model.ViewPagerDetailModel;
import com.nortetec.firstidol.model.ViewPagerModel;
import com.nortetec.firstidol.model.ViewPagerShopStoreModel;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.LoadingDialog;
import com.nortetec.firstidol.utils.LogUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ReplyPopupWindow;
import com.nortetec.firstidol.view.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReplyPopupWindow.OnReplyClickListener so that the send button of the reply popup
 * lands in onReplyClick below.
 */
public class ViewPagerDetailsActivity extends BaseActivity implements ReplyPopupWindow.OnReplyClickListener {

	private ImageButton btn_back, btn_share, btn_reply, btn_collection;
	private ImageView activity_viewpager_details_ico;
	private TextView activity_viewpager_details_more;
	private WebView activity_viewpager_details_web;
	/**
	 * list01 is filled with the parsed GoodsList entries and list02 with the HotComments entries,
	 * both in handler case 3.
	 */
	private MultiListView activity_viewpager_details_list01, activity_viewpager_details_list02;

	private List<ViewPagerShopStoreModel> vpssm;
	private ViewPagerModel viewpagermodel;
	/**
	 * Static, so they hold whatever record any instance parsed last; showShare and the like/unlike
	 * URLs read them.
	 */
	private static String ArticleId, Ico, Title;
	/**
	 * Server flag for whether the current user liked the record; the code tests only for the exact
	 * string "false" and treats any other value as liked.
	 */
	private String HasUp;
	/**
	 * Comes from the launching intent; it forms the detail request URL, the comment payload and
	 * the "articleId" extra for the full comment list.
	 */
	private String RefId;
	private ViewPagerShopStoreModel viewPagerShopStoreModel;

	private List<GoodsList> gl;
	private GoodsList goodsList;
	private ViewPagerDetailsAdapter viewPagerDetailsAdapter;

	private List<HotComments> hc;
	private HotComments hotComments;
	private ViewPagerDetailCommentAdapter viewPagerDetailCommentAdapter;
	private static ViewPagerDetailModel viewPagerDetailModel;
	private LoadingDialog dialog;
	/**
	 * Holds the JSON body built by getZambia or getreduceZambia just before the request is sent.
	 */
	static String zambiaRequest;
	private LinearLayout ll_square_livechat_detail;

	public ImageButton rightButton;

	@Override
	protected int getViewId() {
		return R.layout.activity_viewpager_details;
	}

	@Override
	protected void initNavBar() {
		// The right-hand cart button shows a filled icon when DataManager.sum is above zero;
		// onRestart repeats the same check so the icon catches up after other screens change the
		// cart.
		setTitle(R.string.shopstore);
		getRightButton();
		if (DataManager.sum > 0) {
			setRightBtnBackgroundResource(R.drawable.shop_car_on);
		} else {
			setRightBtnBackgroundResource(R.drawable.shop_car);
		}
	}

	@Override
	protected void initView() {
		// The dialog stays up until one branch of getviewpagerdetails dismisses it: success
		// callback, error callback, or no network.
		dialog = new LoadingDialog(this);
		dialog.show();
		btn_back.setVisibility(View.GONE);
		btn_reply.setImageResource(R.drawable.nnnnn);
		btn_share.setImageResource(R.drawable.iii);
		btn_collection.setImageResource(R.drawable.like);
		// RefId must be read before getviewpagerdetails, because that call builds its request URL
		// from it.
		RefId = getIntent().getStringExtra("RefId");
		getviewpagerdetails();
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guests are sent to LoginActivity instead of the cart.
				if (DataManager.isLogin) {
					Intent intent = new Intent(ViewPagerDetailsActivity.this,
							ShoppingCarActivity.class);
					startActivity(intent);
				} else {
					Intent intent1 = new Intent(ViewPagerDetailsActivity.this,
							LoginActivity.class);
					startActivity(intent1);
				}
			}
		});

		activity_viewpager_details_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current hot-comment list and RefId on. The Serializable cast works
				// because getviewpagerdetails stores an ArrayList in hc.
				Intent intent = new Intent(ViewPagerDetailsActivity.this,ViewPagercommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("pinglun", (Serializable) hc);
				bundle.putString("articleId", RefId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		btn_reply.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (DataManager.isLogin) {
					Intent intent = new Intent(ViewPagerDetailsActivity.this,CeShiPublishComment.class);
					// RefId must be a plain decimal number here, or Long.parseLong throws inside
					// the click handler.
					long id = Long.parseLong(RefId);
					intent.putExtra("ArticleID", id);
					startActivity(intent);
				} else {
					Intent intent1 = new Intent(ViewPagerDetailsActivity.this,LoginActivity.class);
					startActivity(intent1);
				}
			}
		});

		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null platform shows the full platform picker, and true keeps the share edit
				// page visible.
				showShare(ViewPagerDetailsActivity.this, null, true);
			}
		});

		activity_viewpager_details_list02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (DataManager.isLogin) {
					// Remembers the tapped comment and builds an "@nickname" hint; addcomment
					// later puts this hint in front of the typed text.
					hotComments = (HotComments) parent.getItemAtPosition(position);
					replyHint = "@" + hotComments.getUserNickName();
					popupReplyWindow();
				} else {
					Utily.go2Activity(context, LoginActivity.class);
				}
			}
		});

	}

	/**
	 * Creates the popup only once and registers this activity as its listener at that point; later
	 * calls only refresh the hint and show it again at the bottom of the detail layout.
	 */
	private void popupReplyWindow() {
		if (replyWindow == null) {
			replyWindow = new ReplyPopupWindow(this);
			replyWindow.setOnReplyClickListener(this);
		}
		replyWindow.setTextHint(replyHint);
		replyWindow.showAtLocation(ll_square_livechat_detail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
		// Binds every view used later; initView and the handler dereference these fields without
		// null checks.
		rightButton = (ImageButton) findViewById(R.id.btn_right);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		btn_reply = (ImageButton) findViewById(R.id.btn_reply);
		btn_collection = (ImageButton) findViewById(R.id.btn_collection);
		activity_viewpager_details_ico = (ImageView) findViewById(R.id.activity_viewpager_details_ico);
		activity_viewpager_details_web = (WebView) findViewById(R.id.activity_viewpager_details_web);
		activity_viewpager_details_list01 = (MultiListView) findViewById(R.id.activity_viewpager_details_list01);
		activity_viewpager_details_list02 = (MultiListView) findViewById(R.id.activity_viewpager_details_list02);
		activity_viewpager_details_more = (TextView) findViewById(R.id.activity_viewpager_details_more);
		ll_square_livechat_detail = (LinearLayout) findViewById(R.id.ll_square_livechat_detail);
		
		// These three views are swapped by xWebChromeClient when a page video enters or leaves
		// fullscreen.
		video = (FrameLayout) this.findViewById(R.id.video);
		other_pattern = (ScrollView) this.findViewById(R.id.other_pattern);
		footer = (LinearLayout) this.findViewById(R.id.footer);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Back first closes a fullscreen video and consumes the key. Otherwise it calls finishActivity
	 * and still passes the key to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			finishActivity(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	};

	/**
	 * True while the landscape fullscreen video is shown; onShowCustomView ignores requests while
	 * it is set.
	 */
	private boolean islandport = false;
	// 全屏时视频加载view
	private FrameLayout video;
	/**
	 * Non-null exactly while a fullscreen view is attached to the video container; inCustomView
	 * relies on this.
	 */
	private View myView = null;
	// 普通界面
	private ScrollView other_pattern;
	private LinearLayout footer;
	private WebChromeClient.CustomViewCallback myCallback = null;

	public boolean inCustomView() {
		return (myView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	private static final String LOCAL_URL = "file:///android_asset/player/graphic.html";

	/**
	 * A single instance, so hideCustomView closes the view that this same client attached.
	 */
	private xWebChromeClient xwebchromeclient = new xWebChromeClient();
	/**
	 * With the initial STATE_LOADING, showGiftState falls to its default branch and sends no
	 * script.
	 */
	private int mState = STATE_LOADING;
	/**
	 * Raw article HTML from the response; getContentPics scans it for image sources.
	 */
	private String Content;
	private static final int STATE_LOADING = 0;
	private static final int STATE_NOT_BEGIN = 1;
	private static final int STATE_JOIN = 2;
	private static final int STATE_JOIN_RESULT = 3;
	private static final int STATE_JOINED = 4;

	public class xWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			// Switches to landscape and hides the page, nav bar and footer, so the video container
			// has the whole screen.
			if (!islandport) {
				// 设置横屏
				ViewPagerDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				islandport = true;
				other_pattern.setVisibility(View.GONE);
				navBarLayout.setVisibility(View.GONE);
				footer.setVisibility(View.GONE);

				// Releases an extra view through its callback right away, so at most one custom
				// view is ever attached.
				if (myView != null) {
					callback.onCustomViewHidden();
					return;
				}

				video.addView(view);
				myView = view;
				myCallback = callback;
				video.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {

			// Reverses onShowCustomView in full. The null check makes a repeated call do nothing.
			if (myView != null) {
				// 设置竖屏
				ViewPagerDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				islandport = false;
				myView.setVisibility(View.GONE);
				video.removeView(myView);
				myView = null;
				video.setVisibility(View.GONE);
				// Tells the WebView that fullscreen has ended, so it can take the video back.
				myCallback.onCustomViewHidden();
				other_pattern.setVisibility(View.VISIBLE);
				navBarLayout.setVisibility(View.VISIBLE);
				footer.setVisibility(View.VISIBLE);

				
			}
		}

	}

	/**
	 * Collects every img src in document order. Group 1 is the optional opening quote, and group 2
	 * runs up to a quote, newline or ">" and must end at a word boundary.
	 */
	private ArrayList<String> getContentPics(String htmlStr) {
		ArrayList<String> imageSrcList = new ArrayList<String>();
		Pattern p = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+\\b)[^>]*>",
				Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(htmlStr);
		while (m.find()) {
			String quote = m.group(1);
			// An unquoted value keeps only its first token. For <img src=a.jpg width=10>, group 2
			// is "a.jpg width=10", which gives "a.jpg"; for src="b.png" group 2 stops at the quote
			// and gives "b.png".
			String src = (quote == null || quote.trim().length() == 0) ? m.group(2).split("\\s+")[0] : m.group(2);
			imageSrcList.add(src);
		}
		return imageSrcList;
	}

	// 浏览图片
	private void openImage(String imgUrl) {
		// Content must be non-null here, because getContentPics matches on it directly.
		ArrayList<String> imageUrls = getContentPics(Content);
		if (imageUrls != null && imageUrls.size() > 0) {
			Bundle args = new Bundle();
			args.putString("From", "WebArticleDetail");
			args.putInt("position", Integer.parseInt(imgUrl.split("index=")[1]));
			args.putSerializable("attachments", imageUrls);
			Utily.go2Activity(context, ZhiboPicturesActivity.class,args);
		}
	}

	/**
	 * Handles both query parameters independently, so a URL that carries both opens two screens.
	 */
	private void openAd(String url) { // ?articleId=1111&url="";
		try {
			Uri uri = Uri.parse(url);
			String id = uri.getQueryParameter("articleId");
			String url2 = uri.getQueryParameter("url");

			if (!TextUtils.isEmpty(id)) {
				Intent i = new Intent();
				// A non-numeric articleId throws here and jumps to the empty catch, which also
				// skips the url branch below.
				i.putExtra("data_articleId", Integer.parseInt(id));
				i.setClass(context, ArticleFragment.class);
				startActivity(i);
			}

			if (!TextUtils.isEmpty(url2)) {
				Uri targetUri = Uri.parse(url2);
				Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	private void openComment() {
	}

	private void vote(String url) {
	};

	/**
	 * Both parameters are required; a missing one reaches parseInt as null and is caught silently.
	 */
	private void openRelatedArticle(String url) {
		try {
			// "mci://related?articleId=222&ModelType=3"
			Uri uri = Uri.parse(url);
			String articleId = uri.getQueryParameter("articleId");
			String modelType = uri.getQueryParameter("ModelType");
			int id = Integer.parseInt(articleId);
			int type = Integer.parseInt(modelType);

			Intent i = new Intent();
			i.putExtra("data_articleId", id);
			// Only types 0 and 2 open a screen. For the sample URL, ModelType=3 matches a case
			// with no action, so nothing opens.
			switch (type) {
			case 2:
			case 0:
				i.setClass(context, ArticleFragment.class);
				startActivity(i);
				break;
			case 1:
				break;
			case 3:
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Swaps each image in the page for a local disk-cache file, either at once or after a
	 * download.
	 */
	private void replaceImage() {
		if (Content == null) {
			return;
		}
		ArrayList<String> imageUrls = getContentPics(Content);
		if (imageUrls == null || imageUrls.isEmpty()) {
			return;
		}

		for (final String img : imageUrls) {
			// The lookup uses the resolved URL, but the page is always given the original src
			// string so that its script can find the matching tag.
			String imgUrl = CommonUtils.getValidImageUrl(context, img);

			// The cache returns a File even when nothing is stored, so both exists and isFile are
			// checked.
			File file = ImageLoader.getInstance().getDiscCache().get(imgUrl);
			if (file.exists() && file.isFile()) {
				activity_viewpager_details_web.loadUrl("javascript:article.setImgUrl(" + toJsString(img) + ","
						+ toJsString(file.getPath()) + ")");
			} else {
				ImageLoader.getInstance().loadImage(imgUrl, BaseApp.options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Looks the file up again after the download, because the image is only
						// now present in the disk cache.
						File file = ImageLoader.getInstance().getDiscCache().get(imageUri);
						if (file.exists() && file.isFile()) {
							activity_viewpager_details_web.loadUrl("javascript:article.setImgUrl(" + toJsString(img) + ","
									+ toJsString(file.getPath()) + ")");
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
		}
	}

	private static String toJsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025").replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	private void showGiftState() {
		switch (mState) {
		case STATE_NOT_BEGIN:
			activity_viewpager_details_web.loadUrl("javascript:article.setActComing()");
			break;
		case STATE_JOIN:
			activity_viewpager_details_web.loadUrl("javascript:article.setActJoin()");
			break;
		case STATE_JOIN_RESULT:
			activity_viewpager_details_web.loadUrl("javascript:article.setActResult()");
			break;
		case STATE_JOINED:
			activity_viewpager_details_web.loadUrl("javascript:article.setActJoined()");
			break;
		default:
			break;
		}
	}

	private void openVideo(String url) {
		Log.e("openVideoUrl+++", url);
		try {
			Uri uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
			// The URL must carry videoUrl, because only the encoding exception is caught here.
			String videoUrl = uri.getQueryParameter("videoUrl");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			 intent.setDataAndType(Uri.parse(videoUrl), "video/*");
			 context.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	void getwebView() {
		activity_viewpager_details_web.setVerticalScrollBarEnabled(false);
		activity_viewpager_details_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		activity_viewpager_details_web.setFocusable(false);
		WebSettings webSetting = activity_viewpager_details_web.getSettings();
		// The later setPluginState call below overrides this ON with ON_DEMAND.
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setLoadWithOverviewMode(true);

		// 初始设置
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		// App-cache, database and geolocation stores live under private app directories created by
		// getDir.
		String appCachePath = context.getDir("appcache", Context.MODE_PRIVATE).getPath();
		webSetting.setAppCachePath(appCachePath);
		webSetting.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSetting.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());

		// 支持插件
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

		// 设置渲染优先级
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		activity_viewpager_details_web.setWebChromeClient(xwebchromeclient);
		// Every navigation goes through this client. It returns true for all URLs, so the WebView
		// never loads any of them itself.
		activity_viewpager_details_web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mci://docready")) {
					// Wraps the model in the same code/isSuc/message/result shape as the server
					// reply, because the page's render function takes that envelope.
					TEST test = new TEST();
					test.code = 1;
					test.isSuc = true;
					test.message = "OK";
					test.name = "";
					test.result = viewPagerDetailModel;
					String method2JsData = "javascript:article.render(" + GsonUtils.objectToJson(test) + ","
							+ Configs.isSavedVoteId(context, viewPagerDetailModel.getVoteId()) + ");";
					activity_viewpager_details_web.loadUrl(method2JsData);
				} else if (url.startsWith("mci://contentready")) {
					// 加载完成
					activity_viewpager_details_web.loadUrl("javascript:article.setFontSize("
							+ CommonUtils.returnRealContentTextSize(context,
									Configs.getSettingContentTextSize(context)) + ");");
					showGiftState();
					replaceImage();
				} else if (url.startsWith("mci://related")) {// 相关资讯
					openRelatedArticle(url);
				} else if (url.startsWith("mci://vote")) { // 投票
					vote(url);

				} else if (url.startsWith("mci://comment")) {
					openComment();
				} else if (url.startsWith("mci://ad")) {
					openAd(url);
				} else if (url.startsWith("mci://image")) {
					// 图片浏览
					openImage(url);
				} else if (url.startsWith("mci://giftJoin") || url.startsWith("mci://giftResult")) {

				} else if (url.startsWith("mci://video")) {
					openVideo(url);
				} else {
					// Any other URL, including plain http links, opens in WebActivity.
					LogUtils.i("xxxxxxxxxx:" + url);
					Bundle args = new Bundle();
					args.putString("URL", url);
					Utily.go2Activity(context, WebActivity.class, args);
				}

				return true;
			}
		});

		// The asset page loads only when the record has HTML content; otherwise docready never
		// fires.
		if (viewPagerDetailModel != null && !TextUtils.isEmpty(viewPagerDetailModel.getContent())) {
			activity_viewpager_details_web.loadUrl(LOCAL_URL);
		}

	}

	/**
	 * Gson serialises these public fields under the same names, which is the JSON shape
	 * article.render receives.
	 */
	public class TEST {
		public int code;
		public boolean isSuc;
		public String message;
		public String name;
		public ViewPagerDetailModel result;

	}

	void getviewpagerdetails() {

		// With no network, the loading dialog closes and a toast is shown instead of a request.
		if (NetUtil.checkNetWork(this)) {
			// Each call creates fresh lists, so reloads after a like or a comment do not duplicate
			// entries.
			vpssm = new ArrayList<ViewPagerShopStoreModel>();
			gl = new ArrayList<GoodsList>();
			hc = new ArrayList<HotComments>();
			// 创建HTTP客户端
			AsyncHttpClient mAsyncClient = new AsyncHttpClient();
			mAsyncClient.addHeader("http_x_forwarded_for", "Model:" + Build.MODEL + " SDK:" + Build.VERSION.SDK_INT);
			String RequestURL = "";
			// For RefId "42" this requests Constant.URL_shopStore + "/42".
			RequestURL = Constant.URL_shopStore + "/" + RefId;
			ConnectionService.getInstance().serviceshopGet(ViewPagerDetailsActivity.this, RequestURL, null,
					new StringCallBack() {

						@Override
						public void getSuccessString(String Result) {
							dialog.dismiss();
							JSONObject jsonObject;
							JSONObject object;
							try {
								jsonObject = new JSONObject(Result);
								Log.e("jsonObject++++++++++",jsonObject.toString());
								String code = jsonObject.getString("code");
								String isSuc = jsonObject.getString("isSuc");
								String result = jsonObject.getString("result");

								// Only code "1" with isSuc "true" goes on; any other reply ends
								// quietly after the dialog has closed.
								if (code.equals("1") && isSuc.equals("true")) {
									object = new JSONObject(result);
									// The same result is parsed twice: as a Gson bean for the web
									// page and as a JSONObject for the single fields and arrays.
									viewPagerDetailModel = (ViewPagerDetailModel) GsonUtils.jsonToBean(result, ViewPagerDetailModel.class);
									ArticleId = object.getString("ArticleId");
									Content = object.getString("Content");
									Ico = object.getString("Ico");
									Title = object.getString("Title");
									HasUp = object.getString("HasUp");
							
									// getJSONArray and every getString below throw when a key is
									// missing. The catch then only prints, so message 1 is never
									// sent and the screen stays empty.
									JSONArray dataObject = object.getJSONArray("GoodsList");
									// 以下解析出来的是GoodsList
									for (int i = 0; i < dataObject.length(); i++) {
										JSONObject o = dataObject.getJSONObject(i);
										goodsList = new GoodsList();
										goodsList.setHasUp(o.getString("HasUp"));
										goodsList.setContent(o.getString("Content"));
										goodsList.setCreateDate(o.getString("CreateDate"));
										goodsList.setGoodsCategory(o.getString("GoodsCategory"));
										goodsList.setGoodsId(o.getString("GoodsId"));
										goodsList.setGoodsName(o.getString("GoodsName"));
										goodsList.setHasBuy(o.getString("HasBuy"));
										goodsList.setHasComment(o.getString("HasComment"));
										goodsList.setIco(o.getString("Ico"));
										goodsList.setOriginalPrice(o.getString("OriginalPrice"));
										goodsList.setPostRule(o.getString("PostRule"));
										goodsList.setPrice(o.getString("Price"));
										goodsList.setPublishDate(o.getString("PublishDate"));
										goodsList.setRecType(o.getString("RecType"));
										goodsList.setSaleCount(o.getString("SaleCount"));
										goodsList.setState(o.getString("State"));
										goodsList.setTotalCount(o.getString("TotalCount"));
										goodsList.setUpCount(o.getString("UpCount"));
										goodsList.setTitle(o.getString("Title"));
										gl.add(goodsList);
									}
									// 以下解析出来的是HotComments
									JSONArray dataObject1 = object.getJSONArray("HotComments");
									for (int j = 0; j < dataObject1.length(); j++) {
										JSONObject o1 = dataObject1.getJSONObject(j);
										hotComments = new HotComments();
										hotComments.setArticleId(o1.getString("ArticleId"));
										hotComments.setAtUserId(o1.getString("AtUserId"));
										hotComments.setChildCount(o1.getString("ChildCount"));
										hotComments.setCommentIco(o1.getString("CommentIco"));
										hotComments.setCommentId(o1.getString("CommentId"));
										hotComments.setCommentType(o1.getString("CommentType"));
										hotComments.setCommentUpCount(o1.getString("CommentUpCount"));
										hotComments.setContent(o1.getString("Content"));
										hotComments.setCreateDate(o1.getString("CreateDate"));
										hotComments.setHasUp(o1.getString("HasUp"));
										hotComments.setState(o1.getString("State"));
										hotComments.setUserAvatar(o1.getString("UserAvatar"));
										hotComments.setUserId(o1.getString("UserId"));
										hotComments.setUserNickName(o1.getString("UserNickName"));
										hc.add(hotComments);
									}
									// Sent only after both lists are complete; the handler chain
									// reads gl and hc without further checks.
									handler.sendEmptyMessage(1);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void getError() {
							// Failure closes the dialog and shows a connection-failed toast.
							dialog.dismiss();
							Toast.makeText(ViewPagerDetailsActivity.this, "连接失败", 1000).show();
						}
					});

		} else {
			dialog.dismiss();
			Toast.makeText(this, "请检查网络连接情况", 1000).show();
		}
	}

	/**
	 * Written by the download thread in case 1 and read in case 2; message 2 is sent only after
	 * the assignment.
	 */
	Bitmap bitmap;

	/**
	 * A Handler built without a Looper uses the creating thread's looper, here the main thread, so
	 * every case may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Android forbids network calls on the main thread, so the icon download runs on a
				// new thread and reports back with message 2.
				new Thread(new Runnable() {
					@Override
					public void run() {
						bitmap = getNetWorkBitmap(Ico);
						handler.sendEmptyMessage(2);
					}
				}).start();
				break;
			case 2:
				// Receives null when the download failed, which leaves the icon empty.
				activity_viewpager_details_ico.setImageBitmap(bitmap);
				handler.sendEmptyMessage(3);
				break;
			case 3:
				getwebView();
				viewPagerDetailsAdapter = new ViewPagerDetailsAdapter(ViewPagerDetailsActivity.this, gl);
				activity_viewpager_details_list01.setAdapter(viewPagerDetailsAdapter);
				// With no hot comments, list02 gets no new adapter and the "more" link is hidden.
				if (hc.size() > 0) {
					viewPagerDetailCommentAdapter = new ViewPagerDetailCommentAdapter(ViewPagerDetailsActivity.this, hc);
					activity_viewpager_details_list02.setAdapter(viewPagerDetailCommentAdapter);
				} else {
					activity_viewpager_details_more.setVisibility(View.GONE);
				}
				if (HasUp.equals("false")) {
					btn_collection.setImageResource(R.drawable.like);
				} else {
					btn_collection.setImageResource(R.drawable.like_selected);
				}
				// The listener reads HasUp at click time, so after a reload it follows the new
				// like state.
				btn_collection.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (DataManager.isLogin) {
							if (HasUp.equals("false")) {
								getarticleaddZambia();
							} else {
								getarticlereduceZambia();
							}
						} else {
							Intent intent1 = new Intent(ViewPagerDetailsActivity.this, LoginActivity.class);
							startActivity(intent1);
						}
					}
				});
				break;
			case 4:
				// Sent after a successful like or unlike, so the fresh HasUp and icon come from
				// the server.
				getviewpagerdetails();
				break;
			}

		};
	};

	/**
	 * 获取网落图片资源
	 * 
	 * @param urlString
	 * @return
	 */
	public static Bitmap getNetWorkBitmap(String urlString) {

		// Returns null on any failure, because every exception is caught and logged.
		Bitmap bitmap = null;
		try {
			URL imgUrl = new URL(urlString);
			Log.e("uuuuuuuuuuuuuu", "#########" + urlString);
			HttpURLConnection urlConn = (HttpURLConnection) NBSInstrumentation.openConnection(imgUrl.openConnection());
			urlConn.setDoInput(true);
			urlConn.connect();
			InputStream is = urlConn.getInputStream();
			// decodeStream also returns null for data it cannot decode.
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			System.out.println("[getNetWorkBitmap->]MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("[getNetWorkBitmap->]IOException");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("[getNetWorkBitmap->]IOException");
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * 分享
	 **/
	public static void showShare(Context context, String platformToShare, boolean showContentEdit) {
		// Static, so it reads the static Title, ArticleId and Ico, the record that was parsed
		// last.
		OnekeyShare oks = new OnekeyShare();
		// Silent mode shares without the edit page, so passing true shows the editor.
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}

		// title标题
		oks.setTitle(Title);
		// titleUrl是标题的网络链接
		String urlArticle = Constant.URL_share_article + "id=" + ArticleId;
		oks.setTitleUrl(urlArticle);
		// text是分享文本
		oks.setText(Title);
		// imageUrl是图片的网络路径
		oks.setImageUrl(Ico);

		oks.setUrl(urlArticle);
		// comment是我对这条分享的评论
		oks.setComment("easy");
		// site是分享此内容的网站名称
		oks.setSite("Easy");

		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(urlArticle);

		// 编辑页面显示为Dialog模式
		oks.setDialogMode();

		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.disableSSOWhenAuthorize();

		oks.setVenueName("Easy");
		oks.setVenueDescription("Easy is a beautiful place!");

		Bitmap enableLogo = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);
		Bitmap disableLogo = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
			}
		};

		oks.show(context);
	}

	/** 点赞操作 */
	void getarticleaddZambia() {

		// Like request for ArticleId, for example ".../7/1". On failure nothing is shown, because
		// getError is empty.
		String url_zan = Constant.URL_articleaddZambia + "/" + ArticleId + "/" + "1";
		ConnectionService.getInstance().serviceshopGet(this, url_zan, null, new StringCallBack() {

			@Override
			public void getSuccessString(String Result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(Result);
					Log.e("555555", "999" + Result);
					String isSuc = jsonObject.getString("isSuc");
					String message = jsonObject.getString("message");

					if (isSuc.equals("true")) {
						Toast.makeText(ViewPagerDetailsActivity.this, "点赞成功", 1000).show();
						handler.sendEmptyMessage(4);
					} else {
						Toast.makeText(ViewPagerDetailsActivity.this, message, 1000).show();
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

	/** 取消点赞 */
	void getarticlereduceZambia() {

		// Mirror of getarticleaddZambia, using the unlike endpoint; success also reloads through
		// message 4.
		String url_zan = Constant.URL_articlereduceZambia + "/" + ArticleId + "/" + "1";
		ConnectionService.getInstance().serviceshopGet(this, url_zan, null, new StringCallBack() {

			@Override
			public void getSuccessString(String Result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(Result);
					Log.e("555555", "999" + Result);
					String isSuc = jsonObject.getString("isSuc");
					String message = jsonObject.getString("message");

					if (isSuc.equals("true")) {
						Toast.makeText(ViewPagerDetailsActivity.this, "取消点赞", 1000).show();
						handler.sendEmptyMessage(4);
					} else {
						Toast.makeText(ViewPagerDetailsActivity.this, message, 1000).show();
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

	/** 点赞操作 */
	public void getZambia() {
		String URL_zambia = Constant.URL_addZambia;
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			// POSTs {"action":{"GoodsId":ArticleId}} to Constant.URL_addZambia.
			jsonObject.put("GoodsId", ArticleId);
			jsonObject1.putOpt("action", jsonObject);
			zambiaRequest = jsonObject1.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ConnectionService.getInstance().serviceshop(this, URL_zambia, zambiaRequest, new StringCallBack() {

			@Override
			public void getSuccessString(String Result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(Result);
					String isSuc = jsonObject.getString("isSuc");
					String message = jsonObject.getString("message");

					if (isSuc.equals("true")) {
						Toast.makeText(ViewPagerDetailsActivity.this, "点赞成功", 1000).show();
						handler.sendEmptyMessage(4);
					} else {
						Toast.makeText(ViewPagerDetailsActivity.this, message, 1000).show();
					}
					Log.e("---", ">>>" + Result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getError() {
				ToastUtils.showCustomToast(ViewPagerDetailsActivity.this, "提交失败");
			}
		});
	}

	/** 取消点赞 */
	public void getreduceZambia() {
		String URL_zambia = Constant.URL_reduceZambia;
		JSONObject jsonObject1 = new JSONObject();
		try {
			// This body is flat and uses the lowercase key "goodsId", unlike getZambia's wrapped
			// "GoodsId".
			jsonObject1.put("goodsId", ArticleId);
			zambiaRequest = jsonObject1.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ConnectionService.getInstance().serviceshop(this, URL_zambia, zambiaRequest, new StringCallBack() {

			@Override
			public void getSuccessString(String Result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(Result);
					String isSuc = jsonObject.getString("isSuc");
					String message = jsonObject.getString("message");

					if (isSuc.equals("true")) {
						Toast.makeText(ViewPagerDetailsActivity.this, "取消点赞", 1000).show();
						handler.sendEmptyMessage(4);
					} else {
						Toast.makeText(ViewPagerDetailsActivity.this, message, 1000).show();
					}
					Log.e("---", ">>>" + Result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getError() {
				ToastUtils.showCustomToast(ViewPagerDetailsActivity.this, "提交失败");
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the cart, login or comment screens refreshes the cart icon and re-fetches
		// the record.
		if (DataManager.sum > 0) {
			setRightBtnBackgroundResource(R.drawable.shop_car_on);
		} else {
			setRightBtnBackgroundResource(R.drawable.shop_car);
		}
		getviewpagerdetails();
	}

	/** 社区发表评论 */
	private String replyHint;
	private ReplyPopupWindow replyWindow;

	@Override
	public void onReplyClick(View v) {
		// Checks only the typed text, not the hint. "hello" (5 characters) passes, "hi" fails, and
		// 141 characters fail.
		if (TextUtils.isEmpty(replyWindow.getMessage())) {
			ToastUtils.showCustomToast("回复内容不能为空");
		} else if (replyWindow.getMessage().length() < 5) {
			ToastUtils.showCustomToast("长度不能少于5个字符");
		} else if (replyWindow.getMessage().length() > 140) {
			ToastUtils.showCustomToast("长度不能大于140个字符");
		} else {
			addcomment();
		}
	}

	private String commentRequest;

	private void addcomment() {
		// A tap on a comment by "nick" that is answered with "nice one" gives "@nick nice one".
		String content = replyHint + " " + replyWindow.getMessage().toString();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		String url = Constant.URL_article_addcommend;
		try {
			jsonObject.put("ArticleId", RefId);
			jsonObject.put("ParentId", "0");
			jsonObject.put("Content", content);
			jsonObject.put("CommentType", "0");
			// The popup opens only for logged-in users, so DataManager.userModel is expected to be
			// set here.
			jsonObject.put("UserId", DataManager.userModel.UserId);
			jsonObject.put("UserNickName", DataManager.userModel.NickName);
			jsonObject.put("UserAvatar", DataManager.userModel.Avatar);

			// The server expects the comment wrapped as {"articleComment":{...}}, with ParentId
			// and CommentType both "0".
			jsonObject1.putOpt("articleComment", jsonObject);
			commentRequest = jsonObject1.toString();
			ConnectionService.getInstance().serviceshop(this, url, commentRequest, new StringCallBack() {

				@Override
				public void getSuccessString(String Result) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(Result);
						Log.e("------", "" + Result);
						String isSuc = jsonObject.getString("isSuc");
						String message = jsonObject.getString("message");

						if (isSuc.equals("true")) {
							Toast.makeText(ViewPagerDetailsActivity.this, "评论成功", 1000).show();
							ToastUtils.showPointToast("5");
					 		// Closes and clears the popup, then re-fetches the record so the new
					 		// comment can appear.
					 		replyWindow.dismiss();
					 		replyWindow.reset();
					 		getviewpagerdetails();
						} else {
							Toast.makeText(ViewPagerDetailsActivity.this,  message, 1000).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void getError() {
					// A network failure is only logged; the popup stays open with the text still
					// in it.
					Log.e("------", "   ");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
