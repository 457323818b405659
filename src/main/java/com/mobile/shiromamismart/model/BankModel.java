/*
 * Describes one bank entry as nine text fields with getters and setters, where no method reads or
 * changes anything but its own field.
 */
package com.mobile.shiromamismart.model;

public class BankModel {
    /**
     * Several fields share one declaration, but each is a separate String that starts as null.
     */
    private String id, bank_name, imps_enabled, aeps_enabled, bank_sort_name;
    private String branch_ifsc, ifsc_alias, bank_iin, is_down;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    /**
     * imps_enabled, aeps_enabled and is_down are held as text rather than booleans, so callers
     * decide what counts as enabled or down by comparing strings, and must also cover null.
     */
    public String getImps_enabled() {
        return imps_enabled;
    }

    public void setImps_enabled(String imps_enabled) {
        this.imps_enabled = imps_enabled;
    }

    public String getAeps_enabled() {
        return aeps_enabled;
    }

    public void setAeps_enabled(String aeps_enabled) {
        this.aeps_enabled = aeps_enabled;
    }

    public String getBank_sort_name() {
        return bank_sort_name;
    }

    public void setBank_sort_name(String bank_sort_name) {
        this.bank_sort_name = bank_sort_name;
    }

    public String getBranch_ifsc() {
        return branch_ifsc;
    }

    public void setBranch_ifsc(String branch_ifsc) {
        this.branch_ifsc = branch_ifsc;
    }

    public String getIfsc_alias() {
        return ifsc_alias;
    }

    public void setIfsc_alias(String ifsc_alias) {
        this.ifsc_alias = ifsc_alias;
    }

    public String getBank_iin() {
        return bank_iin;
    }

    /**
     * The setter stores the value as given, with no trimming or format check.
     */
    public void setBank_iin(String bank_iin) {
        this.bank_iin = bank_iin;
    }

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

}
