/*
 * Stand-in for the third-party KYC service the app calls directly for PAN card OCR (its host is
 * replaced by the setting KYC_API_URL in LanvitiaDataHelper.panOCRUploadAuth, e.g.
 * http://127.0.0.1:18080/kyc/): POST /kyc/api/v1/ocr/pan, multipart part "file" (a photo of the
 * card), header Authorization = the token forms hand out as AadhaarAuthToken (seed section
 * "kycService", key "AuthToken"). Plain JSON, not the app's envelope.
 *
 * How the image is read: no text recognition is done. The photo must show the QR code printed on
 * the card; it is decoded (ZXing) and the PAN is the first ten characters in it of the PAN form
 * (five letters, four digits, a letter). Name, father's name and date of birth are those of that
 * PAN in the seed's "panRecords" (empty for a PAN not there). Replies: 200 with data.ocr_fields
 * (pan_number empty when the QR holds no PAN), 401 for a missing or wrong token, 400 without a
 * file, 422 when the file is not an image with a QR code.
 *
 * Card photos to upload are served at GET /files/kyc/pan-<PAN>.png (QR of the card's printed
 * lines) and /files/kyc/aadhaar-<number>.png (QR with the PrintLetterBarcodeData the app's Aadhaar
 * scanner and VerifyApi's Aadhaar OCR read), for the records of the seed.
 */
package com.lanvitia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class KycApi {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");

    private final StubServer server;
    private final Store store;

    KycApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.web("kyc/", this::exchange);
        server.page("kyc", this::cardImage);
    }

    private void exchange(HttpExchange ex) throws Exception {
        if (!ex.getRequestMethod().equals("POST") || !ex.getRequestURI().getPath().equals("/kyc/api/v1/ocr/pan")) {
            answer(ex, 404, error(404, "not_found", "No such API"));
            return;
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        byte[] body = StubServer.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, StubServer.Upload> uploads = new HashMap<>();
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) StubServer.parseMultipart(body, type, fields, uploads);
        int status;
        JsonObject reply;
        synchronized (store) {
            String expected = Store.s(store.object("kycService"), "AuthToken");
            if (token == null || expected.isEmpty() || !token.trim().equals(expected)) {
                status = 401;
                reply = error(401, "unauthorized", "Invalid or missing Authorization token");
            } else if (!uploads.containsKey("file") || uploads.get("file").bytes.length == 0) {
                status = 400;
                reply = error(400, "file_missing", "Please attach the PAN card image as \"file\"");
            } else {
                String text = readQr(uploads.get("file").bytes);
                if (text == null) {
                    status = 422;
                    reply = error(422, "card_not_found", "No PAN card QR code was found in the image");
                } else {
                    status = 200;
                    reply = panRead(text);
                }
            }
        }
        answer(ex, status, reply);
    }

    /** The OCR answer for the text of a PAN card's QR code. */
    private JsonObject panRead(String text) {
        Matcher m = PAN.matcher(text.toUpperCase(Locale.ROOT));
        String pan = m.find() ? m.group() : "";
        JsonObject rec = pan.isEmpty() ? null : store.find("panRecords", "PanNumber", pan);
        String clientId = "ocr_pan_" + Store.token();
        store.add("panOcrReads", Store.obj("ClientId", clientId, "PanNumber", pan, "CreatedDate", Store.now()));
        JsonObject fields = new JsonObject();
        fields.addProperty("document_type", "pan");
        fields.add("pan_number", value(pan, pan.isEmpty() ? 0 : 99));
        fields.add("full_name", value(Store.s(rec, "FullName"), rec == null ? 0 : 97));
        fields.add("father_name", value(Store.s(rec, "FatherName"), rec == null ? 0 : 95));
        fields.add("dob", value(isoDate(Store.s(rec, "Dob")), rec == null ? 0 : 96));
        JsonArray list = new JsonArray();
        list.add(fields);
        JsonObject data = Store.obj("client_id", clientId, "ocr_fields", list);
        return Store.obj("data", data, "status_code", 200, "success", true, "message", "", "message_code", "success");
    }

    /** A card photo of a seeded PAN or Aadhaar record: the card's QR code. */
    private Store.StoredFile cardImage(String name) throws Exception {
        if (name.startsWith("pan-") && name.endsWith(".png")) {
            JsonObject rec = store.find("panRecords", "PanNumber", name.substring(4, name.length() - 4));
            if (rec == null) return null;
            return qrPng("INCOME TAX DEPARTMENT\n" + Store.s(rec, "FullName") + "\n" + Store.s(rec, "FatherName") + "\n"
                    + Store.s(rec, "Dob") + "\nPermanent Account Number\n" + Store.s(rec, "PanNumber"));
        }
        if (name.startsWith("aadhaar-") && name.endsWith(".png")) {
            JsonObject rec = store.find("aadhaarRecords", "AadhaarNumber", name.substring(8, name.length() - 4));
            if (rec == null) return null;
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData");
            String[][] attrs = {{"uid", "AadhaarNumber"}, {"name", "FullName"}, {"gender", "Gender"}, {"dob", "Dob"}, {"co", "CareOf"},
                    {"house", "House"}, {"street", "Street"}, {"lm", "Landmark"}, {"loc", "Loc"}, {"vtc", "Vtc"}, {"po", "Po"},
                    {"dist", "Dist"}, {"subdist", "Subdist"}, {"state", "State"}, {"pc", "Zip"}};
            for (String[] a : attrs) xml.append(' ').append(a[0]).append("=\"").append(escape(Store.s(rec, a[1]))).append('"');
            xml.append("/>");
            return qrPng(xml.toString());
        }
        return null;
    }

    /** The text of the QR code in an image; null when the bytes are no image or hold no QR code. */
    static String readQr(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) return null;
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private static Store.StoredFile qrPng(String text) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 4);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480, hints);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Store.StoredFile("image/png", out.toByteArray());
    }

    private static JsonObject value(String value, int confidence) {
        return Store.obj("value", value, "confidence", confidence);
    }

    private static JsonObject error(int status, String code, String message) {
        return Store.obj("data", null, "status_code", status, "success", false, "message", message, "message_code", code);
    }

    private static void answer(HttpExchange ex, int status, JsonObject reply) throws Exception {
        StubServer.reply(ex, status, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** yyyy-MM-dd of a dd/MM/yyyy date as printed on the card. */
    private static String isoDate(String date) {
        return date.matches("\\d{2}/\\d{2}/\\d{4}") ? date.substring(6) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2) : date;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
