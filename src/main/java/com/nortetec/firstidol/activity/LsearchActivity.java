/*
 * Search screen. On start it fetches recommended tags with a GET request, parses them with Gson
 * into `automatic` and shows them in `search_list`. Tapping a tag or the search button sends a
 * post search through BaseActivity's `doAsync`. Search results replace the tag list with
 * `search_mKeyword`, and tapping a result opens a detail screen chosen by the item's channel id.
 * The edit box's listener swaps the back and search buttons so that only one of them is visible at
 * a time.
 */
package com.nortetec.firstidol.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.KserachAdapter;
import com.nortetec.firstidol.adapter.LserachAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.model.SearchRequest;
import com.nortetec.firstidol.model.SearchtuijianModel;
import com.nortetec.firstidol.model.SquareLiveModel;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/*
 * 搜索页面
 */
public class LsearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Adapter for the recommended tags, built from `automatic` once the tag request succeeds.
	 */
	private LserachAdapter mAdapter;
	private TextView text_back;
	private TextView text_search;
	private EditText search_text;//搜索文本框
	private ListView search_list;//推荐listview
	/**
	 * A new adapter is built for each search that returns results.
	 */
	private KserachAdapter kAdapter;
	/**
	 * Result list; it is shown only after a search returns results, and `search_list` is hidden at
	 * the same time.
	 */
	private ListView search_mKeyword;
	/**
	 * Filled by `getData`'s success callback. Positions clicked in `search_list` index straight
	 * into this list in `onItemClick`.
	 */
	private ArrayList<SearchtuijianModel.Result> automatic; // 推荐
	@Override
	protected int getViewId() {
		return R.layout.activity_lsearch;
	}

	@Override
	protected void initNavBar() {
		// The screen uses its own back and search text views instead of the base navigation bar.
		hideNavBar();
	}

	@Override
	protected void findViewById() {
		text_back = (TextView) findViewById(R.id.text_back);
		text_search = (TextView) findViewById(R.id.text_search);
		search_text = (EditText) findViewById(R.id.search_text);
		search_list = (ListView) findViewById(R.id.search_list);
		search_mKeyword = (ListView) findViewById(R.id.search_mKeyword);
		text_back.setOnClickListener(this);
		text_search.setOnClickListener(this);
		// Only the tag list is wired here; the result list gets its listener each time results
		// arrive.
		search_list.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		getData();
	}
	@Override
	protected void initView() {
		//文本改变事件监听
		search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the EditText's whole current text rather than the changed slice `s`.
				String keyword = ""+search_text.getText();
					// Any non-empty text shows search and hides back; an empty box restores back.
					// Example: typing "a" shows search, and deleting it brings back the back
					// button.
					if(!keyword.equals("")&& keyword.length()>0){
							text_search.setVisibility(View.VISIBLE);
							text_back.setVisibility(View.GONE);
					}else{
					text_search.setVisibility(View.GONE);
					text_back.setVisibility(View.VISIBLE);
					}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	protected void serachbtn() {
		
	}
	
	@Override
	public void rightNavClick() {
		
	}
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.text_back://返回
			finish();
			break;
		case R.id.text_search://搜索
			//得到输入框里的数据请求数据
			String keyword = ""+ search_text.getText();
			getKeywordData(keyword);
			break;

		default:
			break;
		}
	
	}
	private void getData() {
		// GET with no parameters; the response body is parsed as a `SearchtuijianModel`.
		String url = "http://m.app.example/api/article/tags";
		ConnectionService.getInstance().serviceConnUseGet(getApplicationContext(), url, null, new StringCallBack() {
			private SearchtuijianModel searchtuijianModel;

			@Override
			public void getSuccessString(String result) {

				Gson gson = new Gson();
				// A fresh list replaces any earlier one, so the adapter built below holds only
				// this response's tags.
				automatic = new ArrayList<SearchtuijianModel.Result>();
				searchtuijianModel = gson.fromJson(result, SearchtuijianModel.class);
				// A null parse result leaves the list empty and sets no adapter.
				if(searchtuijianModel!=null){
					automatic.addAll(searchtuijianModel.result);
					mAdapter = new LserachAdapter(LsearchActivity.this,automatic);
					search_list.setAdapter(mAdapter);
				}
			}

			@Override
			public void getError() {
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the clicked tag's name as the search keyword, the same path as the search button.
		String keyword = automatic.get(position).getName();
		getKeywordData(keyword);
	}
	
	private void getKeywordData(String keyword){
		// Builds the request parameters: post method, `maxDate` "00", and the keyword as `q`.
		SearchRequest.SearchRequestst request = SearchRequest.SearchRequest();
		request.requestMethod = "post";//参数封装
		request.maxDate = "00";
		request.q=keyword;
		String requestID = "article/search";

		// Passes the endpoint id, the request and two callbacks to `doAsync`. Errors show the
		// exception's localized message as a toast.
		doAsync(false , requestID, request, new AsyncTaskUtils.Callback<Exception>() {
			@Override
			public void onCallback(Exception e) {
				ToastUtils.showCustomToast(e.getLocalizedMessage());
			}
		},new AsyncTaskUtils.Callback<String>() {
			@Override
			public void onCallback(String result) {
				Log.w("aaaaa", result.toString());
				// The TypeToken keeps the generic element type so Gson can build `SquareLiveModel`
				// elements.
				Type listType = new TypeToken<ArrayList<SquareLiveModel>>(){}.getType();
				final ArrayList<SquareLiveModel> tempSquareLiveChatModels = (ArrayList<SquareLiveModel>) GsonUtils.jsonToList(result, listType);
				// An empty JSON array or an empty body gives the no-results toast, and the parsed
				// list is not used.
				if(result.equals("[]") || result.length() <= 0){
					ToastUtils.showCustomToast("无搜索结果");
				}else if(tempSquareLiveChatModels!=null){
					search_list.setVisibility(View.GONE);
					kAdapter = new KserachAdapter(LsearchActivity.this,tempSquareLiveChatModels);
					search_mKeyword.setVisibility(View.VISIBLE);
					search_mKeyword.setAdapter(kAdapter);
					// The listener is replaced on every search, so it captures this search's list.
					search_mKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							final SquareLiveModel searchMoble = tempSquareLiveChatModels.get(position);
							// The article id becomes a string. An id of 0 marks the item as a
							// notice, which shows a toast and opens nothing.
							String uid = searchMoble.getArticleId() + "";
                            if(uid.equals("0") || uid.length()<=0){
                                ToastUtils.show(context, "此条为通告");
                            }else{
                                // The channel id picks the target. 49 opens
                                // `SquareFoundDetailActivity` with `ArticleID`. 44 and 43 open
                                // `SquareWelfareDetailActivity` with the serialized model, and 44
                                // also adds `typeCode`. 47 opens `SquareLiveActivity`. Any other
                                // channel opens the welfare detail screen with `IsFromFound` true.
                                final long channelId = searchMoble.getChannelId();
                                long modelType = searchMoble.getModelType();
                                long AdminId = searchMoble.getAdminId();
                                String admin = AdminId + "";
                                Log.v("LsearchActivity", "changeid值为+"+channelId);
                                if(channelId==49){
                                    // For channel 49, model type 2 also sets `IsVideo` so the
                                    // detail screen receives it alongside the article id.
                                    if(modelType==2){
                                        Bundle mBundle = new Bundle();
                                        mBundle.putBoolean("IsVideo", true);
                                        mBundle.putLong("ArticleID",tempSquareLiveChatModels.get(position).getArticleId());
                                        Utily.go2Activity(LsearchActivity.this, SquareFoundDetailActivity.class, mBundle);
                                    }else if (admin!=null&&!admin.equals("")) {
                                        Bundle mBundle = new Bundle();
                                        mBundle.putLong("ArticleID",tempSquareLiveChatModels.get(position).getArticleId());
                                        Utily.go2Activity(LsearchActivity.this, SquareFoundDetailActivity.class,
                                                        mBundle);
                                    } else {
                                        Bundle mBundle = new Bundle();
                                        mBundle.putLong("ArticleID",tempSquareLiveChatModels.get(position).getArticleId());
                                        Utily.go2Activity(LsearchActivity.this, SquareFoundDetailActivity.class,
                                                        mBundle);
                                    }
                                }else if(channelId==44){
                                    Bundle mbuBundle = new Bundle();
                                    // The whole result item is passed as a Serializable rather
                                    // than just its id.
                                    mbuBundle.putSerializable("SquareLiveModel", tempSquareLiveChatModels.get(position));
                                    mbuBundle.putString("typeCode", "activity_shopping");
                                Utily.go2Activity(LsearchActivity.this,
                                                SquareWelfareDetailActivity.class, mbuBundle);
                                }else if(channelId==43){
                                        Bundle mbuBundle = new Bundle();
                                        mbuBundle.putSerializable("SquareLiveModel", tempSquareLiveChatModels.get(position));
                                    Utily.go2Activity(LsearchActivity.this,
                                                    SquareWelfareDetailActivity.class, mbuBundle);
                                }else if(channelId==47){
                                    Bundle mbuBundle = new Bundle();
                                    mbuBundle.putSerializable("SquareLiveModel", tempSquareLiveChatModels.get(position));
                        Utily.go2Activity(LsearchActivity.this,
                                                    SquareLiveActivity.class, mbuBundle);
                                }else{
                                Bundle mbuBundle = new Bundle();
                                            // This fallback branch alone sets `IsFromFound`.
                                            mbuBundle.putBoolean("IsFromFound", true);
                                    mbuBundle.putSerializable("SquareLiveModel", tempSquareLiveChatModels.get(position));
                                Utily.go2Activity(LsearchActivity.this,
                                                    SquareWelfareDetailActivity.class, mbuBundle);
                                    }
                            }
						}
					});
				}else{
					// A null parse of a non-empty response also gives the no-results toast.
					ToastUtils.showCustomToast("无搜索结果");
				}
			}
		});
}
}
