package com.mobile.shiromamismart.fragment;

/**
 * The "DTH" tab of FragmentRecharge: MobileFragment with sub type DTH and recharge type DTH.
 */
public class DTHFragment extends MobileFragment {

    public DTHFragment() {
        super("DTH", "DTH", "Customer Id");
    }

    public static DTHFragment newInstance(String msg) {
        return new DTHFragment();
    }
}
