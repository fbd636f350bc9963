package com.lorrabex.scan.retrofit.response;

/**
 * One of the user's scenes, and whether it is linked to the scene being edited.
 */
public class SceneBean {
    public long uid;
    public String name;
    public boolean correlated;
}
