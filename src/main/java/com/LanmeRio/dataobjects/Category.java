/*
 * Plain data holder for one category: a name, a count and an update value kept as strings, an id
 * string and an int field, each exposed through a getter and setter with no validation.
 */
package com.LanmeRio.dataobjects;

public class Category
{
    private String categoryname;
    private String duaosCount;
    /**
     * A primitive, so it reads 0 until set, while the String fields read null.
     */
    private int extraCat;

    private String updatedvalue, id;

    public String getUpdatedvalue()
    {
        return updatedvalue;
    }

    public void setUpdatedvalue(String updatedvalue)
    {
        this.updatedvalue = updatedvalue;
    }

    public int getExtraCat()
    {
        return extraCat;
    }

    public void setExtraCat(int extraCat)
    {
        this.extraCat = extraCat;
    }

    public String getDuaosCount()
    {
        return duaosCount;
    }

    public void setDuaosCount(String duaosCount)
    {
        this.duaosCount = duaosCount;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getCategoryname()
    {
        return categoryname;
    }

    public void setCategoryname(String categoryname)
    {
        this.categoryname = categoryname;
    }

}
