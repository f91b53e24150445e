package com.mellador.siyu.circle.event;

/**
 * The comment order picked in the sort popup: sortField 1 = likes, 2 = time; sortOrder 1 = descending, -1 = ascending.
 */
public class CommentSortEvent {

    private int sortField;
    private int sortOrder;

    public int getSortField() {
        return sortField;
    }

    public CommentSortEvent setSortField(int sortField) {
        this.sortField = sortField;
        return this;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public CommentSortEvent setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }
}
