/*
 * Reuses the member list screen for search: it swaps the title, hides the search button, shows the
 * text field, and reloads page 1 on each edit.
 */
package com.dratavan.cutesound.family.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dratavan.cutesound.R;

/** Searches a family's members by nick or id as the key is typed; empty shows none. */
public class FamilyMemberSearchActivity extends FamilyMemberListActivity {

    public static void start(Context context, String familyId) {
        start(context, familyId, FamilyMemberSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent onCreate calls load(null); the override below ignores null, so the search
        // starts with an empty list instead of all members.
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.family_member_search));
        findViewById(R.id.tv_search).setVisibility(View.GONE);
        EditText input = findViewById(R.id.et_search);
        input.setVisibility(View.VISIBLE);
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Trimmed, so a key of spaces alone counts as empty.
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    load(key);
                } else {
                    // Clearing or blanking the field empties the list; BaseQuickAdapter takes null
                    // as an empty list.
                    adapter.setNewData(null);
                }
            }
        });
    }

    @Override
    protected void load(String key) {
        if (key != null) {
            super.load(key);
        }
    }
}
