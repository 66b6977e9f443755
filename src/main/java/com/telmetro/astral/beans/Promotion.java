/*
 * Holds one promotion offer: an id, the plan type it targets, a duration, an int price, a deadline
 * stored as a long, and a display label. The single constructor sets all six fields, and each
 * field has a setter that performs no validation.
 */
package com.telmetro.astral.beans;

public class Promotion {
    private String promotionId;
    /**
     * A plain String that is not checked here against any PlanCardBean plan type.
     */
    private String promotionPlanType;
    private int promotionDuration;
    /**
     * An int, unlike PlanCardBean's Double priceInUsdt, so this price cannot hold fractional
     * amounts.
     */
    private int promotionPrice;
    /**
     * Stored as a raw long. This class never compares it with the current time, so callers must
     * decide whether the promotion has expired.
     */
    private long deadlineTimestamp;

    private String promotionLabel;

    public Promotion(String promotionId, String promotionPlanType, int promotionDuration, int promotionPrice, long deadlineTimestamp, String promotionLabel) {
        this.promotionId = promotionId;
        this.promotionPlanType = promotionPlanType;
        this.promotionDuration = promotionDuration;
        this.promotionPrice = promotionPrice;
        this.deadlineTimestamp = deadlineTimestamp;
        this.promotionLabel = promotionLabel;
    }

    public long getDeadlineTimestamp() {
        return deadlineTimestamp;
    }

    public int getPromotionDuration() {
        return promotionDuration;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionLabel() {
        return promotionLabel;
    }

    public String getPromotionPlanType() {
        return promotionPlanType;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public void setDeadlineTimestamp(long deadlineTimestamp) {
        this.deadlineTimestamp = deadlineTimestamp;
    }

    public void setPromotionDuration(int promotionDuration) {
        this.promotionDuration = promotionDuration;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionLabel(String promotionLabel) {
        this.promotionLabel = promotionLabel;
    }

    public void setPromotionPlanType(String promotionPlanType) {
        this.promotionPlanType = promotionPlanType;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }
}
