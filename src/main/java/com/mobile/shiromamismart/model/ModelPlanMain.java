/*
 * Groups a category name with a list of ModelPlanSub entries.
 */
package com.mobile.shiromamismart.model;

import java.util.List;

public class ModelPlanMain {
    private String category;
    private List<ModelPlanSub> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSub> getPlandetails() {
        return plandetails;
    }

    /**
     * The setter keeps the passed list itself, so later changes to it show through getPlandetails;
     * before any set, the getter returns null.
     */
    public void setPlandetails(List<ModelPlanSub> plandetails) {
        this.plandetails = plandetails;
    }
}
