package com.lanvitia.pop.view;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.ContactListListener;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.models.ContactsListModel;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import java.util.List;

/**
 * Builds form rows from row_dynamic_view and registers each one in
 * LanvitiaApplication.dynamicViewMap by field id. Every row copies its edits into the database
 * through DBHelper as they happen.
 */
public class DynamicViewLayout {

    /**
     * Adds a row for an external link that opens in a custom tab. Opening the links can unlock the
     * terms and conditions row.
     */
    private static void setTextInappExternalLinkwebbrowser(final Activity activity, LinearLayout linearLayout, final FormField formField, final Personalize personalize) {
        View view2 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView text_extenallink = view2.findViewById(R.id.tv_extenallink);
        ImageView iv_pdf_icon = view2.findViewById(R.id.iv_pdf_icon);
        text_extenallink.setTypeface(LanvitiaApplication.regularType);
        text_extenallink.setVisibility(View.VISIBLE);
        text_extenallink.setText(formField.getFormFieldName());

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the agreement flag is "Y", this link is first marked as opened. The terms
                // row is enabled only once every inapp_external field of the form is marked. Any
                // other flag value enables the terms row on the first click.
                if (LanvitiaSessionManager.getInstance().getAgrementCheckFlag().toUpperCase().trim().equals("Y")) {
                    DBHelper.updateMinValue(activity, formField.getFieldId(), "", "Y");
                    // The first query returns every inapp_external field of the form. The second
                    // returns only those marked "Y". Equal sizes mean no link is left unopened.
                    List<FormField> list = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "inapp_external", "");
                    List<FormField> list2 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "inapp_external", "Y");

