/*
 * Describes one selectable interaction item: a name, two drawable ints for the selected and
 * unselected states, a selection flag and an optional click listener that receives the item
 * itself. Instances come from the two public constructors, since the no-argument one is private.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;

public class CCInteractionViewBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private int selectDrawable;
    private int unSelectDrawable;
    /**
     * Starts false, but both public constructors overwrite it with the value given.
     */
    private boolean isSelect = false;
    /**
     * Public and also settable; stays null when the four-argument constructor is used.
     */
    public OnClickListener onClickListener;

    private CCInteractionViewBean() {
    }

    public String getName() {
        return this.name;
    }

    public int getSelectDrawable() {
        return this.selectDrawable;
    }

    public int getUnSelectDrawable() {
        return this.unSelectDrawable;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectDrawable(int selectDrawable) {
        this.selectDrawable = selectDrawable;
    }

    public void setUnSelectDrawable(int unSelectDrawable) {
        this.unSelectDrawable = unSelectDrawable;
    }

    public CCInteractionViewBean(String name, int selectDrawable, int unSelectDrawable, boolean isSelect) {
        this.name = name;
        this.selectDrawable = selectDrawable;
        this.unSelectDrawable = unSelectDrawable;
        this.isSelect = isSelect;
    }

    public CCInteractionViewBean(String name, int selectDrawable, int unSelectDrawable, boolean isSelect, OnClickListener onClickListener) {
        this.name = name;
        this.selectDrawable = selectDrawable;
        this.unSelectDrawable = unSelectDrawable;
        this.isSelect = isSelect;
        this.onClickListener = onClickListener;
    }


    /**
     * The clicked bean is passed back, so a single listener can tell items apart and read their
     * state.
     */
    public interface OnClickListener {
        void onClick(CCInteractionViewBean cCInteractionViewBean);
    }
}
