/*
 * Shows one order row per picture in pclist, each with the same goods name, price and quantity
 * passed to the constructor, plus the picture at that position and up to two property lines built
 * from the PropList data. The plus and minus buttons use listeners supplied from outside through
 * setOnAddNum and setOnSubNum. Each button carries its row position as a tag, so one shared
 * listener can tell rows apart.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.ShoppingCarActivity;
import com.nortetec.firstidol.model.PicList;
import com.nortetec.firstidol.model.PropList;
import com.nortetec.firstidol.model.PropValueList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter{

	private LayoutInflater  mInflater;
	private View.OnClickListener onAddNum;
	private View.OnClickListener onSubNum;
	private List<PropValueList> pvl1;
	private Context ncontext;
	List<PicList> pclist;
	String[] photo_path;
	private String goodsName;
	private String count;
	private String price;
	List<PropList> pl;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public ConfirmOrderAdapter(ShoppingCarActivity con,String goodsName,String count,String price,List<PropList> pplist,List<PicList> pclist) {
		ncontext = con;
		this.goodsName = goodsName;
		this.count = count;
		this.price = price;
		this.pclist = pclist;
		this.pl = pplist;
		// photo_path is built once from pclist in order, so photo_path[position] lines up with the
		// rows counted by getCount.
		photo_path = new String[pclist.size()];
		for (int i = 0; i < pclist.size(); i++) {
			photo_path[i] = pclist.get(i).getPicPath();
		}
	}
	
	
	/**
	 * Listeners set here reach only rows bound afterwards, because getView attaches them at bind
	 * time; set both before the list first draws, or call notifyDataSetChanged after setting them.
	 */
	public void setOnAddNum(View.OnClickListener onAddNum){
		this.onAddNum = onAddNum;
	}
	public void setOnSubNum(View.OnClickListener onSubNum){
		this.onSubNum = onSubNum;
	}

	@Override
	public int getCount() {
		return pclist.size();
	}

	@Override
	public Object getItem(int position) {
		return pclist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 final ViewHolder viewHolder;
	        if (convertView == null) {
	            viewHolder = new ViewHolder();
	            convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_shopcar_list, null);
	            viewHolder.item_shopcar_name = (TextView)convertView.findViewById(R.id.item_shopcar_name);
	            viewHolder.item_shopcar_style = (TextView)convertView.findViewById(R.id.item_shopcar_style);
	            viewHolder.item_shopcar_img = (ImageView)convertView.findViewById(R.id.item_shopcar_img);
	            viewHolder.item_shopcar_color = (TextView)convertView.findViewById(R.id.item_shopcar_color);
	            viewHolder.item_shopcar_price = (TextView)convertView.findViewById(R.id.item_shopcar_price);
	            viewHolder.item_shopcar_check = (CheckBox)convertView.findViewById(R.id.item_shopcar_check);
	            viewHolder.reduce = (TextView)convertView.findViewById(R.id.reduce);
	            viewHolder.add = (TextView)convertView.findViewById(R.id.add);
	            viewHolder.num = (TextView)convertView.findViewById(R.id.num);
	            convertView.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder)convertView.getTag();
	        }
	        viewHolder.item_shopcar_name.setText(goodsName);
	        
	        // Property text is written only when pl has an entry for this row. The style line
	        // pairs the name of pl[0] with the first value of this row's value list, and the color
	        // line pairs the name of pl[1] with its second value; e.g. row 0 with two properties
	        // shows "pl[0] name:pvl1[0] name" and "pl[1] name:pvl1[1] name".
	        if(pl.size() > position){
	        	pvl1 = pl.get(position).getPelist();
	        	if(pl.size() > 0 && pvl1.size() > 0){
	        		viewHolder.item_shopcar_style.setText(pl.get(0).getName()+":"+pvl1.get(0).getName());
	        	}
	        	if(pl.size() > 1 && pvl1.size() > 1){
	        		viewHolder.item_shopcar_color.setText(pl.get(1).getName()+":"+pvl1.get(1).getName());
	        	}
	        	
	        }
	        // Any check change redraws every row; the listener is replaced on each bind, so a
	        // recycled checkbox only calls the handler set for its current row.
	        viewHolder.item_shopcar_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					notifyDataSetChanged();
				}
			});
	        viewHolder.item_shopcar_price.setText("￥" + price);
	      imageLoader.displayImage(photo_path[position], viewHolder.item_shopcar_img,options);
	        viewHolder.num.setText(count);
	       
	        // Tagging both buttons with the position lets onAddNum and onSubNum read view.getTag()
	        // to find which row was tapped.
	        viewHolder.add.setTag(position);
	        viewHolder.reduce.setTag(position);
	        viewHolder.add.setOnClickListener(onAddNum);
	        viewHolder.reduce.setOnClickListener(onSubNum);
	       
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView item_shopcar_name;
		public TextView item_shopcar_style;
		public ImageView item_shopcar_img;
		public TextView item_shopcar_color;
		public TextView item_shopcar_price;
		public CheckBox item_shopcar_check;
		public TextView reduce;
		public TextView add;
		public TextView num;
	}
}
