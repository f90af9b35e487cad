/*
 * Feeds a list of categories to a list view, one text row per Category. The row whose index
 * matches the selected position stored by AppDataManager is coloured orange, and every other row
 * black. Rows are recycled through a view holder kept in each view's tag.
 */
package com.LanmeRio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LanmeRio.HajidanUmrahMp.R;
import com.LanmeRio.dataobjects.AppDataManager;
import com.LanmeRio.dataobjects.Category;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<Category> categoryArray;
	private LayoutInflater mLayoutInflater;
	private  int selectedpos;
	private AppDataManager dataMangr;
	public CategoryListAdapter(Context mContext,ArrayList<Category> array)
	{
		this.mContext=mContext;
		
		categoryArray=array;
		mLayoutInflater=LayoutInflater.from(mContext);
		dataMangr = new AppDataManager(mContext);
			
	}

	@Override
	public int getCount() {
		
		return categoryArray.size();
	}

	@Override
	public Category getItem(int position) {
		
		return categoryArray.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		
		// Every row reports id 0, so callers cannot tell items apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup view) {
		
		MyViewContain containMyview;
		Category categoryobj = categoryArray.get(position);
		
		if(convertview ==null)
		{
			containMyview = new MyViewContain();
			convertview = mLayoutInflater.inflate(R.layout.categorylistrow, null);
			containMyview.categoryname = (TextView)convertview.findViewById(R.id.rowcategorytext);
			convertview.setTag(containMyview);
		}
		else
		{
			containMyview = (MyViewContain)convertview.getTag();
		}
		
		
		// The selection is read again for every row, so a position stored elsewhere shows once the
		// list redraws its rows.
		selectedpos = dataMangr.getSelectedCategoryPos();
		if(selectedpos == position)
		{
			// Both branches set a colour because a recycled row may still carry the highlight from
			// its earlier position.
			containMyview.categoryname.setTextColor(Color.parseColor("#F19702"));
		}
		else
		{
			containMyview.categoryname.setTextColor(Color.BLACK);
		}
		containMyview.categoryname.setText(categoryobj.getCategoryname());
		
		return convertview;
	}
	
	private static  class MyViewContain{
		
		TextView categoryname;
	}

}
