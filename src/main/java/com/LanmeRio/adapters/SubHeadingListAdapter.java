/*
 * Feeds sub-heading rows to a list view; each row shows a name, a play or pause image, and running
 * and total time labels. Callers push display state in through setters: the playing index, the
 * index whose times are shown, and the minutes and seconds to print. getView reads that state
 * together with the stored child bookmark from AppDataManager and the current Category from
 * CategoryManager. The bookmark decides which row's name is orange.
 */
package com.LanmeRio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanmeRio.HajidanUmrahMp.R;
import com.LanmeRio.dataobjects.AppDataManager;
import com.LanmeRio.dataobjects.Category;
import com.LanmeRio.dataobjects.CategoryManager;
import com.LanmeRio.dataobjects.SubHeadinCategoryManager;
import com.LanmeRio.dataobjects.SubHeadingCategory;

import java.util.ArrayList;

public class SubHeadingListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<SubHeadingCategory> categoryArray;
	private LayoutInflater mLayoutInflater;
	private SubHeadinCategoryManager subheadingmanger;
	private int minutes;
	private int seconds;
	private int totalminutes;
	private int totalseconds;
	/**
	 * Index of the row whose time labels are visible. It starts at 0, so row 0 shows its times
	 * until another index is set.
	 */
	private int colorvisiblity;
	
	/**
	 * Reloaded in every getView call. Index 0 is compared with the current category's getExtraCat
	 * value and index 1 with the row position; -1 in either slot means no bookmark.
	 */
	private int[] childbookmarks;
	
	private AppDataManager datamanager;
	/**
	 * -1 means no row shows the pause image, since no position is negative.
	 */
	private int playPos=-1;
	public SubHeadingListAdapter(Context mContext,ArrayList<SubHeadingCategory> array)
	{
		this.mContext=mContext;
		categoryArray=array;
		mLayoutInflater=LayoutInflater.from(mContext);
		subheadingmanger = SubHeadinCategoryManager.getInstance();
		datamanager = new AppDataManager(mContext);
		
	}
	
	
	public SubHeadinCategoryManager getSubheadingmanger() {
		return subheadingmanger;
	}


	public void setSubheadingmanger(SubHeadinCategoryManager subheadingmanger) {
		this.subheadingmanger = subheadingmanger;
	}


	public int getTotalminutes() {
		return totalminutes;
	}


	public void setTotalminutes(int totalminutes) {
		this.totalminutes = totalminutes;
	}


	public int getTotalseconds() {
		return totalseconds;
	}


	public void setTotalseconds(int totalseconds) {
		this.totalseconds = totalseconds;
	}


	public int getSeconds() {
		return seconds;
	}


	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}


	public int getMinutes() {
		return minutes;
	}


	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}


	@Override
	public int getCount() {
		
		return categoryArray.size();
	}

	@Override
	public SubHeadingCategory getItem(int position) {
		
		return categoryArray.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}
	
	/**
	 * Takes effect only on the next getView pass, because the adapter does not refresh the list
	 * itself.
	 */
	public void setPlayingPos(int playingpos)
	{
		playPos=playingpos;
		
	}
	
	public void setcolorvisibility(int position)
	{
		colorvisiblity=position;
	}
	
	@Override
	public View getView(int position, View convertview, ViewGroup view) {
		
		MyViewContain containMyview;
		SubHeadingCategory categoryobj = categoryArray.get(position);
		childbookmarks=datamanager.getchildmark();
		
		if(convertview ==null)
		{
			containMyview = new MyViewContain();
			convertview = mLayoutInflater.inflate(R.layout.indexlistrow, null);
			containMyview.categoryname = (TextView)convertview.findViewById(R.id.rowcategorytext);
			containMyview.playpause=(ImageView)convertview.findViewById(R.id.playpasuebutton);
			containMyview.runningtime=(TextView)convertview.findViewById(R.id.runningtime);
			containMyview.totaltime=(TextView)convertview.findViewById(R.id.totaltime);
			
			// Focus is turned off on the child views so the row keeps focus and item clicks still
			// reach the list.
			containMyview.playpause.setFocusable(false);
			containMyview.categoryname.setFocusable(false);
			containMyview.runningtime.setFocusable(false);
			containMyview.totaltime.setFocusable(false);
			convertview.setTag(containMyview);
		}
		else
		{
			containMyview = (MyViewContain)convertview.getTag();
		}
		containMyview.categoryname.setText(categoryobj.getSubcategoryname());
		if(playPos == position)
		{
		
			containMyview.playpause.setBackgroundResource(R.drawable.pause);
		}
		else
		{
			
			containMyview.playpause.setBackgroundResource(R.drawable.play_btn);
			
		}
		// highlight the row only when the stored bookmark points to this category and position
		Category catobj=CategoryManager.getInstance().getMycategoryobj();
		// For a bookmark of {2, 5}, only row 5 turns orange, and only while the current category's
		// getExtraCat returns 2. Every other path sets black so that recycled rows lose an old
		// highlight.
		if((childbookmarks[0]!=-1)){
		if((childbookmarks[0]==catobj.getExtraCat())){
			
			   if((childbookmarks[1]!=-1)){
				   if((childbookmarks[1]==position)){
					   containMyview.categoryname.setTextColor(Color.parseColor("#F19702"));
				   }else{
					   containMyview.categoryname.setTextColor(Color.BLACK);
				   }
			   }else{
				   containMyview.categoryname.setTextColor(Color.BLACK);
			   }
			
			
		}else {
			
			containMyview.categoryname.setTextColor(Color.BLACK);
			
		}
		}else
		{
			containMyview.categoryname.setTextColor(Color.BLACK);
		}
		
		if(colorvisiblity==position)
		{
			containMyview.runningtime.setVisibility(View.VISIBLE);
			containMyview.totaltime.setVisibility(View.VISIBLE);
			
			// Seconds below ten get a padding zero: 3 minutes 7 seconds prints 3:07|, while 12
			// seconds prints 3:12|. Minutes are never padded.
			if(getSeconds()<10){
				containMyview.runningtime.setText(String.format("%d:0%d|", getMinutes(),getSeconds()));
			}else{
				containMyview.runningtime.setText(String.format("%d:%d|", getMinutes(),getSeconds()));
			}
			
			// The total uses the same padding without the trailing bar, for example 4:05.
			if(getTotalseconds()<10){
				containMyview.totaltime.setText(String.format("%d:0%d", getTotalminutes(),getTotalseconds()));
			}else{
				containMyview.totaltime.setText(String.format("%d:%d", getTotalminutes(),getTotalseconds()));
			}
			
			
		}else
		{
			// GONE rather than INVISIBLE, so rows without times keep no space for the time labels.
			containMyview.runningtime.setVisibility(View.GONE);
			containMyview.totaltime.setVisibility(View.GONE);
			
		}
		return convertview;
	}
	
	private static  class MyViewContain{
		
		TextView categoryname;
		ImageView playpause;
		TextView totaltime;
		TextView runningtime;
	}

}
