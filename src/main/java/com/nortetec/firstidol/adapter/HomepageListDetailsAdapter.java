/*
 * Binds a list of GoodsList items to list rows that show title, want count, price, name and an
 * image loaded asynchronously through the shared ImageLoader. The constructor copies each item's
 * icon URL into photo_path up front, so getView takes images from that array and text from the
 * list. The two stay index-aligned only while the list keeps the contents it had at construction.
 * Tapping either the image or the buy button starts MagazineDetailsActivity with the row's goods
 * id. Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.HomepageListDetailsActivity;
import com.nortetec.firstidol.activity.MagazineDetailsActivity;
import com.nortetec.firstidol.model.GoodsList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomepageListDetailsAdapter extends BaseAdapter{
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	DisplayImageOptions options;
	private List<GoodsList> list;
	private Context ncontext;
	private LayoutInflater mInflater;
	String[] photo_path;
	
	/**
	 * Keeps the caller's list by reference and snapshots every icon URL into photo_path at the
	 * same index, so a list of 3 items gives a photo_path of length 3.
	 */
	public HomepageListDetailsAdapter(HomepageListDetailsActivity homepageListDetailsActivity,List<GoodsList> gl) {
		this.list=gl;
		this.ncontext=homepageListDetailsActivity;
		photo_path =new String[list.size()];
		for(int i=0;i<list.size();i++){
			String icon=list.get(i).getIco();
			photo_path[i]=icon;
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A new row inflates item_viewpager_detail_list, looks up its children once and stores them in
	 * a ViewHolder set as the tag. A recycled row gets the holder back from its tag, so
	 * findViewById runs once per row view rather than once per bind.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_viewpager_detail_list, null);
			viewHolder.item_viewpager_detail_list_buy=(Button) convertView.findViewById(R.id.item_viewpager_detail_list_buy);
			viewHolder.item_viewpager_detail_list_name=(TextView) convertView.findViewById(R.id.item_viewpager_detail_list_name);
			viewHolder.item_viewpager_detail_list_img=(ImageView) convertView.findViewById(R.id.item_viewpager_detail_list_img);
			viewHolder.item_viewpager_detail_list_likecount=(TextView) convertView.findViewById(R.id.item_viewpager_detail_list_likecount);
			viewHolder.item_viewpager_detail_list_price=(TextView) convertView.findViewById(R.id.item_viewpager_detail_list_price);
			viewHolder.item_viewpager_detail_list_content=(TextView) convertView.findViewById(R.id.item_viewpager_detail_list_content);
			viewHolder.view001=(View) convertView.findViewById(R.id.view001);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		 
		// Only the last position paints view001 white, and every other position paints it bg_gray.
		// With 4 items, only position 3 is white. Both branches set a colour because a recycled
		// row may still carry the colour from its earlier position.
		if(position == list.size() - 1){
			viewHolder.view001.setBackgroundColor(ncontext.getResources().getColor(R.color.white));
        }else {
			viewHolder.view001.setBackgroundColor(ncontext.getResources().getColor(R.color.bg_gray));
		}

		viewHolder.item_viewpager_detail_list_content.setText(list.get(position).getTitle());
		viewHolder.item_viewpager_detail_list_likecount.setText(list.get(position).getUpCount()+"人想要");
		viewHolder.item_viewpager_detail_list_price.setText("￥"+list.get(position).getPrice());
		// The listeners are replaced on every bind, so a recycled row opens the goods at its
		// current position, which is captured through the final position parameter.
		viewHolder.item_viewpager_detail_list_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The NBSEventTraceEngine enter and exit calls bracket the whole handler body,
				// here and in the buy button handler.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				GoodsList gl = list.get(position);
				Intent intent = new Intent(ncontext, MagazineDetailsActivity.class);
				String goodsid = gl.getGoodsId();
				// The goods id is passed as a string extra under the key "goodsid", the same key
				// the buy button uses.
				intent.putExtra("goodsid",goodsid);
				ncontext.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		viewHolder.item_viewpager_detail_list_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				GoodsList gl=list.get(position);
				Intent intent = new Intent(ncontext, MagazineDetailsActivity.class);
				String goodsid = gl.getGoodsId();
				intent.putExtra("goodsid",goodsid);
				ncontext.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		viewHolder.item_viewpager_detail_list_name.setText(list.get(position).getGoodsName());
		// The image URL comes from the constructor snapshot, not from the live list.
		imageLoader.displayImage(photo_path[position], viewHolder.item_viewpager_detail_list_img, options);
		return convertView;
	}
	/**
	 * Caches the seven child views of one row so rebinding skips the view lookups.
	 */
	class ViewHolder{
		public Button item_viewpager_detail_list_buy;
		public TextView item_viewpager_detail_list_name;
		public ImageView item_viewpager_detail_list_img;
		public TextView item_viewpager_detail_list_likecount;
		public TextView item_viewpager_detail_list_price;
		public TextView item_viewpager_detail_list_content;
		public View view001;
	}
}
