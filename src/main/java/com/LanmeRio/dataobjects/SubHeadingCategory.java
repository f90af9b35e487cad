package com.LanmeRio.dataobjects;

/**
 * Plain holder for one dua of a category. The ids are kept as strings, and audiodetail is the
 * name of the dua's file in the audio folder.
 */
public class SubHeadingCategory
{
    private String subid, categoryid, subcategoryname, audiodetail;

    public String getSubid()
    {
        return subid;
    }

    public void setSubid(String subid)
    {
        this.subid = subid;
    }

    public String getCategoryid()
    {
        return categoryid;
    }

    public void setCategoryid(String categoryid)
    {
        this.categoryid = categoryid;
    }

    public String getSubcategoryname()
    {
        return subcategoryname;
    }

    public void setSubcategoryname(String subcategoryname)
    {
        this.subcategoryname = subcategoryname;
    }

    public String getAudiodetail()
    {
        return audiodetail;
    }

    public void setAudiodetail(String audiodetail)
    {
        this.audiodetail = audiodetail;
    }

}
