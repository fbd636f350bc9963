/*
 * Holds a model's second-hand listing for loading and saving. The boxed number fields may be null
 * when a value is not set. uid and houseType have getters only, so client code reads them but
 * cannot change them.
 */
package com.lorrabex.scan.mvp.model.entity;

/**
 * Second-hand listing of one model, as the server keeps it. houseType is the server's text of the
 * three counts; floor -1 is the basement.
 */
public class SecondHandDetailBean {
    private long uid;
    /**
     * Boxed so that null means no price is given; unboxing a null into a float throws a
     * NullPointerException, so callers check before doing arithmetic with it.
     */
    private Float totalPrice;
    private Float area;
    /**
     * This and the next two counts make up the house type; changing them here does not recalculate
     * houseType, which keeps the server's last text.
     */
    private Integer roomNum;
    private Integer hallNum;
    private Integer bathroomNum;
    private String orientation;
    private String renovation;
    /**
     * A signed Integer, so the basement value -1 fits alongside the upper floors; null stands for
     * no floor given.
     */
    private Integer floor;
    private String propertyRight;
    private String propertyType;
    /**
     * Boxed like the other numbers, so null is an unset age rather than zero.
     */
    private Integer propertyAge;
    /**
     * Server-written text with no setter; it changes only when a fresh bean is fetched after
     * saving.
     */
    private String houseType;

    public long getUid() {
        return uid;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Float getArea() {
        return area;
    }

    public void setArea(Float area) {
        this.area = area;
    }

    public Integer getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(Integer roomNum) {
        this.roomNum = roomNum;
    }

    public Integer getHallNum() {
        return hallNum;
    }

    public void setHallNum(Integer hallNum) {
        this.hallNum = hallNum;
    }

    public Integer getBathroomNum() {
        return bathroomNum;
    }

    public void setBathroomNum(Integer bathroomNum) {
        this.bathroomNum = bathroomNum;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getRenovation() {
        return renovation;
    }

    public void setRenovation(String renovation) {
        this.renovation = renovation;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public String getPropertyRight() {
        return propertyRight;
    }

    public void setPropertyRight(String propertyRight) {
        this.propertyRight = propertyRight;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public Integer getPropertyAge() {
        return propertyAge;
    }

    public void setPropertyAge(Integer propertyAge) {
        this.propertyAge = propertyAge;
    }

    public String getHouseType() {
        return houseType;
    }
}
