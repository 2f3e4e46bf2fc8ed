/*
 * Row model for BaseRecyclerFragment: a negative type marks a title row, desc is the shown text
 * and isCheck selects the highlight.
 */
package com.bokecc.dwlivedemo.testsdk.base;

/**
 * Item data
 */
public class ItemData {
    public int type;
    public String desc;
    public boolean isCheck;

    public ItemData(int type, String desc,boolean isCheck) {
        this.desc = desc;
        this.type = type;
        this.isCheck = isCheck;
    }

    public ItemData(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemData itemData = (ItemData) o;
        // Equality and hashCode depend on type alone, so two items with the same type but
        // different text count as equal.
        return type == itemData.type;
    }

    @Override
    public int hashCode() {
        int result = type;
        return result;
    }
}
