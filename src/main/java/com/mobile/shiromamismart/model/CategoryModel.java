/*
 * Carries one shopping category's name, description and two image values as four independent text
 * fields with plain accessors.
 */
package com.mobile.shiromamismart.model;

public class CategoryModel {

    private String shopping_category;
    private String shopping_desc;
    /**
     * shopping_image and shopping_banner_image are separate values; setting one never fills the
     * other, so a caller that wants a fallback must choose it itself.
     */
    private String shopping_image;
    private String shopping_banner_image;


    public String getShopping_category() {
        return shopping_category;
    }

    public void setShopping_category(String shopping_category) {
        this.shopping_category = shopping_category;
    }

    public String getShopping_desc() {
        return shopping_desc;
    }

    public void setShopping_desc(String shopping_desc) {
        this.shopping_desc = shopping_desc;
    }

    public String getShopping_image() {
        return shopping_image;
    }

    public void setShopping_image(String shopping_image) {
        this.shopping_image = shopping_image;
    }

    public String getShopping_banner_image() {
        return shopping_banner_image;
    }

    public void setShopping_banner_image(String shopping_banner_image) {
        this.shopping_banner_image = shopping_banner_image;
    }
}
