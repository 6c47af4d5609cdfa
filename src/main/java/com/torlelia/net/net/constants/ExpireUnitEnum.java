package com.torlelia.net.net.constants;

/**
 * Unit of a product feature's time limit, with its display text.
 */
public enum ExpireUnitEnum {
    DAY("天"),
    MONTH("个月"),
    YEAR("年");

    /**
     * Display text only; compare the constant, not desc.
     */
    private final String desc;

    ExpireUnitEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
