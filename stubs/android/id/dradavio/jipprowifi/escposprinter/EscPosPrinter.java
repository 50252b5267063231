// Stand-in for the ESC/POS printer library's printer, written for this app from its callers.
package id.dradavio.jipprowifi.escposprinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothConnection;

/**
 * Turns formatted text into ESC/POS commands and sends them to the printer. Each line starts
 * with [L], [C] or [R] (left, centre, right); a line with several of them is split into equal
 * columns of the line's characters. Tags: &lt;b&gt;, &lt;font size='big|medium'&gt; and
 * &lt;barcode type='128' height='mm'&gt;data&lt;/barcode&gt; (Code 128).
 */
public class EscPosPrinter {
    private static final byte ESC = 0x1B, GS = 0x1D, LF = 0x0A;
    private static final Pattern TAG = Pattern.compile("<(/?)(b|font|barcode)((?:\\s+\\w+='[^']*')*)\\s*>");
    private static final Pattern ATTR = Pattern.compile("(\\w+)='([^']*)'");

    private final BluetoothConnection connection;
    private final int dpi;
    private final float widthMm;
    private final int charsPerLine;

    public EscPosPrinter(BluetoothConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.connection = connection;
        this.dpi = printerDpi;
        this.widthMm = printerWidthMM;
        this.charsPerLine = printerNbrCharactersPerLine;
    }

    /** Connects, prints the text and disconnects; IOException when the printer cannot be reached. */
    public void printFormattedText(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{ESC, '@'});
        for (String line : text.split("\n")) {
            String[] parts = line.split("(?=\\[[LCR]])");
            if (parts.length == 1) {
                out.write(new byte[]{ESC, 'a', (byte) "LCR".indexOf(align(parts[0]))});
                format(content(parts[0]), out);
            } else {
                out.write(new byte[]{ESC, 'a', 0});
                int width = charsPerLine / parts.length;
                for (String part : parts) {
                    String content = content(part);
                    int pad = Math.max(0, width - TAG.matcher(content).replaceAll("").length());
                    int before = align(part) == 'L' ? 0 : align(part) == 'R' ? pad : pad / 2;
                    out.write(" ".repeat(before).getBytes(StandardCharsets.US_ASCII));
                    format(content, out);
                    out.write(" ".repeat(pad - before).getBytes(StandardCharsets.US_ASCII));
                }
            }
            out.write(LF);
        }
        connection.connect();
        try {
            connection.write(out.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    private static char align(String part) {
        return part.matches("(?s)\\[[LCR]].*") ? part.charAt(1) : 'L';
    }

    private static String content(String part) {
        return part.matches("(?s)\\[[LCR]].*") ? part.substring(3) : part;
    }

    /** Writes the text with its tags turned into commands. */
    private void format(String text, ByteArrayOutputStream out) throws IOException {
        Matcher m = TAG.matcher(text);
        int at = 0;
        while (m.find(at)) {
            out.write(text.substring(at, m.start()).getBytes(StandardCharsets.US_ASCII));
            at = m.end();
            boolean close = !m.group(1).isEmpty();
            switch (m.group(2)) {
                case "b":
                    out.write(new byte[]{ESC, 'E', (byte) (close ? 0 : 1)});
                    break;
                case "font":
                    String size = close ? "" : attr(m.group(3), "size");
                    out.write(new byte[]{GS, '!', (byte) (size.equals("big") ? 0x11 : size.equals("medium") ? 0x01 : 0)});
                    break;
                default: // barcode: the data runs to </barcode>
                    if (close) {
                        break;
                    }
                    int end = text.indexOf("</barcode>", at);
                    end = end < 0 ? text.length() : end;
                    barcode(text.substring(at, end), Float.parseFloat(attr(m.group(3), "height")), out);
                    at = Math.min(text.length(), end + "</barcode>".length());
            }
        }
        out.write(text.substring(at).getBytes(StandardCharsets.US_ASCII));
    }

    private static String attr(String attrs, String name) {
        Matcher a = ATTR.matcher(attrs);
        while (a.find()) {
            if (a.group(1).equals(name)) {
                return a.group(2);
            }
        }
        return "";
    }

    /** Code 128 (code set B): height in mm, bars as wide as the paper allows (2 to 6 dots). */
    private void barcode(String data, float heightMm, ByteArrayOutputStream out) throws IOException {
        int height = Math.min(255, Math.max(1, Math.round(heightMm * dpi / 25.4f)));
        int modules = 11 * (data.length() + 3) + 2;
        int module = Math.min(6, Math.max(2, (int) (widthMm * dpi / 25.4f) / modules));
        byte[] code = ("{B" + data).getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{GS, 'h', (byte) height, GS, 'w', (byte) module, GS, 'k', 73, (byte) code.length});
        out.write(code);
    }
}
