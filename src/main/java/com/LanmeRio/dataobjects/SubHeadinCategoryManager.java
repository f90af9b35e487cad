/*
 * Shared holder for a list of SubHeadingCategory items and one Category, created on the first
 * getInstance call. There is no way to replace that instance, so once created it lasts for the
 * process; objects built with the public constructor are separate and never returned by
 * getInstance.
 */
package com.LanmeRio.dataobjects;

import java.util.ArrayList;

public class SubHeadinCategoryManager
{
    private Category subheadingobj;
    private ArrayList<SubHeadingCategory> subheadincategoryarray;

    public ArrayList<SubHeadingCategory> getSubheadincategoryarray()
    {
        return subheadincategoryarray;
    }

    public void setSubheadincategoryarray(
            ArrayList<SubHeadingCategory> subheadincategoryarray)
    {
        this.subheadincategoryarray = subheadincategoryarray;
    }

    private static SubHeadinCategoryManager instance;

    public SubHeadinCategoryManager()
    {

    }

    public Category getSubheadingobj()
    {
        return subheadingobj;
    }

    public void setSubheadingobj(Category subheadingobj)
    {
        this.subheadingobj = subheadingobj;
    }

    public static SubHeadinCategoryManager getInstance()
    {
        if (instance == null)
        {
            instance = new SubHeadinCategoryManager();
        }

        return instance;
    }

}
