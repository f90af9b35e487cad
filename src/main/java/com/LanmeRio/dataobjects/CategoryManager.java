/*
 * Lazily created shared instance that carries a category list and one selected Category between
 * callers; both are null until set.
 */
package com.LanmeRio.dataobjects;

import java.util.ArrayList;

public class CategoryManager
{

    public ArrayList<Category> getCategoryarray()
    {
        return categoryarray;
    }

    public void setCategoryarray(ArrayList<Category> categoryarray)
    {
        this.categoryarray = categoryarray;
    }

    private Category mycategoryobj;
    private ArrayList<Category> categoryarray;
    private static CategoryManager instance;

    /**
     * Replaces the shared instance; passing null makes the next getInstance call create a fresh,
     * empty manager.
     */
    public static void setInstance(CategoryManager instance)
    {
        CategoryManager.instance = instance;
    }

    public Category getMycategoryobj()
    {
        return mycategoryobj;
    }

    public void setMycategoryobj(Category mycategoryobj)
    {
        this.mycategoryobj = mycategoryobj;
    }

    public static CategoryManager getInstance()
    {
        if (instance == null)
        {
            instance = new CategoryManager();
        }

        return instance;
    }

}
