package com.lanvitia.pop.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.UploadFileNameDialog;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.AadhaarTypeDialogClickListener;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaConstant;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.PermissionUtils;
import java.util.List;

public class DynamicViewLayout {


    /**
     * Held as the row view's tag, so setUploadViewChanges can find the child views of a
     * single-upload row from the view alone.
     */
    public static class UploadViewHolder {
        RelativeLayout relative_upload, relative_upload_click, relative_dummy;
        ImageView img_dummy, img_upload, img_close;
        TextView tv_upload_name, tv_upload_hint, tv_name;
    }

    /**
     * Tag holder for rows that allow several uploads per group. setUploadViewChanges treats any
     * non-single holder as this type.
     */
    public static class UploadViewHolderMultiple {
        RelativeLayout relative_upload_multiple_parent, relative_upload_multiple, relative_upload_click_multiple, relative_dummy_multiple;
        ImageView img_dummy_multiple, img_close_multiple_parent, img_upload_multiple;
        TextView tv_upload_name_multiple, tv_upload_hint_multiple, tv_name, tv_remove;
    }


    /**
     * Adds a text input row with a fixed suffix shown as "/" followed by sub_text. Edits are saved
     * to the database as they are typed.
     */
    private static void setTextSubTextLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enable_bg, GradientDrawable disable_bg, FormField formField, String sub_text) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        LinearLayout linear_text_text = view.findViewById(R.id.linear_text_text);

        TextView tv_text_text = view.findViewById(R.id.tv_text_text);
        EditText edt_text_text = view.findViewById(R.id.edt_text_text);
        edt_text_text.setTypeface(LanvitiaApplication.regularType);
        tv_text_text.setTypeface(LanvitiaApplication.regularType);

        linear_text_text.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());
        edt_text_text.setHint(formField.getFormHintName());
        tv_text_text.setText("/" + sub_text);
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text_text.setEnabled(false);
            edt_text_text.setBackground(disable_bg);
        } else {
            edt_text_text.setEnabled(true);
            edt_text_text.setBackground(enable_bg);
        }

        // An empty or "0" max value means no length limit. Otherwise it must parse as an int, or
        // parseInt throws. For example, "10" caps input at 10 characters. setFilters replaces any
        // filters the layout already declared.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_text_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        // The listener is added after the saved answer is put into the field, so that initial
        // setText does not write back to the database. Every keystroke stores the trimmed text
        // under this field id.
        edt_text_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Views are registered by field id. A later field with the same id replaces the earlier
        // entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_dynamic.addView(view);
    }

    /**
     * Builds a single upload row. Only a ContentActivity host can launch the camera or picker; for
     * other hosts the click stores state but opens nothing.
     */
    private static void setUploadLayout(Activity activity, LinearLayout linear_dynamic, FormField formField) {
        ContentActivity contentActivity;
        if (activity instanceof ContentActivity) {
            contentActivity = (ContentActivity) activity;
        } else {
            contentActivity = null;
        }
        UploadViewHolder uploadViewHolder = new UploadViewHolder();
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        uploadViewHolder.relative_upload = view.findViewById(R.id.relative_upload);
        uploadViewHolder.relative_upload_click = view.findViewById(R.id.relative_upload_click);
        uploadViewHolder.relative_dummy = view.findViewById(R.id.relative_dummy);
        uploadViewHolder.img_dummy = view.findViewById(R.id.img_dummy);
        uploadViewHolder.tv_upload_name = view.findViewById(R.id.tv_upload_name);
        uploadViewHolder.tv_upload_hint = view.findViewById(R.id.tv_upload_hint);
        uploadViewHolder.img_upload = view.findViewById(R.id.img_upload);
        uploadViewHolder.img_close = view.findViewById(R.id.img_close);
        uploadViewHolder.tv_name = view.findViewById(R.id.tv_name);
        view.setTag(uploadViewHolder);

        uploadViewHolder.tv_name.setVisibility(View.GONE);
        NativeUtils.setReprocessColor(activity, uploadViewHolder.tv_name, formField.getReprocessFlag());
        uploadViewHolder.tv_upload_name.setTypeface(LanvitiaApplication.boldType);
        uploadViewHolder.tv_upload_hint.setTypeface(LanvitiaApplication.regularType);
        uploadViewHolder.relative_upload.setVisibility(View.VISIBLE);
        uploadViewHolder.tv_upload_name.setText(formField.getFormFieldName());
        uploadViewHolder.tv_upload_hint.setText(formField.getFormHintName());
        setSuperscriptTextForValidation(uploadViewHolder.tv_upload_name, formField.getFormFieldName(), formField.getRequiredFlag());

        if (formField.getFormFieldType().equals("upload_image")) {
            uploadViewHolder.img_dummy.setImageResource(R.drawable.upload_camera_icon);
        } else {
            uploadViewHolder.img_dummy.setImageResource(R.drawable.upload_dummy_icon);
        }

        // A non-empty display URL means a file is already attached: show its thumbnail and the
        // close icon instead of the placeholder.
        if (!formField.getDisplayUrl().equals("")) {
            uploadViewHolder.relative_dummy.setVisibility(View.INVISIBLE);
            uploadViewHolder.img_upload.setVisibility(View.VISIBLE);
            uploadViewHolder.img_close.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundImage(activity, uploadViewHolder.img_upload, formField.getDisplayUrl());
        } else {
            uploadViewHolder.relative_dummy.setVisibility(View.VISIBLE);
            uploadViewHolder.img_upload.setVisibility(View.INVISIBLE);
            uploadViewHolder.img_close.setVisibility(View.INVISIBLE);
        }

        // This runs after the display-URL block, so a read-only field hides the close icon even
        // when an image is present. Only the value "1" counts as read-only.
        if (formField.getReadOnlyFlag().equals("1")) {
            Log.e("SubmitApiCall", "-- Read only 1 " + formField.getFormFieldName());
            uploadViewHolder.relative_upload_click.setEnabled(false);
            uploadViewHolder.img_close.setVisibility(View.GONE);
            uploadViewHolder.img_close.setEnabled(false);
        } else {
            Log.e("SubmitApiCall", "-- Read only 0 " + formField.getFormFieldName());
            uploadViewHolder.relative_upload_click.setEnabled(true);
            uploadViewHolder.img_close.setEnabled(true);
        }

        ContentActivity finalContentActivity = contentActivity;
        uploadViewHolder.relative_upload_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This compares against the label as displayed after
                // setSuperscriptTextForValidation has set it. The flag is "Y" only when that text
                // matches exactly; every other upload clears it.
                if (uploadViewHolder.tv_upload_name.getText().toString().equals("Passport Size Photo*")) {
                    LanvitiaConstant.PROFILE_PHOTO_CLICK = "Y";
                } else {
                    LanvitiaConstant.PROFILE_PHOTO_CLICK = "";
                }
                // Size and type limits are written only when both are present. Otherwise the
                // values stored by an earlier upload field remain in preferences.
                if (formField.getUploadFileTypeAllowedString() != null && formField.getMaxUploadLimit() != null) {
                    LanvitiaPreferenceManager.setString("upload_file_maximum_size", formField.getMaxUploadLimit());
                    LanvitiaPreferenceManager.setString("upload_file_type", formField.getUploadFileTypeAllowedString());
                }
                // Set before the permission request and picker start, so that setUploadViewChanges
                // later updates this row. The field is shared and static, so the most recently
                // clicked upload row wins.
                LanvitiaConstant.uploadView = view;
                LanvitiaPreferenceManager.setString("upload_form_field", formField.getFieldId());
                LanvitiaPreferenceManager.setString("upload_form_type", formField.getFormFieldType());
                String[] permission_array = PermissionUtils.getCameraAndUploadPermission();
                // Request code 110 is shared by every upload row here.
                NativeUtils.enableHelprPermission(finalContentActivity, permission_array, 110, new LanvitiaPermissionChecker() {
                    @Override
                    public void onPermissionSuccess() {
                        // When the host is not a ContentActivity, permission success starts
                        // nothing. Image fields open the selfie camera; all other types open file
                        // storage.
                        if (finalContentActivity != null) {
                            if (formField.getFormFieldType().equals("upload_image")) {
                                finalContentActivity.callSelfieCamera();
                            } else {
                                NativeUtils.chooseFileStorage(activity);
                            }
                        }
                    }
                });
            }
        });

        uploadViewHolder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the image also resets the passport-photo flag and marks this row as
                // current before the stored value is emptied.
                LanvitiaConstant.PROFILE_PHOTO_CLICK = "";
                LanvitiaConstant.uploadView = view;
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "");
                uploadViewHolder.relative_dummy.setVisibility(View.VISIBLE);
                // Resource id 0 clears the drawable, so the old thumbnail does not linger behind
                // the placeholder.
                uploadViewHolder.img_upload.setImageResource(0);
                uploadViewHolder.img_upload.setVisibility(View.INVISIBLE);
                uploadViewHolder.img_close.setVisibility(View.INVISIBLE);
            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_dynamic.addView(view);
    }

    /**
     * Builds one copy of a repeatable upload group. The label may come from the group's hidden
     * name field.
     */
    private static void setUploadMultipleLayout(Activity activity, LinearLayout linear_dynamic, FormField formField) {
        ContentActivity contentActivity;
        if (activity instanceof ContentActivity) {
            contentActivity = (ContentActivity) activity;
        } else {
            contentActivity = null;
        }
        UploadViewHolderMultiple uploadViewHolder = new UploadViewHolderMultiple();
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        uploadViewHolder.relative_upload_multiple_parent = view.findViewById(R.id.relative_upload_multiple_parent);
        uploadViewHolder.relative_upload_multiple = view.findViewById(R.id.relative_upload_multiple);
        uploadViewHolder.relative_upload_click_multiple = view.findViewById(R.id.relative_upload_click_multiple);
        uploadViewHolder.relative_dummy_multiple = view.findViewById(R.id.relative_dummy_multiple);
        uploadViewHolder.img_dummy_multiple = view.findViewById(R.id.img_dummy_multiple);
        uploadViewHolder.tv_upload_name_multiple = view.findViewById(R.id.tv_upload_name_multiple);
        uploadViewHolder.tv_upload_hint_multiple = view.findViewById(R.id.tv_upload_hint_multiple);
        uploadViewHolder.img_upload_multiple = view.findViewById(R.id.img_upload_multiple);
        uploadViewHolder.tv_remove = view.findViewById(R.id.tv_remove);
        uploadViewHolder.img_close_multiple_parent = view.findViewById(R.id.img_close_multiple_parent);
        uploadViewHolder.tv_name = view.findViewById(R.id.tv_name);
        view.setTag(uploadViewHolder);

        uploadViewHolder.tv_name.setVisibility(View.GONE);
        NativeUtils.setReprocessColor(activity, uploadViewHolder.tv_name, formField.getReprocessFlag());
        uploadViewHolder.tv_upload_name_multiple.setTypeface(LanvitiaApplication.boldType);
        uploadViewHolder.tv_upload_hint_multiple.setTypeface(LanvitiaApplication.regularType);
        setSuperscriptTextForValidation(uploadViewHolder.tv_upload_name_multiple, formField.getFormFieldName(), formField.getRequiredFlag());
        uploadViewHolder.relative_upload_multiple_parent.setVisibility(View.VISIBLE);

        // Prefer the name already stored in the hidden field of this group
        String upload_name = formField.getFormFieldName();
        List<FormField> fieldList = DBHelper.getFieldForUploadHidden(contentActivity, formField.getParentGroupId(), formField.getGroupId());
        if (fieldList.size() > 0 && !fieldList.get(0).getAnswerValue().equals("")) {
            upload_name = fieldList.get(0).getAnswerValue();
        }
        uploadViewHolder.tv_upload_name_multiple.setText(upload_name);
        uploadViewHolder.tv_upload_hint_multiple.setText(formField.getFormHintName());

        if (formField.getFormFieldType().equals("upload_image_multiple")) {
            uploadViewHolder.img_dummy_multiple.setImageResource(R.drawable.upload_camera_icon);
        } else {
            uploadViewHolder.img_dummy_multiple.setImageResource(R.drawable.upload_dummy_icon);
        }

        if (!formField.getDisplayUrl().equals("")) {
            uploadViewHolder.relative_dummy_multiple.setVisibility(View.INVISIBLE);
            uploadViewHolder.img_upload_multiple.setVisibility(View.VISIBLE);
            uploadViewHolder.tv_remove.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundImage(activity, uploadViewHolder.img_upload_multiple, formField.getDisplayUrl());
        } else {
            uploadViewHolder.relative_dummy_multiple.setVisibility(View.VISIBLE);
            uploadViewHolder.img_upload_multiple.setVisibility(View.INVISIBLE);
            uploadViewHolder.tv_remove.setVisibility(View.INVISIBLE);
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            uploadViewHolder.relative_upload_click_multiple.setEnabled(false);
            uploadViewHolder.tv_remove.setEnabled(false);
        } else {
            uploadViewHolder.relative_upload_click_multiple.setEnabled(true);
            uploadViewHolder.tv_remove.setEnabled(true);
        }

        // The row whose group id equals its parent group id cannot be removed. Only added copies
        // show the close icon.
        if (formField.getParentGroupId().equals(formField.getGroupId())) {
            uploadViewHolder.img_close_multiple_parent.setVisibility(View.INVISIBLE);
        } else {
            uploadViewHolder.img_close_multiple_parent.setVisibility(View.VISIBLE);
        }

        ContentActivity finalContentActivity = contentActivity;
        uploadViewHolder.relative_upload_click_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanvitiaConstant.PROFILE_PHOTO_CLICK = "";
                List<FormField> fieldList = DBHelper.getFieldForUploadHidden(finalContentActivity, formField.getParentGroupId(), formField.getGroupId());
                if (formField.getUploadFileTypeAllowedString() != null && formField.getMaxUploadLimit() != null) {
                    LanvitiaPreferenceManager.setString("upload_file_maximum_size", formField.getMaxUploadLimit());
                    LanvitiaPreferenceManager.setString("upload_file_type", formField.getUploadFileTypeAllowedString());
                }
                // With a hidden name field, the user first names the file in a dialog. The name is
                // saved to the hidden field, not to the upload field, and only then is the picker
                // opened. Without one, the picker opens directly.
                if (fieldList.size() > 0) {
                    new UploadFileNameDialog(finalContentActivity, fieldList.get(0).getFormFieldName(), fieldList.get(0).getAnswerValue(), fieldList.get(0).getFormAlertName(),
                            new AadhaarTypeDialogClickListener() {
                                @Override
                                public void onSelect(DialogInterface dialog, String name) {
                                    uploadViewHolder.tv_upload_name_multiple.setText(name);
                                    DBHelper.updateFieldValue(activity, fieldList.get(0).getFieldId(), "field", name);

                                    LanvitiaConstant.uploadView = view;
                                    LanvitiaPreferenceManager.setString("upload_form_field", formField.getFieldId());
                                    LanvitiaPreferenceManager.setString("upload_form_type", formField.getFormFieldType());
                                    String[] permission_array = PermissionUtils.getCameraAndUploadPermission();
                                    NativeUtils.enableHelprPermission(finalContentActivity, permission_array, 110, new LanvitiaPermissionChecker() {
                                        @Override
                                        public void onPermissionSuccess() {
                                            if (finalContentActivity != null) {
                                                // Multiple uploads always go to file storage, even
                                                // for upload_image_multiple.
                                                NativeUtils.chooseFileStorage(activity);
                                            }
                                        }
                                    });

                                }
                            }).show();
                } else {
                    LanvitiaConstant.uploadView = view;
                    LanvitiaPreferenceManager.setString("upload_form_field", formField.getFieldId());
                    LanvitiaPreferenceManager.setString("upload_form_type", formField.getFormFieldType());
                    String[] permission_array = PermissionUtils.getCameraAndUploadPermission();
                    NativeUtils.enableHelprPermission(finalContentActivity, permission_array, 110, new LanvitiaPermissionChecker() {
                        @Override
                        public void onPermissionSuccess() {
                            if (finalContentActivity != null) {
                                NativeUtils.chooseFileStorage(activity);
                            }
                        }
                    });
                }
            }
        });

        uploadViewHolder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also points uploadView at this row, so a later setUploadViewChanges call targets
                // it. The stored value is cleared to an empty string.
                LanvitiaConstant.uploadView = view;
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "");
                uploadViewHolder.relative_dummy_multiple.setVisibility(View.VISIBLE);
                uploadViewHolder.img_upload_multiple.setImageResource(0);
                uploadViewHolder.img_upload_multiple.setVisibility(View.INVISIBLE);
                uploadViewHolder.tv_remove.setVisibility(View.INVISIBLE);
            }
        });

        uploadViewHolder.img_close_multiple_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored rows for this parent and group, then drops this row from the
                // container.
                DBHelper.deleteFieldByParentId(activity, formField.getParentGroupId(), formField.getGroupId(), "");
                linear_dynamic.removeView(view);
            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * Updates whichever upload row last set LanvitiaConstant.uploadView, after the picker or
     * camera returns. A non-empty label is loaded as the thumbnail. An empty label puts the row
     * back to its placeholder state, as the close and remove handlers do.
     */
    public static void setUploadViewChanges(Activity activity, String label) {
        View view = LanvitiaConstant.uploadView;
        // The tag decides which holder type this is. Anything that is not an UploadViewHolder is
        // cast to UploadViewHolderMultiple, so every view stored in LanvitiaConstant.uploadView
        // must carry one of these two holders as its tag.
        if (view.getTag() instanceof UploadViewHolder) {
            UploadViewHolder uploadViewHolder = (UploadViewHolder) view.getTag();
            if (!label.equals("")) {
                uploadViewHolder.relative_dummy.setVisibility(View.INVISIBLE);
                uploadViewHolder.img_upload.setVisibility(View.VISIBLE);
                uploadViewHolder.img_close.setVisibility(View.VISIBLE);
                ImageUtils.loadRoundImage(activity, uploadViewHolder.img_upload, label);
            } else {
                uploadViewHolder.relative_dummy.setVisibility(View.VISIBLE);
                uploadViewHolder.img_upload.setImageResource(0);
                uploadViewHolder.img_upload.setVisibility(View.INVISIBLE);
                uploadViewHolder.img_close.setVisibility(View.INVISIBLE);
            }

        } else {
            UploadViewHolderMultiple uploadViewHolder = (UploadViewHolderMultiple) view.getTag();
            if (!label.equals("")) {
                uploadViewHolder.relative_dummy_multiple.setVisibility(View.INVISIBLE);
                uploadViewHolder.img_upload_multiple.setVisibility(View.VISIBLE);
                uploadViewHolder.tv_remove.setVisibility(View.VISIBLE);
                ImageUtils.loadRoundImage(activity, uploadViewHolder.img_upload_multiple, label);
            } else {
                uploadViewHolder.relative_dummy_multiple.setVisibility(View.VISIBLE);
                uploadViewHolder.img_upload_multiple.setImageResource(0);
                uploadViewHolder.img_upload_multiple.setVisibility(View.INVISIBLE);
                uploadViewHolder.tv_remove.setVisibility(View.INVISIBLE);
            }
        }
    }

}
