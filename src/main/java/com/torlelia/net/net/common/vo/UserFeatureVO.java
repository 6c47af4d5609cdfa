package com.torlelia.net.net.common.vo;

import com.torlelia.net.net.constants.FeatureEnum;

/**
 * A feature the user bought: limited by a remaining amount and/or an expiry time (epoch millis),
 * or by neither (lifetime).
 */
public class UserFeatureVO {
    private FeatureEnum feature;
    private boolean limitAmount;
    private int amount;
    private boolean limitExpireTime;
    private long expireTime;

    public FeatureEnum getFeature() {
        return feature;
    }

    /**
     * Still usable: amount left when amount-limited, not expired when time-limited.
     */
    public boolean isValid() {
        // Gson leaves an unrecognised or missing feature name as null, and such an entry never
        // counts.
        if (feature == null) {
            return false;
        }
        // Zero or a negative amount means used up; an amount of 1 is still valid.
        if (limitAmount && amount <= 0) {
            return false;
        }
        // The check is strictly later than now, so an expireTime equal to the current millis is
        // already expired.
        return !limitExpireTime || expireTime > System.currentTimeMillis();
    }
}
