/*
 * newView inflates each row, and bindView fills it from the cursor's content column. bindView also
 * wires the row's delete button to the database through the shared helper, which then reports to
 * the optional listener.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.RecordSQLiteOpenHelper;

/**
 * The rows of the search history (SearchLabelLayout): each search's text with a delete button.
 * Deleting removes the row from the database and tells the listener whether any rows remain.
 */
public class HistoryAdapter extends CursorAdapter {

    private final RecordSQLiteOpenHelper helper;
    private onDeleteListener onDeleteListener;

    public HistoryAdapter(Context context, Cursor cursor, int flags, RecordSQLiteOpenHelper helper) {
        super(context, cursor, flags);
        this.helper = helper;
    }

    public void setOnDeleteListener(onDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.tv_history)).setText(cursor.getString(cursor.getColumnIndex("content")));
        // The id is read now and captured by the click lambda, because the cursor moves on to
        // other rows after binding; rows are reused, so each bind replaces the listener with the
        // current row's id.
        final long id = cursor.getLong(cursor.getColumnIndex("_id"));
        view.findViewById(R.id.tv_delete_history).setOnClickListener(v -> {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("records", "id=?", new String[]{String.valueOf(id)});
            Cursor left = db.rawQuery("select count(*) from records", null);
            // Counts the rows left after the delete; hasExistData is true only if a count row
            // comes back and it is above zero.
            boolean hasExistData = left.moveToFirst() && left.getInt(0) > 0;
            left.close();
            if (onDeleteListener != null) {
                onDeleteListener.onDeleted(hasExistData);
            }
        });
    }

    /**
     * Called after each delete; false means the history table is now empty.
     */
    public interface onDeleteListener {
        void onDeleted(boolean hasExistData);
    }
}
