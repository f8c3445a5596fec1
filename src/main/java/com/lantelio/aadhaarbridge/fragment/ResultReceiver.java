/*
 * Shows the final consent screen of an Aadhaar verification, loads an optional client logo in the
 * background, and sends the verification request when the user proceeds. The host activity is cast
 * to AadhaarBridge in onAttach, and the ReqSDK is read from the arguments in onCreate, before
 * onCreateView runs. Both depend on that order. Pressing proceed needs the consent checkbox
 * ticked. It then calls submitOTP or verifyBio, depending on the request's OTP status. Both send a
 * ReqVerify to the auth or eKYC endpoint and pass the reply to the activity as a result or an
 * error.
 */
package com.lantelio.aadhaarbridge.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.aadhaarbridge.AadhaarBridge;
import com.lantelio.aadhaarbridge.R;
import com.lantelio.aadhaarbridge.model.ReqSDK;
import com.lantelio.aadhaarbridge.model.ResSDK;
import com.lantelio.aadhaarbridge.model.request.ReqVerify;
import com.lantelio.aadhaarbridge.model.response.ResVerify;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultReceiver extends BaseFragment {
    private static final String TAG = "ResultReceiver";

    private AadhaarBridge activity;
    private TextView khosla_result_title;
    private ImageView khosla_logo_1;
    private Button khosla_bt_proceed;
    private CheckBox checkbox;

    /**
     * Request state passed in as the fragment argument; it supplies the API type, client branding,
     * consent text inputs and the identifiers sent for verification.
     */
    private ReqSDK reqSDK;

  /**
   * Returns the largest power of two that keeps the halved image at or above the requested size.
   * For example, a 1200x400 image with a 300x100 target has halves 600x200; the loop runs 1 to 2
   * to 4 and stops at 8 because 200/8 < 100, so the result 4 decodes to 300x100.
   */
  private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){

    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    // An image already within the target in both dimensions, or smaller, keeps a sample size of 1
    // and is decoded at full size.
    if (height > reqHeight || width > reqWidth) {

      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // Calculate the largest inSampleSize value that is a power of 2 and keeps both
      // height and width larger than the requested height and width.
      while ((halfHeight / inSampleSize) >= reqHeight
          && (halfWidth / inSampleSize) >= reqWidth) {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  /**
   * Fetches and downsamples the client logo off the main thread, then sets it on the given
   * ImageView in onPostExecute, which AsyncTask runs on the UI thread.
   */
  class DownloadImageTask extends AsyncTask<String, Void, Bitmap>{

    ImageView imageView;
    private final ContentResolver res;

    public DownloadImageTask(ImageView khosla_logo_1, ContentResolver res) {
      this.imageView=khosla_logo_1;
      this.res=res;

    }

    /**
     * Decodes in two passes because the first pass consumes the stream. The first reads only the
     * dimensions, and the second reopens the source and decodes with the computed sample size.
     * Only urls[0] is used.
     */
    protected Bitmap downloadBitmap(String... urls){
      String displayName=urls[0];
      Bitmap bitmap = null;
      InputStream in=null;
      InputStream inBoth=null;
      try {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight and returns no
        // bitmap, so no pixel memory is allocated yet.
        options.inJustDecodeBounds = true;
        // Strings starting with "android" go through the ContentResolver as URIs, such as
        // android.resource URIs. Anything else is opened as a network URL.
        if(displayName.startsWith("android")){
          in=res.openInputStream(Uri.parse(displayName));
        }
        else {
          in = new java.net.URL(displayName).openStream();
        }
        bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();


        // Target is 300 by 100 pixels; see calculateInSampleSize for how the factor is chosen.
        options.inSampleSize=calculateInSampleSize(options,300,100);
        options.inJustDecodeBounds=false;

        // The source must be opened again because the bounds pass has already read and closed the
        // first stream.
        if(displayName.startsWith("android")){
          inBoth=res.openInputStream(Uri.parse(displayName));
        }
        else {
          inBoth = new java.net.URL(displayName).openStream();
        }
        bitmap = BitmapFactory.decodeStream(inBoth, null, options);

      } catch (Exception e) {
        // Any failure, whether a bad URL, network error or missing resource, is only logged, and
        // the method returns whatever bitmap was decoded so far, usually null.
        com.lantelio.aadhaarbridge.log.Log.e("Error", "", e);
        e.printStackTrace();
      }
      finally{
        // Close the last stream that was opened
        InputStream opened = inBoth != null ? inBoth : in;
        if(opened!=null)
          try {
            opened.close();
          } catch (IOException ioE) {
            ioE.printStackTrace();
          }
      }
      return bitmap;
    }

    protected void showBitmap(Bitmap bitmap){
      imageView.setImageBitmap(bitmap);
    }
    @Override
    protected Bitmap doInBackground(String... params) {
     return downloadBitmap(params);
    }
    @Override
    protected void onPostExecute(Bitmap result) {

      // A null result clears the ImageView rather than leaving the previous image.
      showBitmap(result);
    }
  }

    public static ResultReceiver newInstance(final ReqSDK authSDK){
        return BaseFragment.createWithArguments(ResultReceiver.class, authSDK);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must be AadhaarBridge; any other activity makes this cast throw
        // ClassCastException.
        activity = (AadhaarBridge) context;
    }

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);
        // Reads the ReqSDK that newInstance stored through createWithArguments; onCreateView
        // dereferences it without a null check, so this key has to match the one that helper uses.
        reqSDK = (ReqSDK) getArguments().getParcelable("com.khosla.sdk.fragment.BaseFragment.argExtra");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.khosla_layout_result, container, false);

        checkbox = view.findViewById(R.id.checkbox);
      khosla_logo_1 = view.findViewById(R.id.khosla_logo_1);
      khosla_bt_proceed = view.findViewById(R.id.khosla_bt_proceed);
      khosla_bt_proceed.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Consent is checked first. When it is given, OTP status YES selects OTP verification,
          // and every other status falls through to biometric verification.
          if(!checkbox.isChecked()){
            activity.showAlert(R.string.khosla_alert_title_error, R.string.khosla_alert_msg_result_check,
                R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
          }
          else if(reqSDK.getOtp() == ReqSDK.STATUS.YES)
            submitOTP(reqSDK);
          else
            verifyBio(reqSDK);
        }
      });

      khosla_result_title =view.findViewById(R.id.khosla_txt_result);
        // Only the AUTH API gets the auth-specific heading; every other API value uses the generic
        // one.
        if(reqSDK.getApi() == ReqSDK.API.AUTH)
          khosla_result_title.setText(R.string.khosla_result_msg1_auth);
        else
          khosla_result_title.setText(R.string.khosla_result_msg1);
    // An empty logo string skips the download, so the logo view keeps its layout default.
    if(reqSDK.getClientLogo().length()>0) {
      new DownloadImageTask(khosla_logo_1,getActivity().getContentResolver()).execute(reqSDK.getClientLogo());
    }
    // The consent wording also switches on AUTH, and is filled in with the client name and
    // purpose.
    setConsentText(getString(reqSDK.getApi() == ReqSDK.API.AUTH ? R.string.khosla_check_terms_auth_result : R.string.khosla_check_terms_result), reqSDK.getClientName(), reqSDK.getPurpose() , checkbox);
    attachHideKeyboardListener(view);
        return view;
    }

    /**
     * Verifies with the transaction id and the OTP stored in the request. The connectivity check
     * returns early, so no progress dialog is left showing when offline.
     */
    private void submitOTP(final ReqSDK authSDK) {
        if (!activity.isInternetConnected()) {
            activity.processError(activity.getNetworkError());
            return;
        }
        activity.showProgress(R.string.khosla_progress_submit_otp);
        ReqVerify reqBiometric = new ReqVerify();
        reqBiometric.setUuid(authSDK.getUuid());
        reqBiometric.setTxnId(authSDK.getTxnId());
        reqBiometric.setOtp(authSDK.getOtpPass());
        Call<ResVerify> resVerify = null;
        // AUTH goes to the auth endpoint and every other API value to the eKYC endpoint, with the
        // same request body.
        if(authSDK.getApi() == ReqSDK.API.AUTH)
            resVerify = activity.networkClient.verifyAuth(reqBiometric);
        else
            resVerify = activity.networkClient.verifyEkyc(reqBiometric);
        resVerify.enqueue(new Callback<ResVerify>() {
            @Override
            public void onResponse(final Call<ResVerify> call, final Response<ResVerify> response) {
                activity.hideProgress();
                ResVerify resTemp = response.body();
                // Retrofit leaves the body null for non-2xx replies or empty bodies, so the HTTP
                // message and status code are reported as the error instead.
                if(resTemp == null){
                    activity.processError(new ResSDK(response.message(), String.valueOf(response.code())));
                    return;
                }
                Log.d(TAG, "resTemp: "+resTemp.getHash());
                // A positive status hands the request and reply to the activity. Otherwise the
                // reply's error, ids and hash are wrapped in a ResSDK error.
                if(resTemp.isStatus())
                    activity.sendMessage(authSDK, resTemp);
                else
                    activity.processError(new ResSDK("Error on OTP-Verification",
                            resTemp.getError(), resTemp.getAadhaarId(), resTemp.getUuid(),
                            resTemp.getRequestId(), resTemp.isStatus(), resTemp.getHash()));
            }

            @Override
            public void onFailure(final Call<ResVerify> call, final Throwable t) {
                activity.hideProgress();
                activity.processError(t);
            }
        });
    }

    /**
     * Same flow as submitOTP, but the request carries the Aadhaar number and PID data instead of a
     * transaction id and OTP.
     */
    private void verifyBio(final ReqSDK authSDK) {
        if(!activity.isInternetConnected()) {
            activity.processError(activity.getNetworkError());
            return;
        }
        activity.showProgress(R.string.khosla_progress_verifybio);
        ReqVerify reqBiometric = new ReqVerify();
        reqBiometric.setUuid(authSDK.getUuid());
        reqBiometric.setAadhaarId(authSDK.getAadhaar());
        reqBiometric.setPidData(authSDK.getPidData());

        Call<ResVerify> resVerify = null;
        if(authSDK.getApi() == ReqSDK.API.AUTH)
            resVerify = activity.networkClient.verifyAuth(reqBiometric);
        else
            resVerify = activity.networkClient.verifyEkyc(reqBiometric);
        resVerify.enqueue(new Callback<ResVerify>() {
            @Override
            public void onResponse(final Call<ResVerify> call, final Response<ResVerify> response) {
                activity.hideProgress();
                ResVerify resTemp = response.body();
                if(resTemp == null){
                    activity.processError(new ResSDK(response.message(), String.valueOf(response.code())));
                    return;
                }
                if(resTemp.isStatus())
                    activity.sendMessage(authSDK, resTemp);
                else
                    activity.processError(new ResSDK("Error on Biometric-verification ",
                            resTemp.getError(), resTemp.getAadhaarId(), resTemp.getUuid(),
                            resTemp.getRequestId(), resTemp.isStatus(), resTemp.getHash()));
            }

            @Override
            public void onFailure(final Call<ResVerify> call, final Throwable t) {
                activity.hideProgress();
                activity.processError(t);
            }
        });
    }
}
