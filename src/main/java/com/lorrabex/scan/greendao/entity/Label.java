/*
 * Plain mutable holder for one label row, read and written by LabelDao, which DaoSession registers
 * for this class. Its accessors store and return values with no checks or conversions, so any rule
 * about coordinates or indexes is kept by the callers.
 */
package com.lorrabex.scan.greendao.entity;

/**
 * A label of a project: a site label (no style) placed on the plan with its bound panorama, or a
 * styled label placed on one picture. Coordinates are in the plan's or the picture's pixels.
 */
public class Label {
    /**
     * Null until the row is stored.
     */
    private Long id;
    private long projectUid;
    /**
     * Compare this against null to tell a site label from a styled one.
     */
    private String labelStyle;
    /**
     * Stored as given; nothing here keeps it unique within the project.
     */
    private int indexInProject;
    private String imageName;
    private String description;
    /**
     * The coordinates and degrees are plain floats with no range check, and each is 0 after the
     * empty constructor.
     */
    private float coordX;
    private float coordY;
    private float degrees;

    /**
     * Leaves references null and numbers 0.
     */
    public Label() {
    }

    /**
     * Arguments follow field order. imageName and description are adjacent Strings, and coordX,
     * coordY and degrees are adjacent floats, so a swap still compiles.
     */
    public Label(Long id, long projectUid, String labelStyle, int indexInProject, String imageName,
                 String description, float coordX, float coordY, float degrees) {
        this.id = id;
        this.projectUid = projectUid;
        this.labelStyle = labelStyle;
        this.indexInProject = indexInProject;
        this.imageName = imageName;
        this.description = description;
        this.coordX = coordX;
        this.coordY = coordY;
        this.degrees = degrees;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(long projectUid) {
        this.projectUid = projectUid;
    }

    public String getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(String labelStyle) {
        this.labelStyle = labelStyle;
    }

    public int getIndexInProject() {
        return indexInProject;
    }

    public void setIndexInProject(int indexInProject) {
        this.indexInProject = indexInProject;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getCoordX() {
        return coordX;
    }

    public void setCoordX(float coordX) {
        this.coordX = coordX;
    }

    public float getCoordY() {
        return coordY;
    }

    public void setCoordY(float coordY) {
        this.coordY = coordY;
    }

    public float getDegrees() {
        return degrees;
    }

    public void setDegrees(float degrees) {
        this.degrees = degrees;
    }
}
