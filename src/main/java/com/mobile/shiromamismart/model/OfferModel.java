/*
 * Holds one shopping item as strings that are set one at a time; callers read back the name,
 * description, image path, price, minimun_qty and mrp through getters.
 */
package com.mobile.shiromamismart.model;

/**
 * One shopping item as the item lists send it. All values are kept as the server's strings.
 */
public class OfferModel {

    /**
     * Every field stays null until its setter runs, and no setter converts or checks its text.
     */
    private String autono;
    private String item_name;
    private String item_description;
    private String image_path;
    private String item_page_url;
    /**
     * Price and mrp are kept as text, so comparing them needs a numeric parse first: as strings,
     * "149" sorts before "99".
     */
    private String price;
    private String brand_name;
    private String delivering_state;
    /**
     * minimun_qty is text as well, so a quantity check must parse it first.
     */
    private String minimun_qty;
    private String isactive;
    private String mrp;


    public String getAutono() {
        return autono;
    }

    public void setAutono(String autono) {
        this.autono = autono;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setItem_page_url(String item_page_url) {
        this.item_page_url = item_page_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setDelivering_state(String delivering_state) {
        this.delivering_state = delivering_state;
    }

    public String getMinimun_qty() {
        return minimun_qty;
    }

    public void setMinimun_qty(String minimun_qty) {
        this.minimun_qty = minimun_qty;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }
}
