/*
 * Shows purchasable products as a single-choice list: each row binds a ProductVO's price, feature
 * text and highlight, and a tap marks that product as the only checked one. Selection lives in two
 * places, the checked flag on each ProductVO and the checkedProduct field, and the click handler
 * keeps them in step by clearing all flags before setting the new one. The setters return the
 * adapter so calls can be chained, and only setProducts and a row tap trigger a redraw.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.net.net.Linq;
import com.torlelia.net.net.common.vo.ProductVO;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

public class PayVipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductVO> products;
    /**
     * Last chosen product, set from outside through setCheckedProduct or by a row tap.
     */
    private ProductVO checkedProduct;
    /**
     * Index of the row that shows the hot icon; it starts at 0, so the first row shows it until
     * another index is set.
     */
    private int hotPosition;
    private OnProductItemListener listener;

    public PayVipAdapter setOnProductItemListener(OnProductItemListener listener) {
        this.listener = listener;
        return this;
    }

    public PayVipAdapter(Context context) {
        this.context = context;
    }

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    /**
     * Marks the given product checked without clearing other products' flags and without a redraw;
     * a null argument only clears the field.
     */
    public PayVipAdapter setCheckedProduct(ProductVO checkedProduct) {
        this.checkedProduct = checkedProduct;
        if (checkedProduct != null) {
            checkedProduct.setChecked(true);
        }
        return this;
    }

    public PayVipAdapter setHotPosition(int position) {
        this.hotPosition = position;
        return this;
    }


    /**
     * Keeps the caller's list by reference, so later changes to that list show up on the next
     * redraw.
     */
    public PayVipAdapter setProducts(List<ProductVO> datas) {
        this.products = datas;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_pay_vip, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ProductVO vo = products.get(position);
        viewHolder.priceText.setText(vo.getPrice() + "");
        // Checked rows paint price and sign in one color, others in another, and the wrapper's
        // selected state mirrors the same flag.
        viewHolder.priceSign.setTextColor(vo.isChecked() ? context.getResources().getColor(R.color.vip_item_text_yellow) : context.getResources().getColor(R.color.blue));
        viewHolder.priceText.setTextColor(vo.isChecked() ? context.getResources().getColor(R.color.vip_item_text_yellow) : context.getResources().getColor(R.color.blue));
        // INVISIBLE keeps the icon's space, so rows line up whether or not they are hot.
        viewHolder.hotIcon.setVisibility(hotPosition == position ? View.VISIBLE : View.INVISIBLE);
        viewHolder.featuresText.setText(buildFeatureDesc(vo));
        viewHolder.wrapper.setSelected(vo.isChecked());
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * Builds one line per product feature, joined with newlines: the amount description, then the
     * expiry length and unit text, or a fixed label when neither limit applies. For example, a
     * feature limited only by expiry with length 30 gives "30" followed by its unit's description.
     */
    private String buildFeatureDesc(ProductVO item) {
        return Linq.of(item.getProductFeatures()).map(pf -> {
            StringBuilder sb = new StringBuilder();
            if (pf.isLimitAmount()) {
                sb.append(pf.getAmountDesc());
            }
            if (pf.isLimitExpireTime()) {
                sb.append(pf.getExpireLength()).append(pf.getExpireUnit().getDesc());
            }
            if (!pf.isLimitAmount() && !pf.isLimitExpireTime()) {
                sb.append("终身");
            }
            return sb.toString();
        }).join("\n");
    }


    private void clearChecked() {
        if (products != null) {
            for (ProductVO vo : products) {
                vo.setChecked(false);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout wrapper;
        private ImageView hotIcon;
        private TextView featuresText;
        private TextView priceText;
        private TextView priceSign;

        public ViewHolder(View view) {
            super(view);
            wrapper = view.findViewById(R.id.ll_product_wrapper);
            hotIcon = view.findViewById(R.id.ivHot);
            featuresText = view.findViewById(R.id.tv_product_features);
            priceText = view.findViewById(R.id.tv_current_price);
            priceSign = view.findViewById(R.id.tvPriceSign);
            // Attaches this holder as the click handler only if the view has none yet.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative while the row has no valid adapter position, such as
            // during removal, so a tap then is ignored.
            if (getAdapterPosition() < 0) {
                return;
            }
            // Clearing every flag first leaves exactly one product checked, and the full redraw
            // below repaints every row's colors.
            clearChecked();
            checkedProduct = products.get(getAdapterPosition());
            checkedProduct.setChecked(true);
            if (listener != null) {
                listener.onProductClick(checkedProduct);
            }
            notifyDataSetChanged();
        }
    }

    public interface OnProductItemListener {
        void onProductClick(ProductVO vo);
    }

}
