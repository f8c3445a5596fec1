package com.lantelio.aadhaarbridge.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * The PID options sent to an RD service capture, and the check of the PID data it returns.
 */
public final class PidOptionGenerator {

    /**
     * Error code for a capture that returned no PID data, or data that could not be read.
     */
    private static final String NO_PID_DATA = "-1";

    private PidOptionGenerator() {
    }

    /**
     * PID options for one capture of a single finger or a single iris, in XML format, with a
     * 10-second timeout. env is "P" for production and "PP" for pre-production.
     */
    public static String getPidOptions(final boolean iris, final boolean production) {

        return "<PidOptions ver=\"1.0\"><Opts env=\"" + (production ? "P" : "PP") + "\""
                + " fCount=\"" + (iris ? "0" : "1") + "\" fType=\"0\""
                + " iCount=\"" + (iris ? "1" : "0") + "\" iType=\"0\""
                + " pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\""
                + " timeout=\"10000\" posh=\"UNKNOWN\"/></PidOptions>";
    }

    /**
     * Reads the Resp element of the captured PID XML. Returns null when its errCode is "0", the
     * capture succeeded. Otherwise returns {errCode, errInfo}; an empty input, XML that cannot be
     * parsed, or XML without a Resp errCode gives {"-1", reason}.
     */
    public static String[] isGotPidData(final String pidXml) {

        if (pidXml == null || pidXml.trim().length() == 0) {

            return new String[] {NO_PID_DATA, "No PID data received"};
        }

        try {

            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(pidXml));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG && "Resp".equals(parser.getName())) {

                    final String errCode = parser.getAttributeValue(null, "errCode");
                    if (errCode == null) {

                        break;
                    }
                    if (errCode.equals("0")) {

                        return null;
                    }

                    final String errInfo = parser.getAttributeValue(null, "errInfo");
                    return new String[] {errCode, errInfo == null ? "" : errInfo};
                }
                eventType = parser.next();
            }

        } catch (final Exception e) {

            return new String[] {NO_PID_DATA, "PID data could not be read"};
        }

        return new String[] {NO_PID_DATA, "PID data has no response code"};
    }
}
