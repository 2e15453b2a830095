/*
 * Holds one row of a list that is either a header or an item, with a title, a position, a nesting
 * depth, a status shown as a coloured circle icon, and a View attached after creation.
 */
package com.welvalia.app.model;

import android.view.View;

import com.welvalia.app.R;

public class ListItem {
    public enum Status
    {
        red,green,grey,none
    }
    public enum ItemType{ header,item};
    private String title;
    private  ItemType type;
    private int index;
    private int depth;
    /**
     * Both constructors overwrite this default, so red applies only when it is passed in
     * explicitly.
     */
    private Status status=Status.red;
    private View view;
    public ListItem(String title,ItemType type,int index,int depth,Status status) {
        this.depth=depth;
        this.title = title;
        this.type=type;
        this.index=index;
        this.status=status;
    }
    /**
     * Leaves index and depth at 0.
     */
    public ListItem(String title, ItemType type,  Status status) {
        this.title = title;
        this.type=type;
        this.status=status;
    }

    public int iconResource()
    {
        // green and red get their own circles; grey and none fall through to the grey one. A null
        // status throws NullPointerException at the switch.
        switch (status) {
            case green:
                return  R.drawable.simple_circle_green;
            case red:
                return R.drawable.simple_circle_red;
                 default:
                     return R.drawable.simple_circle_grey;
        }
    }
    public int depth()
    {
        return this.depth;
    }
    public ItemType type()
    {
        return this.type;
    }
    public int index()
    {
        return this.index;
    }
    public String title()
    {
        return this.title;
    }
    public View view()
    {
        return view;
    }

   public boolean hasStatus()
    {
        return this.status!=Status.none;
    }
    public void setView(View view) {
        this.view = view;
    }
}
