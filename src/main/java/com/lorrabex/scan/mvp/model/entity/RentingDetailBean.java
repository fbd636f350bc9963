/*
 * Holds a model's rental details for loading and saving. The boxed Float and Integer fields can be
 * null when a value is unset. uid and houseType have getters only, so client code reads them but
 * never changes them.
 */
package com.lorrabex.scan.mvp.model.entity;

/**
 * Rental details of one model, as the server keeps them. houseType is the server's text of the
 * three counts.
 */
public class RentingDetailBean {
    private long uid;
    /**
     * Boxed so that null can mean no price; unboxing a null into a float throws a
     * NullPointerException, so callers check first.
     */
    private Float rentalPrice;
    private Float area;
    private String rentalMode;
    /**
     * This and the next two fields are the counts behind houseType; setting them does not update
     * houseType on this object.
     */
    private Integer roomNum;
    private Integer hallNum;
    private Integer bathroomNum;
    private String orientation;
    private String renovation;
    /**
     * Server-written text with no setter; it stays as loaded until a fresh bean is fetched.
     */
    private String houseType;

    public long getUid() {
        return uid;
    }

    public Float getRentalPrice() {
        return rentalPrice;
    }

    public void setRentalPrice(Float rentalPrice) {
        this.rentalPrice = rentalPrice;
    }

    public Float getArea() {
        return area;
    }

    public void setArea(Float area) {
        this.area = area;
    }

    public String getRentalMode() {
        return rentalMode;
    }

    public void setRentalMode(String rentalMode) {
        this.rentalMode = rentalMode;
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

    public String getHouseType() {
        return houseType;
    }
}
