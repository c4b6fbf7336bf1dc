/*
 * Rating dialog with four panels shown one at a time: a like question, a problem report form, a
 * rate prompt and a thank-you note. Every button routes through one click handler, and the answers
 * post tagged entries through SendReport and write the "click_rate_app" preference. Yes leads to
 * the rate prompt; no leads to the report form and then the thank-you; every way out dismisses the
 * dialog and finishes the host activity. Construct once, then call showRate to open at the first
 * panel.
 */
package buta.com.ghostringtone.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import buta.com.ghostringtone.R;
import buta.com.ghostringtone.reference.PreferenApp;
import buta.com.ghostringtone.report.ReportModel;
import buta.com.ghostringtone.report.SendReport;

public class AppRate implements View.OnClickListener {
    private Activity mActivity;
    private AlertDialog alertDialog;
    private LinearLayout mLayoutDoYouLike,mLayoutReport, mLayoutDoRate, mLayoutThank;
    private EditText mEdtReport;
    public AppRate(Activity activity){
        mActivity = activity;
        // The dialog and all its listeners are built here, so showRate needs no further setup.
        init();
    }

    private void init() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity, R.style.NewDialog);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.rate_layout, null);
        dialogBuilder.setView(dialogView);

        mLayoutDoYouLike = dialogView.findViewById(R.id.layout_doyoulike);
        mLayoutReport = dialogView.findViewById(R.id.layout_report);
        mLayoutDoRate = dialogView.findViewById(R.id.layout_dorate);
        mLayoutThank = dialogView.findViewById(R.id.layout_thankyou);
        mEdtReport = dialogView.findViewById(R.id.edt_report);

        // All seven buttons share this object as listener; onClick tells them apart by view id.
        dialogView.findViewById(R.id.btn_doyoulike_yes).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_doyoulike_no).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_report_report).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_report_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_dorate_late).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_dorate_rate).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_thank_ok).setOnClickListener(this);
        alertDialog = dialogBuilder.create();
    }

    public void showRate() {
        alertDialog.show();
        // Panel visibility is reset after showing, so reopening starts at the like question even
        // if an earlier session ended on another panel.
        showDoYouLike();
    }

    private void showDoYouLike(){
        mLayoutDoYouLike.setVisibility(View.VISIBLE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showReportPloblem(){
        // Set true for a dislike as well as a like; only the later button sets it back to false.
        PreferenApp.getInstance().putValue("click_rate_app", true);
        SendReport.getInstance().postData(new ReportModel("002","User dislike this app"));
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.VISIBLE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showDoYouRate(){
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.VISIBLE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showThankYou() {
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below are ignored.
        switch (v.getId()) {
            case R.id.btn_doyoulike_no:
                showReportPloblem();
                break;
            case R.id.btn_doyoulike_yes:
                likeApp();
                break;
            case R.id.btn_report_cancel:
                exitApp();
                break;
            case R.id.btn_report_report:
                report();
                break;
            case R.id.btn_dorate_late:
                clickLate();
                break;
            case R.id.btn_dorate_rate:
               rateApp();
                break;
            case R.id.btn_thank_ok:
                exitApp();
                break;
        }
    }

    private void rateApp() {
        SendReport.getInstance().postData(new ReportModel("005","User rate app"));
        viewStore(mActivity, mActivity.getPackageName());
        alertDialog.dismiss();
        mActivity.finish();
    }

    private void report() {
        String str = mEdtReport.getText().toString();
        // Blank text sends nothing, but the thank-you panel is shown either way.
        if(!str.isEmpty()){
            SendReport.getInstance().postData(new ReportModel("003","Message from user: " + str));
        }
        showThankYou();
    }

    private void likeApp() {
        PreferenApp.getInstance().putValue("click_rate_app", true);
        SendReport.getInstance().postData(new ReportModel("001","User like this app"));
        showDoYouRate();
    }

    private void clickLate() {
        SendReport.getInstance().postData(new ReportModel("006","User click late"));
        // Leaves the flag false, unlike the like and dislike answers, which set it true.
        PreferenApp.getInstance().putValue("click_rate_app", false);
        exitApp();
    }

    /**
     * Shared exit for cancel, the thank-you button and the later path; the calling activity closes
     * together with the dialog.
     */
    private void exitApp(){
        alertDialog.dismiss();
        mActivity.finish();
    }

    /**
     * Tries the store app's market URI first; if no activity handles it, opens the web store page
     * for the same package id.
     */
    public static void viewStore(Activity mActivity, String page){
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + page)));
        } catch (ActivityNotFoundException anfe) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + page)));
        }
    }
}
