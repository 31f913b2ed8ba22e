/*
 * Runs two searches on one screen: a tag list (xianshi) loaded by a GET request and an article
 * result list (yincang) loaded by an async POST to article/search, both started from onCreate.
 * Each success callback sets its own adapter, item-click handler and text watcher, and looks up
 * etSearch itself, since the two responses can arrive in either order. Together the two watchers
 * keep the lists apart: empty search text shows the tags and any text shows the filtered articles,
 * each once its own request has succeeded. Tapping a tag opens SearchActivity by name; tapping an
 * article opens ArticlelistsActivity with the whole result object.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.SearchKeywordAdapter;
import com.nortetec.firstidol.adapter.SearchlistviewAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.Contants1;
import com.nortetec.firstidol.model.SearchMoble;
import com.nortetec.firstidol.model.SearchRequest;
import com.nortetec.firstidol.model.SearchtuijianModel;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchkeywordActivity extends BaseActivity{
	private EditText etSearch = null;
	private Button mBtnClearSearchText = null;
	private LinearLayout mLayoutClearSearchText = null;
	private static final String Content = null;
	private ListView yincang;
	private TextView quxiao;
	private ArrayList<SearchtuijianModel.Result> tuijianmodel;
	SearchlistviewAdapter listviewAdapter;
	SearchKeywordAdapter keyword;
	private ListView xianshi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both requests go out back to back without waiting for each other, and neither callback
		// reads the other's data.
		getserachguan();
		Searchkeyword();	
	}
	@Override
	protected int getViewId() {
		return R.layout.search_activity;
	}

	@Override
	protected void serachbtn() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initNavBar() {
		hideNavBar();
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	protected void findViewById() {
		yincang = (ListView) findViewById(R.id.searchyincang);
		xianshi = (ListView) findViewById(R.id.searchxianshi);
		quxiao = (TextView) findViewById(R.id.quxiao);
	
	}
	@Override
	protected void initData() {
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Starts MainActivity without calling finish, so this screen stays on the back
				// stack beneath it.
				Intent intent = new Intent(SearchkeywordActivity.this, MainActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	public void Searchkeyword() {
		// The request object comes from SearchRequest's static factory; its fields are filled in
		// before doAsync sends it.
		SearchRequest.SearchRequestst request = SearchRequest.SearchRequest();
		request.requestMethod = "post";
		request.maxDate = "00";
		request.q = Content;
		String requestID = "article/search";
		// Mind the argument order: the Exception callback comes before the String callback.
		doAsync(false, requestID, request, new AsyncTaskUtils.Callback<Exception>() {
			/**
			 * 失败的回调
			 */
			@Override
			public void onCallback(Exception parameter) {
				// On this path the article adapter, its click handler and its watcher are never
				// set up, so only the tag list reacts to the search box.
				ToastUtils.showCustomToast(parameter.getLocalizedMessage());
			}
		}, new AsyncTaskUtils.Callback<String>() {
			/**
			 * 成功的回调
			 */
			@Override
			public void onCallback(String result) {
				Log.w("aaaaa",result.toString());
				// The anonymous TypeToken subclass keeps the element type SearchMoble at runtime,
				// so Gson builds SearchMoble objects rather than generic maps.
				Type type = new TypeToken<ArrayList<SearchMoble>>() {}.getType();
				ArrayList<SearchMoble> xiangqing = (ArrayList) GsonUtils.jsonToList(result, type);
				// The list is published through a static field. The adapter's filter replaces the
				// rows it shows, so clicks take the row from the adapter.
				Constant.tempSquareLiveChatModels=xiangqing;
				ArrayList<SearchMoble> xiangqing1 = Constant.tempSquareLiveChatModels;
				Log.v("bbbbbbbbb", xiangqing1.toString());
				// The adapter is given the same list object that was stored in the static field,
				// not a copy.
				keyword = new SearchKeywordAdapter(SearchkeywordActivity.this, xiangqing1);
				yincang.setAdapter(keyword);
				etSearch = (EditText) findViewById(R.id.etSearch);
				// Registered only after keyword exists, so the getItem call in the handler always
				// has an adapter to read from.
				yincang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						NBSEventTraceEngine.onItemClickEnter(view, position, this);
						SearchMoble  searchMoble= (SearchMoble) keyword.getItem(position);
						Bundle bundle = new Bundle();
						// Article results open their card (ArticlelistsActivity) with the whole
						// SearchMoble, while tag clicks pass a String "Name" to SearchActivity.
						bundle.putSerializable("SearchMoble", searchMoble);
						
						Utily.go2Activity(SearchkeywordActivity.this, ArticlelistsActivity.class,bundle);
						NBSEventTraceEngine.onItemClickExit();
					}
				});
				// Filters the article adapter on every change and shows yincang only while the box
				// holds text. For example, typing "k" filters with "k" and sets yincang VISIBLE;
				// deleting it filters with "" and sets it GONE.
				etSearch.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						keyword.getFilter().filter(etSearch.getText().toString());
					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
					}
					public void afterTextChanged(Editable s) {
						int textLength = etSearch.getText().length();
						if (textLength > 0) {
							yincang.setVisibility(View.VISIBLE);
						} else {
							yincang.setVisibility(View.GONE);
						}
					}	
				});			
			}

			
		});	
	}
	public void getserachguan() {
		String url = "http://api.example/api/article/tags";
		ConnectionService.getInstance().serviceConnUseGet(	this.getApplicationContext(), url, null, new StringCallBack() {
					@Override
					public void getSuccessString(String Result) {
						Gson gson = new Gson();
						// A fresh list is made on each success, so a repeated response does not
						// duplicate the tags.
						tuijianmodel = new ArrayList<SearchtuijianModel.Result>();
						SearchtuijianModel searchtuijianModel = NBSGsonInstrumentation.fromJson(gson, Result, SearchtuijianModel.class);
						tuijianmodel.addAll(searchtuijianModel.result);
						xianshi = (ListView) findViewById(R.id.searchxianshi);
						listviewAdapter = new SearchlistviewAdapter( SearchkeywordActivity.this.getApplicationContext(), tuijianmodel);
						xianshi.setAdapter(listviewAdapter);				
					//设置搜索
						etSearch = (EditText) findViewById(R.id.etSearch);
						// Works like the recommend screen's tag click: whichever branch
						// Contants1.flag picks, the tapped row's name goes to SearchActivity and
						// the flag is set to false.
						xianshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
								NBSEventTraceEngine.onItemClickEnter(view, position, this);
								if (Contants1.flag) {
									Log.v("eeeeeeeee", "排序；");	
									List<SearchtuijianModel.Result> stars = Contants1.starlist;
									SearchtuijianModel.Result result = (SearchtuijianModel.Result) parent.getItemAtPosition(position);
									Log.v("SearchActivity", "值为+"+result.Id);
									
									Bundle bundle = new Bundle();
									bundle.putString("Name", result.getName());
									Utily.go2Activity(SearchkeywordActivity.this, SearchActivity.class,bundle);
									Contants1.flag = false;			
								}else{	
									Log.v("eeeeeeeee", "默认；");
									SearchtuijianModel.Result result = (SearchtuijianModel.Result) parent.getItemAtPosition(position);
									Log.v("SearchActivity", "值为+"+result.Id);
									
									Bundle bundle = new Bundle();
									bundle.putString("Name", result.getName());
									Utily.go2Activity(SearchkeywordActivity.this, SearchActivity.class,bundle);
									
									Contants1.flag = false;
					                    }
								NBSEventTraceEngine.onItemClickExit();
								}
							});
					
					// This watcher does not filter the tags; it only toggles visibility, the
					// opposite way to the article watcher. Length 0 shows xianshi, and any longer
					// text hides it.
					etSearch.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
						}
						public void afterTextChanged(Editable s) {
							int textLength =etSearch.getText().length();
							if(textLength <= 0){
								xianshi.setVisibility(View.VISIBLE);
							}else{
								xianshi.setVisibility(View.GONE);
							}		
						}
						});	
					}

					// Failure is silent, so the tag list never fills and the search box drives
					// only the article list, if that request succeeded.
					@Override
					public void getError() {

					}
				});

	}

}
