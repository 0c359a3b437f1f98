/*
 * Supplies grid cells, each showing an icon and a caption found by position in two resource-id
 * arrays set through the setters. The item count follows the image array alone, so the text array
 * must be at least as long. Until setImgResId is called, the adapter reports zero items.
 */
package net.fennetor.plamCarMarket.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennetor.plamCarMarket.activity_high.R;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private int[] imgResId = null;
	private int[] textResId = null;
	
	public ImageAdapter(Context context) {
		mContext = context;
	}
	
	public int getCount() {
		return imgResId == null ? 0 : imgResId.length;
	}

	/**
	 * Returns the position itself, and getItemId returns 0 for every row, so items can be told
	 * apart only by position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup mViewGroup;              
		
		// A new cell is inflated only when no recycled view is given. A recycled view is cast to
		// ViewGroup and searched for both ids, so it must come from this same layout.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);          
			mViewGroup = (ViewGroup)inflater.inflate(R.layout.provinceicon, null);
			mViewGroup.setPadding(0,0,0,0);
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                                             					ViewGroup.LayoutParams.FILL_PARENT,
                                             					ViewGroup.LayoutParams.FILL_PARENT);
			mViewGroup.setLayoutParams(param);
		} else {
			mViewGroup = (ViewGroup)convertView;             
		}
		
		ImageView imageView = (ImageView)mViewGroup.findViewById(R.id.iconid);
		imageView.setBackgroundResource(imgResId[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		TextView textView = (TextView)mViewGroup.findViewById(R.id.icontext);
		textView.setText(textResId[position]);
		
		return mViewGroup;
	}

	public int[] getImgResId() {
		return imgResId;
	}

	/**
	 * Stores the array reference as given and does not call notifyDataSetChanged.
	 */
	public void setImgResId(int[] imgResId) {
		this.imgResId = imgResId;
	}

	public int[] getTextResId() {
		return textResId;
	}

	public void setTextResId(int[] textResId) {
		this.textResId = textResId;
	}
}
