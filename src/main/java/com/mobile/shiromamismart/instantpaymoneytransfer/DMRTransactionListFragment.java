/*
 * Fetches the signed-in user's money-transfer history from a web service, shows it as a scrolling
 * list, and can turn any row into a one-page PDF receipt that is handed to other apps with a send
 * intent. onCreateView inflates the layout and calls initComponent, which binds the views,
 * attaches TransAdapter to transbeanlist and starts the first doRequestTrans. A swipe-to-refresh
 * gesture runs the same request again. Each request does its HTTP GET on a worker thread and hands
 * the reply to a Handler on the main thread, which rebuilds transbeanlist in place and notifies
 * the adapter. The fragment and the adapter share that one list object, so new rows appear only
 * because the list is mutated rather than replaced.
 */
package com.mobile.shiromamismart.instantpaymoneytransfer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Document;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.Page;
import com.cete.dynamicpdf.PageOrientation;
import com.cete.dynamicpdf.PageSize;
import com.cete.dynamicpdf.TextAlign;
import com.cete.dynamicpdf.pageelements.Label;
import com.kinda.alert.KAlertDialog;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.DMTTransBean;
import com.mobile.shiromamismart.util.AppUtilsCommon;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for itself, but the only view it registers for is the toolbar icon ivicon.
 */
public class DMRTransactionListFragment extends Fragment implements View.OnClickListener {

