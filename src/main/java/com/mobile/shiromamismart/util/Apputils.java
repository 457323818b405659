/*
 * Builds every server endpoint as a static string template from one base address and holds some
 * app-wide static state. Endpoint strings carry placeholders in angle brackets, such as <mob>,
 * that must be replaced before a request is made. The helpers show a blocking progress dialog,
 * choose a device identifier and check connectivity.
 */
package com.mobile.shiromamismart.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.shiromamismart.R;

import java.util.ArrayList;

public class Apputils {

    // The business's web server; the system property "shiromani.server" points the app elsewhere.
    private static final String SERVER = System.getProperty("shiromani.server", "http://localhost:8080");
    /**
     * Every API endpoint sits under this path; the web pages further down use SERVER directly.
     */
    private static final String API = SERVER + "/Services/API.asmx/";
    /**
     * The credentials part that most endpoints share. Login_Url, for example, is API followed by
     * "Login?" and this text.
     */
    private static final String AUTH = "MobileNo=<mob>&Password=<pass>&AuthKey=<imei>";
    /**
     * The registration fields; REGISTRATIONBy_Referral reuses them and appends ReferralCode.
     */
    private static final String REGISTER = "UserName=<usrnm>&MobileNo=<mob>&Password=<pass>&Email=<eml>&CompanyName=<comnm>&Address=<adr>&City=<cty>&State=<stt>&Aadhar=<adhr>&PanNo=<pan>&GST=<gst>&source=<source>&UserSubType=<user_subtype>&AuthKey=<authkey>";

