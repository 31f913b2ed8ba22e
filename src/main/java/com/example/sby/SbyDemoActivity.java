/*
 * Shows a category page: an auto-turning image banner of recommended items above a tab strip and a
 * pager of subcategory fragments inside a ScrollableLayout. initNavBar reads the category from the
 * launching intent. initView then starts two asynchronous HTTP requests whose success callbacks
 * fill sbyred and cm and post messages 2 and 4 to the handler, which builds the banner pages and
 * the fragment pager. Banner clicks index back into sbyred. findViewById must cache the views, and
 * initNavBar must set categoryId, before initView runs.
 */
package com.example.sby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.LoginActivity;
import com.nortetec.firstidol.activity.MagazineDetailsActivity;
import com.nortetec.firstidol.activity.OrderActivity;
import com.nortetec.firstidol.activity.ViewPagerDetailsActivity;
import com.nortetec.firstidol.adapter.NetworkImageHolderView;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.fragment.MyPosterView;
import com.nortetec.firstidol.fragment.TestFragment;
import com.nortetec.firstidol.model.ClassifyModel;
import com.nortetec.firstidol.model.MagazineModel;
import com.nortetec.firstidol.model.SbyRecemmend;
import com.nortetec.firstidol.model.SbyStyle;
import com.nortetec.firstidol.utils.DeviceUtils;
import com.nortetec.firstidol.utils.DisplayUtil;
import com.nortetec.firstidol.view.MyViewPAger;
import com.nortetec.firstidol.view.convenientbanner.ConvenientBanner;
import com.nortetec.firstidol.view.convenientbanner.holder.CBViewHolderCreator;
import com.nortetec.firstidol.view.convenientbanner.listener.OnItemClickListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sby  新品推荐 分类 详情
 */
public class SbyDemoActivity  extends BaseActivity implements OnItemClickListener {
	private static final int MSG_SUCCESS = 0;
	private ConvenientBanner banner;// 初始化网络加载商品图片组件
    /**
     * Fixed channel segment of the banner request URL; for example, with categoryId "2" the path
     * ends in /44/2.
     */
    private String channelId = "44";
	SbyRecemmend sbyRecemmend;
	/**
	 * Banner items from the latest recommendation response. The list is reset to empty when each
	 * request starts, filled on success, and read by message 2 and by onItemClick.
	 */
	List<SbyRecemmend> sbyred;
	private ClassifyModel classifyModel;
	/**
	 * Subcategories from the classification response, one tab and one fragment each, in response
	 * order.
	 */
	private List<ClassifyModel> cm;
	private MagazineModel magazinemodel;
	private List<MagazineModel> magm;
	BitmapDrawable bt;
	private List<SbyStyle> ss;
	private SbyStyle sbyStyle;
	private int currIndex;
	private Long DateTime;
	private ImageView mImageView;
	private TextView mTable1,mTable2,mTable3;
	private MyViewPAger mViewpager;
	String[] photo_path;
	private int offset,bmpw;
	Bitmap bitmap;
	private LinearLayout activity_sby_tab;
	/**
	 * Id of the category passed in the intent; it chooses the title and is appended to both
	 * request URLs.
	 */
	private String categoryId;
	MyPosterView posterView,myPosterView;

	private ScrollableLayout mScrollLayout;
	ViewPager viewPager;
	PagerSlidingTabStrip pagerSlidingTabStrip;
	List<String> titleList;
	int DEFAULT_OFFSCREEN_PAGES = 0;
	String name, id,id1,id2,id3,pushdate;
	public ImageButton rightButton;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * messages are handled there after the posting callback returns. Message 2 builds the banner
	 * and message 4 builds the pager.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
					// Each item becomes a map with its image URL under "icon" and an empty
					// "title", which is the shape of the data list that setPages receives.
					for (int i = 0; i < sbyred.size(); i++) {
						SbyRecemmend smp = sbyred.get(i);
						String icon = smp.getImg();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("icon", icon);
						map.put("title", "");
						datas.add(map);
					}
					// Only a single item stops auto-turning; zero or several items turn every 4000
					// ms.
					if (sbyred.size()==1){
						banner.stopTurning();
					}else {
						banner.startTurning(4000);
					}
					banner.setPages(
							new CBViewHolderCreator<NetworkImageHolderView>() {
								@Override
								public NetworkImageHolderView createHolder() {
									return new NetworkImageHolderView();
								}
							},  datas)
							.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
					break;

				case 4:
					initFragmentPager(viewPager, pagerSlidingTabStrip, mScrollLayout);


