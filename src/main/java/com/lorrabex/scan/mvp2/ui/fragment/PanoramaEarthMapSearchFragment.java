/*
 * Lets the user type a place and pick one of the AMap input tips found for it in the given city,
 * handing the chosen Tip to the caller's callback and then dismissing the dialog. Each text
 * change, after trimming, starts an asynchronous tips query, and its answer is shown only if the
 * field still holds that same text. showTips fills the tips list and the adapter's strings
 * together, so a row's position is also the index of its Tip.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseDialogFragment;
import com.lorrabex.scan.mvp2.base.IPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索：按输入在城市内查找地点提示，选中后回调并关闭
 */
public class PanoramaEarthMapSearchFragment extends BaseDialogFragment<IPresenter> {

    public interface Callback {
        void onTipSelected(Tip tip);
    }

    private String city;
    private String keyword;
    private Callback callback;
    private EditText etSearch;
    private View tvEmpty;
    private ArrayAdapter<String> adapter;
    private final List<Tip> tips = new ArrayList<>();

    /**
     * The arguments are kept in plain fields. The callback has to be non-null, because a row click
     * calls it with no check.
     */
    public static PanoramaEarthMapSearchFragment newInstance(String city, @Nullable String keyword, Callback callback) {
        PanoramaEarthMapSearchFragment fragment = new PanoramaEarthMapSearchFragment();
        fragment.city = city;
        fragment.keyword = keyword;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public IPresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_panorama_earth_map_search;
    }

    @Override
    public void initData() {
        View view = getView();
        etSearch = view.findViewById(R.id.et_search);
        tvEmpty = view.findViewById(R.id.tv_empty);
        ListView lvTips = view.findViewById(R.id.lv_tips);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        lvTips.setAdapter(adapter);
        lvTips.setOnItemClickListener((parent, item, position, id) -> {
            callback.onTipSelected(tips.get(position));
            dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // The listener is added before the keyword is set below, so setText fires afterTextChanged
        // and the first search runs at once.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        if (keyword != null) {
            etSearch.setText(keyword);
        }
    }

    private void search(String text) {
        // Input such as "   " trims to empty, which clears the list and hides the empty hint
        // without sending a query.
        if (text.isEmpty()) {
            showTips(new ArrayList<>());
            tvEmpty.setVisibility(View.GONE);
            return;
        }
        Inputtips inputtips = new Inputtips(getContext(), new InputtipsQuery(text, city));
        inputtips.setInputtipsListener((list, code) -> {
            // 只显示当前输入的结果
            if (getView() == null || !text.equals(etSearch.getText().toString().trim())) {
                return;
            }
            // On a failure code the message is shown first, and then the list that came with it is
            // displayed as usual, replacing the old rows.
            if (code != AMapException.CODE_AMAP_SUCCESS) {
                showMsg("搜索失败，请检查网络");
            }
            showTips(list);
            tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
        inputtips.requestInputtipsAsyn();
    }

    private void showTips(List<Tip> list) {
        // tips and adapter are cleared and refilled in the same order, so position i in the
        // ListView stays mapped to tips.get(i). Each row reads the name, two spaces, then the
        // address.
        tips.clear();
        tips.addAll(list);
        adapter.clear();
        for (Tip tip : list) {
            adapter.add(tip.getName() + "  " + tip.getAddress());
        }
    }
}
