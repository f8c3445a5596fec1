/*
 * Screen for attaching supporting documents to a queue entry named by the QueueId intent extra,
 * and for listing and deleting the documents already attached. Picking a file runs through a
 * permission check, a file chooser and onActivityResult. There, images go to the crop screen and
 * PDFs up to 2048 KB are uploaded directly, and uploadFile then keeps the returned file URL in
 * supportUploadUrl and shows a preview. Saving posts that URL with the typed name and, on success,
 * resets the form and reloads the list. supportingDocLists is the list handed to the adapter, so
 * each refresh or removal edits it in place and then notifies the adapter.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.pop.adapter.SupportDocAdapter;
import com.lanvitia.pop.cropper.CropImage;
import com.lanvitia.pop.cropper.CropImageView;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.models.ChangePasswordResult;
import com.lanvitia.pop.models.FileUploadResult;
import com.lanvitia.pop.models.SupportDocResponse;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.lanvitia.pop.utils.PermissionUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SupportDocumentActivity extends AppCompatActivity {
    private final Activity activity = this;
    private ImageView iv_selected_doc;
    private EditText edt_file_name;
    private TextView tv_select_file, tv_save_file, tv_reselect;
    private RecyclerView recyclerView_doc_list;
    /**
     * Backing list for the document RecyclerView. The same instance is passed to SupportDocAdapter
     * in onCreate, so getSupportDocList and deleteSupportDoc change its contents instead of
     * assigning a new list.
     */
    private List<SupportDocResponse.SupportingDocList> supportingDocLists = new ArrayList<>();
    private SupportDocAdapter supportDocAdapter;
    /**
     * Queue identifier from the launching intent, sent with every list, add and delete request; it
     * is null if the extra was not supplied.
     */
    private String QueueId;
    /**
     * Server URL of the last successfully uploaded file; null or empty means no document is ready,
     * which the save button checks before calling uploadSupportDoc. It is set in uploadFile and
     * cleared by reselect and after a successful save.
     */
    private String supportUploadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_document);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_header_toolbar = findViewById(R.id.tv_header_toolbar);
        tv_header_toolbar.setText("Add/View Support Documents");

        QueueId = getIntent().getStringExtra("QueueId");

        recyclerView_doc_list = findViewById(R.id.recyclerView_doc_list);
        tv_reselect = findViewById(R.id.tv_reselect);
        iv_selected_doc = findViewById(R.id.iv_selected_doc);
        edt_file_name = findViewById(R.id.edt_file_name);
        tv_save_file = findViewById(R.id.tv_save_file);
        tv_select_file = findViewById(R.id.tv_select_file);

        tv_select_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadDoc();
            }
        });

        tv_save_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in this order: a blank name is reported first, and whitespace
                // such as "  " counts as blank after trimming. Only then is a missing uploaded
                // document reported, and both checks must pass before the add request is sent.
                if (edt_file_name.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, "File name should not be Empty!", Toast.LENGTH_SHORT).show();
                } else if (supportUploadUrl == null || supportUploadUrl.equals("")) {
                    Toast.makeText(activity, "Please Select Document", Toast.LENGTH_SHORT).show();
                } else {
                    uploadSupportDoc();
                }
            }
        });

        tv_reselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reselect clears the uploaded URL and hides the preview and the reselect link,
                // which brings the save button back to its "Please Select Document" check; the
                // typed file name is left as it is.
                supportUploadUrl = "";
                tv_select_file.setText("Select Document");
                iv_selected_doc.setVisibility(View.GONE);
                tv_reselect.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView_doc_list.setLayoutManager(layoutManager);
        // suportDocListener is a field initializer, so it is already set when onCreate runs; the
        // adapter calls its delete method to start deleteSupportDoc.
        supportDocAdapter = new SupportDocAdapter(activity, supportingDocLists, suportDocListener);
        recyclerView_doc_list.setAdapter(supportDocAdapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView_doc_list, false);

        // Existing documents are fetched as soon as the screen is built.
        getSupportDocList();
    }

    /**
     * Requests the permissions from PermissionUtils.getCameraAndUploadPermission under request
     * code 200 and, once they are granted, opens the file chooser. onActivityResult treats request
     * code 200 with RESULT_OK as a picked file.
     */
    private void uploadDoc() {
        NativeUtils.enableHelprPermission(SupportDocumentActivity.this,
                PermissionUtils.getCameraAndUploadPermission(), 200, new LanvitiaPermissionChecker() {
                    @Override
                    public void onPermissionSuccess() {
                        NativeUtils.chooseFileStorage(SupportDocumentActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked file's type decides the path: images are sent to the crop screen and uploaded
        // from its result, PDFs are size-checked and uploaded as they are, and anything else gets
        // the file_not_support message.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri uri = CropImage.getPickImageResultUri(activity, data);
            if (uri != null) {
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    String mimeType = ImageUtils.getMimeType(activity, uri);
                    // For file URIs the MIME type comes from ImageUtils.getMimeType. For content
                    // URIs below it comes from the ContentResolver, and there a null type ends
                    // handling with no message.
                    if (mimeType.contains("image")) {
                        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
                                .setInitialCropWindowPaddingRatio(0).setMultiTouchEnabled(true).start(activity);
                    } else if (mimeType.contains("pdf") && !LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image") && !LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image_multiple")) {
                        // A PDF is accepted only when the saved upload_form_type preference is
                        // neither upload_image nor upload_image_multiple; with either of those
                        // values, a PDF falls through to the not-supported message.
                        File file = ImageUtils.convertUriToFile(uri);
                        if (file.exists()) {
                            long filelength = ImageUtils.getFileLengthInKb(file);
                            // The limit is inclusive and in the kilobytes returned by
                            // ImageUtils.getFileLengthInKb: a 2048 KB PDF is uploaded, while a
                            // 2049 KB one gets file_size_alert. A file that does not exist is
                            // dropped without a message.
                            if (filelength <= 2048) {
                                uploadFile(activity, file.getAbsolutePath(), false);
                            } else {
                                Toast.makeText(activity, getString(R.string.file_size_alert), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    String mimeType = activity.getContentResolver().getType(uri);
                    if (mimeType != null) {
                        if (mimeType.contains("image")) {
                            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
                                    .setInitialCropWindowPaddingRatio(0).setMultiTouchEnabled(true).start(activity);
                        } else if (mimeType.contains("pdf") && !LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image") && !LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image_multiple")) {
                            // The URI is passed through ImageUtils.convertContentUriToFile
                            // together with CropImage's temporary output URI. The URI it returns
                            // is parsed with java.net.URI into a File, which requires a
                            // file-scheme URI, for the size check and the upload.
                            uri = ImageUtils.convertContentUriToFile(activity, uri, CropImage.getTempOutputUri(activity));
                            File file = new File(URI.create(uri.toString()));
                            if (file.exists()) {
                                if (ImageUtils.getFileLengthInKb(file) <= 2048) {
                                    uploadFile(activity, file.getAbsolutePath(), false);
                                } else {
                                    Toast.makeText(activity, getString(R.string.file_size_alert), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (requestCode == 203) {
            // Request code 203 is read as a crop result through CropImage.getActivityResult. On
            // RESULT_OK the cropped image's file URI becomes a File and is uploaded, result code
            // 204 shows the crop error, and any other result code is ignored.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", "" + result.getUri().toString());
                File file = new File(URI.create(result.getUri().toString()));
                if (file.exists()) {
                    uploadFile(activity, file.getAbsolutePath(), true);
                }
            } else if (resultCode == 204) {
                Toast.makeText(activity, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads the local file at filePath with an empty JSON body. When the server answers Success
     * "Y", the returned file URL is kept in supportUploadUrl for the later save and the display
     * URL is shown as the preview. Both callbacks dismiss the progress dialog first, and with no
     * network only the no-internet alert appears.
     */
    private void uploadFile(final Activity activity, String filePath, boolean isImage) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);

                JSONObject responseObject = new JSONObject();
                LanvitiaDataHelper dataHelper = new LanvitiaDataHelper(activity);
                dataHelper.postUploadEncryption("v1/pop/candidateimageupload", responseObject, filePath, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        // A null parse result shows a generic error alert, while a parsed answer
                        // other than "Y" shows the server's reason.
                        FileUploadResult fileUploadResult = new Gson().fromJson(NativeUtils.getJsonReader(response), FileUploadResult.class);

                        if (fileUploadResult != null) {
                            if (fileUploadResult.getSuccess().equals("Y")) {
                                tv_select_file.setText("Document Selected");
                                iv_selected_doc.setVisibility(View.VISIBLE);
                                tv_reselect.setVisibility(View.VISIBLE);
                                ImageUtils.loadRoundImage(activity, iv_selected_doc, fileUploadResult.getDisplayUrl());
                                supportUploadUrl = fileUploadResult.getFileUrl();
                            } else {
                                NativeUtils.showToast(activity, fileUploadResult.getReason());
                            }
                        } else {
                            NativeUtils.errorAlert(activity, "");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, message);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are only logged.
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * Adds the uploaded document to the queue entry under the trimmed name. On success the form
     * returns to its empty state and the list is fetched again, so the new entry appears from the
     * server's data rather than being inserted locally; a Success of "N" shows the server's
     * reason.
     */
    private void uploadSupportDoc() {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);

                JSONObject responseObject = new JSONObject();
                responseObject.put("QueueId", QueueId);
                responseObject.put("DocumentName", edt_file_name.getText().toString().trim());
                responseObject.put("DocumentUrl", supportUploadUrl);
                LanvitiaDataHelper dataHelper = new LanvitiaDataHelper(activity);
                dataHelper.postDataForEncryption("v1/onboard/addqueuesupportdocument", responseObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // Add and delete responses are parsed as ChangePasswordResult, and only
                        // its success flag and reason are read.
                        ChangePasswordResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), ChangePasswordResult.class);
                        if (result != null && result.getSuccess().equals("Y")) {
                            edt_file_name.setText("");
                            supportUploadUrl = "";
                            tv_select_file.setText("Select Document");
                            iv_selected_doc.setVisibility(View.GONE);
                            tv_reselect.setVisibility(View.GONE);
                            getSupportDocList();
                        } else {
                            if (result != null && result.getSuccess().equals("N")) {
                                NativeUtils.showToast(activity, result.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the whole list with the server's list for this QueueId; it runs on start and after
     * each successful add. A Success other than "Y" shows a generic message, and a null parse
     * shows nothing.
     */
    public void getSupportDocList() {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                final ProgressDialog finalLanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);

                JSONObject responseObject = new JSONObject();
                responseObject.put("QueueId", QueueId);
                LanvitiaDataHelper dataHelper = new LanvitiaDataHelper(activity);
                dataHelper.postDataForEncryption("v1/onboard/queuesupportdoclist", responseObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        SupportDocResponse supportDocResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), SupportDocResponse.class);
                        if (supportDocResponse != null) {
                            if (supportDocResponse.getSuccess().equals("Y")) {
                                // Clearing and refilling the same instance keeps the adapter on
                                // the updated data before it is notified.
                                supportingDocLists.clear();
                                supportingDocLists.addAll(supportDocResponse.getSupportingDocList());
                                supportDocAdapter.notifyDataSetChanged();
                            } else {
                                NativeUtils.showToast(activity, "Something went wrong");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, "" + message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }
    /**
     * Removes a document by id on the server and, on success, drops the row at the position the
     * adapter reported from the local list, without fetching the list again.
     */
    private void deleteSupportDoc(String docId, int position) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject responseObject = new JSONObject();
                responseObject.put("QueueId", QueueId);
                responseObject.put("DocumentId", docId);
                LanvitiaDataHelper dataHelper = new LanvitiaDataHelper(activity);
                dataHelper.postDataForEncryption("v1/onboard/removesupportingdocuments", responseObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        ChangePasswordResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), ChangePasswordResult.class);
                        if (result != null && result.getSuccess().equals("Y")) {
                            supportingDocLists.remove(position);
                            supportDocAdapter.notifyDataSetChanged();
                        } else {
                            if (result != null && result.getSuccess().equals("N")) {
                                NativeUtils.showToast(activity, result.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Connects the adapter's delete action to deleteSupportDoc, passing through the document id
     * and the row position.
     */
    SupportDocAdapter.SuportDocListener suportDocListener = new SupportDocAdapter.SuportDocListener() {
        @Override
        public void delete(String docId, int position) {
            deleteSupportDoc(docId, position);
        }
    };
}
