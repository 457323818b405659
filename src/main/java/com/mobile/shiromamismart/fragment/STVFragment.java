package com.mobile.shiromamismart.fragment;

/**
 * The "STV" tab of FragmentRecharge: MobileFragment with sub type STV and recharge type RR.
 */
public class STVFragment extends MobileFragment {

    public STVFragment() {
        super("STV", "RR", "Mobile Number");
    }

    public static STVFragment newInstance(String msg) {
        return new STVFragment();
    }
}
