package com.LanmeRio.dataobjects;

/**
 * Plain holder for one audio update record: its id and version, both kept as strings.
 */
public class UpdateRecord
{
    private String updateid, updateVer;

    public String getUpdateid()
    {
        return updateid;
    }

    public void setUpdateid(String updateid)
    {
        this.updateid = updateid;
    }

    public String getUpdateVer()
    {
        return updateVer;
    }

    public void setUpdateVer(String updateVer)
    {
        this.updateVer = updateVer;
    }

}
