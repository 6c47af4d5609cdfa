package com.torlelia.net.net.common.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * A VIP product. The checked flag is client-side selection state and is never sent or read.
 */
public class ProductVO {
    private String id;
    /**
     * BigDecimal keeps the price exact for display and for comparison.
     */
    private BigDecimal price;
    private List<ProductFeatureVO> productFeatures;
    /**
     * Gson skips transient fields, so the selection state is never written to or read from JSON. A
     * parsed product always starts unchecked.
     */
    private transient boolean checked;

    public String getId() {
        return id;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public List<ProductFeatureVO> getProductFeatures() {
        return productFeatures;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
