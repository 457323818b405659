package com.mobile.shiromamismart.fragment;

/**
 * The "Postpaid" tab of FragmentRecharge: MobileFragment with sub type PP and recharge type PP.
 */
public class POSTPAIDFragment extends MobileFragment {

    public POSTPAIDFragment() {
        super("PP", "PP", "Mobile Number");
    }

    public static POSTPAIDFragment newInstance(String msg) {
        return new POSTPAIDFragment();
    }
}