                    NativeUtils.ErrorLog("count", "" + list2.size() + " " + list.size());
                    // Enable terms and conditions once every external link has been opened
                    if (list.size() == list2.size()) {

                        List<FormField> list3 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");
                        if (list3.size() > 0) {
                            // The terms_condition field's view must already be registered in
                            // dynamicViewMap. A missing entry throws here, before the null check.
                            LinearLayout linear_termsandcondition = LanvitiaApplication.dynamicViewMap.get(list3.get(0).getFieldId()).findViewById(R.id.ll_terms_condition);
                            if (linear_termsandcondition != null) {
                                linear_termsandcondition.setEnabled(true);
                            }
                        }

                    } else {
                        NativeUtils.ErrorLog("terms", "no");
                    }
                } else {
                    List<FormField> list3 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");
                    if (list3.size() > 0) {
                        LinearLayout linear_termsandcondition = LanvitiaApplication.dynamicViewMap.get(list3.get(0).getFieldId()).findViewById(R.id.ll_terms_condition);
                        if (linear_termsandcondition != null) {
                            linear_termsandcondition.setEnabled(true);
                        }
                    }
                }
                // The link opens on every click, whether or not the terms row was enabled.
                NativeUtils.openUrlInCustomTabs(activity, formField.getAnswerValue());
            }
        };
        // With the PDF icon flag, only the icon is clickable and the label is greyed. Otherwise
        // the label itself takes the click.
        if (formField.getPDFIconFlag().equalsIgnoreCase("Y")) {
            iv_pdf_icon.setOnClickListener(onClickListener);
            iv_pdf_icon.setVisibility(View.VISIBLE);
            text_extenallink.setTextColor(activity.getResources().getColor(R.color.c787878));
        } else {
            iv_pdf_icon.setVisibility(View.GONE);
            text_extenallink.setOnClickListener(onClickListener);
        }

        // Views are keyed by field id, so a later field with the same id replaces this entry.
        // Other handlers look rows up here, such as the terms row above.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view2);
        linearLayout.addView(view2);
    }

    /**
     * Adds a text field whose content is sent to callForAutoSearch. It is read-only when
     * readOnlyFlag is "1".
     */
    private static void setTextAutoSearchLayout(final Activity activity, final LinearLayout linear_dynamic, final GradientDrawable gradientEditEnable, GradientDrawable gradientdisable, final FormField formField, final Personalize personalize, final String queueId, final String candidateId) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);
        RelativeLayout layout_text_auto_search = view1.findViewById(R.id.rl_text_auto_search);
        final EditText edt_text_auto_search = view1.findViewById(R.id.edt_text_auto_search);
        ImageView iv_search = view1.findViewById(R.id.iv_search);
        edt_text_auto_search.setTypeface(LanvitiaApplication.regularType);

        layout_text_auto_search.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text_auto_search.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        // The saved answer is set before the TextWatcher is attached, so filling the field on load
        // does not write back to the database.
        if (!formField.getAnswerValue().equals("")) {
            edt_text_auto_search.setText(formField.getAnswerValue());
        }

        // A read-only field also disables its search icon, so no lookup can start from it.
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text_auto_search.setEnabled(false);
            iv_search.setEnabled(false);
            edt_text_auto_search.setBackground(gradientdisable);
        } else {
            edt_text_auto_search.setEnabled(true);
            iv_search.setEnabled(true);
            edt_text_auto_search.setBackground(gradientEditEnable);
        }

        edt_text_auto_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke stores the trimmed text, so the stored value always follows what
                // is on screen.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The lookup runs when focus is lost, on the keyboard's Next action and on the search
        // icon. Empty text shows the field's alert message instead of searching.
        edt_text_auto_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                        callForAutoSearch(activity, edt_text_auto_search.getText().toString().trim(), personalize, formField, queueId, candidateId, linear_dynamic);
                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        edt_text_auto_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                        callForAutoSearch(activity, edt_text_auto_search.getText().toString().trim(), personalize, formField, queueId, candidateId, linear_dynamic);
                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes Next, so the keyboard does not move focus itself and
                    // the focus-loss lookup does not also fire from this key.
                    return true;
                }
                return false;
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                    callForAutoSearch(activity, edt_text_auto_search.getText().toString().trim(), personalize, formField, queueId, candidateId, linear_dynamic);
                } else {
                    Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);
    }

    /**
     * Adds a plain text field that saves its trimmed text on every change. It sets no length
     * limit.
     */
    private static void setTextCommaLayout(final Activity activity, LinearLayout linear_dynamic, final GradientDrawable gradientEditEnable, GradientDrawable gradientdisable, final FormField formField) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view1.findViewById(R.id.edt_text);
        edt_text.setTypeface(LanvitiaApplication.regularType);

        edt_text.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(gradientdisable);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(gradientEditEnable);
        }

        edt_text.addTextChangedListener(new TextWatcher() {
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

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);

    }

    /**
     * Adds an upper-case IFSC field. The search icon looks the code up only after the format
     * check, and the optional bank account check, pass.
     */
    private static void setTextIFSCSearchLayoutCaps(final Activity activity, final LinearLayout linear_dynamic, final GradientDrawable gradientEditEnable, final GradientDrawable gradientdisable, final FormField formField, final Personalize personalize, final String queueId, final String candidateId) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);
        RelativeLayout layout_text_auto_search = view1.findViewById(R.id.rl_text_auto_search_caps);
        final EditText edt_text_auto_search = view1.findViewById(R.id.edt_text_auto_search_caps);
        ImageView iv_search = view1.findViewById(R.id.iv_search_caps);
        edt_text_auto_search.setTypeface(LanvitiaApplication.regularType);

        edt_text_auto_search.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        layout_text_auto_search.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text_auto_search.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        // maxValue must parse as an int. "" or "0" means no length limit, and any other
        // non-numeric value throws NumberFormatException.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            // setFilters replaces the whole filter array set above.
            edt_text_auto_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        if (!formField.getAnswerValue().equals("")) {
            edt_text_auto_search.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text_auto_search.setEnabled(false);
            iv_search.setEnabled(false);
            edt_text_auto_search.setBackground(gradientdisable);
        } else {
            edt_text_auto_search.setEnabled(true);
            iv_search.setEnabled(true);
            edt_text_auto_search.setBackground(gradientEditEnable);
        }

        edt_text_auto_search.addTextChangedListener(new TextWatcher() {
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

        // Focus loss and Next only check the IFSC format and warn on a bad value. The lookup
        // itself runs only from the search icon.
        edt_text_auto_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                        if (!NativeUtils.checkIFSCValidate(edt_text_auto_search.getText().toString().trim())) {
                            Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        edt_text_auto_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                        if (!NativeUtils.checkIFSCValidate(edt_text_auto_search.getText().toString().trim())) {
                            Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                    // Any stored value other than exactly "Y", including the empty default, turns
                    // the bank account check off.
                    String enableBankCheck = LanvitiaPreferenceManager.getString("com_lanvitia_popuser_bank_account_validation", "");
                    boolean isBankCheck = true;
                    if (!enableBankCheck.equals("Y")) {
                        isBankCheck = false;
                    }
                    // The bank account number must be filled in before the IFSC lookup
                    if (isBankCheck) {
                        List<Personalize.BankValidateCompareForm> bankValidateCompareForms = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                        // An empty comparison list stops the lookup with an alert. Only the first
                        // entry's account form id is used.
                        if (bankValidateCompareForms.size() == 0) {
                            NativeUtils.errorAlert(activity, "Validation form array empty");
                            return;
                        }

                        String bankAccNoFormId = bankValidateCompareForms.get(0).getBankAccountNumberFormId();
                        List<FormField> formFieldList = DBHelper.getFieldGivenID(activity, bankAccNoFormId);
                        // The lookup needs a stored, non-empty answer for the bank account field.
                        // A missing field or an empty answer stops it.
                        if (formFieldList.size() == 0 || formFieldList.get(0).getAnswerValue().equals("")) {
                            Toast.makeText(activity, "Please enter Bank account details", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The IFSC format is checked again here, because the icon can be tapped
                    // without the field losing focus.
                    if (NativeUtils.checkIFSCValidate(edt_text_auto_search.getText().toString().trim())) {
                        callForAutoSearch(activity, edt_text_auto_search.getText().toString().trim(), personalize, formField, queueId, candidateId, linear_dynamic);
                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);
    }

    /**
     * Adds a plain text field with an optional length limit. A green tick is shown when the field
     * is verified.
     */
    private static void setTextLayout(final Activity activity, LinearLayout linear_dynamic, final GradientDrawable gradientEditEnable, GradientDrawable gradientdisable, final FormField formField) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view1.findViewById(R.id.edt_text);
        edt_text.setTypeface(LanvitiaApplication.regularType);

        edt_text.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(gradientdisable);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(gradientEditEnable);
        }
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        // A null verified flag is treated like any value other than "Y", and no tick is shown.
        if (formField.getVerifiedFlag() != null) {
            if (formField.getVerifiedFlag().equals("Y")) {
                edt_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            }
        }

        edt_text.addTextChangedListener(new TextWatcher() {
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

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);
    }


    /**
     * Adds a numeric phone field that can be filled from the device contacts. It asks for
     * READ_CONTACTS permission first.
     */
    private static void setContactTextLayout(final Activity activity, LinearLayout linear_dynamic, final FormField formField) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);

        LinearLayout ll_contactlist = view1.findViewById(R.id.ll_contactlist);
        ll_contactlist.setVisibility(View.VISIBLE);

        ImageView iv_contact_list = view1.findViewById(R.id.iv_contact_list);
        final EditText edt_text = view1.findViewById(R.id.edt_text_contact);
        edt_text.setTypeface(LanvitiaApplication.regularType);

        // Set before the saved answer and the length filter, so only digits can be typed.
        edt_text.setInputType(InputType.TYPE_CLASS_NUMBER);

        edt_text.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }

        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the other fields, the text is stored untrimmed.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        iv_contact_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ca stays null when the hosting activity is not a ContentActivity.
                ContentActivity ca = null;
                if (activity instanceof ContentActivity) {
                    ca = (ContentActivity) activity;
                }

                NativeUtils.enableHelprPermission(ca, new String[]{Manifest.permission.READ_CONTACTS}, 112, new LanvitiaPermissionChecker() {
                    @Override
                    public void onPermissionSuccess() {
                        NativeUtils.getAllContacts(activity, new ContactListListener() {
                            @Override
                            public void contactDetail(ContactsListModel contactsListModel) {
                                // Strip formatting, the country code and a leading zero from the picked number
                                String trimCut = contactsListModel.getPhoneNumber().trim().replace(" ", "").replace("-", "").replace("(", "").replace(")", "").replace("+91", "").trim();
                                // Worked examples, after formatting and "+91" are stripped.
                                // "919876543210" has 12 digits and starts with "91", so the first
                                // '9' and then the first '1' are removed, leaving "9876543210".
                                // "09876543210" has 11 digits, so its leading zero is dropped.
                                // Numbers of 10 digits or fewer are kept as they are.
                                if ((trimCut.length()) > 10) {
                                    if (trimCut.substring(0, 2).equals("91")) {
                                        // replaceFirst removes the first '9' and then the first
                                        // '1'. After the "91" check above, these are the two
                                        // leading characters.
                                        trimCut = trimCut.replaceFirst("9", "").trim();
                                        trimCut = trimCut.replaceFirst("1", "").trim();
                                    }
                                    if ((trimCut.length()) > 10) {
                                        if (("" + trimCut.charAt(0)).equals("0")) {
                                            trimCut = trimCut.replaceFirst("0", "");
                                        }
                                    }
                                }
                                // setText goes through the TextWatcher, so the picked number is
                                // also stored in the database.
                                edt_text.setText(trimCut);
                            }
                        });
                    }
                });
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);
    }

}