    /**
     * All endpoint strings are built once, when the class loads. The server property must
     * therefore be set before Apputils is first used; changing it later has no effect on these
     * strings.
     */
    public static String CheckMobile_Url = API + "CheckMobile?MobileNo=<mob>";
    public static String Login_Url = API + "Login?" + AUTH;
    public static String REGISTRATION_Url = API + "Registration?" + REGISTER;
    public static String REGISTRATIONBy_Referral = API + "RegistrationByReferral?" + REGISTER + "&ReferralCode=<referral_code>";
    public static String OTP_MObileREG_Url = API + "OtpMobileRegistration?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>";
    public static String StateList_Url = API + "StateList";
    public static String Generate_refferal_code = API + "GenerateReferralCode?" + AUTH;
    public static String RefferalTrans_Url = API + "ReferralList?" + AUTH;
    public static String RazorPayKey_Url = API + "RazorPayKey?" + AUTH;
    /**
     * Unlike most endpoints, this one carries no AUTH part.
     */
    public static String RazorPayKey_ORDERID_Url = API + "RazorPayOrderId?Rid=<Rid>&Amount=<Amount>&Secret=<Secret>&APIKey=<APIKey>";
    public static String LOADBALANCE_Url = API + "LoadBalance?" + AUTH + "&PaymentMode=<pmd>&PaymentType=<ptyp>&TxnId=<txid>&Amount=<amt>";
    public static String RazorPay_Fail_Response_Url = API + "RazorPayFailResponse?" + AUTH + "&Status=<Status>&TxnId=<TxId>&Remark=<Remark>&Amount=<Amount>";
    public static String Check_PanNo_Url = API + "CheckPanNo?" + AUTH;
    public static String Update_PanNo_Url = API + "UpdatePanNo?" + AUTH + "&PanNo=<PanNo>";
    public static String Balance_Url = API + "Balance?" + AUTH;
    public static String News_Url = API + "News?" + AUTH;
    public static String Helpline_Url = API + "Helpline";
    public static String Banner_Url = API + "Banner";
    /**
     * Needs no credentials; only the service type and sub type are filled in.
     */
    public static String ServiceListUrl = API + "ServiceList?ServiceType=<Service_Type>&SubType=<SubType>";
    public static String RECHARGE_Url = API + "Recharge?" + AUTH + "&RechargeType=<rtyp>&Operator=<opt>&Amount=<amt>&Remark=<rmob>&Circle=<cir>";
    public static String AEPS_Transaction_History_Url = API + "AEPSHistory?" + AUTH + "&UserType=<usrtyp>&FromDate=<stdt>&ToDate=<eddt>";
    public static String BBPS_Transaction_History_Url = API + "BBPSHistory?" + AUTH + "&UserType=<usrtyp>&FromDate=<stdt>&ToDate=<eddt>";
    public static String PAYOUT_Transaction_History_Url = API + "PayoutHistory?" + AUTH + "&FromDate=<stdt>&ToDate=<eddt>";
    public static String LastTxn_Url = API + "LastTransactions?" + AUTH + "&FromDate=<stdt>&ToDate=<eddt>";
    public static String DailyStatement_Url = API + "DailyStatement?" + AUTH + "&FromDate=<stdt>&ToDate=<eddt>";
    public static String LoadRequest_Url = API + "LoadRequestList?" + AUTH + "&FromDate=<stdt>&ToDate=<eddt>";
    public static String BankList_Url = API + "BankList?" + AUTH;
    public static String Payout_Url = API + "Payout?" + AUTH + "&Amount=<amt>&AccountName=<acname>&AccountNo=<acno>&BankName=<bank>&IFSC=<ifsc>&PaymentType=<ptyp>";
    public static String MYCOMMISSION_Url = API + "MyCommission?" + AUTH + "&UserType=<User>";
    public static String AEPS_COMMISSION_Url = API + "AEPSCommission?" + AUTH;
    public static String DMR_COMMISSION_Url = API + "DMRCommission?" + AUTH;
    public static String Payout_COMMISSION_Url = API + "PayoutCommission?" + AUTH;
    public static String ShoppingCategory_List_Url = API + "ShoppingCategoryList?" + AUTH;
    public static String Shopping_Item_List_Url = API + "ShoppingItemList?" + AUTH;
    public static String Shopping_Item_List_By_Category_Url = API + "ShoppingItemListByCategory?" + AUTH + "&Category=<Category>";
    public static String DoShopping_Url = API + "DoShopping?" + AUTH + "&ItemId=<ItemId>&Qty=<Qty>&Address=<Address>&CustomerName=<Customer_Name>&PinCode=<PinCode>&Remark=<Remark>&CustomerMobileNo=<Customer_MobileNo>";
    /**
     * Web pages are built on SERVER rather than API; AEPS_Web_Url still carries the AUTH
     * credentials plus a flag.
     */
    public static String AEPS_Web_Url = SERVER + "/Pages/AEPSWeb?" + AUTH + "&flag=<flag>";
    public static String Website_Url = SERVER + "/Pages/Website";
    public static String Question_Url = SERVER + "/Pages/Questions";
    public static String WelcomeDesk_Url = SERVER + "/Pages/WelcomeDesk";

    /**
     * Mutable static state shared by every screen in the process; it is lost when the process
     * ends.
     */
    public static int FRAGMENT_INDEX;
    public static ArrayList<String> sliderlist = new ArrayList<>();
    public static String Service_NUMBER = "";
    public static String USER_NUMBER = "usernamepref";

    /**
     * Looks the same as AppUtilsCommon's progress dialog but sits lower on the screen.
     */
    public static Dialog pdialog(Context context) {
        Dialog progressDialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
        View view = LayoutInflater.from(context).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once the content is set.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Offsets the dialog by a quarter of the screen height: on a display 1920 pixels tall, y
        // is 480, which moves it from its default centred position.
        wmlp.y = context.getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        // The user cannot cancel it, so the caller must dismiss the returned dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Prefers the stored imeipref value. A stored value of four characters or fewer, including the
     * empty default, is replaced by ANDROID_ID, so "1234" falls back while "12345" is kept. A null
     * ANDROID_ID gives an empty string.
     */
    public static String getiIMEI(Context context) {
        String imei = PreferenceManager.getDefaultSharedPreferences(context).getString("imeipref", "");
        if (imei.length() <= 4) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
