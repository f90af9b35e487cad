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

    public void setDua(int pos)
    {
        SharedPreferences mcontext = mContext.getSharedPreferences("firstindex", Context.MODE_PRIVATE);
        SharedPreferences.Editor mpref = mcontext.edit();
        mpref.clear();
        mpref.putInt("index", pos);
        // commit() writes synchronously on the calling thread.
        mpref.commit();

    }

    public int getDua()
    {
        SharedPreferences mcontext = mContext.getSharedPreferences("firstindex", Context.MODE_PRIVATE);
        // Returns -1 when nothing has been stored.
        int gtpos = mcontext.getInt("index", -1);
        return gtpos;

    }

    /**
     * sets subchild bookmark
     *
     * @param childpartpos : sets child part bookmark position
     * @param subchildpos  : sets subchild part bookmark position
     */
    public void setchildmark(int childpartpos, int subchildpos)
    {
        SharedPreferences mcontext = mContext.getSharedPreferences("sms_bookmark", Context.MODE_PRIVATE);
        SharedPreferences.Editor mpref = mcontext.edit();
        // The file is cleared, so both keys are always written as a pair.
        mpref.clear();
        mpref.putInt("catpos", childpartpos);
        mpref.putInt("smspos", subchildpos);
        mpref.commit();

    }

    /**
     * @return: return bookmarkdata array with first element as chilpart bokmark position and second element as subhcild part bookmark position
     */
    public int[] getchildmark()
    {
        // Index 0 is the child part position and index 1 is the subchild position. Each is -1 if
        // it was never set.
        int[] bookMarkdata = new int[2];

        SharedPreferences mcontext = mContext.getSharedPreferences("sms_bookmark", Context.MODE_PRIVATE);
        bookMarkdata[0] = mcontext.getInt("catpos", -1);
        bookMarkdata[1] = mcontext.getInt("smspos", -1);

        return bookMarkdata;

    }

}
