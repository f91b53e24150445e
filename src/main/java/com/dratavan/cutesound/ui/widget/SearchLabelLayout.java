/*
 * A search-history panel that stores search strings in a SQLite records table, grouped by a name,
 * and lists the ten newest entries for the current name in a ListView. mName, set by setSearchName
 * or refreshHistory, scopes every query, insert and delete. Only refreshHistory and isHas create
 * the database helper, so one of them must run before insertData, deleteData or hasData. Tapping a
 * row hands that row's text view to the tab click listener, and the clear button deletes the
 * name's rows, reloads the list and hides the whole panel.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.RecordSQLiteOpenHelper;
import com.dratavan.xchat_android_core.statistic.StatisticManager;

/**
 *搜索框历史记录
 */
public class SearchLabelLayout extends FrameLayout {
    @BindView(R.id.lv_history)
    ListView mLvHistory;
    @BindView(R.id.ll_history)
    LinearLayout mLlHistory;
    private RecordSQLiteOpenHelper mHelper;
    /**
     * String.valueOf turns a null name into the text "null" rather than a null query argument.
     */
    private String mName;
    private View.OnClickListener onTabClickListener;

    public SearchLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_label_page, this);
        ButterKnife.bind(this);
    }
    public void setSearchName(String name){
        mName=name;
    }
    public void refreshHistory(String name) {
        this.mName=name;
        if (mHelper==null){
            mHelper= new RecordSQLiteOpenHelper(getContext());
        }
        SQLiteDatabase database = mHelper.getReadableDatabase();
        // The _id alias gives CursorAdapter the _id column it requires. Because the argument has
        // no wildcards, like compares against the name itself, and order by id desc limit 0,10
        // keeps the ten newest rows.
        Cursor cursor = database
                .rawQuery("select id as _id,name,content from records where name like ? order by id desc limit 0,10",
                        new String[]{String.valueOf(mName)});
        if (cursor==null){
            return;
        }
        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch its cursor for content changes.
        HistoryAdapter adapter = new HistoryAdapter(getContext(), cursor,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, mHelper);
        adapter.setOnDeleteListener(new HistoryAdapter.onDeleteListener() {
            @Override
            public void onDeleted(boolean hasExistData) {
                // The list is rebuilt only when the adapter reports true after a delete.
                if (hasExistData) {
                    refreshHistory(mName);
                }
            }
        });
        // The old adapter's cursor is closed after the swap so that each refresh does not leave
        // open the cursor it replaced; the new cursor stays open for the ListView.
        android.widget.ListAdapter oldAdapter = mLvHistory.getAdapter();
        mLvHistory.setAdapter(adapter);
        if (oldAdapter instanceof CursorAdapter && oldAdapter != adapter) {
            Cursor oldCursor = ((CursorAdapter) oldAdapter).getCursor();
            if (oldCursor != null && oldCursor != cursor) {
                oldCursor.close();
            }
        }
        mLvHistory.setOnItemClickListener((parent, view, position, id) -> {
            // The listener receives the row's TextView, so callers read the chosen history text
            // from it.
            TextView tv = (TextView) view.findViewById(R.id.tv_history);
            if (onTabClickListener != null) {
                onTabClickListener.onClick(tv);
            }
        });
        adapter.notifyDataSetChanged();
    }
    public void setOnTabClickListener(View.OnClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    @OnClick(R.id.tv_clear)
    public void onClear(){
        deleteData();
        // The list is reloaded after the delete so it is already empty before the panel is hidden.
        refreshHistory(mName);
        setVisibility(GONE);
        StatisticManager.Instance().onEvent("Btn_Home_SearchClean", "首页-搜索-清空历史记录");
    }
    public void insertData(String content) {
        if (TextUtils.isEmpty(content)){
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("insert into records(name,content) values(?,?);",
                new Object[]{String.valueOf(mName), content});
        // The database is closed after each write, so the next call reopens it through the helper.
        db.close();
    }
    public void deleteData() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("delete from records where name=?", new Object[]{String.valueOf(mName)});
        db.close();
    }
    /**
     * Unlike the other methods, this checks an exact name and content pair passed in rather than
     * mName, and returns true if at least one row matches.
     */
    public boolean hasData(String name, String content) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,name content from records where name =? and content=?",
                new String[]{name,content});
        boolean b = cursor.moveToNext();
        cursor.close();
        return b;
    }
    /**
     * Runs the same ten-row query as refreshHistory but closes the cursor at once, returning true
     * when the current name has any rows.
     */
    public boolean isHas() {
        if (mHelper==null){
            mHelper = new RecordSQLiteOpenHelper(getContext());
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,name,content from records where name like ? order by id desc limit 0,10",
                new String[]{String.valueOf(mName)});
        if (cursor == null) {
            return false;
        }
        boolean has = cursor.getCount() != 0;
        cursor.close();
        return has;
    }


}
