package com.LanmeRio.dataobjects;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores single ints in private SharedPreferences files. Each setter clears its whole file before
 * writing, so only the keys it writes survive.
 */
public class AppDataManager
{

    private Context mContext;

    public AppDataManager(Context mContext)
    {
        super();
        this.mContext = mContext;

    }

    public void setSelectedCategoryPos(int pos)
    {
        SharedPreferences prefs = mContext.getSharedPreferences("firstindex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putInt("index", pos);
        // commit() writes synchronously on the calling thread.
        editor.commit();

    }

    public int getSelectedCategoryPos()
    {
        SharedPreferences prefs = mContext.getSharedPreferences("firstindex", Context.MODE_PRIVATE);
        // Returns -1 when nothing has been stored.
        return prefs.getInt("index", -1);

    }

    /**
     * sets subchild bookmark
     *
     * @param childpartpos : sets child part bookmark position
     * @param subchildpos  : sets subchild part bookmark position
     */
    public void setchildmark(int childpartpos, int subchildpos)
    {
        SharedPreferences prefs = mContext.getSharedPreferences("sms_bookmark", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The file is cleared, so both keys are always written as a pair.
        editor.clear();
        editor.putInt("catpos", childpartpos);
        editor.putInt("smspos", subchildpos);
        editor.commit();

    }

    /**
     * @return: return bookmarkdata array with first element as chilpart bokmark position and second element as subhcild part bookmark position
     */
    public int[] getchildmark()
    {
        // Index 0 is the child part position and index 1 is the subchild position. Each is -1 if
        // it was never set.
        int[] bookMarkdata = new int[2];

        SharedPreferences prefs = mContext.getSharedPreferences("sms_bookmark", Context.MODE_PRIVATE);
        bookMarkdata[0] = prefs.getInt("catpos", -1);
        bookMarkdata[1] = prefs.getInt("smspos", -1);

        return bookMarkdata;

    }

}
