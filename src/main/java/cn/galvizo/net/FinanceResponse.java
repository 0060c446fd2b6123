/*
 * Holds one stock's finance reply. parse reads the stock code, a flag byte and, when bit 0 is set,
 * the name, one int per label into values, and a text string. wrapText then splits that text into
 * lines that fit a given width. parse compares the reply's code with the stock, so setStock must
 * come first. wrapText refills the shared wrappedLines Vector and parse empties it when new text
 * arrives, so a caller holding the returned Vector sees it change.
 */
package cn.galvizo.net;

import android.graphics.Paint;

import cn.galvizo.AppConfig;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.data.StockQuote;

import java.io.DataInputStream;
import java.util.Vector;

public final class FinanceResponse extends BaseResponse {
    private StockQuote stock;
    private String text;
    /**
     * Each label has one value slot: its length sets the size of values and how many ints parse
     * reads.
     */
    private String[] labels = new String[]{
        "\u6307\u6807/\u65e5\u671f", "\u6bcf\u80a1\u6536\u76ca", "\u6bcf\u80a1\u51c0\u8d44\u4ea7",
        "\u51c0\u8d44\u4ea7\u6536\u76ca", "\u5e02\u76c8\u7387", "\u5e02\u51c0\u7387",
        "\u603b\u80a1\u672c", "\u5b9e\u9645\u6d41\u901a", "\u9650\u552e\u6d41\u901a",
        "\u6d41\u901a\u5e02\u503c", "\u603b\u5e02\u503c", "\u80a1\u4e1c\u6237\u6570", "\u6237\u5747\u6301\u80a1"
    };
    /**
     * Runs parallel to labels; initValues fills it with IntDecoder(0) and parse updates each entry
     * in place.
     */
    private IntDecoder[] values = new IntDecoder[labels.length];
    private Vector wrappedLines = new Vector();

    public FinanceResponse() {
        initValues();
    }

    /**
     * Recreates any missing container and resets every value to 0; called from the constructor and
     * from parse whenever something is null.
     */
    private void initValues() {
        if (this.values == null) {
            this.values = new IntDecoder[this.labels.length];
        }
        for (int i = 0; i < this.labels.length; i++) {
            this.values[i] = new IntDecoder(0L);
        }
        if (this.wrappedLines == null) {
            this.wrappedLines = new Vector();
        }
    }

    public final StockQuote getStock() {
        return stock;
    }

    public final Vector wrapText(float width, Paint paint) {
        if (this.wrappedLines != null) {
            this.wrappedLines.removeAllElements();
            String text = this.text;
            Vector lines = this.wrappedLines;
            if (!(text == null || text.length() == 0 || paint == null)) {
                // Two units of the given width are kept back from the text.
                float contentWidth = width - 2.0f;
                // Estimates characters per line from the mean width of a three-character sample;
                // e.g. content width 200 and a sample 30 wide give 200 / 10 = 20 characters.
                int maxCharsPerLine = (int) (contentWidth / (paint.measureText("\u8d62\u5bb6\u7406") / 3.0f));
                char[] chars = text.toCharArray();
                int length = chars.length;
                // -1 means no line is open; the first non-break character opens one.
                int lineStart = -1;
                for (int i = 0; i < length; i++) {
                    // A line break closes the open line, and consecutive breaks add no empty
                    // lines.
                    if (chars[i] == '\r' || chars[i] == '\n') {
                        if (lineStart >= 0 && i > lineStart) {
                            lines.addElement(new String(chars, lineStart, i - lineStart));
                            lineStart = -1;
                        }
                    } else {
                        if (lineStart < 0) {
                            lineStart = i;
                        }
                        // The real width is measured only once the estimate is reached or at the
                        // last character.
                        if (i - lineStart >= maxCharsPerLine || i == length - 1) {
                            // If the open line plus this character is too wide, the line ends
                            // before it and this character starts the next one.
                            if (paint.measureText(new String(chars, lineStart, (i - lineStart) + 1)) > contentWidth) {
                                lines.addElement(new String(chars, lineStart, i - lineStart));
                                lineStart = i;
                            }
                            if (i == length - 1) {
                                // At the last character whatever remains is added as the final
                                // line.
                                lines.addElement(new String(chars, lineStart, (i - lineStart) + 1));
                            }
                        }
                    }
                }
            }
        }
        return this.wrappedLines;
    }

    public final void setStock(StockQuote quote) {
        stock = quote;
    }

    @Override
    public final boolean parse(DataInputStream packet) {
        boolean success = false;
        try {
            if (this.wrappedLines == null || this.values == null || this.values[0] == null) {
                initValues();
            }
            int stockCode = packet.readInt();
            // stock must be set, or the exception makes parse return false; a reply for another
            // code is skipped but still counts as success.
            if (stockCode == stock.code) {
                int flags = packet.readByte();
                if ((flags & 1) != 0) {
                    stock.name = AppConfig.readString(packet);
                    NetUtil.recordItem(stock.code, stock.name);
                    int valueCount = labels.length;
                    for (int i = 0; i < valueCount; i++) {
                        // Reads exactly labels.length ints, in label order.
                        values[i].setValue(packet.readInt());
                    }
                    if (this.wrappedLines != null) {
                        // Old wrapped lines belong to the previous text, so they are dropped here.
                        this.wrappedLines.removeAllElements();
                    }
                    // A fixed prefix is placed before the text read from the packet.
                    text = "\u3010\u5206\u7ea2\u3011 " + AppConfig.readString(packet);
                }
            }
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public final IntDecoder[] getValues() {
        return values;
    }
}
