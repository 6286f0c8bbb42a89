/*
 * Builds an IrCommand for each command element of the sony_alpha XML resource and adds it to the
 * caller's IrRemote under the element's name. setIrRemote scans the document once. The remote
 * element's attributes set the timing values, and each command element after it is expanded with
 * them into a flat mark/space duration array. One shared instance is kept, holding the first
 * context passed to getInstance.
 */
package com.dratalio.android.sonyirremote.ir;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.dratalio.android.sonyirremote.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the remote's commands from res/xml/sony_alpha.xml: the protocol's timings on the remote
 * element and each command's code, which is turned into its mark/space pattern.
 */
public class CodeReader {

    private static CodeReader instance;
    private final Context context;

    private CodeReader(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static CodeReader getInstance(Context context) {
        if (instance == null)
            instance = new CodeReader(context);
        return instance;
    }

    //---------------------------------------------------------------------------------------------
    public void setIrRemote(IrRemote irRemote) throws XmlPullParserException, IOException {
        XmlResourceParser parser = context.getResources().getXml(R.xml.sony_alpha);
        // All timings start at 0, so a command read before any remote element gets frames 0 and an
        // empty pattern.
        int frequency = 0, bits = 0, frames = 0, framePeriod = 0, headerMark = 0, headerSpace = 0, bitOne = 0, bitZero = 0, bitSpace = 0;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG)
                continue;
            if (parser.getName().equals("remote")) {
                frequency = parser.getAttributeIntValue(null, "frequency", 0);
                bits = parser.getAttributeIntValue(null, "bits", 0);
                frames = parser.getAttributeIntValue(null, "frames", 0);
                framePeriod = parser.getAttributeIntValue(null, "frame_period", 0);
                headerMark = parser.getAttributeIntValue(null, "header_mark", 0);
                headerSpace = parser.getAttributeIntValue(null, "header_space", 0);
                bitOne = parser.getAttributeIntValue(null, "bit_one", 0);
                bitZero = parser.getAttributeIntValue(null, "bit_zero", 0);
                bitSpace = parser.getAttributeIntValue(null, "bit_space", 0);
            } else if (parser.getName().equals("command")) {
                // Integer.decode accepts both decimal and 0x-prefixed hex.
                int code = Integer.decode(parser.getAttributeValue(null, "code"));
                List<Integer> pattern = new ArrayList<>();
                // Each frame repeats the same header and bits, and its last space is stretched so
                // the frame adds up to framePeriod. E.g. headerMark 2400, headerSpace 600, two
                // bits of 1200 and 600, and bitSpace 600 give frameTime 6000; with framePeriod
                // 45000 the last space becomes 600 + 45000 − 6000 = 39600.
                for (int frame = 0; frame < frames; frame++) {
                    int frameTime = headerMark + headerSpace;
                    pattern.add(headerMark);
                    pattern.add(headerSpace);
                    // Bits go out from bit bits−1 down to bit 0, each as its mark followed by
                    // bitSpace.
                    for (int bit = bits - 1; bit >= 0; bit--) {
                        int mark = ((code >> bit) & 1) == 1 ? bitOne : bitZero;
                        pattern.add(mark);
                        pattern.add(bitSpace);
                        frameTime += mark + bitSpace;
                    }
                    // The last space lasts until the next frame is due.
                    pattern.set(pattern.size() - 1, bitSpace + framePeriod - frameTime);
                }
                // IrCommand holds an int[], so the list is unboxed into one.
                int[] durations = new int[pattern.size()];
                for (int i = 0; i < durations.length; i++)
                    durations[i] = pattern.get(i);
                irRemote.addIrCommand(parser.getAttributeValue(null, "name"), new IrCommand(frequency, durations));
            }
        }
        parser.close();
    }
}
