/*
 * Lays three product lists out as a grid with one column per list. Adapter position p maps to row
 * p / 3 and column p % 3, which is Taobao, JD or PDD in that order. The row count follows the
 * longest list, so shorter lists leave cells that get a blank layout. getItemViewType picks
 * product or blank for each cell, onCreateViewHolder inflates the matching layout, and
 * ProductHolder.setData fills the cell from the list its type names. On click, the cell hands its
 * bean to an optional listener.
 */
package com.lorrabex.scan.mvp2.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseAdapterV2;
import com.lorrabex.scan.retrofit.response.PanoramaEarthGoodsBean;
import com.lorrabex.scan.utils.GlideUtils;

import java.util.List;
import java.util.Locale;

public class PanoramaEarthGoodsAdapter extends RecyclerView.Adapter<BaseAdapterV2.BaseViewHolder> {

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_TB = 1;
    private static final int TYPE_JD = 2;
    private static final int TYPE_PDD = 3;

    /**
     * The three lists are stored by reference and read at bind time. Each may be null, which
     * counts as empty.
     */
    private List<PanoramaEarthGoodsBean.ProductListBean> tbList;
    private List<PanoramaEarthGoodsBean.ProductListBean> jdList;
    private List<PanoramaEarthGoodsBean.ProductListBean> pddList;

    private LayoutInflater layoutInflater;

    public PanoramaEarthGoodsAdapter(List<PanoramaEarthGoodsBean.ProductListBean> tbList, List<PanoramaEarthGoodsBean.ProductListBean> jdList, List<PanoramaEarthGoodsBean.ProductListBean> pddList) {

        this.tbList = tbList;
        this.jdList = jdList;
        this.pddList = pddList;
    }

    /**
     * Returns the longest list's size, with null lists counting as zero. Example: sizes 5, 2 and 7
     * give 7 rows.
     */
    private int getRowCount() {
        int rowCount = 0;
        if (tbList != null && tbList.size() > 0) {
            rowCount = tbList.size();
        }
        if (jdList != null && jdList.size() > rowCount) {
            rowCount = jdList.size();
        }
        if (pddList != null && pddList.size() > rowCount) {
            rowCount = pddList.size();
        }
        return rowCount;
    }

    // Each row holds three columns: taobao, jd, pdd
    @Override
    public int getItemViewType(int position) {
        switch (position % 3) {
            case 0:
                // Example: position 7 gives 7 % 3 = 1, the JD column, row 7 / 3 = 2. If jdList has
                // only 2 items, 2 < 2 fails, so the cell is TYPE_EMPTY.
                if (tbList != null && position / 3 < tbList.size()) {
                    return TYPE_TB;
                }
                break;
            case 1:
                if (jdList != null && position / 3 < jdList.size()) {
                    return TYPE_JD;
                }
                break;
            case 2:
                if (pddList != null && position / 3 < pddList.size()) {
                    return TYPE_PDD;
                }
                break;
        }
        return TYPE_EMPTY;
    }

    @NonNull
    @Override
    public BaseAdapterV2.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent's context and reused for every later cell.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // All three shop types share one layout and holder class. Only blank cells get a different
        // layout.
        if (viewType == TYPE_EMPTY)
            return new EmptyHolder(layoutInflater.inflate(R.layout.item_good_staff_empty, parent, false));
        else
            return new ProductHolder(layoutInflater.inflate(R.layout.item_good_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterV2.BaseViewHolder holder, int position) {
        // The holder decides what to show from its own view type and the position.
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Every row contributes three cells even when some lists are shorter. With 7 rows that is
        // 21 cells.
        return getRowCount() * 3;
    }

    class ProductHolder extends BaseAdapterV2.BaseViewHolder {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.iv_shop_type)
        ImageView ivShopType;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_coupon)
        TextView tvCoupon;
        @BindView(R.id.tv_sold_out_count)
        TextView tvSoldOutCount;
        @BindView(R.id.tv_rebate)
        TextView tvRebate;

        protected ProductHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void setData(int position) {
            // The row number is also the index into whichever list this cell's column uses.
            int index = position / 3;
            PanoramaEarthGoodsBean.ProductListBean productListBean = null;
            // The holder's view type is the one the adapter returned for this cell. It selects the
            // list to read and the shop badge to show.
            switch (getItemViewType()) {
                case TYPE_EMPTY:
                    ivShopType.setImageDrawable(null);
                    break;
                case TYPE_JD:
                    productListBean = jdList.get(index);
                    ivShopType.setImageResource(R.mipmap.icon_jdself);
                    break;
                case TYPE_TB:
                    productListBean = tbList.get(index);
                    ivShopType.setImageResource(R.mipmap.icon_tbdetail);
                    break;
                case TYPE_PDD:
                    productListBean = pddList.get(index);
                    ivShopType.setImageResource(R.mipmap.icon_pdddetail);
                    break;
            }
            if (productListBean != null) {
                GlideUtils.loadImageViewLoading(MyAppclication.getInstance().getApplicationContext(), productListBean.getPicUrl(), ivCover, R.drawable.none_img, R.drawable.none_img);
                tvTitle.setText(productListBean.getTitle());
                // The coupon text is always set. It is then hidden for an empty coupon or "0".
                // INVISIBLE keeps its space, so cells keep the same height.
                tvCoupon.setText(String.format(Locale.CHINA, "券¥%s", productListBean.getCouponPrice()));
                if (!TextUtils.isEmpty(productListBean.getCouponPrice()) && !"0".equals(productListBean.getCouponPrice())) {
                    tvCoupon.setVisibility(View.VISIBLE);
                } else {
                    tvCoupon.setVisibility(View.INVISIBLE);
                }
                tvPrice.setText(String.format(Locale.CHINA, "¥%s", productListBean.getDiscountPrice()));
                // The rebate view is always hidden, but it still takes its space.
                tvRebate.setVisibility(View.INVISIBLE);
                tvSoldOutCount.setText(String.format(Locale.CHINA, "已售%s", productListBean.getSoldCount()));
            }

            // The bean is copied into an effectively final variable so the lambda can capture it.
            // The listener is replaced on each bind, so a recycled cell reports its current bean.
            PanoramaEarthGoodsBean.ProductListBean finalProductListBean = productListBean;
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(finalProductListBean);
            });
        }
    }

    /**
     * Fills blank cells. Its setData does nothing, so the cell shows the empty layout only.
     */
    private static class EmptyHolder extends BaseAdapterV2.BaseViewHolder {

        protected EmptyHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void setData(int position) {

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The listener is optional. While it is null, cell clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(PanoramaEarthGoodsBean.ProductListBean bean);
    }

}
