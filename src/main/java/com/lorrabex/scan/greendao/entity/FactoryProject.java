/*
 * Plain mutable holder for one project row, read and written by FactoryProjectDao, which
 * DaoSession registers for this class; it has no logic beyond its accessors.
 */
package com.lorrabex.scan.greendao.entity;

/**
 * A project kept on the phone: its local id, the server uid of its model, its name, head image and
 * the settings shown on the project setting screen.
 */
public class FactoryProject {
    /**
     * Boxed so it can be null before the row is stored; FactoryProjectDb.findProjectById looks
     * rows up by it.
     */
    private Long id;
    /**
     * Primitive, so a project made with the empty constructor has uid 0.
     */
    private long uid;
    private String projectName;
    private String headImgName;
    private String phoneNum;
    private String bgmSongName;
    private String projectDescription;
    /**
     * Both flags are false until set; their accessors are getIsOpened and getIsOnline, named after
     * the fields.
     */
    private boolean isOpened;
    private boolean isOnline;

    /**
     * Leaves every reference null, uid 0 and both flags false.
     */
    public FactoryProject() {
    }

    /**
     * Arguments follow field order. Several adjacent Strings and the two booleans can be swapped
     * without a compile error, so keep call sites in this order.
     */
    public FactoryProject(Long id, long uid, String projectName, String headImgName, String phoneNum,
                          String bgmSongName, String projectDescription, boolean isOpened, boolean isOnline) {
        this.id = id;
        this.uid = uid;
        this.projectName = projectName;
        this.headImgName = headImgName;
        this.phoneNum = phoneNum;
        this.bgmSongName = bgmSongName;
        this.projectDescription = projectDescription;
        this.isOpened = isOpened;
        this.isOnline = isOnline;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getHeadImgName() {
        return headImgName;
    }

    public void setHeadImgName(String headImgName) {
        this.headImgName = headImgName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getBgmSongName() {
        return bgmSongName;
    }

    public void setBgmSongName(String bgmSongName) {
        this.bgmSongName = bgmSongName;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public boolean getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
