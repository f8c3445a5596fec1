/*
 * Runs form pages of one request for the seeded candidate under Robolectric, against a StubServer
 * restarted before each test. Each test checks three things: what the screen shows, what the app
 * stores locally through DBHelper, and what reaches the server's store. Pages are opened with
 * openForm from VerificationJobsTest, and a field's row is reached with its field helper by the
 * visible label. The local helpers add typing into a row's editor, counting visible labelled views
 * and reading a field's stored answer. Phone contacts reach the app as cursors set on the content
 * resolver before the page opens.
 */
package com.lanvitia.pop;

import static com.lanvitia.pop.VerificationJobsTest.ASHA;
import static com.lanvitia.pop.VerificationJobsTest.dialog;
import static com.lanvitia.pop.VerificationJobsTest.field;
import static com.lanvitia.pop.VerificationJobsTest.message;
import static com.lanvitia.pop.VerificationJobsTest.openForm;
import static com.lanvitia.pop.VerificationJobsTest.text;
import static com.lanvitia.pop.VerificationJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** PIN code and IFSC search with bank-account check, a repeating group, a phone contact, links and terms. */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest {
    /**
     * Request number passed to openForm in every test, so all four tests work on forms of this one
     * request.
     */
    private static final String REQUEST = "NWL/2025/5002";

    private StubServer server;

    /**
     * Runs before each test, so each test starts from the server's seed, with FileProvider's root
     * cache and the session singleton reset by AppDriver.freshServer. The single verifications
     * record counted at the end of the IFSC test relies on that fresh seed.
     */
    @Before
    public void startServer() throws Exception {
        server = AppDriver.freshServer();
    }

    /**
     * Sets the text of the editor with the given view id inside the row that field returns for the
     * label. The id must match the field's kind (edt_number, edt_text_auto_search_caps and so on);
     * otherwise findViewById finds nothing and the call throws.
     */
    private static void type(Activity form, String label, int id, String value) {
        ((EditText) field(form, label).findViewById(id)).setText(value);
    }

    /**
     * Counts the visible TextViews under view whose text starts with label. A view that is not
     * VISIBLE returns 0 at once, so its whole subtree is skipped. The test uses this to tell how
     * many copies of a repeating group show: one "Reference name" before Add, two after.
     */
    private static int count(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return 0;
        int n = view instanceof TextView && ((TextView) view).getText().toString().startsWith(label) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), label);
        }
        return n;
    }

    /**
     * Reads the answer the app saved locally for the field with this form field id. get(0) needs
     * DBHelper to return at least one row for the id and throws otherwise.
     */
    private static String stored(Activity form, String fieldId) {
        return DBHelper.getFieldGivenID(form, fieldId).get(0).getAnswerValue();
    }

    /**
     * Runs the PIN code lookup on the Address page, then the IFSC lookup on the Bank details page
     * through three outcomes: a code refused with a toast, a valid code whose branch is filled but
     * whose account is not found, and a found account whose holder is confirmed.
     */
    @Test
    public void ifscSearchFillsTheBranchAndChecksTheAccount() {
        // A PIN code that is not known fills nothing; a known one fills the city and state.
        ContentActivity address = openForm(server, ASHA, REQUEST, "Address");
        type(address, "PIN code", R.id.edt_text_auto_search, "411058");
        field(address, "PIN code").findViewById(R.id.iv_search).performClick();
        // An unknown PIN code leaves no field to wait on. The test therefore waits until the
        // latest dialog no longer shows, then checks that City stayed empty.
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(field(address, "City"), R.id.edt_text));
        type(address, "PIN code", R.id.edt_text_auto_search, "411057");
        field(address, "PIN code").findViewById(R.id.iv_search).performClick();
        // The city arrives asynchronously, so the main looper is polled until it shows. State is
        // checked only after City has appeared.
        AppDriver.waitUntil(() -> "Pune".equals(text(field(address, "City"), R.id.edt_text)));
        assertEquals("Maharashtra", text(field(address, "State"), R.id.edt_text));

        ContentActivity form = openForm(server, ASHA, REQUEST, "Bank details");
        type(form, "Account number", R.id.edt_number, "50100234567890");
        // The code is kept in capitals as it is typed.
        type(form, "IFSC code", R.id.edt_text_auto_search_caps, "lvcb12345");
        assertEquals("LVCB12345", text(field(form, "IFSC code"), R.id.edt_text_auto_search_caps));
        // This nine-character code is refused on search with a toast, while the eleven-character
        // code below is accepted.
        type(form, "IFSC code", R.id.edt_text_auto_search_caps, "LVCB12345");
        field(form, "IFSC code").findViewById(R.id.iv_search_caps).performClick();
        toast("Please enter a valid IFSC code");

        type(form, "IFSC code", R.id.edt_text_auto_search_caps, "LVCB0000101");
        field(form, "IFSC code").findViewById(R.id.iv_search_caps).performClick();
        // The branch lookup succeeds while the account check fails. The toast names the account,
        // yet Bank name and Branch are still filled from the IFSC result.
        toast("No account 50100234567890 was found at Lanvitia Co-operative Bank, MG Road, Bengaluru");
        assertEquals("Lanvitia Co-operative Bank", text(field(form, "Bank name"), R.id.edt_text));
        assertEquals("MG Road, Bengaluru", text(field(form, "Branch"), R.id.edt_text));

        // Only the account number changes, so the next search with the same IFSC code reaches the
        // account check again. This time the account is found and a confirmation dialog with the
        // holder's name appears.
        type(form, "Account number", R.id.edt_number, "50100234567891");
        field(form, "IFSC code").findViewById(R.id.iv_search_caps).performClick();
        AlertDialog confirm = dialog(AlertDialog.class);
        assertTrue(message(confirm).contains("Account holder: ASHA NAIR"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting fills the holder name and disables the account number editor, both after the
        // dialog closes, so the two are polled together. The server's verifications collection
        // then holds exactly one record for this account.
        AppDriver.waitUntil(() -> "ASHA NAIR".equals(text(field(form, "Account holder name"), R.id.edt_alpha_text))
                && !field(form, "Account number").findViewById(R.id.edt_number).isEnabled());
        assertEquals(1, server.store().findAll("verifications", "IdNumber", "50100234567891").size());
    }

    /**
     * The page starts with one reference group and no visible remove control. Add another
     * reference adds a second group, and the remove control that shows in one of the rows takes it
     * away again.
     */
    @Test
    public void referenceGroupIsAddedAndRemoved() {
        ContentActivity form = openForm(server, ASHA, REQUEST, "Documents and references");
        View page = form.findViewById(R.id.linear_dynamic);
        assertEquals(1, count(page, "Reference name"));
        assertEquals(View.GONE, field(form, "Add another reference").findViewById(R.id.relative_remove).getVisibility());

        field(form, "Add another reference").findViewById(R.id.relative_add_more).performClick();
        AppDriver.waitUntil(() -> count(form.findViewById(R.id.linear_dynamic), "Reference name") == 2);

        // The remove control is searched row by row in linear_dynamic, stopping at the first one
        // that is visible, since the first group's control stays GONE.
        View remove = null;
        for (int i = 0; i < ((ViewGroup) form.findViewById(R.id.linear_dynamic)).getChildCount() && remove == null; i++) {
            View candidate = ((ViewGroup) form.findViewById(R.id.linear_dynamic)).getChildAt(i).findViewById(R.id.relative_remove);
            if (candidate != null && candidate.getVisibility() == View.VISIBLE) remove = candidate;
        }
        remove.performClick();
        AppDriver.waitUntil(() -> count(form.findViewById(R.id.linear_dynamic), "Reference name") == 1);
    }

    /**
     * Rows a query of one contacts URI gives (ShadowContentResolver.setCursor): Robolectric serves
     * no ContactsContract provider, so the phone's contacts are put in through the resolver.
     */
    private static final class ContactRows extends BaseCursor {
        /**
         * Holds the single row; the overrides below forward count, moveToNext, getColumnIndex,
         * getString and close to it.
         */
        private final MatrixCursor rows;

        /**
         * Builds a cursor of exactly one row whose values follow the order of columns. A
         * MatrixCursor starts before its first row, so the first moveToNext reaches it.
         */
        ContactRows(String[] columns, Object[] row) {
            rows = new MatrixCursor(columns);
            rows.addRow(row);
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public boolean moveToNext() {
            return rows.moveToNext();
        }

        @Override
        public int getColumnIndex(String column) {
            return rows.getColumnIndex(column);
        }

        @Override
        public String getString(int column) {
            return rows.getString(column);
        }

        @Override
        public void close() {
            rows.close();
        }
    }

    /**
     * Feeds one contact into both the Contacts and the Phone URIs, opens the contact list from the
     * Emergency contact number field and picks the row. The number is checked as shown and as
     * stored.
     */
    @Test
    public void phoneContactIsPickedIntoTheField() {
        // The cursors are set before the page opens, and READ_CONTACTS is granted before the
        // contact icon is tapped.
        ShadowContentResolver contacts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        contacts.setCursor(ContactsContract.Contacts.CONTENT_URI, new ContactRows(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, new Object[]{"7", "Mohan Nair", "1"}));
        contacts.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new ContactRows(
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, new Object[]{"+91 98450-12345"}));
        ContentActivity form = openForm(server, ASHA, REQUEST, "Address");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        field(form, "Emergency contact number").findViewById(R.id.iv_contact_list).performClick();
        AlertDialog list = dialog(AlertDialog.class);
        RecyclerView rows = list.findViewById(R.id.rv_contactlist);
        // The list binds its rows after the dialog shows, so the test waits until the RecyclerView
        // holds the single row.
        AppDriver.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Mohan Nair", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_contact_name)).getText().toString());
        rows.getChildAt(0).performClick();

        // Picking the row closes the dialog at once. It writes the number both to the field's
        // editor and to the local answer of field 1044: "+91 98450-12345" in the cursor arrives as
        // "9845012345".
        assertFalse(list.isShowing());
        assertEquals("9845012345", text(field(form, "Emergency contact number"), R.id.edt_text_contact));
        assertEquals("9845012345", stored(form, "1044"));
    }

    /**
     * The declaration row stays disabled until a terms link has been opened. After that, each tap
     * toggles field 1047's stored answer between "1" and "0".
     */
    @Test
    public void openingATermsLinkEnablesTheDeclaration() {
        ContentActivity form = openForm(server, ASHA, REQUEST, "Address");
        View declaration = field(form, "Declaration").findViewById(R.id.ll_terms_condition);
        assertFalse(declaration.isEnabled());

        field(form, "Terms and conditions (in the app)").findViewById(R.id.tv_extenallink).performClick();
        // The in-app link starts an ACTION_VIEW intent for the terms file the StubServer serves,
        // and opening it is what enables the declaration.
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url("files/terms/5002.html"), opened.getDataString());
        assertTrue(declaration.isEnabled());

        declaration.performClick();
        assertEquals("1", stored(form, "1047"));
        declaration.performClick();
        assertEquals("0", stored(form, "1047"));

        // The other terms link also starts an ACTION_VIEW intent. The null check after it shows
        // that one tap starts exactly one activity.
        field(form, "Terms and conditions").findViewById(R.id.tv_extenallink).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(form).getNextStartedActivity().getAction());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
