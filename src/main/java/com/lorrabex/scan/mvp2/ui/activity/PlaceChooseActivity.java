/*
 * Lets the user pick a place from AMap POI search results. Every text change starts a new
 * asynchronous search on the trimmed keyword, and one search on an empty keyword runs at start.
 * onPoiSearched replaces both mPoiItems and the adapter's rows, so a tapped row at position i maps
 * to mPoiItems[i]. Choosing a place sets the result and closes the screen.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds places by keyword; tapping one returns "poiItem", "poiName" and "address".
 */
public class PlaceChooseActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Result code sent back with the chosen place, which callers compare against.
     */
    public static final int PLACE_CHOOSE_RESULT_CODE = 6465;

    /**
     * Kept the same size and order as mAdapter, which the click handler relies on to find the
     * tapped item.
     */
    private final List<PoiItem> mPoiItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public int getResId() {
        return R.layout.activity_placechoose;
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used; searching talks to PoiSearch directly.
        return null;
    }

    @Override
    public void initFragment() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_poi);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position is an index into mPoiItems, which matches the adapter row for row.
            PoiItem poiItem = mPoiItems.get(position);
            setResult(PLACE_CHOOSE_RESULT_CODE, new Intent().putExtra("poiItem", poiItem)
                    .putExtra("poiName", poiItem.getTitle()).putExtra("address", poiItem.getSnippet()));
            finish();
        });
        ((EditText) findViewById(R.id.et_keyword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts its own search and none is cancelled, so the list shows
                // whichever reply arrives last.
                search(s.toString().trim());
            }
        });
        search("");
    }

    private void search(String keyword) {
        // A new PoiSearch is built for each keyword, with this activity as its listener.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", ""));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // On any non-success code the previous list stays as it was and a timeout message is
        // shown, whatever the actual error.
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            showMsg("网络连接超时");
            return;
        }
        // Both lists are cleared before refilling so that their indices stay aligned.
        mPoiItems.clear();
        mPoiItems.addAll(result.getPois());
        mAdapter.clear();
        for (PoiItem poiItem : mPoiItems) {
            // Each row shows the title above the snippet, and the snippet is also what a tap
            // returns as "address".
            mAdapter.add(poiItem.getTitle() + "\n" + poiItem.getSnippet());
        }
    }

    /**
     * Single-item lookups are not used here.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }
}
