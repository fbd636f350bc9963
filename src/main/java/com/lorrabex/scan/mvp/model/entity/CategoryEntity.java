package com.lorrabex.scan.mvp.model.entity;

/**
 * A tag category: its id and name.
 */
public class CategoryEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
