/*
 * Stores two settings in separate private SharedPreferences files: a remove-ads flag and an audio
 * update version number. Each setter clears its file before writing, so each file holds only its
 * one key, and commit writes synchronously before returning.
 */
package com.LanmeRio.dataobjects;

import android.content.Context;
import android.content.SharedPreferences;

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


        SharedPreferences prefs = mContext.getSharedPreferences("removeads", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putBoolean("removed", removeads);
        editor.commit();

    }

    public boolean isAdsRemoved()
    {
        SharedPreferences prefs = mContext.getSharedPreferences("removeads", Context.MODE_PRIVATE);

        // Defaults to false when the flag was never written.
        return prefs.getBoolean("removed", false);

    }

    public void setAudioUpdateVersion(int version)
    {
        SharedPreferences prefs = mContext.getSharedPreferences("mark", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putInt("mark", version);
        editor.commit();

    }

    public int getAudioUpdateVersion()
    {
        SharedPreferences prefs = mContext.getSharedPreferences("mark", Context.MODE_PRIVATE);
        // Returns -1 when no version was stored.
        return prefs.getInt("mark", -1);

    }

}
