// Stand-in for the Gprinter SDK's EscCommand (com.gprinter.command): a builder that appends
// ESC/POS command bytes; text is encoded GBK, the printer's Chinese encoding.
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
    static final Charset GBK = Charset.forName("GBK");

    private static final byte ESC = 0x1B;
    private static final byte FS = 0x1C;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    public enum ENABLE {
        OFF(0), ON(1);
        final byte value;

        ENABLE(int value) {
            this.value = (byte) value;
        }
    }

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1);
        final byte value;

        JUSTIFICATION(int value) {
            this.value = (byte) value;
        }
    }

    public enum FONT {
        FONTA(0);
        final byte value;

        FONT(int value) {
            this.value = (byte) value;
        }
    }

    private final Vector<Byte> command = new Vector<Byte>();

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC d n: print the buffer and feed n lines. */
    public void addPrintAndFeedLines(byte n) {
        add(ESC, 'd', n);
    }

    /** LF: print the buffer and feed one line. */
    public void addPrintAndLineFeed() {
        add(LF);
    }

    /** FS &amp;: select Kanji (double-byte Chinese) character mode. */
    public void addSelectKanjiMode() {
        add(FS, '&');
    }

    /** ESC a n. */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, 'a', justification.value);
    }

    /**
     * ESC ! n for single-byte characters and FS ! n for Kanji: font, emphasized, double height,
     * double width, underline.
     */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth,
                                    ENABLE underline) {
        int mode = font.value;
        int kanji = 0;
        if (emphasized == ENABLE.ON) {
            mode |= 0x08;
        }
        if (doubleHeight == ENABLE.ON) {
            mode |= 0x10;
            kanji |= 0x08;
        }
        if (doubleWidth == ENABLE.ON) {
            mode |= 0x20;
            kanji |= 0x04;
        }
        if (underline == ENABLE.ON) {
            mode |= 0x80;
            kanji |= 0x80;
        }
        add(ESC, '!', mode);
        add(FS, '!', kanji);
    }

    /** ESC E n. */
    public void addTurnEmphasizedModeOnOrOff(ENABLE enable) {
        add(ESC, 'E', enable.value);
    }

    /** The text in GBK. */
    public void addText(String text) {
        add(text.getBytes(GBK));
    }

    /** GS ( k, function 169: QR error correction level n (0x30 L to 0x33 H). */
    public void addSelectErrorCorrectionLevelForQRCode(byte n) {
        add(GS, '(', 'k', 3, 0, 0x31, 0x45, n);
    }

    /** GS ( k, function 167: QR module size n dots. */
    public void addSelectSizeOfModuleForQRCode(byte n) {
        add(GS, '(', 'k', 3, 0, 0x31, 0x43, n);
    }

    /** GS ( k, function 180: store the QR data in the symbol storage area. */
    public void addStoreQRCodeData(String content) {
        byte[] data = content.getBytes(GBK);
        int len = data.length + 3;
        add(GS, '(', 'k', len & 0xFF, (len >> 8) & 0xFF, 0x31, 0x50, 0x30);
        add(data);
    }

    /** GS ( k, function 181: print the stored QR symbol. */
    public void addPrintQRCode() {
        add(GS, '(', 'k', 3, 0, 0x31, 0x51, 0x30);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
