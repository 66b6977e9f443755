/*
 * Holds one plan card: titles, a price held both as an int priceInCny and a Double priceInUsdt,
 * plan type, discount flag, sort order, referral discount, duration and an optional Promotion. The
 * three constructors fill different subsets of fields. Any field a constructor skips keeps its
 * default, which is null for objects and 0 for ints. promotion is never set by a constructor, only
 * through setPromotion.
 */
package com.telmetro.astral.beans;

public class PlanCardBean {

    private String title;

    private String titleEn;

    /**
     * A boxed Double, so getPriceInUsdt returns null if null was passed in.
     */
    private Double priceInUsdt;

    private int priceInCny;

    /**
     * planType is final and has no setter, so every constructor must assign it and it cannot
     * change afterwards.
     */
    private final String planType;

    private Promotion promotion;

    /**
     * A boxed Boolean, so it can be null, and unboxing a null value would throw.
     */
    private Boolean isDiscount;

    private int sortOrder;

    private int referDiscount;

    private int duration;

    /**
     * Takes priceInCny before priceInUsdt, the reverse of the field order. It does not set
     * referDiscount, which therefore stays 0.
     */
    public PlanCardBean(String title, String titleEn,int priceInCny, Double priceInUsdt, String planType, Boolean isDiscount, int sortOrder, int duration) {
        this.title = title;
        this.titleEn = titleEn;
        this.priceInUsdt = priceInUsdt;
        this.priceInCny = priceInCny;
        this.planType = planType;
        this.isDiscount = isDiscount;
        this.sortOrder = sortOrder;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public Boolean getIsDiscount() {
        return isDiscount;
    }

    public String getPlanType() {
        return planType;
    }

    public int getPriceInCny() {
        return priceInCny;
    }

    public Double getPriceInUsdt() {
        return priceInUsdt;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public int getReferDiscount() {
        return referDiscount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIsDiscount(Boolean isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setPriceInCny(int priceInCny) {
        this.priceInCny = priceInCny;
    }

    public void setPriceInUsdt(Double priceInUsdt) {
        this.priceInUsdt = priceInUsdt;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setReferDiscount(int referDiscount) {
        this.referDiscount = referDiscount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    /**
     * This constructor does not set titleEn, so it stays null.
     */
    public PlanCardBean(String title, int priceInCny, Double priceInUsdt, String planType, Boolean isDiscount, int sortOrder, int referDiscount, int duration) {
        this.title = title;
        this.priceInUsdt = priceInUsdt;
        this.priceInCny = priceInCny;
        this.planType = planType;
        this.isDiscount = isDiscount;
        this.sortOrder = sortOrder;
        this.referDiscount = referDiscount;
        this.duration = duration;
    }

    /**
     * This constructor leaves titleEn null, and sortOrder, referDiscount and duration all 0.
     */
    public PlanCardBean(String title, int priceInCny, Double priceInUsdt, String planType, Boolean isDiscount) {
        this.title = title;
        this.priceInUsdt = priceInUsdt;
        this.priceInCny = priceInCny;
        this.planType = planType;
        this.isDiscount = isDiscount;
    }


}
