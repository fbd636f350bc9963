/*
 * Lets the user edit a project's tag list. The tags passed in through the "tags" extra appear as
 * removable chips. Categories fetched by the presenter are filtered by the user's menu
 * permissions, and picking one shows its tags as checkable chips. Each category's tag list is
 * requested once and cached by category id, so later picks reuse it and only recompute its checked
 * flags. mSelectedTagList is the shared state that the selected chips, the checked flags and the
 * final result all read from. Finishing sends the comma-joined tags to the presenter, and
 * saveTagsRet hands them back to the caller with TAGS_EDIT_RESULT_CODE.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.di.component.DaggerProjectEditTagsComponent;
import com.lorrabex.scan.di.module.ProjectEditTagsModule;
import com.lorrabex.scan.manager.FlowLayoutManager;
import com.lorrabex.scan.mvp.contract.ProjectEditTagsContract;
import com.lorrabex.scan.mvp.model.entity.CategoryEntity;
import com.lorrabex.scan.mvp.presenter.ProjectEditTagsPresenter;
import com.lorrabex.scan.mvp.ui.adapter.ProjectEditCategoriesAdapter;
import com.lorrabex.scan.mvp.ui.adapter.ProjectEditSelectedTagsAdapter;
import com.lorrabex.scan.mvp.ui.adapter.ProjectEditTagsAdapter;
import com.lorrabex.scan.retrofit.response.ProfileBean;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectEditTagsActivity extends BaseActivity<ProjectEditTagsPresenter> implements ProjectEditTagsContract.View,
    ProjectEditSelectedTagsAdapter.OnItemClickListener, ProjectEditCategoriesAdapter.OnItemClickListener, ProjectEditTagsAdapter.OnItemClickListener{

    /**
     * Result code passed to setResult in saveTagsRet, so the caller's onActivityResult receives
     * 104 along with the "tags" extra.
     */
    public static final int TAGS_EDIT_RESULT_CODE = 104;
    @BindView(R.id.select_tags_recyclerview)
    RecyclerView mSelectedTagsRecyclerView;
    @BindView(R.id.categories_recyclerview)
    RecyclerView mCategoriesRecyclerView;
    @BindView(R.id.tags_recyclerview)
    RecyclerView mTagsRecyclerView;
    /**
     * Row made visible only while the picked category's name contains the fixed text tested in
     * onCategoriesItemClick; clicking it opens HousingInfoActivity when modelUid is non-zero.
     */
    @BindView(R.id.ll_housing_info)
    LinearLayout llHousingInfo;

    private ProjectEditSelectedTagsAdapter mSelectedTagsAdapter;
    private ProjectEditCategoriesAdapter mCategoriesAdapter;
    private ProjectEditTagsAdapter mTagsAdapter;
    /**
     * Permission-filtered categories; getCategoriesRet clears and refills this list in place, and
     * it is never reassigned after the adapter is built with it.
     */
    private List<CategoryEntity> mCategoryList = new ArrayList<>();
    /**
     * Tags of the category now shown; each category switch reassigns it to a cached or newly built
     * list, which is why the tags adapter gets it again through setData.
     */
    private List<ProjectEditTagsAdapter.TagEntity> mTagList = new ArrayList<>();
    /**
     * Tag lists keyed by category id, filled in getTagsByCategoryRet. The cached lists are the
     * same objects that get shown, so checked flags changed while a category is visible are still
     * there when it is picked again.
     */
    private LongSparseArray<List<ProjectEditTagsAdapter.TagEntity>> mTagListMap = new LongSparseArray<>();
    /**
     * Selected tag names in display order. It is seeded from the "tags" extra and changed by chip
     * clicks and the custom-tag dialog. It is returned as the result. After being handed to the
     * selected-tags adapter it is only changed in place.
     */
    private ArrayList<String> mSelectedTagList = new ArrayList<>();

    /**
     * Project id from the "modelUid" extra, defaulting to 0; with 0 the finish button saves
     * nothing and the housing row does not open.
     */
    private long modelUid;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerProjectEditTagsComponent
                .builder()
                .appComponent(appComponent)
                .projectEditTagsModule(new ProjectEditTagsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_project_edit_tags;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        modelUid = getIntent().getLongExtra("modelUid", 0);
        ArrayList<String> tagList = getIntent().getStringArrayListExtra("tags");
        if (tagList != null) {
            mSelectedTagList.addAll(tagList);
        }
        // Adapters are set up before the categories request, so they already exist when the
        // presenter's callbacks notify them.
        initSelectedTagsRecyclerview();
        initCategoriesRecyclerview();
        initTagsRecyclerview();
        mPresenter.getCategories();
    }
    private void initSelectedTagsRecyclerview() {
        // The null check reuses an existing adapter, so the click listener is attached only once
        // if this method runs again.
        if (mSelectedTagsAdapter == null) {
            mSelectedTagsAdapter = new ProjectEditSelectedTagsAdapter(mSelectedTagList);
            mSelectedTagsAdapter.setOnItemClickListener(this);
        }
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        mSelectedTagsRecyclerView.setLayoutManager(flowLayoutManager);
        mSelectedTagsRecyclerView.setAdapter(mSelectedTagsAdapter);
    }

    private void initCategoriesRecyclerview() {
        if (mCategoriesAdapter == null) {
            mCategoriesAdapter = new ProjectEditCategoriesAdapter(this, mCategoryList);
            mCategoriesAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoriesRecyclerView.setLayoutManager(linearLayoutManager);
        mCategoriesRecyclerView.setAdapter(mCategoriesAdapter);
    }

    private void initTagsRecyclerview() {
        if (mTagsAdapter == null) {
            mTagsAdapter = new ProjectEditTagsAdapter(mTagList);
            mTagsAdapter.setOnItemClickListener(this);
        }
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        mTagsRecyclerView.setLayoutManager(flowLayoutManager);
        mTagsRecyclerView.setAdapter(mTagsAdapter);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        UiUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        UiUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onCategoriesItemClick(int position) {
        // Toggles the housing row from the clicked category's name before its tags are loaded.
        if (mCategoryList.get(position).getName().contains("房屋租赁")) {
            llHousingInfo.setVisibility(View.VISIBLE);
        } else {
            llHousingInfo.setVisibility(View.GONE);
        }

        // LongSparseArray.get returns null for an id never fetched, which sends a request. A
        // cached list has its checked flags recomputed because the selection may have changed
        // since it was last shown.
        List<ProjectEditTagsAdapter.TagEntity> tagList = mTagListMap.get(mCategoryList.get(position).getId());
        if (tagList != null) {
            mTagList = tagList;
            for (ProjectEditTagsAdapter.TagEntity tag : mTagList) {
                tag.isChecked = mSelectedTagList.contains(tag.name);
            }
            mTagsAdapter.setData(mTagList);
            mTagsAdapter.notifyDataSetChanged();
        } else {
            // The reply arrives in getTagsByCategoryRet, which both shows the list and caches it
            // under this id.
            mPresenter.getTagsByCategory(String.valueOf(mCategoryList.get(position).getId()));
        }

    }

    @Override
    public void onSelectedTagsItemClick(int position) {
        // The name is read before removal so the matching tag in the shown category can be
        // unchecked.
        String mTag = mSelectedTagList.get(position);
        mSelectedTagList.remove(position);
        mSelectedTagsAdapter.notifyDataSetChanged();
        if (mTagList != null) {
            boolean flag=false;
            // Every entry with the same name is unchecked, and the tags adapter is redrawn only if
            // at least one matched.
            for (ProjectEditTagsAdapter.TagEntity tag : mTagList) {
                if (mTag.equals(tag.name)) {
                    tag.isChecked = false;
                    flag=true;
                }
            }
            if(flag) {
                mTagsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSelectedTagsHeaderClick() {
        // Builds a dialog for typing a tag that no category offers; its views come from the
        // inflated layout, which is outside the activity's bindings.
        View alertDialogView = LayoutInflater.from(ProjectEditTagsActivity.this).inflate(R.layout.dialog_add_tag_custom, null);
        final EditText etTag = alertDialogView.findViewById(R.id.et_tag);
        TextView tvCancel = alertDialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = alertDialogView.findViewById(R.id.tv_confirm);

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(alertDialogView)
                .setCancelable(true)
                .create();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = etTag.getText().toString().trim();
                // Blank input and names already selected are ignored, so this dialog never adds a
                // duplicate.
                if (!TextUtils.isEmpty(tag) && !mSelectedTagList.contains(tag)) {
                    mSelectedTagList.add(tag);
                    mSelectedTagsAdapter.notifyDataSetChanged();
                    // A typed name that matches a tag in the shown category is checked there too,
                    // so both lists agree.
                    for (ProjectEditTagsAdapter.TagEntity shown : mTagList) {
                        if (tag.equals(shown.name)) shown.isChecked = true;
                    }
                    mTagsAdapter.notifyDataSetChanged();
                }
                // The dialog closes whether or not a tag was added.
                alertDialog.dismiss();
            }
        });
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    @Override
    public void onTagsItemClick(int position, boolean checked) {
        // The adapter reports the new checked state. Adding on check and removing by name on
        // uncheck keep the selection in step. remove(Object) drops only the first equal entry.
        if (checked) {
            mSelectedTagList.add(mTagList.get(position).name);
        } else {
            mSelectedTagList.remove(mTagList.get(position).name);
        }
        mSelectedTagsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCategoriesRet(List<CategoryEntity> data) {
        mCategoryList.clear();
        ProfileBean profileBean = AlpcerLoginManager.getInstance().getPersonalInfo();
        // Only categories whose menu permissions the user holds are shown
        for (CategoryEntity category : data) {
            // Each listed category id is kept only when the user's menus contain its required menu
            // ids, and the default branch skips any other id. Inside the switch, continue jumps to
            // the next category without reaching add, while break falls through to add it. For
            // example, category 14 is kept only when the menus hold both 116 and 118.
            switch (category.getId()){
                case 6:
                    if(!profileBean.getMenus().contains(22)){
                        continue;
                    }
                    break;
                case 5:
                    if(!profileBean.getMenus().contains(24)){
                        continue;
                    }
                    break;
                case 15:
                    if(!profileBean.getMenus().contains(23)){
                        continue;
                    }
                    break;
                case 4:
                    if(!profileBean.getMenus().contains(118)){
                        continue;
                    }
                    break;
                case 8:
                    if(!profileBean.getMenus().contains(25)){
                        continue;
                    }
                    break;
                case 13:
                    if(!profileBean.getMenus().contains(26)){
                        continue;
                    }
                    if(!profileBean.getMenus().contains(116)){
                        continue;
                    }
                    if(!profileBean.getMenus().contains(118)){
                        continue;
                    }
                    break;
                case 14:
                    if(!profileBean.getMenus().contains(116)){
                        continue;
                    }
                    if(!profileBean.getMenus().contains(118)){
                        continue;
                    }
                    break;
                default:
                    continue;
            }
            mCategoryList.add(category);
        }
        mCategoriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTagsByCategoryRet(String id, List<String> data) {
        // A fresh list is built instead of clearing mTagList, because mTagList may be the cached
        // list of another category and clearing it would empty that cache entry.
        mTagList = new ArrayList<>();
        if (data != null) {
            for (String tag : data) {
                // Each tag starts checked when its name is already selected.
                mTagList.add(new ProjectEditTagsAdapter.TagEntity(tag, mSelectedTagList.contains(tag)));
            }
        }
        mTagsAdapter.setData(mTagList);
        mTagsAdapter.notifyDataSetChanged();
        // The id string is parsed back to a long to match the keys read in onCategoriesItemClick,
        // which built it with String.valueOf from a long.
        mTagListMap.put(Long.valueOf(id), mTagList);
    }

    @Override
    public void saveTagsRet() {
        // Returns the edited selection under the same "tags" key that initData read.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("tags", mSelectedTagList);
        setResult(TAGS_EDIT_RESULT_CODE, intent);
        finish();
    }

    @OnClick({R.id.ll_housing_info, R.id.btn_back, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_housing_info:
                // Without a project id there is nothing to open, so the click does nothing.
                if(modelUid!=0) {
                    startActivity(new Intent(this, HousingInfoActivity.class)
                            .putExtra("modelUid", modelUid));
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_finish:
                if(modelUid!=0) {
                    // A comma follows every tag, so "a" and "b" become "a,b,". An empty selection
                    // sends an empty string.
                    if (mSelectedTagList != null && mSelectedTagList.size() > 0) {
                        StringBuilder tags = new StringBuilder();
                        for (String selectedTag : mSelectedTagList) {
                            tags.append(selectedTag);
                            tags.append(",");
                        }
                        mPresenter.saveTags(modelUid, tags.toString());
                    } else {
                        mPresenter.saveTags(modelUid, "");
                    }
                }
                break;
        }
    }
}
