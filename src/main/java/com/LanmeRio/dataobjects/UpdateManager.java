/*
 * Shared holder for a version string and a list of UpdateRecord entries, created lazily by
 * getInstance; both fields are null until set.
 */
package com.LanmeRio.dataobjects;

import java.util.ArrayList;

public class UpdateManager
{

    private String versionvalue;
    private ArrayList<UpdateRecord> updaterecordarray;

    public String getVersionvalue()
    {
        return versionvalue;
    }

    public void setVersionvalue(String versionvalue)
    {
        this.versionvalue = versionvalue;
    }

    public ArrayList<UpdateRecord> getUpdaterecordarray()
    {
        return updaterecordarray;
    }

    public void setUpdaterecordarray(ArrayList<UpdateRecord> updaterecordarray)
    {
        this.updaterecordarray = updaterecordarray;

    }

    private static UpdateManager instance;

    /**
     * Passing null resets it, so the next getInstance returns a new empty manager.
     */
    public static void setInstance(UpdateManager instance)
    {
        UpdateManager.instance = instance;
    }

    public static UpdateManager getInstance()
    {
        if (instance == null)
        {
            instance = new UpdateManager();

        }
        return instance;
    }
}
