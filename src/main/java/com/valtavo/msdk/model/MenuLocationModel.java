/*
 * Holds the saved position of the floating ball as left, top and right ints. The model is made
 * either through Builder or through the no-arg constructor and setters; the no-arg constructor
 * leaves all three values at 0.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * MenuLocationModel: the saved ball position (stored as JSON under xp_save_menu_location).
 */
public class MenuLocationModel extends BaseModel implements Serializable {

    private int left;
    private int top;
    private int right;

    public MenuLocationModel() {
    }

    /**
     * Copies the Builder's values. Any Builder setter not called leaves 0, so new
     * Builder().setLeft(10).build() gives left 10, top 0 and right 0.
     */
    public MenuLocationModel(Builder builder) {
        this.left = builder.left;
        this.top = builder.top;
        this.right = builder.right;
    }

    /**
     * Each setter returns the same Builder so calls chain. Each call to build makes a new model
     * from the current values.
     */
    public static class Builder {

        private int left;
        private int top;
        private int right;

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public MenuLocationModel build() {
            return new MenuLocationModel(this);
        }
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    @Override
    public String toString() {
        return "MenuLocationModel{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                '}';
    }
}