					break;
			}
		}

	};
	@Override
	public void onItemClick(int position) {
		// position indexes sbyred directly, which relies on the banner pages having been built
		// from this same list in the same order.
		String RefId = sbyred.get(position).getRefId();
		String type = sbyred.get(position).getModelType();
		// equals is called on the literal, so a null ModelType also takes the magazine branch. The
		// single-item detail gets the id under "RefId" and the magazine detail gets the same id
		// under "goodsid".
		if ("1".equals(type)) {
			// 点击单品时
			Intent intent = new Intent(SbyDemoActivity.this, ViewPagerDetailsActivity.class);
			intent.putExtra("RefId", RefId);
			startActivity(intent);
		} else {
			// 点击杂志
			Intent intent = new Intent(SbyDemoActivity.this, MagazineDetailsActivity.class);
			intent.putExtra("goodsid", RefId);
			startActivity(intent);
		}
	}
	@Override
	protected int getViewId() {
		return R.layout.activity_sbydemo;
	}
	@Override
	protected void initNavBar() {
		getIntent();
		// Requires the launching intent to carry a serializable ClassifyModel under "sby"; without
		// extras, getExtras returns null and this line throws. getsbystyle later reuses this
		// field, so categoryId keeps its own copy of the id.
		classifyModel = (ClassifyModel) this.getIntent().getExtras()
				.getSerializable("sby");
		categoryId = classifyModel.getId();
		// Category id "2" gets the R.string.sby title; every other id gets R.string.japan.
		if(categoryId.equals("2")){
			setTitle(R.string.sby);

		}else {
			setTitle(R.string.japan);
		}
		getRightButton();
		this.setRightBtnBackgroundResource(R.drawable.shop_order);
	}
	@Override
	protected void initView(){
		// Both requests run concurrently and may reply in either order, since messages 2 and 4
		// touch separate views.
		getsbyrecemmend();
		getsbystyle();

		// Copies the banner's current size and margins, then overrides width and height so the
		// banner spans the screen width.
		ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(
				banner.getLayoutParams());
		LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(
				margin9);
		// The height keeps the ratio of the two dip2px results, and multiplying before dividing
		// limits truncation. For example, results 954 and 1920 with a 1080-pixel width give
		// 1080*954/1920 = 536.
		layoutParams9.height = DeviceUtils.getWidthPixels(SbyDemoActivity.this)
				* DisplayUtil.dip2px(SbyDemoActivity.this, 318) / DisplayUtil
				.dip2px(SbyDemoActivity.this, 640);
		layoutParams9.width = DeviceUtils.getWidthPixels(SbyDemoActivity.this);
		banner.setLayoutParams(layoutParams9);
		banner.setOnItemClickListener(this);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Login state is read when the button is clicked, not at setup: a logged-in user
                // goes to orders, anyone else to login.
                if (DataManager.isLogin){
					Intent intent = new Intent(SbyDemoActivity.this , OrderActivity.class);

					SbyDemoActivity.this.startActivity(intent);
				}else{
					Intent intent = new Intent(SbyDemoActivity.this , LoginActivity.class);

					SbyDemoActivity.this.startActivity(intent);
				}
			}
		});
	}


	/**
	 * Called by message 4 after cm is filled; each call replaces titleList and overwrites the id
	 * and name fields.
	 */
	public void initFragmentPager(ViewPager viewPager, PagerSlidingTabStrip pagerSlidingTabStrip, final ScrollableLayout mScrollLayout) {
		final ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();
		titleList= new ArrayList<String>();

		// Both branches make one TestFragment per subcategory, passing its id and taking the tab
		// title from its name, in cm order.
		if(categoryId.equals("2")){
			for(int i = 0;i<cm.size();i++){
				id = cm.get(i).getId();
				name = cm.get(i).getName();
				fragmentList.add(TestFragment.newInstance(id));
				titleList.add(name);
			}
		}else{
			for(int i =0 ; i<cm.size();i++){
				id = cm.get(i).getId();
				name = cm.get(i).getName();
				fragmentList.add(TestFragment.newInstance(id));
				titleList.add(name);
			}



		}
		// The fragment and title lists share indices, so tab i shows fragment i, and
		// onPageSelected relies on the same order.
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
		// 没有分类数据时不设置当前滚动容器
		if (!fragmentList.isEmpty()) {
			mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
		}

		pagerSlidingTabStrip.setViewPager(viewPager);
		pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				Log.e("onPageSelected", "page:" + arg0);
				//这部分，不可少，ScrollableHelper可以让Fragment中的ListView、GridView、ScrollView、WebView平滑的滚动
				mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(arg0));
			}
		});
		viewPager.setCurrentItem(0);
	}
	@Override
	protected void serachbtn() {

	}


	@Override
	public void rightNavClick() {

	}

	/**
	 * A no-argument overload of Activity.findViewById(int), not a recursive call. It caches the
	 * views that initView and the handler use, so it must run before them.
	 */
	@Override
	protected void findViewById(){

		banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
		rightButton = (ImageButton) findViewById(R.id.btn_right);

	}
	@Override
	protected void initData() {

	}

	/**
	 * 新品推荐
	 */
	void getsbyrecemmend(){
		// A fresh list is created before the request goes out, so a reply always fills an empty
		// list, and onItemClick sees that empty list until the reply arrives.
		sbyred = new ArrayList<SbyRecemmend>();
		AsyncHttpClient mAsyncClient = new AsyncHttpClient();
		// Sends the device model and SDK level in a header named http_x_forwarded_for.
		mAsyncClient.addHeader(
				"http_x_forwarded_for",
				"Model:" + android.os.Build.MODEL + " SDK:"
						+ android.os.Build.VERSION.SDK_INT);
		String url = Constant.URL_viewpager + "/" + channelId + "/" + categoryId;
		Log.e("===getsby====", ">>" + url);
		mAsyncClient.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(SbyDemoActivity.this, "连接失败", 1000).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body is decoded with the platform default charset.
				String content = new String(arg2);
				Log.e("xxgetViewpagerx", content);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					String isSuc = jsonObject.getString("isSuc");
					// Only code "1" together with isSuc "true" fills the list; otherwise the list
					// stays empty, but message 2 is still sent.
					if (code.equals("1") && isSuc.equals("true")) {// 请求成功时
						JSONArray dataObject = jsonObject
								.getJSONArray("result");

						for (int i = 0; i < dataObject.length(); i++) {
							// Each element must carry Img, ItemId, ModelType and RefId. A missing
							// key throws JSONException, which skips the message but keeps the
							// items already added.
							JSONObject object = dataObject.getJSONObject(i);
							sbyRecemmend = new SbyRecemmend();
							sbyRecemmend.setImg(object.getString("Img"));
							sbyRecemmend.setItemId(object.getString("ItemId"));
							sbyRecemmend.setModelType(object.getString("ModelType"));
							sbyRecemmend.setRefId(object.getString("RefId"));
							sbyred.add(sbyRecemmend);
						}
					}

					handler.sendEmptyMessage(2);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * sby style
	 */
	void getsbystyle(){
		// Follows the same pattern as getsbyrecemmend, but against the classification URL with
		// only categoryId appended, and it posts message 4.
		cm = new ArrayList<ClassifyModel>();

		AsyncHttpClient mAsyncClient = new AsyncHttpClient();
		mAsyncClient.addHeader(
				"http_x_forwarded_for",
				"Model:" + android.os.Build.MODEL + " SDK:"
						+ android.os.Build.VERSION.SDK_INT);
		String url = Constant.URL_classify + "/" + categoryId;
		Log.e("===getclassify====", ">>" + url);
		mAsyncClient.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(SbyDemoActivity.this, "连接失败", 1000).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String content = new String(arg2);
				Log.e("xxgetclassifyx", content);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					String isSuc = jsonObject.getString("isSuc");
					if (code.equals("1") && isSuc.equals("true")) {// 请求成功时
						JSONArray dataObject = jsonObject
								.getJSONArray("result");

						for (int i = 0; i < dataObject.length(); i++) {
							JSONObject object = dataObject.getJSONObject(i);
							// Reuses the classifyModel field for every parsed item, replacing the
							// intent's model; categoryId was copied out beforehand.
							classifyModel = new ClassifyModel();
							classifyModel.setCid(object.getString("cid"));
							classifyModel.setIco(object.getString("ico"));
							classifyModel.setId(object.getString("id"));
							classifyModel.setName(object.getString("name"));
							classifyModel.setOrderid(object.getString("orderid"));
							classifyModel.setpId(object.getString("pId"));
							classifyModel.setShowstyle(object.getString("showstyle"));
							classifyModel.setState(object.getString("state"));
							classifyModel.setTid(object.getString("tid"));
							cm.add(classifyModel);
						}
					}

					// Sent even for a non-success reply, in which case the pager receives an empty
					// adapter and no current container is set.
					handler.sendEmptyMessage(4);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


}
