package com.LanmeRio.dataobjects;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each preference file holds exactly one key, because every setter clears the file before writing.
 */
public class DataAppManager
{
    private Context mContext;

    public DataAppManager(Context mContext)
    {
        super();
        this.mContext = mContext;

    }

    public void setRemoveAds(boolean removeads)
    {


        SharedPreferences mcontext = mContext.getSharedPreferences("removeads", Context.MODE_PRIVATE);
        SharedPreferences.Editor mpref = mcontext.edit();
        mpref.clear();
        mpref.putBoolean("removed", removeads);
        mpref.commit();

    }

    public boolean isAdsRemoved()
    {
        SharedPreferences mcontext = mContext.getSharedPreferences("removeads", Context.MODE_PRIVATE);

        // Returns false when the flag was never stored.
        return mcontext.getBoolean("removed", false);

    }

    public void setarrowbookmarked(int pos)
    {
        SharedPreferences mcontext = mContext.getSharedPreferences("mark", Context.MODE_PRIVATE);
        SharedPreferences.Editor mpref = mcontext.edit();
        mpref.clear();
        mpref.putInt("mark", pos);
        mpref.commit();

    }

    public int getarrowbookmarked()
    {
        SharedPreferences mcontext = mContext.getSharedPreferences("mark", Context.MODE_PRIVATE);
        // Returns -1 when no position was stored.
        int gtpos = mcontext.getInt("mark", -1);
        return gtpos;

    }

}
