package com.mobile.shiromamismart.model;

/**
 * One plan of a ModelPlanMain category; no screen reads its details yet.
 */
public class ModelPlanSub {
}
