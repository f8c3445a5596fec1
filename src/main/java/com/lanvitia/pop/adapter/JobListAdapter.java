/*
 * Binds a list of candidate job records into the cards of a RecyclerView. Each section of a card
 * (profile picture, ID card, industry, onboarding status, support documents, offer letters,
 * amendment and addendum, customer care) is shown or hidden by "Y"/"N" flags and empty-string
 * checks on the record. The document buttons start other activities and pass the record's titles,
 * URLs and flags as intent extras. The continue button runs the onboarding path: an optional
 * web-redirect dialog, then an optional name-verification dialog that can post to the server.
 * After that it stores image settings in preferences and hands the record to the owning fragment's
 * applyJob or clickJob, chosen by job status. The customer care row places a call only while the
 * CALL_PHONE permission is held, and otherwise asks for it through the main activity.
 */
package com.lanvitia.pop.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.pop.AddendAmmendmentActivity;
import com.lanvitia.pop.COLActivity;
import com.lanvitia.pop.IdcardActivity;
import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.NameVerificationDialog;
import com.lanvitia.pop.R;
import com.lanvitia.pop.SupportDocumentActivity;
import com.lanvitia.pop.ViewOfferActivity;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.fragments.CandidateJobFragment;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.models.SavePersonalResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class JobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list and this adapter share the same items.
     * getItemCount and every bind read it directly, and the name-suggestion success path writes a
     * restrict flag back into one of its records.
     */
    private final List<JobListResult.JobList> jobLists;
    /**
     * Receives applyJob or clickJob when the continue button moves a pending job forward.
     */
    private final CandidateJobFragment candidateJobFragment;
    /**
     * Context for every intent, dialog, toast, colour lookup and permission request in this
     * adapter.
     */
    private final MainActivity mainActivity;
    /**
     * Optional. JobHolder forwards whole-row clicks only while this is non-null.
     */
    private  OnItemRecycleViewClickListener mItemClickListener;
    private final LanvitiaApplication lanvitiaApplication;
    /**
     * Shown as a long toast when continue is tapped on a row whose onboarding restrict flag is "Y"
     * and the name-feedback dialog is not offered.
     */
    private final String restrictionMessage;
    /**
     * Starts from the constructor's flag and becomes true once a name suggestion succeeds with
     * restrict flag "N".
     */
    private boolean allowApiReload = false;

    /**
     * Stores the list without copying it and takes the application object from the activity.
     * mFlatChange seeds allowApiReload and restrictmesage becomes the restriction toast text.
     */
    public JobListAdapter(MainActivity mainActivity, List<JobListResult.JobList> jobLists,
                          CandidateJobFragment candidateJobFragment, boolean mFlatChange, String restrictmesage) {
        this.mainActivity = mainActivity;
        this.jobLists = jobLists;
        this.candidateJobFragment = candidateJobFragment;
        lanvitiaApplication = (LanvitiaApplication) mainActivity.getApplication();
        this.allowApiReload = mFlatChange;
        this.restrictionMessage = restrictmesage;
    }

    /**
     * Replaces any earlier listener. Passing null stops whole-row clicks from being forwarded.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Looks up every view of row_job_list once per created row and applies the bold typeface to
     * most of the text views. The row root is its own click listener, while the inner buttons are
     * wired in onBindViewHolder each time a record is bound.
     */
    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView img_profile;
        final TextView tv_first_name;
        final TextView tv_position;
        final TextView tv_industry;
        final TextView tv_company;
        final TextView tv_view_ammendment;
        final TextView tv_view_addendum;
        final TextView tv_on_boarding_id;
        final TextView tv_ref_no;
        final TextView tv_location;
        final TextView tv_phone_number;
        final TextView tv_status;
        final TextView tv_view_col;
        final TextView tv_view_dol;
        final TextView tv_continue;
        final TextView tv_supp_doc;
        final LinearLayout linear_content;
        final LinearLayout ll_industry;
        final LinearLayout ll_on_boarding_id;
        final LinearLayout ll_ref_no;
        final LinearLayout ll_offer;
        final LinearLayout ll_customercare;
        final TextView tv_idcard;
        final TextView tv_customercare;
        final LinearLayout ll_ammend_addend;
        final TextView tv_ob_status;
        final LinearLayout ll_ob_status;
        /**
         * The status text colours taken from the layout. onBindViewHolder uses them to reset a
         * recycled row before it may apply a green or orange colour.
         */
        final ColorStateList defaultStatusColors;

        public JobHolder(View itemView) {
            super(itemView);

            img_profile = itemView.findViewById(R.id.img_profile);

            tv_first_name = itemView.findViewById(R.id.tv_first_name);
            tv_first_name.setTypeface(LanvitiaApplication.boldType);

            tv_position = itemView.findViewById(R.id.tv_position);
            tv_position.setTypeface(LanvitiaApplication.boldType);

            ll_industry = itemView.findViewById(R.id.ll_industry);

            tv_ob_status = itemView.findViewById(R.id.tv_ob_status);
            ll_ob_status = itemView.findViewById(R.id.ll_ob_status);

            tv_industry = itemView.findViewById(R.id.tv_industry);
            tv_industry.setTypeface(LanvitiaApplication.boldType);

            tv_company = itemView.findViewById(R.id.tv_company);
            ll_ammend_addend = itemView.findViewById(R.id.ll_ammend_addend);
            tv_company.setTypeface(LanvitiaApplication.boldType);

            tv_view_ammendment = itemView.findViewById(R.id.tv_view_ammendment);
            tv_view_addendum = itemView.findViewById(R.id.tv_view_Addendum);
            tv_view_ammendment.setTypeface(LanvitiaApplication.boldType);
            tv_view_addendum.setTypeface(LanvitiaApplication.boldType);

            tv_on_boarding_id = itemView.findViewById(R.id.tv_on_boarding_id);
            tv_on_boarding_id.setTypeface(LanvitiaApplication.boldType);

            tv_ref_no = itemView.findViewById(R.id.tv_ref_no);
            tv_ref_no.setTypeface(LanvitiaApplication.boldType);

            tv_location = itemView.findViewById(R.id.tv_location);
            tv_location.setTypeface(LanvitiaApplication.boldType);

            tv_phone_number = itemView.findViewById(R.id.tv_phone_number);
            tv_phone_number.setTypeface(LanvitiaApplication.boldType);

            tv_status = itemView.findViewById(R.id.tv_status);
            tv_status.setTypeface(LanvitiaApplication.boldType);
            // Read here, before any bind changes the colour; reading it later could capture a
            // colour left by a previous record.
            defaultStatusColors = tv_status.getTextColors();

            tv_view_col = itemView.findViewById(R.id.tv_view_col);
            tv_view_col.setTypeface(LanvitiaApplication.boldType);

            tv_view_dol = itemView.findViewById(R.id.tv_view_dol);
            tv_view_dol.setTypeface(LanvitiaApplication.boldType);

            tv_continue = itemView.findViewById(R.id.tv_continue);
            tv_supp_doc = itemView.findViewById(R.id.tv_supp_doc);
            tv_continue.setTypeface(LanvitiaApplication.boldType);
            tv_supp_doc.setTypeface(LanvitiaApplication.boldType);

            linear_content = itemView.findViewById(R.id.linear_content);
            ll_on_boarding_id = itemView.findViewById(R.id.ll_on_boarding_id);
            ll_ref_no = itemView.findViewById(R.id.ll_ref_no);

            ll_offer = itemView.findViewById(R.id.ll_offer);
            ll_customercare = itemView.findViewById(R.id.ll_customercare);
            tv_idcard = itemView.findViewById(R.id.tv_idcard);
            tv_customercare = itemView.findViewById(R.id.tv_customercare);
            tv_customercare.setTypeface(LanvitiaApplication.boldType);
            // Only the row root is wired here, so taps on inner buttons go to their own listeners
            // and not to mItemClickListener.
            itemView.setOnClickListener(this);

        }

        /**
         * Forwards the tapped view and the holder's current adapter position. RecyclerView reports
         * NO_POSITION (-1) for a row that has been removed but not yet laid out again.
         */
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition());

        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the view itself; passing
     * parent lets the row's layout params resolve. Every view type gets a JobHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_list, parent, false));
    }

    /**
     * Fills one recycled row from the record at position. Nearly every optional section sets both
     * its shown and hidden state, so a reused row does not keep the previous record's visibility.
     * Every button listener is attached again on each bind. The getters used with equals are
     * expected to return non-null strings, with "" marking a missing value.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JobListResult.JobList jobList = jobLists.get(position);
        // The cast holds because onCreateViewHolder creates only JobHolder instances.
        final JobHolder job_Holder = (JobHolder) holder;

        // An empty value hides the picture with INVISIBLE, so the view keeps its space and the
        // card layout does not shift.
        if(jobLists.get(position).getProfileImgUrl().equals("")){
            job_Holder.img_profile.setVisibility(View.INVISIBLE);
        }else {

            if (jobLists.get(position).getProfileImgUrl().startsWith("http://") || jobLists.get(position).getProfileImgUrl().startsWith("https://")) {
                job_Holder.img_profile.setVisibility(View.VISIBLE);
                ImageUtils.loadRoundImage(mainActivity, job_Holder.img_profile, jobLists.get(position).getProfileImgUrl());
            } else {
                // Not a URL: the value holds the Base64-encoded image itself
                try {
                    job_Holder.img_profile.setVisibility(View.VISIBLE);
                    // Base64.decode throws IllegalArgumentException on malformed input, which the
                    // catch turns into a hidden image. BitmapFactory.decodeByteArray returns null
                    // instead of throwing when the bytes are not an image, and in that case the
                    // view stays visible with no bitmap.
                    byte[] imageByteArray = Base64.decode(jobLists.get(position).getProfileImgUrl(), Base64.DEFAULT);
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                    job_Holder.img_profile.setImageBitmap(decodedImage);
                } catch (Exception e) {
                    job_Holder.img_profile.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The ID card button appears only when its PDF URL is non-empty, and its label comes from
        // the record rather than from resources.
        if (!jobLists.get(position).getmIdCardPdfUrl().equals("")) {
            job_Holder.tv_idcard.setText(jobLists.get(position).getmIdcardButtonMessage());
            job_Holder.tv_idcard.setVisibility(View.VISIBLE);
        } else {
            job_Holder.tv_idcard.setVisibility(View.GONE);
        }

        job_Holder.tv_first_name.setText(jobLists.get(position).getFirstName());
        job_Holder.tv_position.setText(jobLists.get(position).getSubCategoryName());

        // The industry row hides entirely (GONE) when the category name is empty, unlike the
        // profile picture.
        if (!jobLists.get(position).getCategoryName().equals("")) {
            job_Holder.ll_industry.setVisibility(View.VISIBLE);
            job_Holder.tv_industry.setText(jobLists.get(position).getCategoryName());
        } else {
            job_Holder.ll_industry.setVisibility(View.GONE);
        }

        job_Holder.tv_company.setText(jobLists.get(position).getCompanyDivisionName());
        job_Holder.tv_phone_number.setText(jobLists.get(position).getPhoneNumber());
        job_Holder.tv_location.setText(jobLists.get(position).getCityName());
        // The text comes from the display status, while the colour and the continue button below
        // are driven by the separate job status code.
        job_Holder.tv_status.setText(jobLists.get(position).getQueueDisplayStatus());

        // When hidden, the text is also cleared so a recycled row holds no stale onboarding
        // status.
        if (!jobLists.get(position).getCandidateFormStatus().equals("")) {
            job_Holder.ll_ob_status.setVisibility(View.VISIBLE);
            job_Holder.tv_ob_status.setText(jobLists.get(position).getCandidateFormStatus());
        } else {
            job_Holder.ll_ob_status.setVisibility(View.GONE);
            job_Holder.tv_ob_status.setText("");
        }

        // Compared case-insensitively, so "y" also shows the support document button; any other
        // value, including "", hides it.
        if (jobList.getSupportDocumentFlag().equalsIgnoreCase("Y")) {
            job_Holder.tv_supp_doc.setVisibility(View.VISIBLE);
        } else {
            job_Holder.tv_supp_doc.setVisibility(View.GONE);
        }

        // Rows on hold never show the continue button. The status colour is set only for the three
        // statuses listed below, so held and unknown statuses use the layout's default colour.
        job_Holder.tv_status.setTextColor(job_Holder.defaultStatusColors);
        if (jobLists.get(position).getIsholdstatusFlag().equalsIgnoreCase("Y")) {
            job_Holder.tv_continue.setVisibility(View.GONE);
        } else {
            // Status codes are compared exactly and case-sensitively, so "verified" falls to the
            // final else branch. The label set here matches what the continue handler does:
            // "PENDING_VERIFICATION" leads to applyJob and "PENDING_UPLOAD" leads to clickJob.
            if (jobLists.get(position).getJobStatus().equals("VERIFIED")) {
                job_Holder.tv_status.setTextColor(ContextCompat.getColor(mainActivity, R.color.jb_green));
                job_Holder.tv_continue.setVisibility(View.GONE);
            } else if (jobLists.get(position).getJobStatus().equals("PENDING_VERIFICATION")) {
                job_Holder.tv_status.setTextColor(ContextCompat.getColor(mainActivity, R.color.jb_orange));
                job_Holder.tv_continue.setVisibility(View.VISIBLE);
                job_Holder.tv_continue.setText(mainActivity.getString(R.string.continue_next));
            } else if (jobLists.get(position).getJobStatus().equals("PENDING_UPLOAD")) {
                job_Holder.tv_status.setTextColor(ContextCompat.getColor(mainActivity, R.color.jb_orange));
                job_Holder.tv_continue.setVisibility(View.VISIBLE);
                job_Holder.tv_continue.setText(mainActivity.getString(R.string.start_on_boarding));
            } else {
                job_Holder.tv_continue.setVisibility(View.GONE);
            }
        }

        // The onboarding id and reference number rows each hide when their value is empty and
        // otherwise show the value.
        if (jobLists.get(position).getOnboardingId().equals("")) {
            job_Holder.ll_on_boarding_id.setVisibility(View.GONE);
        } else {
            job_Holder.tv_on_boarding_id.setText(jobLists.get(position).getOnboardingId());
            job_Holder.ll_on_boarding_id.setVisibility(View.VISIBLE);
        }

        if (jobLists.get(position).getOnboardingReferenceNumber().equals("")) {
            job_Holder.ll_ref_no.setVisibility(View.GONE);
        } else {
            job_Holder.tv_ref_no.setText(jobLists.get(position).getOnboardingReferenceNumber());
            job_Holder.ll_ref_no.setVisibility(View.VISIBLE);
        }



        // The customer care row is tappable only when a number exists, so onCallBtnClick never
        // receives an empty number from a visible row.
        if (!jobLists.get(position).getmCustomerCareNumber().equals("")) {
            job_Holder.ll_customercare.setVisibility(View.VISIBLE);
        } else {
            job_Holder.ll_customercare.setVisibility(View.GONE);
        }

        // "N","N" hides the whole container. Any other pair shows it, and the inner branches pick
        // the buttons. For example, amendment "X" with addendum "N" matches neither mixed case and
        // reaches the final else branch, which shows both buttons.
        if (jobLists.get(position).getmAmmendmentFlag().equals("N") && jobLists.get(position).getmAddendumFlag().equals("N")) {
            job_Holder.ll_ammend_addend.setVisibility(View.GONE);
            job_Holder.tv_view_ammendment.setVisibility(View.GONE);
            job_Holder.tv_view_addendum.setVisibility(View.GONE);
        } else {
            job_Holder.ll_ammend_addend.setVisibility(View.VISIBLE);
            if (jobLists.get(position).getmAmmendmentFlag().equals("N") && jobLists.get(position).getmAddendumFlag().equals("Y")) {
                job_Holder.tv_view_ammendment.setVisibility(View.GONE);
                job_Holder.tv_view_addendum.setVisibility(View.VISIBLE);
            } else if (jobLists.get(position).getmAmmendmentFlag().equals("Y") && jobLists.get(position).getmAddendumFlag().equals("N")) {
                job_Holder.tv_view_ammendment.setVisibility(View.VISIBLE);
                job_Holder.tv_view_addendum.setVisibility(View.GONE);
            } else {
                job_Holder.tv_view_ammendment.setVisibility(View.VISIBLE);
                job_Holder.tv_view_addendum.setVisibility(View.VISIBLE);
            }
        }

        // With COL flag "Y" the offer row is always visible. With COL flag set to any other value,
        // the row hides without touching the COL and DOL buttons inside it.
        if (jobLists.get(position).getCOLFlag().equals("Y")) {

            // This and the next branch share the condition "accept type AFTER and COL URL
            // non-empty", and they differ only in the PDF URL. Either way only the COL button
            // shows and DOL is hidden, even if a DOL PDF exists.
            if (!jobLists.get(position).getCOLUrl().equals("") && jobLists.get(position).getColPdfUrl().equals("") && jobLists.get(position).getmOfferAcceptType().equals("AFTER")) {
                job_Holder.ll_offer.setVisibility(View.VISIBLE);
                job_Holder.tv_view_col.setVisibility(View.VISIBLE);
                job_Holder.tv_view_dol.setVisibility(View.GONE);
                // The COL button label comes from the record, in every branch that shows it.
                job_Holder.tv_view_col.setText(jobLists.get(position).getColButtonMessage());
            } else if (jobLists.get(position).getmOfferAcceptType().equals("AFTER") && !jobLists.get(position).getCOLUrl().equals("") && !jobLists.get(position).getColPdfUrl().equals("")) {
                job_Holder.ll_offer.setVisibility(View.VISIBLE);
                job_Holder.tv_view_col.setVisibility(View.VISIBLE);
                job_Holder.tv_view_dol.setVisibility(View.GONE);
                job_Holder.tv_view_col.setText(jobLists.get(position).getColButtonMessage());
            } else {
                // Not AFTER, or no COL URL: each button shows only when its own PDF URL is
                // non-empty. For example, accept type "BEFORE" with an empty COL PDF and a set DOL
                // PDF leaves only the DOL button visible.
                job_Holder.ll_offer.setVisibility(View.VISIBLE);
                if (jobLists.get(position).getColPdfUrl().equals("")) {
                    job_Holder.tv_view_col.setVisibility(View.GONE);

                } else {
                    job_Holder.tv_view_col.setVisibility(View.VISIBLE);
                    job_Holder.tv_view_col.setText(jobLists.get(position).getColButtonMessage());
                }

                if (jobLists.get(position).getDolPdfUrl().equals("")) {
                    job_Holder.tv_view_dol.setVisibility(View.GONE);
                } else {
                    job_Holder.tv_view_dol.setVisibility(View.VISIBLE);
                    job_Holder.tv_view_dol.setText(jobLists.get(position).getDolButtonMessage());
                }
            }
        } else {
            job_Holder.ll_offer.setVisibility(View.GONE);
        }

        // The record reaches IdcardActivity only through the session singleton, because the intent
        // carries just the title.
        job_Holder.tv_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handlers look up the record by the holder's position at click time rather than
                // the bound position, so they follow items that moved without a rebind. A removed
                // row's -1 position would make jobLists.get throw IndexOutOfBoundsException.
                LanvitiaSessionManager.getInstance().setJoblist(jobLists.get(holder.getAdapterPosition()));
                Intent intent  = new Intent(mainActivity, IdcardActivity.class);
                intent.putExtra("TITLE",jobLists.get(holder.getAdapterPosition()).getIdcardHeaderMessage());
                mainActivity.startActivity(intent);
            }
        });

        // Repeats the bind-time COL conditions with the current record. The first case opens
        // COLActivity with the whole record. The other two cases are identical: ViewOfferActivity
        // with the COL PDF URL and its read-only flag.
        job_Holder.tv_view_col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!jobLists.get(holder.getAdapterPosition()).getCOLUrl().equals("") && jobLists.get(holder.getAdapterPosition()).getColPdfUrl().equals("") && jobLists.get(holder.getAdapterPosition()).getmOfferAcceptType().equals("AFTER")) {
                    // In this adapter the session's after-type value is set only on this path,
                    // before COLActivity starts.
                    LanvitiaSessionManager.getInstance().setAftertype("After");
                    Intent intent = new Intent(mainActivity, COLActivity.class);
                    intent.putExtra("TITLE", jobLists.get(holder.getAdapterPosition()).getColHeaderMessage());
                    // The record travels as a Serializable extra; the cast requires JobList to
                    // implement Serializable at runtime, or it throws ClassCastException.
                    intent.putExtra("DATA", (Serializable) jobLists.get(holder.getAdapterPosition()));
                    mainActivity.startActivity(intent);
                } else if (jobLists.get(holder.getAdapterPosition()).getmOfferAcceptType().equals("AFTER") && !jobLists.get(holder.getAdapterPosition()).getCOLUrl().equals("") && !jobLists.get(holder.getAdapterPosition()).getColPdfUrl().equals("")) {
                    Intent intent = new Intent(mainActivity, ViewOfferActivity.class);
                    intent.putExtra("TITLE", jobLists.get(holder.getAdapterPosition()).getColHeaderMessage());
                    intent.putExtra("DATA", jobLists.get(holder.getAdapterPosition()).getColPdfUrl());
                    intent.putExtra("READ_ONLY_FLAG", jobLists.get(holder.getAdapterPosition()).getCOLReadonlyFlag());
                    mainActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mainActivity, ViewOfferActivity.class);
                    intent.putExtra("TITLE", jobLists.get(holder.getAdapterPosition()).getColHeaderMessage());
                    intent.putExtra("DATA", jobLists.get(holder.getAdapterPosition()).getColPdfUrl());
                    intent.putExtra("READ_ONLY_FLAG", jobLists.get(holder.getAdapterPosition()).getCOLReadonlyFlag());
                    mainActivity.startActivity(intent);
                }
            }
        });

        // Opens the DOL PDF with its own header and read-only flag; the extras use the same keys
        // as the COL PDF viewer.
        job_Holder.tv_view_dol.setOnClickListener(v -> {
            Intent intent = new Intent(mainActivity, ViewOfferActivity.class);
            intent.putExtra("TITLE", jobLists.get(holder.getAdapterPosition()).getDolHeaderMessage());
            intent.putExtra("DATA", jobLists.get(holder.getAdapterPosition()).getDolPdfUrl());
            intent.putExtra("READ_ONLY_FLAG", jobLists.get(holder.getAdapterPosition()).getDOLReadonlyFlag());
            mainActivity.startActivity(intent);
        });

        // The title comes from string resources, while the URL and type come from the record. The
        // whole record is also passed under JOBLIST.
        job_Holder.tv_view_ammendment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, AddendAmmendmentActivity.class);
                intent.putExtra("TITLE", mainActivity.getString(R.string.view_ammendment_title));
                intent.putExtra("DATA", jobLists.get(holder.getAdapterPosition()).getmAmmendmentUrl());
                intent.putExtra("TYPE", jobLists.get(holder.getAdapterPosition()).getmAmmendmentType());
                intent.putExtra("JOBLIST", (Serializable) jobLists.get(holder.getAdapterPosition()));
                mainActivity.startActivity(intent);
            }
        });

        // Same extras as the amendment button, filled from the addendum fields and the addendum
        // title resource.
        job_Holder.tv_view_addendum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, AddendAmmendmentActivity.class);
                intent.putExtra("TITLE", mainActivity.getString(R.string.view_addendum_titlle));
                intent.putExtra("DATA", jobLists.get(holder.getAdapterPosition()).getmAddendumUrl());
                intent.putExtra("TYPE", jobLists.get(holder.getAdapterPosition()).getmAddendumType());
                intent.putExtra("JOBLIST", (Serializable) jobLists.get(holder.getAdapterPosition()));
                mainActivity.startActivity(intent);
            }
        });

        // Reads the number at click time and goes through the permission check in onCallBtnClick.
        job_Holder.ll_customercare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCallBtnClick(jobLists.get(holder.getAdapterPosition()).getmCustomerCareNumber());
            }
        });

        // The checks run in this order: web redirect "Y" shows a redirect dialog; otherwise name
        // feedback "Y" with a non-null restrict flag other than "Y" opens the name dialog;
        // otherwise restrict "Y" shows restrictionMessage; otherwise the job proceeds directly.
        // For example, feedback "Y" with a null restrict flag skips the dialog and proceeds
        // directly.
        job_Holder.tv_continue.setOnClickListener(v -> {

            // The null check comes first because equals on a null flag would throw; any value
            // other than "Y" falls through to the onboarding checks.
            if (jobLists.get(holder.getAdapterPosition()).getWebRedirectionFlag() != null
                    && jobLists.get(holder.getAdapterPosition()).getWebRedirectionFlag().equals("Y")) {
                final String webRedirectionUrl = jobLists.get(holder.getAdapterPosition()).getWebRedirectionUrl();
                String webRedirectionPopupContent = jobLists.get(holder.getAdapterPosition()).getWebRedirectionPopupContent();
                String webRedirectionPopupButtonName = jobLists.get(holder.getAdapterPosition()).getWebRedirectionPopupButtonName();
                // Cancelable with no negative button, so back or an outside tap just closes it and
                // nothing else happens. The positive button label and message come from the
                // record.
                AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
                alert.setTitle("");
                alert.setMessage(webRedirectionPopupContent);
                alert.setCancelable(true);
                alert.setPositiveButton(webRedirectionPopupButtonName, (dialog, whichButton) -> {
                    dialog.dismiss();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webRedirectionUrl));
                    mainActivity.startActivity(browserIntent);
                    // The main activity finishes right after the browser intent is started, so
                    // this list screen closes instead of staying behind the browser.
                    mainActivity.finish();
                }).create().show();
            } else {


                if (jobLists.get(holder.getAdapterPosition()).getShowNameFeedbackFlag() != null
                        && jobLists.get(holder.getAdapterPosition()).getShowNameFeedbackFlag().equals("Y") &&
                        (jobLists.get(holder.getAdapterPosition()).getOnboardingRestrictFlag() != null &&
                                !jobLists.get(holder.getAdapterPosition()).getOnboardingRestrictFlag().equals("Y"))) {


                    // The callback receives the dialog, the name the user entered, a status string
                    // and the name-correct flag. The status decides whether to post, proceed or
                    // just close.
                    NameVerificationDialog nameVerificationCommonDialog = new NameVerificationDialog(mainActivity,
                            jobLists.get(holder.getAdapterPosition()).getShowNameFeedbackMessageContent(),
                            jobLists.get(holder.getAdapterPosition()).getFeedbackPanelCandidateName(),
                            (dialog, candiateName, status, nameNotCorrectFlag) -> {
                                // Comparisons are case-sensitive: "Submit" or "Yes" posts the
                                // suggestion, only upper-case "NO" proceeds without posting, and
                                // any other status, for example "No", only closes the dialog.
                                if (status.equals("Submit") || status.equals("Yes")) {
                                    // When the connectivity check fails, only the no-internet
                                    // alert is shown and nothing is posted.
                                    if (NetworkConnectivity.checkNow(mainActivity)) {
                                        try {

                                            // Shown before the request is built; both onSuccess
                                            // and onFailure dismiss it.
                                            final ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(mainActivity, false);

                                            // The request body holds the entered name, the flag
                                            // from the dialog and the queue id of the record at
                                            // the current position.
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("CorrectName", candiateName);
                                            jsonObject.put("IsNameCorrect", nameNotCorrectFlag);
                                            jsonObject.put("QueueId", jobLists.get(holder.getAdapterPosition()).getQueueId());

                                            LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(mainActivity);
                                            lanvitiaDataHelper.postDataForEncryption("/v1/pop/candidatenamesuggestion", jsonObject, new LanvitiaDataCallback() {

                                                @Override
                                                public void onSuccess(String responce) {
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    // The raw response goes through
                                                    // NativeUtils.getJsonReader and is parsed by Gson
                                                    // into SavePersonalResult. A null result leads to
                                                    // the "Invalid User" toast.
                                                    SavePersonalResult saveResult = new Gson().fromJson(NativeUtils.getJsonReader(responce), SavePersonalResult.class);

                                                    if (saveResult != null) {
                                                        if (saveResult.getSuccess().equals("Y")) {

                                                            // Restrict "N" lets onboarding continue. Any other
                                                            // value writes "Y" into the record, so the next
                                                            // continue tap fails the dialog condition and shows
                                                            // restrictionMessage instead.
                                                            if (saveResult.getOnboardingRestrictFlag().equals("N")) {
                                                                if (!saveResult.getReason().isEmpty()) {
                                                                    Toast.makeText(mainActivity, saveResult.getReason(), Toast.LENGTH_SHORT).show();
                                                                }
                                                                allowApiReload = true;
                                                                // Sets the reload preference next to allowApiReload.
                                                                // This happens only on a successful unrestricted
                                                                // suggestion, not on the "NO" or direct paths.
                                                                LanvitiaPreferenceManager.setString("com_lanvitia_popreload", "yes");
                                                                // The record's opacity, width, height and option
                                                                // values are copied into preferences before any
                                                                // status handling. The same four writes happen on
                                                                // all three paths that proceed.
                                                                LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_opacity",jobLists.get(holder.getAdapterPosition()).getImageOpacity());
                                                                LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_width",jobLists.get(holder.getAdapterPosition()).getImageWidth());
                                                                LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_height",jobLists.get(holder.getAdapterPosition()).getImageHeight());
                                                                LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_option",jobLists.get(holder.getAdapterPosition()).getImageOption());
                                                                // Status dispatch shared by all three proceed paths.
                                                                // VERIFIED shows an info dialog and goes no further.
                                                                // PENDING_VERIFICATION stores the terms URL in the
                                                                // session, then calls applyJob with queue id,
                                                                // sub-category, candidate id and first name.
                                                                // PENDING_UPLOAD stores the terms URL, then passes
                                                                // the whole record to clickJob. Other statuses do
                                                                // nothing.
                                                                if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("VERIFIED")) {
                                                                    new AlertDialog.Builder(mainActivity)
                                                                            .setTitle("")
                                                                            .setMessage(mainActivity.getString(R.string.status_verified))
                                                                            .setCancelable(false)
                                                                            .setPositiveButton(mainActivity.getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    dialog.dismiss();
                                                                                }
                                                                            })
                                                                            .create()
                                                                            .show();
                                                                } else if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("PENDING_VERIFICATION")) {
                                                                    // The terms URL is stored in the session before
                                                                    // applyJob, so it is already set when the fragment
                                                                    // takes over.
                                                                    LanvitiaSessionManager.getInstance().setTermsConditionUrl(jobLists.get(holder.getAdapterPosition()).getTermsAndCondUrl());
                                                                    candidateJobFragment.applyJob(jobLists.get(holder.getAdapterPosition()).getQueueId(),
                                                                            jobLists.get(holder.getAdapterPosition()).getSubCategoryName(),
                                                                            jobLists.get(holder.getAdapterPosition()).getCandidateId(),
                                                                            jobLists.get(holder.getAdapterPosition()).getFirstName());
                                                                } else if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("PENDING_UPLOAD")) {
                                                                    LanvitiaSessionManager.getInstance().setTermsConditionUrl(jobLists.get(holder.getAdapterPosition()).getTermsAndCondUrl());
                                                                    candidateJobFragment.clickJob(jobLists.get(holder.getAdapterPosition()));
                                                                }
                                                            } else {
                                                                jobLists.get(holder.getAdapterPosition()).setOnboardingRestrictFlag("Y");
                                                                if (!saveResult.getReason().isEmpty()) {
                                                                    Toast.makeText(mainActivity, saveResult.getReason(), Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        } else {
                                                            // The server reported failure; its reason is shown
                                                            // only if non-empty, and nothing is stored or
                                                            // started.
                                                            if (!saveResult.getReason().isEmpty()) {
                                                                Toast.makeText(mainActivity, saveResult.getReason(), Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    } else {
                                                        Toast.makeText(mainActivity, "Invalid User", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String error) {
                                                    // The progress dialog is dismissed before the error
                                                    // alert so the alert is not covered by it.
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }
                                                    NativeUtils.errorAlert(mainActivity, error);
                                                }
                                            });

                                        } catch (Exception e) {
                                            // JSONObject.put declares JSONException, which is
                                            // caught here together with anything else thrown while
                                            // building or sending the request, and is only
                                            // printed.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        NativeUtils.noInternetAlert(mainActivity);
                                    }
                                } else if (status.equals("NO")) {

                                    // The "NO" path skips the server call and proceeds at once
                                    // with the same preference writes and status dispatch as a
                                    // successful suggestion.
                                    LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_opacity",jobLists.get(holder.getAdapterPosition()).getImageOpacity());
                                    LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_width",jobLists.get(holder.getAdapterPosition()).getImageWidth());
                                    LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_height",jobLists.get(holder.getAdapterPosition()).getImageHeight());
                                    LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_option",jobLists.get(holder.getAdapterPosition()).getImageOption());

                                    if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("VERIFIED")) {
                                        new AlertDialog.Builder(mainActivity)
                                                .setTitle("")
                                                .setMessage(mainActivity.getString(R.string.status_verified))
                                                .setCancelable(false)
                                                .setPositiveButton(mainActivity.getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create()
                                                .show();
                                    } else if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("PENDING_VERIFICATION")) {
                                        LanvitiaSessionManager.getInstance().setTermsConditionUrl(jobLists.get(holder.getAdapterPosition()).getTermsAndCondUrl());
                                        candidateJobFragment.applyJob(jobLists.get(holder.getAdapterPosition()).getQueueId(),
                                                jobLists.get(holder.getAdapterPosition()).getSubCategoryName(),
                                                jobLists.get(holder.getAdapterPosition()).getCandidateId(),
                                                jobLists.get(holder.getAdapterPosition()).getFirstName());
                                    } else if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("PENDING_UPLOAD")) {
                                        LanvitiaSessionManager.getInstance().setTermsConditionUrl(jobLists.get(holder.getAdapterPosition()).getTermsAndCondUrl());
                                        candidateJobFragment.clickJob(jobLists.get(holder.getAdapterPosition()));
                                    }
                                }
                                // Runs for every status. After Submit or Yes it closes the dialog
                                // while the request is still running, and the progress dialog
                                // stays up until the callback arrives.
                                dialog.dismiss();
                            }
                    );
                    nameVerificationCommonDialog.show();
                } else {
                    // A restricted row with no name dialog to offer gets only the toast; no
                    // preferences are written and no screen opens.
                    if (jobLists.get(holder.getAdapterPosition()).getOnboardingRestrictFlag() != null &&
                            jobLists.get(holder.getAdapterPosition()).getOnboardingRestrictFlag().equals("Y")) {
                        Toast.makeText(mainActivity, restrictionMessage, Toast.LENGTH_LONG).show();

                    } else {

                        // Direct path when no dialog applies, for example feedback flag "N" and
                        // restrict flag "N": same preference writes and status dispatch as the
                        // other two proceed paths.
                        LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_opacity", jobLists.get(holder.getAdapterPosition()).getImageOpacity());
                        LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_width", jobLists.get(holder.getAdapterPosition()).getImageWidth());
                        LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_height", jobLists.get(holder.getAdapterPosition()).getImageHeight());
                        LanvitiaPreferenceManager.setInteger("com_lanvitia_popimage_option", jobLists.get(holder.getAdapterPosition()).getImageOption());
                        if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("VERIFIED")) {
                            new AlertDialog.Builder(mainActivity)
                                    .setTitle("")
                                    .setMessage(mainActivity.getString(R.string.status_verified))
                                    .setCancelable(false)
                                    .setPositiveButton(mainActivity.getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("PENDING_VERIFICATION")) {
                            LanvitiaSessionManager.getInstance().setTermsConditionUrl(jobLists.get(holder.getAdapterPosition()).getTermsAndCondUrl());
                            candidateJobFragment.applyJob(jobLists.get(holder.getAdapterPosition()).getQueueId(),
                                    jobLists.get(holder.getAdapterPosition()).getSubCategoryName(),
                                    jobLists.get(holder.getAdapterPosition()).getCandidateId(),
                                    jobLists.get(holder.getAdapterPosition()).getFirstName());
                        } else if (jobLists.get(holder.getAdapterPosition()).getJobStatus().equals("PENDING_UPLOAD")) {
                            LanvitiaSessionManager.getInstance().setTermsConditionUrl(jobLists.get(holder.getAdapterPosition()).getTermsAndCondUrl());
                            candidateJobFragment.clickJob(jobLists.get(holder.getAdapterPosition()));

                        }
                    }
                }
            }
        });

        // Uses jobList captured at bind time instead of the current adapter position, and passes
        // only its queue id to SupportDocumentActivity.
        job_Holder.tv_supp_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainActivity, SupportDocumentActivity.class);
                intent.putExtra("QueueId", jobList.getQueueId());
                mainActivity.startActivity(intent);
            }
        });
    }

    /**
     * Before API 23 permissions are granted at install, so the call goes straight to phoneCall.
     * From API 23 on, a missing permission triggers a request with code 9, whose answer goes to
     * mainActivity's onRequestPermissionsResult. This method does not place the call after a later
     * grant.
     */
    private void onCallBtnClick(String phoneNumber) {
        // method for phone permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            phoneCall(phoneNumber);

        } else {

            if ((ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {

                phoneCall(phoneNumber);

            } else {
                String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
                ActivityCompat.requestPermissions(mainActivity, PERMISSIONS, 9);
            }
        }
    }

    /**
     * Checks the permission again because the pre-M path arrives here unchecked. ACTION_CALL with
     * a tel: URI places the call directly instead of opening the dialer; without the permission
     * only a toast appears.
     */
    private void phoneCall(String phoneNumber) {

        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            mainActivity.startActivity(callIntent);
        } else {
            Toast.makeText(mainActivity, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the shared list's size live, so the caller must notify the adapter after changing the
     * list, or RecyclerView's counts fall out of step with it.
     */
    @Override
    public int getItemCount() {
        return jobLists.size();
    }

}
