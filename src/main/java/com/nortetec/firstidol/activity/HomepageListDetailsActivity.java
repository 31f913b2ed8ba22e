package com.nortetec.firstidol.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.HomepageListDetailCommentAdapter;
import com.nortetec.firstidol.adapter.HomepageListDetailsAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.fragment.welfare.ArticleFragment;
import com.nortetec.firstidol.fragment.welfare.CommonUtils;
import com.nortetec.firstidol.fragment.welfare.Configs;
import com.nortetec.firstidol.model.GoodsList;
import com.nortetec.firstidol.model.HotComments;
import com.nortetec.firstidol.model.ShopRecommendModel;
import com.nortetec.firstidol.model.ViewPagerDetailModel;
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
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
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

public class HomepageListDetailsActivity extends BaseActivity implements
		ReplyPopupWindow.OnReplyClickListener {

	private FrameLayout video;
	/**
	 * One instance is reused across every getwebView call, so the full-screen video state it keeps
	 * (myView, myCallback, islandport) lasts across reloads and back-key handling.
	 */
	private xWebChromeClient xwebchromeclient = new xWebChromeClient();

	private ScrollView other_pattern;
	/**
	 * True while a custom video view has forced landscape, so a second onShowCustomView call does
	 * nothing until onHideCustomView resets it.
	 */
	private boolean islandport = false;
	/**
	 * The full-screen view handed over by the WebView, or null when none is shown; inCustomView
	 * and the back key depend on it.
	 */
	private View myView = null;
	private WebChromeClient.CustomViewCallback myCallback = null;
	/**
	 * Static so that the static showShare method can build the share link from it; it is set from
	 * the "articleId" intent extra in initView.
	 */
	private static String articleId;

	private LinearLayout footer;

	/**
	 * Starts at STATE_LOADING, which matches no case in showGiftState, so the page gets no
	 * activity-state call until mState holds one of the other values.
	 */
	private int mState = STATE_LOADING;
	private static final int STATE_LOADING = 0;
	private static final int STATE_NOT_BEGIN = 1;
	private static final int STATE_JOIN = 2;
	private static final int STATE_JOIN_RESULT = 3;
	private static final int STATE_JOINED = 4;
	public ImageButton rightButton;

	@Override
	protected int getViewId() {
		return R.layout.activity_homepager_listdetails;
	}

	@Override
	protected void initNavBar() {
		// The cart icon follows the global item count: any count above zero shows the "on"
		// drawable, and zero or less shows the plain one.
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
		// The dialog stays up until the detail request answers or the network check fails, because
		// each of those paths calls dismiss.
		dialog = new LoadingDialog(this);
		dialog.show();
		btn_reply.setImageResource(R.drawable.nnnnn);
		btn_share.setImageResource(R.drawable.iii);
		btn_collection.setImageResource(R.drawable.like);
		btn_back.setVisibility(View.GONE);
		// Must be read before getviewpagerdetails runs, since the request URL and every later
		// action are built from this id.
		articleId = getIntent().getStringExtra("articleId");
		getviewpagerdetails();
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the cart only for a logged-in user; otherwise it sends the user to log in
				// first.
				if (DataManager.isLogin) {
					Intent intent = new Intent(HomepageListDetailsActivity.this,
							ShoppingCarActivity.class);
					startActivity(intent);
				} else {
					Intent loginIntent = new Intent(
							HomepageListDetailsActivity.this, LoginActivity.class);
					startActivity(loginIntent);
				}

			}
		});

		activity_homepager_listdetails_more
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								HomepageListDetailsActivity.this,
								ViewPagercommentActivity.class);
						Bundle bundle = new Bundle();
						// Hands the currently loaded hot-comment list to the full comment screen
						// under "pinglun", together with the article id.
						bundle.putSerializable("pinglun", (Serializable) hc);
						bundle.putString("articleId", articleId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		btn_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DataManager.isLogin) {
					Intent intent = new Intent(HomepageListDetailsActivity.this,
							CeShiPublishComment.class);
					// The comment screen takes the id as a long, so the string id from the intent
					// is parsed here.
					long id = Long.parseLong(articleId);
					intent.putExtra("ArticleID", id);
					startActivity(intent);
				} else {
					Intent loginIntent = new Intent(
							HomepageListDetailsActivity.this, LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No fixed platform is passed, so the share dialog lets the user choose one, and
				// the content edit page is shown.
				showShare(HomepageListDetailsActivity.this, null, true);
			}
		});

		activity_homepager_listdetails_list02
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (DataManager.isLogin) {
							// The row's comment, from the list the adapter shows: while a reload runs,
							// hc is already the reload's new list.
							hotComments = (HotComments) parent.getItemAtPosition(position);
							// The hint is "@" plus the nickname; addcomment later puts it in front
							// of the typed text, which is how the reply names its target.
							replyHint = "@" + hotComments.getUserNickName();
							popupReplyWindow();
						} else {
							Utily.go2Activity(context, LoginActivity.class);
						}
					}
				});
	}

	private ReplyPopupWindow replyWindow;

	/**
	 * The popup is built once and reused; each call only refreshes the hint, shows it at the
	 * bottom centre of the root layout and opens the keyboard.
	 */
	private void popupReplyWindow() {
		if (replyWindow == null) {
			replyWindow = new ReplyPopupWindow(this);
			replyWindow.setOnReplyClickListener(this);
		}
		replyWindow.setTextHint(replyHint);
		replyWindow.showAtLocation(ll_square_livechat_detail,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		openKeyboard();
	}

	@Override
	protected void serachbtn() {

	}

	private WebView activity_homepager_listdetails_web;
	private MultiListView activity_homepager_listdetails_list01;
	private MultiListView activity_homepager_listdetails_list02;
	private TextView activity_homepager_listdetails_more;
	private ImageButton btn_back, btn_share, btn_reply, btn_collection;
	private LoadingDialog dialog;
	private TextView activity_homepager_listdetails_title;
	private ShopRecommendModel shopRecommendModel;
	private ViewPagerShopStoreModel viewPagerShopStoreModel;
	private HomepageListDetailsAdapter homepageListDetailsAdapter;
	private HomepageListDetailCommentAdapter homepageListDetailCommentAdapter;
	private ImageView activity_homepager_listdetails_ico;
	private LinearLayout ll_square_livechat_detail;
	/**
	 * Written by the background thread in handler case 1 and read on the main thread in case 2,
	 * which runs only after that thread sends message 2.
	 */
	Bitmap bitmap;

	private String ArticleId;
	private String Content;
	/**
	 * Ico and Title are static so that showShare, a static method, can put the current article's
	 * title and cover image into the share.
	 */
	private static String Ico;
	private static String Title;
	private String HasUp;
	private String replyHint;

	private List<ViewPagerShopStoreModel> vpssm;
	/**
	 * Goods entries parsed from the response's "GoodsList" array; getviewpagerdetails replaces the
	 * list on every call, so a reload never appends duplicates.
	 */
	private List<GoodsList> gl;
	private GoodsList goodsList;
	/**
	 * Hot comments parsed from the response's "HotComments" array; this is the list both the
	 * comment adapter and the "more" screen receive.
	 */
	private List<HotComments> hc;
	private HotComments hotComments;
	private static ViewPagerDetailModel viewPagerDetailModel;
	private static final String LOCAL_URL = "file:///android_asset/player/graphic.html";

	@Override
	protected void findViewById() {
		rightButton = (ImageButton) findViewById(R.id.btn_right);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		btn_reply = (ImageButton) findViewById(R.id.btn_reply);
		btn_collection = (ImageButton) findViewById(R.id.btn_collection);
		activity_homepager_listdetails_ico = (ImageView) findViewById(R.id.activity_homepager_listdetails_ico);
		activity_homepager_listdetails_web = (WebView) findViewById(R.id.activity_homepager_listdetails_web);
		activity_homepager_listdetails_list01 = (MultiListView) findViewById(R.id.activity_homepager_listdetails_list01);
		activity_homepager_listdetails_list02 = (MultiListView) findViewById(R.id.activity_homepager_listdetails_list02);
		activity_homepager_listdetails_more = (TextView) findViewById(R.id.activity_homepager_listdetails_more);
		activity_homepager_listdetails_title = (TextView) findViewById(R.id.activity_homepager_listdetails_title);
		ll_square_livechat_detail = (LinearLayout) findViewById(R.id.ll_square_livechat_detail);
		video = (FrameLayout) findViewById(R.id.video);
		other_pattern = (ScrollView) findViewById(R.id.other_pattern);
		footer = (LinearLayout) findViewById(R.id.footer);
	}

	@Override
	protected void initData() {

	}

	/**
	 * Holds the last like or unlike request body, built just before the request is sent.
	 */
	static String zambiaRequest;

	// 1: 后台加载封面图 2: 显示封面图 3: 刷新页面内容 4: 重新请求详情
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The cover download is blocking network I/O, so it runs on its own thread and
					// hands back to the main thread with message 2.
					new Thread(new Runnable() {
						@Override
						public void run() {
							bitmap = getNetWorkBitmap(Ico);
							handler.sendEmptyMessage(2);
						}
					}).start();
					break;
				case 2:
					activity_homepager_listdetails_ico.setImageBitmap(bitmap);
					// The page is filled only after the cover is shown, so the WebView and lists
					// always appear after the image step, even when the download returned null.
					handler.sendEmptyMessage(3);
					break;
				case 3:
					getwebView();
					if (gl.size() > 0) {
						// The title label shows the last goods entry's title, not the first one's.
						activity_homepager_listdetails_title.setText(gl.get(gl.size() - 1).getTitle());
						// A new adapter is built on every pass, so each reload shows the freshly
						// parsed list in full.
						homepageListDetailsAdapter = new HomepageListDetailsAdapter(
								HomepageListDetailsActivity.this, gl);
						activity_homepager_listdetails_list01.setAdapter(homepageListDetailsAdapter);
					}
					if (hc.size() > 0) {
						homepageListDetailCommentAdapter = new HomepageListDetailCommentAdapter(
								HomepageListDetailsActivity.this, hc);
						activity_homepager_listdetails_list02.setAdapter(homepageListDetailCommentAdapter);
					} else {
						// With no hot comments, the comment list keeps whatever adapter it had and
						// only the "more" link is hidden.
						activity_homepager_listdetails_more.setVisibility(View.GONE);
					}

					// HasUp is compared as the string "false"; any other value, including "true",
					// counts as already liked and shows the selected icon.
					if (HasUp.equals("false")) {
						btn_collection.setImageResource(R.drawable.like);
					} else {
						btn_collection.setImageResource(R.drawable.like_selected);
					}
					btn_collection.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (DataManager.isLogin) {
								// The listener reads HasUp when clicked, so after a reload through
								// message 4 the same button switches between the add and reduce
								// requests.
								if (HasUp.equals("false")) {
									getarticleaddZambia();
								} else {
									getarticlereduceZambia();
								}
							} else {
								Intent loginIntent = new Intent(HomepageListDetailsActivity.this,
										LoginActivity.class);
								startActivity(loginIntent);
							}

						}
					});
					break;
				case 4:
					// Message 4 comes after a successful like or unlike, so the whole article is
					// fetched again to update HasUp and the counts.
					getviewpagerdetails();
					break;

			}
		}
	};

	void getviewpagerdetails() {
		// Without a network the request is skipped: the dialog is dismissed and a toast asks the
		// user to check the connection.
		if (NetUtil.checkNetWork(this)) {
			// The lists are replaced before the request goes out, so until the response arrives
			// the handler and the comment click see empty lists.
			vpssm = new ArrayList<ViewPagerShopStoreModel>();
			gl = new ArrayList<GoodsList>();
			hc = new ArrayList<HotComments>();

			// Detail URL is the store base plus "/" plus the id, so id 42 requests URL_shopStore +
			// "/42".
			String url = Constant.URL_shopStore + "/" + articleId;
			ConnectionService.getInstance().serviceshopGet(this, url,
					null, new StringCallBack() {

						@Override
						public void getSuccessString(String Result) {
							// Dismissed before parsing, so a failed parse or a non-success code
							// still removes the loading dialog.
							dialog.dismiss();
							JSONObject json;
							try {
								json = new JSONObject(Result);
								String code = json.getString("code");
								String isSuc = json.getString("isSuc");
								String result = json.getString("result");
								// Both checks must pass: code "1" and isSuc "true". In any other
								// case nothing is updated and the page keeps its previous content.
								if (code.equals("1") && isSuc.equals("true")) {
									JSONObject jsonresult = new JSONObject(result);

									// The same result text is parsed twice: Gson builds the model
									// for the web page, and the JSONObject fills the string fields
									// used by this activity.
									viewPagerDetailModel = (ViewPagerDetailModel) GsonUtils.jsonToBean(
											result, ViewPagerDetailModel.class);

									ArticleId = jsonresult.getString("ArticleId");
									Content = jsonresult.getString("Content");
									Ico = jsonresult.getString("Ico");
									Title = jsonresult.getString("Title");
									HasUp = jsonresult.getString("HasUp");
									JSONArray jsonArray01 = jsonresult
											.getJSONArray("GoodsList");
									// getString throws JSONException for any missing key, so one
									// incomplete goods entry aborts the whole parse and message 1
									// is never sent.
									for (int i = 0; i < jsonArray01.length(); i++) {
										JSONObject jsonObject01 = jsonArray01.getJSONObject(i);
										goodsList = new GoodsList();
										goodsList.setHasUp(jsonObject01
												.getString("HasUp"));
										goodsList.setContent(jsonObject01
												.getString("Content"));
										goodsList.setCreateDate(jsonObject01
												.getString("CreateDate"));
										goodsList.setGoodsCategory(jsonObject01
												.getString("GoodsCategory"));
										goodsList.setGoodsId(jsonObject01
												.getString("GoodsId"));
										goodsList.setGoodsName(jsonObject01
												.getString("GoodsName"));
										goodsList.setHasBuy(jsonObject01
												.getString("HasBuy"));
										goodsList.setHasComment(jsonObject01
												.getString("HasComment"));
										goodsList.setIco(jsonObject01
												.getString("Ico"));
										goodsList.setOriginalPrice(jsonObject01
												.getString("OriginalPrice"));
										goodsList.setPostRule(jsonObject01
												.getString("PostRule"));
										goodsList.setPrice(jsonObject01
												.getString("Price"));
										goodsList.setPublishDate(jsonObject01
												.getString("PublishDate"));
										goodsList.setRecType(jsonObject01
												.getString("RecType"));
										goodsList.setSaleCount(jsonObject01
												.getString("SaleCount"));
										goodsList.setState(jsonObject01
												.getString("State"));
										goodsList.setTotalCount(jsonObject01
												.getString("TotalCount"));
										goodsList.setUpCount(jsonObject01
												.getString("UpCount"));
										goodsList.setTitle(jsonObject01
												.getString("Title"));
										gl.add(goodsList);

									}
									JSONArray jsonArray02 = jsonresult
											.getJSONArray("HotComments");
									for (int j = 0; j < jsonArray02.length(); j++) {
										JSONObject jsonObject02 = jsonArray02.getJSONObject(j);
										hotComments = new HotComments();
										hotComments.setArticleId(jsonObject02
												.getString("ArticleId"));
										hotComments.setAtUserId(jsonObject02
												.getString("AtUserId"));
										hotComments.setChildCount(jsonObject02
												.getString("ChildCount"));
										hotComments.setCommentIco(jsonObject02
												.getString("CommentIco"));
										hotComments.setCommentId(jsonObject02
												.getString("CommentId"));
										hotComments.setCommentType(jsonObject02
												.getString("CommentType"));
										hotComments.setCommentUpCount(jsonObject02
												.getString("CommentUpCount"));
										hotComments.setContent(jsonObject02
												.getString("Content"));
										hotComments.setCreateDate(jsonObject02
												.getString("CreateDate"));
										hotComments.setHasUp(jsonObject02
												.getString("HasUp"));
										hotComments.setState(jsonObject02
												.getString("State"));
										hotComments.setUserAvatar(jsonObject02
												.getString("UserAvatar"));
										hotComments.setUserId(jsonObject02
												.getString("UserId"));
										hotComments.setUserNickName(jsonObject02
												.getString("UserNickName"));
										hc.add(hotComments);
									}
									// Sent only after both lists are full, so handler case 3 never
									// sees a list that is still being filled.
									handler.sendEmptyMessage(1);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void getError() {
							dialog.dismiss();
							// The error callback also dismisses the dialog, so the user is never
							// left with a spinner after a failed request.
							Toast.makeText(HomepageListDetailsActivity.this,"连接失败", 1000).show();
						}
					});
		} else {
			dialog.dismiss();
			Toast.makeText(this, "请检查网络连接情况", 1000).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				// While a full-screen video is shown, back only closes it and the key is consumed;
				// otherwise the activity is finished and the key still goes to super.
				if (inCustomView()) {
					hideCustomView();
					return true;
				}
				finishActivity(this);
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Each pause runs getwebView again, which sets up the WebView once more and reloads the
		// local page when the model has content.
		getwebView();
		super.onPause();

	}

	@SuppressWarnings("deprecation")
	public class xWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view,
									 WebChromeClient.CustomViewCallback callback) {

			// Only reacts when not already in landscape; it forces landscape and hides the scroll
			// content, nav bar and footer before attaching the video view.
			if (islandport == false) {
				// 强制横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				islandport = true;
				other_pattern.setVisibility(View.GONE);
				navBarLayout.setVisibility(View.GONE);
				footer.setVisibility(View.GONE);

				// If a view is already attached, the new one is refused through its callback, and
				// the existing view stays in the video container.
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

			// Does nothing unless a view is attached; otherwise it goes back to portrait, removes
			// the view, tells the WebView it is hidden and shows the page parts again.
			if (myView != null) {

				// 强制竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				islandport = false;
				myView.setVisibility(View.GONE);

				video.removeView(myView);
				myView = null;
				video.setVisibility(View.GONE);
				myCallback.onCustomViewHidden();
				other_pattern.setVisibility(View.VISIBLE);
				navBarLayout.setVisibility(View.VISIBLE);
				footer.setVisibility(View.VISIBLE);

			}
		}
	}

	public boolean inCustomView() {
		return (myView != null);
	}

	public void hideCustomView() {
		// Goes through the shared client instance so that its state and this activity's fields are
		// cleared together.
		xwebchromeclient.onHideCustomView();
	}

	private ArrayList<String> getContentPics(String htmlStr) {
		ArrayList<String> imageSrcList = new ArrayList<String>();
		// Group 1 catches an optional opening quote and group 2 the src value. For src="a.jpg"
		// alt="x", group 2 stops at the quote and gives "a.jpg". For src=a.jpg alt=x, group 2 runs
		// on to "a.jpg alt=x", and the unquoted branch keeps only the text before the first
		// whitespace, "a.jpg".
		Pattern p = Pattern.compile(
				"<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+\\b)[^>]*>",
				Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(htmlStr);
		String quote = null;
		String src = null;
		while (m.find()) {
			quote = m.group(1);
			// Without a quote, group 2 can take in later attributes, so only the text up to the
			// first whitespace is kept as the URL.
			if (quote == null || quote.trim().length() == 0) {
				src = m.group(2).split("\\s+")[0];
			} else {
				src = m.group(2);
			}
			imageSrcList.add(src);
		}
		return imageSrcList;
	}

	private void openImage(String url) {
		// The image list always comes from the article Content; the clicked URL only gives the
		// start index.
		ArrayList<String> images = getContentPics(Content);
		if (images != null && images.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("From", "WebArticleDetail");
			bundle.putInt("position",
					Integer.parseInt(url.split("index=")[1]));
			bundle.putSerializable("attachments", images);
			Utily.go2Activity(context, ZhiboPicturesActivity.class, bundle);
		}
	}

	private void openAd(String url) {
		try {
			Uri uri = Uri.parse(url);
			// The two query parameters are handled separately: a non-empty articleId opens an
			// article screen, a non-empty url opens an external viewer, and a link carrying both
			// does both.
			String articleId = uri.getQueryParameter("articleId");
			String adUrl = uri.getQueryParameter("url");
			if (!TextUtils.isEmpty(articleId)) {
				Intent intent = new Intent();
				intent.putExtra("data_articleId", Integer.parseInt(articleId));
				intent.setClass(context, ArticleFragment.class);
				startActivity(intent);
			}

			if (!TextUtils.isEmpty(adUrl)) {
				Uri uri2 = Uri.parse(adUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
				// The external view intent is started in a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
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
			// Both articleId and ModelType must parse as ints; if either fails, the exception is
			// caught and nothing opens.
			int articleId = Integer.parseInt(uri
					.getQueryParameter("articleId"));
			int modelType = Integer.parseInt(uri
					.getQueryParameter("ModelType"));
			Intent intent = null;
			intent = new Intent();
			intent.putExtra("data_articleId", articleId);
			// Only model types 0 and 2 open the article screen; any other type builds the intent
			// but never starts it.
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
		// Content is null until the first successful detail response, and then no images are
		// swapped.
		if (Content != null) {
			ArrayList<String> images = getContentPics(Content);
			if (images != null && !images.isEmpty()) {
				for (final String imageUrl : images) {
					String validUrl = CommonUtils.getValidImageUrl(context,
							imageUrl);
					// The cache is looked up by the normalized URL, but the page is told the
					// original src, because that is the string the page knows each img by.
					File file = ImageLoader.getInstance().getDiscCache()
							.get(validUrl);
					if (file.exists() && file.isFile()) {
						// JSONObject.quote escapes each value as a JavaScript string literal, so
						// quotes or backslashes in a URL or path cannot break the javascript:
						// call.
						activity_homepager_listdetails_web.loadUrl("javascript:article.setImgUrl("
								+ JSONObject.quote(imageUrl) + ","
								+ JSONObject.quote(file.getPath()) + ")");

					} else {
						ImageLoader.getInstance().loadImage(validUrl,
								BaseApp.options, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										// Once the download finishes, the cache file is looked up
										// again by the URL that was loaded, and the page is told
										// only if that file now exists.
										File file = ImageLoader
												.getInstance().getDiscCache()
												.get(imageUri);
										if (file.exists() && file.isFile()) {
											activity_homepager_listdetails_web.loadUrl("javascript:article.setImgUrl("
													+ JSONObject.quote(imageUrl)
													+ ","
													+ JSONObject.quote(file.getPath()) + ")");
										}

									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});
					}
				}
			}
		}
	}

	private void showGiftState() {
		// Each active state maps to one page function, from coming soon to joined.
		switch (mState) {
			case STATE_NOT_BEGIN:
				// 活动即将开始，敬请期待
				activity_homepager_listdetails_web.loadUrl("javascript:article.setActComing()");
				break;
			case STATE_JOIN:
				// 参与活动按钮
				activity_homepager_listdetails_web.loadUrl("javascript:article.setActJoin()");
				break;
			case STATE_JOIN_RESULT:
				// 已参与，等待结果
				activity_homepager_listdetails_web.loadUrl("javascript:article.setActResult()");
				break;
			case STATE_JOINED:
				// 已参与
				activity_homepager_listdetails_web.loadUrl("javascript:article.setActJoined()");
				break;
		}
	}

	private void openVideo(String url) {
		Log.e("openVideoUrl+++", url);
		try {
			// The whole mci URL is URL-decoded before parsing, so an encoded videoUrl parameter is
			// read in its plain form.
			Uri uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
			String videoUrl = uri.getQueryParameter("videoUrl");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.parse(videoUrl);
			intent.setDataAndType(data, "video/*");
			context.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	void getwebView() {
		activity_homepager_listdetails_web.setVerticalScrollBarEnabled(false);
		activity_homepager_listdetails_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		activity_homepager_listdetails_web.setFocusable(false);
		WebSettings webSetting = activity_homepager_listdetails_web.getSettings();
		// --支持插件
		webSetting.setPluginState(WebSettings.PluginState.ON);
		// --支持js
		webSetting.setJavaScriptEnabled(true);
		// --设置允许访问文件
		webSetting.setAllowFileAccess(true);
		// Settings and clients are applied on every call, because getwebView runs each time
		// handler case 3 runs and on each pause.
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportMultipleWindows(false);
		// --设置自动适应屏幕
		webSetting.setLoadWithOverviewMode(true);
		// ++缓存
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		// The app cache, database and geolocation stores each use their own private app directory,
		// made through getDir.
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		String appCachePath = context.getDir("appcache", Context.MODE_PRIVATE).getPath();
		webSetting.setAppCachePath(appCachePath);
		String databasePath = context.getDir("databases", Context.MODE_PRIVATE).getPath();
		webSetting.setDatabasePath(databasePath);
		String geolocationDatabasePath = context.getDir("geolocation", Context.MODE_PRIVATE).getPath();
		webSetting.setGeolocationDatabasePath(geolocationDatabasePath);
		// Comes after the earlier ON setting, so ON_DEMAND is the plugin state that stays.
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		activity_homepager_listdetails_web.setWebChromeClient(xwebchromeclient);
		activity_homepager_listdetails_web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mci://docready")) {
					// The model is wrapped in the same code/isSuc/message/result field names the
					// server response uses, and the page receives that JSON plus a flag telling
					// whether this article's vote id is already saved.
					TEST test = new TEST();
					test.code = 1;
					test.isSuc = true;
					test.message = "OK";
					test.name = "";
					test.result = viewPagerDetailModel;
					String s = "javascript:article.render(" + GsonUtils.objectToJson(test)
							+ ","
							+ Configs.isSavedVoteId(context,
							viewPagerDetailModel.getVoteId()) + ");";
					activity_homepager_listdetails_web.loadUrl(s);

				} else if (url.startsWith("mci://contentready")) {
					// Content readiness triggers three steps in order: font size from settings,
					// the activity state, then swapping images for cached local files.
					activity_homepager_listdetails_web.loadUrl("javascript:article.setFontSize("
							+ CommonUtils.returnRealContentTextSize(
							context,
							Configs.getSettingContentTextSize(context)) + ");");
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
					// 不处理
				} else if (url.startsWith("mci://giftResult")) {
					// 不处理
				} else if (url.startsWith("mci://video")) {
					openVideo(url);
				} else {
					LogUtils.i("xxxxxxxxxx:" + url);
					Bundle bundle = new Bundle();
					bundle.putString("URL", url);
					Utily.go2Activity(context, WebActivity.class, bundle);
				}
				return true;
			}

		});

		// load file
		if (viewPagerDetailModel != null) {
			if (!TextUtils.isEmpty(viewPagerDetailModel.getContent())) {
				activity_homepager_listdetails_web.loadUrl(LOCAL_URL);
			}
		}
	}

	void getarticleaddZambia() {
		// The path is the base URL, "/", the article id and a fixed "/1" segment.
		String processURL = Constant.URL_articleaddZambia + "/" + articleId + "/" + "1";
		ConnectionService.getInstance().serviceshopGet(this, processURL,
				null, new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {

						JSONObject json;
						try {

							json = new JSONObject(Result);
							Log.e("555555", "999" + Result);
							String isSuc = json.getString("isSuc");
							String message = json.getString("message");
							// Success shows a toast and sends message 4 to reload the article;
							// failure shows the server's message text.
							if (isSuc.equals("true")) {
								Toast.makeText(HomepageListDetailsActivity.this, "点赞成功", 1000).show();
								handler.sendEmptyMessage(4);
							} else {
								Toast.makeText(HomepageListDetailsActivity.this, message, 1000).show();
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

	void getarticlereduceZambia() {
		// Same path shape as the add request, using the reduce base URL.
		String processURL = Constant.URL_articlereduceZambia + "/" + articleId + "/" + "1";
		ConnectionService.getInstance().serviceshopGet(this, processURL,
				null, new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {

						JSONObject json;
						try {

							json = new JSONObject(Result);
							Log.e("555555", "999" + Result);
							String isSuc = json.getString("isSuc");
							String message = json.getString("message");
							if (isSuc.equals("true")) {
								Toast.makeText(HomepageListDetailsActivity.this, "取消点赞", 1000).show();

								handler.sendEmptyMessage(4);
							} else {
								Toast.makeText(HomepageListDetailsActivity.this, message, 1000).show();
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

	public void getZambia() {
		String processURL = Constant.URL_addZambia;
		JSONObject js = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			// The body nests the id under "action" as "GoodsId", so id 42 gives
			// {"action":{"GoodsId":"42"}}.
			js.put("GoodsId", articleId);
			json.putOpt("action", js);
			zambiaRequest = NBSJSONObjectInstrumentation.toString(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ConnectionService.getInstance().serviceshop(this, processURL,
				zambiaRequest, new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {

						JSONObject json;
						try {

							json = NBSJSONObjectInstrumentation.init(Result);
							String isSuc = json.getString("isSuc");
							String message = json.getString("message");
							if (isSuc.equals("true")) {
								Toast.makeText(HomepageListDetailsActivity.this, "点赞成功", 1000).show();
								// Like the per-article requests, success reloads the details
								// through message 4.
								handler.sendEmptyMessage(4);
							} else {
								Toast.makeText(HomepageListDetailsActivity.this, message, 1000).show();
							}
							Log.e("---", ">>>" + Result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getError() {
						ToastUtils.showCustomToast(
								HomepageListDetailsActivity.this, "提交失败");
					}
				});
	}

	public void getreduceZambia() {
		String processURL = Constant.URL_reduceZambia;
		JSONObject js = new JSONObject();
		try {
			// This body is flat and uses lowercase "goodsId", giving {"goodsId":"42"} for id 42,
			// unlike the nested add body.
			js.put("goodsId", articleId);
			zambiaRequest = NBSJSONObjectInstrumentation.toString(js);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ConnectionService.getInstance().serviceshop(this, processURL,
				zambiaRequest, new StringCallBack() {

					@Override
					public void getSuccessString(String Result) {
						JSONObject json;
						try {

							json = NBSJSONObjectInstrumentation.init(Result);
							String isSuc = json.getString("isSuc");
							String message = json.getString("message");
							if (isSuc.equals("true")) {
								Toast.makeText(HomepageListDetailsActivity.this, "取消点赞", 1000).show();

								handler.sendEmptyMessage(4);
							} else {
								Toast.makeText(HomepageListDetailsActivity.this, message, 1000).show();
							}
							Log.e("---", ">>>" + Result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getError() {
						ToastUtils.showCustomToast(
								HomepageListDetailsActivity.this, "提交失败");

					}
				});
	}

	/**
	 * Static, so it reads the article's static Title, Ico and articleId, which means it shares
	 * whatever the last detail response stored.
	 */
	public static void showShare(Context context, String platformToShare,
								 boolean showContentEdit) {
		OnekeyShare oks = new OnekeyShare();
		// 设置是否显示内容编辑页
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		// 分享标题
		oks.setTitle(Title);

		// Every link field points at one URL, the share base plus "id=" plus the article id.
		String urlArticle = Constant.URL_share_article + "id="
				+ articleId;
		oks.setTitleUrl(urlArticle);
		// text是分享文本
		oks.setText(Title);
		oks.setImageUrl(Ico);
		oks.setUrl(urlArticle);
		oks.setComment("easy");
		oks.setSite("Easy");
		oks.setSiteUrl(urlArticle);
		oks.setVenueName("Easy");
		oks.setVenueDescription("Easy is a beautiful place!");

		Bitmap enableLogo = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);

		Bitmap disableLogo = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_launcher);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};

		// 启动分享GUI
		oks.show(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Blocking download meant for a background thread; every exception is caught and logged, so
	 * the caller gets null on any failure.
	 */
	public static Bitmap getNetWorkBitmap(String urlString) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(urlString);
			Log.e("uuuuuuuuuuuuuu", "#########" + urlString);
			// 使用HttpURLConnection打开连接
			HttpURLConnection urlConn = (HttpURLConnection) NBSInstrumentation.openConnection(
					imgUrl.openConnection());
			urlConn.setDoInput(true);
			urlConn.connect();
			// 将得到的数据转化成InputStream
			InputStream is = urlConn.getInputStream();
			// 将InputStream转换成Bitmap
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
	 * Envelope passed to the page's render call; Gson turns its public fields into the JSON keys
	 * code, isSuc, message, name and result.
	 */
	public class TEST {
		public int code;
		public boolean isSuc;
		public String message;
		public String name;
		public ViewPagerDetailModel result;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (DataManager.sum > 0) {
			setRightBtnBackgroundResource(R.drawable.shop_car_on);
		} else {
			setRightBtnBackgroundResource(R.drawable.shop_car);
		}
		// The article is fetched again on every return to this screen, so a comment or like made
		// elsewhere shows up.
		getviewpagerdetails();
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	public void onReplyClick(View v) {
		// The message must be 5 to 140 characters inclusive: 4 characters is rejected, 5 and 140
		// are accepted, and 141 is rejected.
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

	String commentRequest;
	private void addcomment() {

		// The posted text is the "@nickname" hint, a space, then the typed message, so the target
		// of the reply is named in the content itself.
		String content = replyHint + " "
				+ replyWindow.getMessage().toString();

		JSONObject js = new JSONObject();
		JSONObject json = new JSONObject();
		String processURL = Constant.URL_article_addcommend;
		try {
			js.put("ArticleId", articleId);
			// ParentId "0" and CommentType "0" are sent as fixed values; the reply target is named
			// only through the "@" prefix.
			js.put("ParentId", "0");
			js.put("Content", content);
			js.put("CommentType", "0");

			js.put("UserId", DataManager.userModel.UserId);
			js.put("UserNickName", DataManager.userModel.NickName);
			js.put("UserAvatar", DataManager.userModel.Avatar);

			// Comment fields are nested under "articleComment" in the request body.
			json.putOpt("articleComment", js);
			commentRequest = NBSJSONObjectInstrumentation.toString(json);

			ConnectionService.getInstance().serviceshop(this, processURL,
					commentRequest, new StringCallBack() {

						@Override
						public void getSuccessString(String Result) {
							JSONObject json;
							try {

								json = new JSONObject(Result);
								Log.e("------", "" + Result);
								String isSuc = json.getString("isSuc");
								String message = json.getString("message");
								if (isSuc.equals("true")) {
									Toast.makeText(HomepageListDetailsActivity.this, "评论成功", 1000).show();
									ToastUtils.showPointToast("5");
									// On success the popup is closed and cleared for its next use,
									// and the article is fetched again so the new comment can
									// appear in the hot list.
									replyWindow.dismiss();
									replyWindow.reset();
									getviewpagerdetails();
								} else {
									Toast.makeText(HomepageListDetailsActivity.this, message, 1000).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void getError() {
							Log.e("------", "   ");
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