    private String TAG = "DMRTransactionListFragment";
    private RecyclerView recyclerView;
    TransAdapter adaptertrans;
    /**
     * The adapter keeps this exact reference, so the list must be cleared and refilled, never
     * reassigned, or the RecyclerView would keep showing the old list.
     */
    private List<DMTTransBean> transbeanlist = new ArrayList<>();
    ImageView ivicon;
    Toolbar toolbar;
    View view;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String mobval;
    Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored in the field before initComponent runs, because
        // initComponent looks up every child view through this field.
        view = inflater.inflate(R.layout.fragment_transactionlist, container, false);
        initComponent();
        // Reads the same "valimob" preference key that doRequestTrans sends as Validate_MobileNo;
        // a missing key gives an empty string.
        mobval = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valimob", "");
        return view;
    }

    /**
     * Wires the views together and then fires the first history request, so the list is empty
     * until that request's handler fills it.
     */
    private void initComponent() {
        ivicon = view.findViewById(R.id.ivicon);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
        ivicon.setOnClickListener(this);
        swiperefresh(view);
        // The adapter gets the same list object the request handler later clears and refills.
        adaptertrans = new TransAdapter(getActivity(), transbeanlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adaptertrans);
        adaptertrans.notifyDataSetChanged();
        try {
            AppUtilsCommon.hideKeyBoard(getActivity());
            // Returns as soon as the worker thread has started; rows arrive later, on the main
            // thread, when the handler processes the reply.
            doRequestTrans();
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only if the request setup itself throws; network and parse failures are
            // caught inside doRequestTrans and end with the "Data Not Available." toast instead.
            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets up pull-to-refresh so each pull re-runs the same history request as the first load.
     */
    private void swiperefresh(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {


                        // After a 100 ms delay the spinner is switched off before the request
                        // starts, so the progress dialog shown by doRequestTrans is the only
                        // progress indicator while the reply is awaited.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                try {
                                    AppUtilsCommon.hideKeyBoard(getActivity());
                                    doRequestTrans();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 100);
                    }
                }
        );
        // The same colour is passed twice, so the refresh spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary);
    }

    /**
     * Loads the full transfer history. It must be called on the main thread, because the Handler
     * inside is built on the calling thread and needs its Looper there; handleMessage then runs on
     * that same thread and can touch the views and the list.
     */
    private void doRequestTrans() throws Exception {

        // This local dialog is shown before the thread starts, and the handler below dismisses it
        // in case 2, so every request closes its own dialog.
        Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
        new Thread() {
            // Written by the worker thread and read by the handler; any failure leaves it as "",
            // which the handler treats as no data.
            private String res = "";

            public void run() {
                try {
                    // Every credential comes from the default shared preferences, and a missing
                    // key becomes an empty string in the query.
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String MobileNo = sharedPrefs.getString("usernamepref", "");
                    String Password = sharedPrefs.getString("passwordpref", "");
                    String AuthKey = sharedPrefs.getString("imeipref", "");
                    String Validate_MobileNo = sharedPrefs.getString("valimob", "");
                    // Both date bounds are sent as empty parameters, so the request carries no
                    // date range of its own.
                    String getFromdate = "";
                    String getTodate = "";
                    // The query is built as a template whose angle-bracket placeholders are
                    // replaced one by one below.
                    String parameter = "http://admin.payportal.example/Admin/Services/Recharge.asmx/DMTF_History?MobileNo=<MobileNo>&Password=<Password>&AuthKey=<imei>&source=GPRSAPP&Validate_MobileNo=<Validate_MobileNo>&getFromdate=<getFromdate>&getTodate=<getTodate>";
                    // replaceAll treats the replacement as a pattern replacement, where $ and
                    // backslash are special. URLEncoder.encode turns those characters into %24 and
                    // %5C, and for example turns "a b&c" into "a+b%26c", so the encoded values are
                    // inserted literally.
                    parameter = parameter.replaceAll("<MobileNo>", URLEncoder.encode(MobileNo));
                    parameter = parameter.replaceAll("<Password>", URLEncoder.encode(Password));
                    parameter = parameter.replaceAll("<imei>", URLEncoder.encode(AuthKey));
                    parameter = parameter.replaceAll("<Validate_MobileNo>", URLEncoder.encode(Validate_MobileNo));
                    // The date values are empty and are substituted without encoding, which simply
                    // removes their placeholders.
                    parameter = parameter.replaceAll("<getFromdate>", getFromdate);
                    parameter = parameter.replaceAll("<getTodate>", getTodate);
                    try {
                        // This blocking call stays on the worker thread, because Android rejects
                        // network access on the main thread.
                        res = CustomHttpClient.executeHttpGet(parameter);
                    } catch (Exception e) {
                        res = "";
                        e.printStackTrace();
                    }
                    System.out.println("res==" + res);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                // The handler switches only on what == 2; the "text" entry in the bundle is not
                // read by it.
                msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            Message msg;
            // Field initialisers of this anonymous Thread run when `new Thread()` is evaluated, on
            // the caller's thread, so this Handler is bound to the caller's Looper rather than to
            // the worker thread.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {

                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            progressDialog.dismiss();
                            // The list is cleared before parsing, so every refresh replaces the
                            // old rows, and a failed or empty reply leaves the list empty.
                            transbeanlist.clear();
                            if (res != null && res.length() > 0) {
                                try {
                                    // The reply must be a top-level JSON array of objects; any
                                    // other body throws here, and the outer catch clears the list.
                                    JSONArray array = new JSONArray(res);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        DMTTransBean transbeantarget = new DMTTransBean();
                                        try {
                                            // Each key is read in its own try block, so a missing
                                            // key only substitutes a default for that one field
                                            // instead of dropping the row. transaction_id fills
                                            // both Id (default "0") and, further down,
                                            // TransactionId (default "NA").
                                            String value = jsonObject.getString("transaction_id").trim();
                                            System.out.println("Id==" + value);
                                            transbeantarget.setId(value);
                                        } catch (Exception error) {
                                            System.out.println("error to get id-------------");
                                            transbeantarget.setId("0");
                                        }
                                        try {
                                            // mobile_no is stored as MOBNUMBER, which the row
                                            // shows as "Mobile Number".
                                            String value = jsonObject.getString("mobile_no").trim();
                                            transbeantarget.setMOBNUMBER(value);
                                        } catch (Exception error) {
                                            transbeantarget.setMobileNo("NA");
                                        }try {
                                            // transfer_mobile_no fills MobileNo here and
                                            // Recipient_mobile below; the receipt prints the first
                                            // as the retailer mobile and the row prints the second
                                            // as "Customer Mobile".
                                            String value = jsonObject.getString("transfer_mobile_no").trim();
                                            transbeantarget.setMobileNo(value);
                                        } catch (Exception error) {
                                            transbeantarget.setMobileNo("NA");
                                        }try {
                                            // The server's remark is stored as Failreason and is
                                            // shown as "Remark" both in the row and in the
                                            // receipt.
                                            String value = jsonObject.getString("remark").trim();
                                            transbeantarget.setFailreason(value);
                                        } catch (Exception error) {
                                            transbeantarget.setFailreason("NA");
                                        }
                                        try {
                                            // bank_txid is stored twice, as RecipientId here and
                                            // as BankRefrenceNo below.
                                            String value = jsonObject.getString("bank_txid").trim();
                                            transbeantarget.setRecipientId(value);

                                        } catch (Exception error) {
                                            transbeantarget.setRecipientId("NA");
                                        }
                                        try {
                                            String value = jsonObject.getString("transfer_mobile_no").trim();
                                            transbeantarget.setRecipient_mobile(value);

                                        } catch (Exception error) {
                                            transbeantarget.setRecipient_mobile("NA");
                                        }
                                        try {
                                            // bank_name is only a provisional recipient name. If
                                            // bank_beneficiary is present further down it
                                            // overwrites this value, so a record with both keys
                                            // shows the beneficiary, and a record with only
                                            // bank_name shows the bank name.
                                            String value = jsonObject.getString("bank_name").trim();
                                            transbeantarget.setRecipient_name(value);

                                        } catch (Exception error) {
                                            transbeantarget.setRecipient_name("NA");
                                        }
                                        try {
                                            // Kept as the server's text, with "0" when the key is
                                            // missing; it is never parsed as a number.
                                            String value = jsonObject.getString("amount").trim();
                                            System.out.println("Amount==" + value);
                                            transbeantarget.setAmount(value);
                                        } catch (Exception error) {
                                            System.out.println("error to get amount----------");
                                            transbeantarget.setAmount("0");
                                        }
                                        try {
                                            // Stored exactly as received; only generateReceiptPdf
                                            // tries to read it as epoch milliseconds.
                                            String value = jsonObject.getString("date_time").trim();
                                            transbeantarget.setCreatedDate(value);

                                        } catch (Exception error) {
                                            transbeantarget.setCreatedDate("NA");
                                        }
                                        try {
                                            String value = jsonObject.getString("transaction_id").trim();
                                            transbeantarget.setTransactionId(value);

                                        } catch (Exception error) {
                                            transbeantarget.setTransactionId("NA");
                                        }
                                        try {
                                            String value = jsonObject.getString("bank_txid").trim();
                                            transbeantarget.setBankRefrenceNo(value);

                                        } catch (Exception error) {
                                            transbeantarget.setBankRefrenceNo("NA");
                                        }
                                        try {
                                            // The status text is shown exactly as received; no
                                            // status value changes behaviour in this code.
                                            String value = jsonObject.getString("status").trim();
                                            transbeantarget.setTransactionStatus(value);

                                        } catch (Exception error) {
                                            transbeantarget.setTransactionStatus("NA");
                                        }
                                        try {
                                            String value = jsonObject.getString("rechargeid").trim();
                                            transbeantarget.setRechargeId(value);

                                        } catch (Exception error) {
                                            transbeantarget.setRechargeId("NA");
                                        }
                                        try {
                                            // Because this runs after bank_name, its value wins
                                            // whenever the key exists; when it is missing, the
                                            // empty catch keeps whatever bank_name set.
                                            String value = jsonObject.getString("bank_beneficiary").trim();
                                            transbeantarget.setRecipient_name(value);

                                        } catch (Exception error) {
                                        }

                                        try {
                                            // Every parsed row starts with its print flag set to
                                            // false.
                                            transbeantarget.setPrintyesno(false);
                                        } catch (Exception error) {
                                            transbeantarget.setPrintyesno(false);
                                        }
                                        try {
                                            // Unlike the fields above, account_no and sender_name
                                            // are stored untrimmed and get no "NA" default.
                                            transbeantarget.setAccount_no(jsonObject.getString("account_no"));

                                        } catch (Exception error) {

                                            transbeantarget.setPrintyesno(false);
                                        }
                                        try {
                                            transbeantarget.setSender_name(jsonObject.getString("sender_name"));

                                        } catch (Exception error) {

                                            transbeantarget.setPrintyesno(false);
                                        }
                                        // Recipient_name and Failreason are always set with a
                                        // string, which onBindViewHolder relies on when it calls
                                        // toUpperCase and trim.
                                        transbeanlist.add(transbeantarget);
                                    }
                                } catch (Exception error) {
                                    // A failure outside the per-field blocks, such as a non-object
                                    // array element, discards every row parsed so far, so the list
                                    // is either complete or empty.
                                    transbeanlist.clear();
                                }
                            }
                            // One toast covers all three empty cases: no reply, unparseable JSON,
                            // or an empty array.
                            if (transbeanlist.size() <= 0) {
                                Toast.makeText(getActivity(), "Data Not Available.", Toast.LENGTH_LONG).show();
                            }
                            // The adapter is notified once, after the whole list has been rebuilt.
                            adaptertrans.notifyDataSetChanged();
                            break;
                    }
                }
            };
        }.start();
    }

    @Override
    public void onClick(View view) {
        // The toolbar icon acts as a back button and closes the host activity.
        if (view == ivicon) {
            getActivity().finish();
        }

    }

    /**
     * Shows a titled information dialog with the given message; tapping confirm closes it.
     */
    private void getInfoDialog(String strmsg) {
        KAlertDialog pDialog = new KAlertDialog(getActivity());
        pDialog.setTitleText("Information")
                .setContentText(strmsg)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        pDialog.dismiss();

                    }


                })
                .show();
    }

    /**
     * A non-static inner class, so it can reach the fragment's getActivity(). Each row is a single
     * HTML-formatted TextView plus a print icon that creates and shares a receipt for that row.
     */
    public class TransAdapter extends RecyclerView.Adapter<TransAdapter.CreditHolder> {
        String TAG = "TransAdapter";
        Context context;
        private boolean commperc = false;
        private boolean commflat = false;

        /**
         * Keeps the caller's list reference rather than a copy, so updates the fragment makes to
         * transbeanlist are seen by getItemCount and onBindViewHolder.
         */
        public TransAdapter(Context mcontext, List<DMTTransBean> transList) {
            this.translist = transList;
            this.context = mcontext;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout; viewType is ignored.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_ro, parent, false);
            return new CreditHolder(itemView);
        }
        private String arrDay[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
        private String arrMonth[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};




        @Override
        public void onBindViewHolder(final CreditHolder holder, final int position) {
            DMTTransBean transbean = translist.get(position);
            String RecipientName = transbean.getRecipient_name().toUpperCase();
            String Recipientmobile = transbean.getRecipient_mobile();
            String CreatedDate = transbean.getCreatedDate();
            String Amount = transbean.getAmount();
            String RechargeId = transbean.getRechargeId();
            String TransactionId = transbean.getTransactionId();
            String Failreason = transbean.getFailreason().trim();
            String BankRefrenceNo = transbean.getBankRefrenceNo();
            String TransactionStatus = transbean.getTransactionStatus();
            String sender_name = transbean.getSender_name();
            String account_no = transbean.getAccount_no();
            String mobnumber = transbean.getMOBNUMBER();



            // A new listener is attached on every bind, so the position it captures is always the
            // row currently shown in this holder.
            holder.imgprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file name comes from the current time down to the second, so separate
                    // taps normally write separate files.
                    String pdfname = "DMR_" + new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date()) + ".pdf";

                    // getExternalFilesDir(null) is app-specific storage, so no storage permission
                    // is needed for it on current Android versions.
                    String extstoragedir = String.valueOf(context.getExternalFilesDir(null));
                    File folder = new File(extstoragedir + "/QuickPayStore");
                    // mkdir creates only one directory level, so the parent folder has to be made
                    // before ReceiptFolder. A false return for an existing folder is ignored.
                    folder.mkdir();

                    String extsdir = String.valueOf(context.getExternalFilesDir(null)) + "/QuickPayStore";
                    File myfold = new File(extsdir + "/ReceiptFolder");
                    myfold.mkdir();

                    try {

                        // Any failure in writing or sharing the PDF is only logged; the user sees
                        // nothing.
                        generateReceiptPdf(extsdir + "/ReceiptFolder/" + pdfname, translist, 0, position);


                    } catch (Exception e1) {
                        Log.e(TAG, "Exception  " + e1);
                        e1.printStackTrace();
                    }

                }
            });
            // Html.fromHtml renders each label in the given font colour, with <br> breaks between
            // fields. "Name" is the beneficiary or bank name, "Customer Mobile" is
            // transfer_mobile_no, and "Mobile Number" is mobile_no.
            holder.row00.setText(Html.fromHtml("<font color=" + "#012b72" + ">" + "Date: " + "</font>" + CreatedDate + "<br><font color=" + "#012b72" + ">" + "Status: " + "</font>" + TransactionStatus
                    + "<br><font color=" + "#012b72" + ">" + "Amount: " + "</font>" + Amount + "<br><font color=" + "#012b72" + ">" + "Name: " + "</font>" + RecipientName + "<br><font color=" + "#012b72" + ">" + "Sender Name: " + "</font>" + sender_name +
                    "<br><font color=" + "#012b72" + ">" + "Account Number: " + "</font>" + account_no
                    + "<br><font color=" + "#012b72" + ">" + "Customer Mobile: " + "</font>" + Recipientmobile + "<br><font color=" + "#012b72" + ">" + "RechargeId: " + "</font>" + RechargeId
                    + "<br><font color=" + "#012b72" + ">" + "TransactionId: " + "</font>" +TransactionId + "<br><font color=" + "#012b72" + ">" + "Mobile Number: " + "</font>" +mobnumber
                    + "<br><font color=" + "#012b72" + ">" + "BankRefrenceNo: " + "</font>" + BankRefrenceNo + "<br><font color=" + "#012b72" + ">" + "Remark: " + "</font>" + Failreason));
            holder.imagechkst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


        }

        /**
         * Draws one A4 portrait page with a 30-point margin, built from labels at fixed positions,
         * writes it to filename, and then offers the file to other apps. Only the row at position1
         * in arrListData is printed.
         */
        private void generateReceiptPdf(String filename, List<DMTTransBean> arrListData, int ed, int position1) {
            try {
                // The app's display name is used as the PDF creator and author and as the large
                // header on the page.
                String productName = context.getResources().getString(R.string.app_name);


                Document document = new Document();
                document.setCreator(productName);
                document.setAuthor(productName);
                document.setTitle("pdf");

                // Create a PdfPage
                Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30.0f);

                // Each Label takes its text, x, y, width and height, then font, size, alignment
                // and an optional colour. The transaction rows further down step 30 points apart,
                // from y 90 to y 270.
                Label labelComm = new Label(productName, 0, 0, 580, 25, Font.getHelveticaBold(), 30, TextAlign.CENTER, Color.a("blue"));
                page.getElements().add(labelComm);

                Label labelCP = new Label("Transaction Receipt", 0, 60, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                page.getElements().add(labelCP);

                // This line of dashes, 10 points below the title, serves as an underline.
                Label labelCPBar = new Label("--------------------------------", 0, 70, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                page.getElements().add(labelCPBar);

                // Stays empty unless the date parses as milliseconds, in which case the raw date
                // text is printed instead.
                String strcurrentdate="";

                // Strips a "/Date(millis)/" value down to its digits; the receipt shows it formatted
                String CreatedDate = arrListData.get(position1).getCreatedDate().replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").replace(" ", "").trim();
                // Only a stripped value longer than 8 characters is tried as epoch milliseconds.
                // Any text that still holds dashes or colons makes parseLong throw, and the empty
                // catch keeps the raw value.
                if(CreatedDate.length()>8){

                    try {
                        // HH gives a 24-hour clock, and Calendar.getInstance uses the device's
                        // default time zone, so the printed time follows the phone's settings.
                        DateFormat simple = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        Long dateMilli=Long.parseLong(CreatedDate);

                        Calendar calendar =Calendar.getInstance();

                        calendar.setTimeInMillis(dateMilli);

                        strcurrentdate = simple.format(calendar.getTime());

                    }
                    catch (Exception e){
                    }
                }

                String Date     = "Date : "+(strcurrentdate.length() > 0 ? strcurrentdate : arrListData.get(position1).getCreatedDate());
                Label labelCS = new Label(Date, 0, 90, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelCS);

                // This line is printed with a label and no value after it.
                String servicename     = "Service Name/Number : ";

                Label labelservicename = new Label(servicename, 0, 120, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelservicename);

                // The recharge type is always printed as DMR, whatever the record holds.
                String Rechargeype = "RechargeType : DMR ";
                Label labelRechargeType = new Label(Rechargeype, 0, 150, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelRechargeType);

                String rechargeid = "Recharge Id : " + arrListData.get(position1).getRechargeId();
                Label labelrechargeid = new Label(rechargeid, 0, 180, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelrechargeid);

                String Amount = "Amount : " + arrListData.get(position1).getAmount();
                Label labelHeadAmount = new Label(Amount, 0, 210, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelHeadAmount);

                String Status = "Status : " + arrListData.get(position1).getTransactionStatus();
                Label labelStatus = new Label(Status, 0, 240, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelStatus);

                // The transaction id is the only body line in bold blue, which makes it stand out
                // on the receipt.
                String TxnId = "Txn. Id : : " + arrListData.get(position1).getTransactionId().trim();
                Label labeltxnheader = new Label(TxnId, 0, 270, 580, 25, Font.getHelveticaBold(), 14, TextAlign.LEFT, Color.a("blue"));
                page.getElements().add(labeltxnheader);

                // The retailer section is positioned from this base value. The heading sits at
                // 310, the dashes at 320, the name at 340, the mobile at 370 and the remark at
                // 400.
                int k = 280;

                Label labelretl = new Label("Retailer Info", 0, k + 30, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                page.getElements().add(labelretl);

                Label labelCPBarretl = new Label("--------------------------------", 0, k + 40, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                page.getElements().add(labelCPBarretl);


                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                // The retailer name comes from the "usrnmpref" preference, not from the
                // transaction; a missing key prints an empty name.
                String name = "Name : " + sharedPrefs.getString("usrnmpref", "");
                // The retailer mobile shown here is the record's MobileNo, which the parser took
                // from transfer_mobile_no, or "NA".
                String mobno = "Mobile No : " + arrListData.get(position1).getMobileNo();

                Label labelNameRetl = new Label(name, 0, k + 60, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelNameRetl);


                Label labelMobileRetl = new Label(mobno, 0, k + 90, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelMobileRetl);

                String Remark = "Remark  : " + arrListData.get(position1).getFailreason();
                Label labelRemark = new Label(Remark, 0, k + 120, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(labelRemark);


                // The page must be added to the document before draw, because draw writes the
                // finished document to the given path.
                document.getPages().add(page);
                document.draw(filename);


                File file = new File(filename);
                // The file is offered to other apps only when it exists after drawing.
                if (file.exists()) {
                    try {

                        Uri photoURI = FileProvider.getUriForFile(context, "com.mobile.shiromamismart.provider", file);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                        sendIntent.setType("application/pdf");
                        // setFlags replaces every earlier flag, so NEW_TASK is the only flag the
                        // intent carries.
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(sendIntent);

                    } catch (Exception e1) {
                        Log.e(TAG, "Exception  inn 1 " + e1);
                    }
                }


            } catch (Exception e) {
                Log.e(TAG, "Exception  inn  " + e);
                e.printStackTrace();
            }


        }



        /**
         * Sends a GET to a URL the caller has already built, on a worker thread, then toasts the
         * server's Data.Message on the main thread. Like doRequestTrans, it must be called on the
         * main thread so that its Handler gets a Looper.
         */
        private void doRequestVarifyvali(String parameter, Dialog dialog) throws Exception {


            Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
            new Thread() {
                private String res = "";

                public void run() {
                    try {
                        res = CustomHttpClient.executeHttpGet(parameter);

                    } catch (Exception e) {
                        res = "";
                        e.printStackTrace();
                    }
                    System.out.println("res==" + res);
                    msg = Message.obtain();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    b.putString("text", "done");
                    msg.setData(b);
                    grpmessageHandler2.sendMessage(msg);
                }

                Message msg;
                // Built while the anonymous Thread is created, so it runs handleMessage on the
                // caller's thread.
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {

                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 2:
                                progressDialog.dismiss();
                                Log.e(TAG, "res   " + res);
                                if (res != null && res.length() > 0) {
                                    String message = "Error..!!";
                                    try {
                                        // The reply is expected to look like
                                        // {"Data":{"Message":...}}. Any other shape leaves the
                                        // default "Error..!!" text, which is still shown.
                                        JSONObject jobjmain = new JSONObject(res.trim());
                                        message = jobjmain.getJSONObject("Data").getString("Message");


                                    } catch (Exception e) {
                                    }
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } else {

                                    // An empty reply, including any network failure, gives this
                                    // generic toast instead.
                                    Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                                }

                                break;
                        }
                    }
                };
            }.start();
        }

        /**
         * The same list object the fragment passes in at construction; it is declared here but
         * assigned in the constructor.
         */
        List<DMTTransBean> translist;

        @Override
        public int getItemCount() {

            // A null list counts as zero rows, so the RecyclerView shows nothing instead of
            // failing.
            return (null != translist ? translist.size() : 0);
        }

        /**
         * Looks up the row's views once per holder, so binding a row does not search the layout
         * again.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {
            public TextView row00;
            public CheckBox checkboxprint;
            public ImageView imgprint;
            public ImageView imagechkst;

            public CreditHolder(View view) {
                super(view);

                row00 = view.findViewById(R.id.transTarget1);
                imagechkst = view.findViewById(R.id.imagechkst);
                imgprint = view.findViewById(R.id.imgprint);
            }
        }

    }

}
