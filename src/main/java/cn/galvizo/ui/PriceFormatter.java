/*
 * Turns one raw quote field into display text and a color, and draws it on a Canvas. Callers set
 * the public fields, mainly type and value, and then call formatText, a color method or a draw
 * method. type chooses both the text layout and the color rule, and every draw method takes its
 * text from formatText. Colors come from three places: getColor and draw use the global AppConfig
 * colors, drawWithColor uses one caller color for everything except codes, and applyColors and
 * drawWithColors first copy a nine-entry palette into the private fields. No field is reset
 * between calls, so every field a type reads must be set before each use.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;

public final class PriceFormatter {
    /**
     * The palette, copied from indices 0 to 8 by applyColors and drawWithColors. getColor, draw
     * and drawWithColor ignore these fields and read AppConfig instead.
     */
    private int colorMain;
    private int colorRise;
    private int colorFall;
    private int colorFlat;
    /**
     * In palette mode, colorNeutral is the zero or no-direction color, used where the global path
     * uses AppConfig.equalColor.
     */
    private int colorNeutral;
    private int colorAlt;
    private int colorHigh;
    private int colorLow;
    private int colorExtra;

    /**
     * Passed to the StockQuote formatters and the private formatters. For type -1 it also decides,
     * through isIndexCode, whether a code gets the index label.
     */
    public int marketType = 0;
    /**
     * Read only by types 30 and 1004, which add a circled slot mark from it.
     */
    public int tradeTime = 0;
    /**
     * Chooses both the text layout and the color rule. A type that no branch lists gives "---"
     * from formatText and draws nothing.
     */
    public short type = 0;
    /**
     * The reference for the price-like types and for type 16. In pickColor and type 16, a value
     * above it counts as a rise.
     */
    public int prevClose = 0;
    /**
     * The raw number behind every type. Most paths cast it to int, so only the low 32 bits count
     * there.
     */
    public long value = 0;
    /**
     * The trade direction. Type -11 reads it for its label and color, and types 27 and -8 pass it
     * to drawBoldMark.
     */
    public byte tradeSide = 0;
    /**
     * Used only by types -9, -10 and -11, which add value to it and subtract value from it.
     */
    public long baseValue = 0;
    /**
     * Passed to drawTextWithMeasure on every draw. In formatText it adds a plus to positive type
     * 41 values and cuts large percents to one decimal.
     */
    public int signFlag = 0;
    public Paint paint = null;
    /**
     * Only type 2 reads it: false drops the fraction from the price text.
     */
    public boolean trimZeros = true;
    /**
     * Read only by formatText for type -2 gem or fund codes; formatCode ignores it and always
     * keeps 4 digits.
     */
    public int decimals = 4;

    /**
     * The paint is shared with callers. The draw methods return early and draw nothing while it is
     * null.
     */
    public PriceFormatter(Paint p) {
        this.paint = p;
    }

    // Rise, fall or flat color from the palette set by applyColors/drawWithColors
    private int pickColor(int val, int ref) {
        // Ties with the reference use the flat color.
        return val > ref ? colorRise : (val < ref ? colorFall : colorFlat);
    }

    /**
     * Scales a raw volume-style value for display. Index, special and index codes stay unscaled
     * unless they are bond or fund codes. Convertible bonds are divided by 10, rounding half up:
     * 12345 becomes 1235. Every other market is divided by 100, rounding half up: 12345 becomes
     * 123.
     */
    private String formatScaled(long value, int marketType) {
        // isBondOrFund appears in this test and again below. Within this group, only bond and fund
        // codes are scaled, and index or special codes that are neither skip both divisions.
        if (StockQuote.isIndexRange(marketType) || StockQuote.isSpecialCode(marketType)
                || StockQuote.isIndexCode((long) marketType) || StockQuote.isBondOrFund(marketType)) {
            if (StockQuote.isBondOrFund(marketType)) {
                // Bond and fund codes that are not convertible keep value unchanged.
                long v = StockQuote.isConvertibleBond(marketType) ? (value + 5) / 10 : value;
                return AppConfig.formatAmount(v);
            }
        } else {
            // The +50 makes the division by 100 round instead of truncate. This holds for
            // non-negative values only.
            value = (value + 50) / 100;
        }
        // On ordinary markets value was rounded before it reached this line: 149 gives (149 + 50)
        // / 100 = 1, while 150 gives 2.
        return AppConfig.formatAmount(value);
    }

    /**
     * Chooses the color from the global AppConfig colors. A price-like type compares value against
     * prevClose. A change-like type compares against zero. A type with no branch gets opaque
     * white.
     */
    public final int getColor() {
        int r = 0xFFFFFFFF; // returned for types without a color

        if (this.type == -2) {
            // Codes use the main color whatever their value is.
            return AppConfig.colorMain;
        }

        // The price-like types are 0 to 4, 51 to 70, 39 and 94; all of them are judged against
        // prevClose by AppConfig.compareColor.
        if (this.type == 0 || this.type == 1 || this.type == 3 || this.type == 4
                || this.type == 2
                || (this.type >= 51 && this.type <= 70)
                || this.type == 39
                || this.type == 94) {
            // value is cast to int. A long outside the int range wraps before the comparison.
            return AppConfig.compareColor((int) this.value, this.prevClose);
        }

        if (this.type == -6) {
            // Type -6 is judged against zero, so only its sign matters.
            return AppConfig.compareColor((int) this.value, 0);
        } else if (this.type == 1029) {
            // 1029 always gets the fall color and -5 always the rise color, whatever their value.
            return AppConfig.fallColor;
        } else if (this.type == -5) {
            return AppConfig.riseColor;
        } else if (this.type == 5 || (this.type >= 71 && this.type <= 90)) {
            // Type 5 and types 71 to 90, which formatText sends through formatScaled, use the
            // fixed low color.
            return AppConfig.colorLow;
        }

        if (this.type == 6 || this.type == 992) {
            // 6 and 992 use the high color; 990, 991 and 995 use the neutral AppConfig.equalColor;
            // 993 and 994 use colorAlt.
            return AppConfig.colorHigh;
        } else if (this.type == 990 || this.type == 991 || this.type == 995) {
            return AppConfig.equalColor;
        } else if (this.type == 994 || this.type == 993) {
            return AppConfig.colorAlt;
        }

        if (this.type == 20 || this.type == 21) {
            // Uses the full long value, so nothing wraps here: zero gives equalColor, a positive
            // value riseColor and a negative value fallColor.
            return this.value == 0 ? AppConfig.equalColor : (this.value > 0 ? AppConfig.riseColor : AppConfig.fallColor);
        } else if (this.type == 22 || this.type == 24 || this.type == 25) {
            return AppConfig.equalColor;
        } else if (this.type == -105) {
            // -105 and -104 have fixed colors: high and low.
            return AppConfig.colorHigh;
        } else if (this.type == -104) {
            return AppConfig.colorLow;
        }

        if (this.type == 26) {
            // Type 26 follows the same sign rule as types 20 and 21.
            return this.value == 0 ? AppConfig.equalColor : (this.value > 0 ? AppConfig.riseColor : AppConfig.fallColor);
        } else if (this.type == 22 || this.type == 24 || this.type == 25) {
            return AppConfig.equalColor;
        } else if (this.type == -105) {
            return AppConfig.colorHigh;
        } else if (this.type == -104) {
            return AppConfig.colorLow;
        }

        else if (this.type == -9 || this.type == -10 || this.type == -11) {
            // Only -11 is colored by trade direction. -9 and -10 use the neutral color.
            return this.type == -11 ? AppConfig.compareColor(this.tradeSide, 0) : AppConfig.equalColor;
        } else if (this.type == 27 || this.type == -8) {
            // 27 and -8 are colored low here, even though draw colors their side mark by
            // tradeSide.
            return AppConfig.colorLow;
        }

        else if (this.type == 41) {
            return AppConfig.compareColor((int) this.value, 0);
        } else if (this.type == 42 || this.type == 93 || this.type == 46 || this.type == 48 || this.type == -7 || this.type == 1003) {
            // These percent-style types are judged against zero after the int cast.
            return AppConfig.compareColor((int) this.value, 0);
        } else if (this.type == 91) {
            // 91, 92 and 40 use colorLow whatever their value is; formatText shows them as
            // hundredths.
            return AppConfig.colorLow;
        } else if (this.type == 92) {
            return AppConfig.colorLow;
        }

        else if (this.type == 40) {
            return AppConfig.colorLow;
        } else if (this.type == 1000) {
            // 1000, which is shown in the date layout, uses the neutral color; 1006 to 1008 and
            // 1012 are low.
            return AppConfig.equalColor;
        } else if (this.type == 1006 || this.type == 1007 || this.type == 1008 || this.type == 1012) {
            return AppConfig.colorLow;
        }

        else if (this.type == 29 || this.type == 1010 || this.type == 1009) {
            // 29, 1009 and 1010 use the high color whatever their value is.
            return AppConfig.colorHigh;
        } else if (this.type == 28 || this.type == 1001 || this.type == 1002) {
            // 28, 1001 and 1002 compare value with zero; for these types formatText shows zero as
            // "--".
            return AppConfig.compareColor((int) this.value, 0);
        } else if (this.type == 30 || this.type == 1004 || this.type == 1005) {
            // 30, 1004 and 1005 also compare with zero; their text is formatByType applied to ten
            // times value.
            return AppConfig.compareColor((int) this.value, 0);
        } else if (this.type == 97) {
            // 97, 98 and 99 map directly to rise, flat and fall.
            return AppConfig.riseColor;
        } else if (this.type == 98) {
            return AppConfig.flatColor;
        } else if (this.type == 99) {
            return AppConfig.fallColor;
        }

        else if (this.type == -100 || this.type == 1011 || this.type == 7) {
            // -100, 1011 and 7 always use colorExtra.
            return AppConfig.colorExtra;
        } else if (this.type == 12 || this.type == 13 || this.type == 14 ||
                this.type == 16 || this.type == 17 || this.type == 18 || this.type == 19) {
            int defaultColor = AppConfig.colorExtra;
            if (this.type == 18 || this.type == 19) {
                // 18 and 19 count zero as a fall. 16 compares against prevClose, and a tie is also
                // a fall.
                return this.value > 0 ? AppConfig.riseColor : AppConfig.fallColor;
            } else if (this.type == 16) {
                return this.value > this.prevClose ? AppConfig.riseColor : AppConfig.fallColor;
            }
            // 12, 13, 14 and 17 keep colorExtra whatever their value is.
            return defaultColor;
        }

        // Type -1, which formatText does handle, has no branch above and so gets this white.
        return r;
    }

    /**
     * Stores the palette in the fields and returns the color for the current type. The palette
     * must hold at least 9 entries, or indexing throws. The fields are overwritten even when the
     * type has no color. Types that match no branch return 0xFFFFFFFF, which is opaque white.
     */
    public final int applyColors(int... palette) {
        // palette order: main, rise, fall, flat, neutral, alt, high, low, extra
        int r = 0xFFFFFFFF; // returned for types without a color

        colorMain = palette[0];
        colorRise = palette[1];
        colorFall = palette[2];
        colorFlat = palette[3];
        colorNeutral = palette[4];
        colorAlt = palette[5];
        colorHigh = palette[6];
        colorLow = palette[7];
        colorExtra = palette[8];

        if (this.type == -2) return colorMain;

        if (this.type == 0 || this.type == 1 || this.type == 3 || this.type == 4
                || this.type == 2 || (this.type >= 51 && this.type <= 70)
                || this.type == 39 || this.type == 94) {
            // pickColor against prevClose: value 1050 with prevClose 1000 gives colorRise, 1000
            // gives colorFlat and 990 gives colorFall.
            return pickColor((int) this.value, this.prevClose);
        }

        if (this.type == -6) {
            // -6 is compared against zero, so -3 gives colorFall.
            return pickColor((int) this.value, 0);
        } else if (this.type == 1029) {
            // 1029 and -5 take fixed palette entries, as in getColor.
            return colorFall;
        } else if (this.type == -5) {
            return colorRise;
        } else if (this.type == 5 || (this.type >= 71 && this.type <= 90)) {
            // 5 and 71 to 90 use the palette's low entry.
            return colorLow;
        }

        if (this.type == 6 || this.type == 992) return colorHigh;
        // Palette mode uses colorNeutral where getColor uses AppConfig.equalColor.
        if (this.type == 990 || this.type == 991 || this.type == 995) return colorNeutral;
        if (this.type == 994 || this.type == 993) return colorAlt;

        if (this.type == 20 || this.type == 21) {
            // A zero value gives colorNeutral here, not colorFlat as a tie in pickColor would.
            return this.value == 0 ? colorNeutral : (this.value > 0 ? colorRise : colorFall);
        } else if (this.type == 22 || this.type == 24 || this.type == 25) {
            return colorNeutral;
        } else if (this.type == -105) return colorHigh;
        else if (this.type == -104) return colorLow;

        if (this.type == 20 || this.type == 21 || this.type == 26) {
            // Type 26 gets the same sign rule here, since 20 and 21 have already returned above.
            return this.value == 0 ? colorNeutral : (this.value > 0 ? colorRise : colorFall);
        } else if (this.type == 22 || this.type == 24 || this.type == 25) {
            return colorNeutral;
        } else if (this.type == -105) return colorHigh;
        else if (this.type == -104) return colorLow;

        if (this.type == -9 || this.type == -10 || this.type == -11) {
            // -11 goes through pickColor on tradeSide: positive gives colorRise, negative
            // colorFall and zero colorFlat.
            return this.type == -11 ? pickColor(this.tradeSide, 0) : colorNeutral;
        } else if (this.type == 27 || this.type == -8) return colorLow;
        else if (this.type == 41) return pickColor((int) this.value, 0);
        else if (this.type == 42 || this.type == 93 || this.type == 46 || this.type == 48
                || this.type == -7 || this.type == 1003)
            return pickColor((int) this.value, 0);
        else if (this.type == 91) return colorLow;
        else if (this.type == 92) return colorLow;
        else if (this.type == 40) return colorLow;
        else if (this.type == 1000) return colorNeutral;
        else if (this.type == 1006 || this.type == 1007 || this.type == 1008 || this.type == 1012)
            return colorLow;
        else if (this.type == 1010 || this.type == 1009) return colorHigh;
        else if (this.type == 1001 || this.type == 1002) return pickColor((int) this.value, 0);
        else if (this.type == 1004 || this.type == 1005) return pickColor((int) this.value, 0);
        else if (this.type == 97) return colorRise;
        else if (this.type == 98) return colorFlat;
        else if (this.type == 99) return colorFall;
        else if (this.type == -100 || this.type == 1011 || this.type == 7) return colorExtra;
        else if (this.type == 12 || this.type == 13 || this.type == 14
                || this.type == 16 || this.type == 17 || this.type == 18 || this.type == 19) {
            // 12 to 19 start from colorExtra; only 16, 18 and 19 depend on value.
            int defaultColor = colorExtra;
            if (this.type == 18 || this.type == 19) {
                return this.value > 0 ? colorRise : colorFall;
            } else if (this.type == 16) {
                // 16 compares with prevClose, so a tie gives colorFall, not the colorFlat that
                // pickColor would give.
                return this.value > this.prevClose ? colorRise : colorFall;
            }
            return defaultColor;
        }

        // Every type without a branch, -1 among them, ends here with white.
        return r;
    }

    // For codes, adds the market prefix when includeSuffix is set
    public final String formatCode(boolean includeSuffix) {
        // Without the prefix request this is plain formatText, so decimals still applies there.
        if (!includeSuffix) return formatText();

        // Only codes (-2) get a prefix; every other type falls through to formatText below.
        if (this.type == -2) {
            if (StockQuote.isIndexCode(this.value)) {
                // The cast binds before the modulo, so a value beyond the int range wraps first
                // and then keeps its last 4 digits.
                return "IF" + AppConfig.padLeft((int) this.value % 10000, 4);
            } else if (StockQuote.isGemOrFund(this.value)) {
                // A leading million digit of 3 selects the single-letter "H" prefix. Other fund
                // codes get "HK". Both keep the last 4 digits: 3001234 gives "H1234".
                if (this.value / 1000000 == 3) {
                    // Unlike formatText, this path always keeps 4 digits and never reads decimals.
                    return "H" + AppConfig.padLeft((int) this.value % 10000, 4);
                } else {
                    return "HK" + AppConfig.padLeft((int) this.value % 10000, 4);
                }
            } else if (this.value > 1000000) {
                // Values above 1000000 get SZ and their last 6 digits, so 1000001 keeps 1.
                return "SZ" + AppConfig.padLeft((int) this.value % 1000000, 6);
            } else {
                // Everything else gets SH, including exactly 1000000; 123456 keeps 123456.
                return "SH" + AppConfig.padLeft((int) this.value % 1000000, 6);
            }
        }
        return formatText();
    }

    /**
     * Draws formatText() at (x, y), colored by type. A type that matches no branch draws nothing.
     */
    public final void draw(Canvas canvas, float x, float y, Paint.Align align) {
        if (this.paint == null) return;

        // text is used only by the code branch; the other branches call formatText inline.
        String text;
        int color;

        if (this.type == -2) {
            text = formatText();
            // Codes always use AppConfig.colorMain, and their text comes from formatText, so the
            // prefix rules there apply.
            AppConfig.drawTextWithMeasure(canvas, text, x, y, align, AppConfig.colorMain, this.signFlag, this.paint);

        } else if (this.type == 0 || this.type == 1 || this.type == 3 || this.type == 4
                || this.type == 2
                || (this.type >= 51 && this.type <= 70)
                || this.type == 39
                || this.type == 94 || this.type == 94 || this.type == 50 || this.type == 49) {
            // Besides the price list in getColor, types 49 and 50 are also compared against
            // prevClose here.
            color = AppConfig.compareColor((int) this.value, this.prevClose);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 5 || this.type == 1029 || this.type == -5 || this.type == -6
                || (this.type >= 71 && this.type <= 90)) {
            // One branch serves the volume and amount types: -6 by sign, 1029 fall, -5 rise and
            // the rest low.
            if (this.type == -6) {
                color = AppConfig.compareColor((int) this.value, 0);
            } else if (this.type == 1029) {
                color = AppConfig.fallColor;
            } else if (this.type == -5) {
                color = AppConfig.riseColor;
            } else {
                color = AppConfig.colorLow;
            }
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 6 || this.type == 992) {
            // 6 and 992 use colorHigh, 990, 991 and 995 use equalColor, and 993 and 994 use
            // colorAlt, matching getColor.
            color = AppConfig.colorHigh;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 990 || this.type == 991 || this.type == 995) {
            color = AppConfig.equalColor;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 994 || this.type == 993) {
            color = AppConfig.colorAlt;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 20 || this.type == 21) {
            // The same long-based sign rule that getColor applies to 20 and 21.
            color = (this.value == 0) ? AppConfig.equalColor : (this.value > 0 ? AppConfig.riseColor : AppConfig.fallColor);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 22 || this.type == 24 || this.type == 25) {
            // 22, 24 and 25 print plain digits in the neutral color.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.equalColor, this.signFlag, this.paint);

        } else if (this.type == -105) {
            // Type -105 text is suffixed with the "亿" unit. Its number comes from
            // formatThousandths.
            AppConfig.drawTextWithMeasure(canvas, formatText() + "亿", x, y, align, AppConfig.colorHigh, this.signFlag, this.paint);

        } else if (this.type == -104 || this.type == -101 || this.type == -103 ||
                this.type == 26 || this.type == -102) {
            // -101 to -104 and 26 share the low color; their text comes from the StockQuote or
            // private scale formatters.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.colorLow, this.signFlag, this.paint);

        } else if (this.type == -9 || this.type == -10 || this.type == -11) {
            if (this.type == -11) {
                color = AppConfig.compareColor(this.tradeSide, 0);
            } else {
                color = AppConfig.equalColor;
            }
            // -9 and -10 are drawn 10 px left of x. -11 keeps x.
            x = this.type == -11 ? x : x - 10; // shift -9/-10
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 27 || this.type == -8) {
            // Sets the shared paint's color for the buy/sell mark. The text after it is drawn with
            // colorLow through drawText.
            this.paint.setColor(AppConfig.compareColor(this.tradeSide, 0));
            // The mark sits 5 px left of x, vertically centred on the text line. The text is then
            // drawn 10 px left of x.
            AppConfig.drawBoldMark(canvas, this.tradeSide, x - 5, AppConfig.textHeight / 2 + y - 4, this.paint);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x - 10, y, align, AppConfig.colorLow, this.signFlag, this.paint);

        } else if (this.type == 41) {
            // 41 and the percent types below use the same comparison with zero, kept as separate
            // branches.
            color = AppConfig.compareColor((int) this.value, 0);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 42 || this.type == 93 || this.type == 46 || this.type == 48 || this.type == -7 || this.type == 1003) {
            color = AppConfig.compareColor((int) this.value, 0);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 91) {
            // 91, 92 and 40 each draw in colorLow.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.colorLow, this.signFlag, this.paint);

        } else if (this.type == 92) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.colorLow, this.signFlag, this.paint);

        } else if (this.type == 40) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.colorLow, this.signFlag, this.paint);

        } else if (this.type == 1000) {
            // 1000 uses the date layout and is drawn in the neutral color.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.equalColor, this.signFlag, this.paint);

        } else if (this.type == 1006 || this.type == 1007 || this.type == 1008 || this.type == 1012) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.colorLow, this.signFlag, this.paint);

        } else if (this.type == 1010 || this.type == 1009) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.colorHigh, this.signFlag, this.paint);

        } else if (this.type == 1001 || this.type == 1002) {
            // 1001 to 1005 compare value with zero after the int cast.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.compareColor((int) this.value, 0), this.signFlag, this.paint);

        } else if (this.type == 1004 || this.type == 1005) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.compareColor((int) this.value, 0), this.signFlag, this.paint);

        } else if (this.type == 97) {
            // 97, 98 and 99 draw in the fixed rise, flat and fall colors.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.riseColor, this.signFlag, this.paint);

        } else if (this.type == 98) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.flatColor, this.signFlag, this.paint);

        } else if (this.type == 99) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.fallColor, this.signFlag, this.paint);

        } else if (this.type == -100 || this.type == 1011 || this.type == 7) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.colorExtra, this.signFlag, this.paint);

        } else if (this.type == 12 || this.type == 13 || this.type == 14 ||
                this.type == 16 || this.type == 17 || this.type == 18 || this.type == 19) {
            // The default for 12, 13, 14 and 17; 18 and 19 go by sign, with zero counted as a
            // fall, and 16 goes by prevClose.
            int defaultColor = AppConfig.colorExtra;
            if (this.type == 18 || this.type == 19) {
                color = this.value > 0 ? AppConfig.riseColor : AppConfig.fallColor;
            } else if (this.type == 16) {
                color = this.value > this.prevClose ? AppConfig.riseColor : AppConfig.fallColor;
            } else {
                color = defaultColor;
            }
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);
        }
    }

    /**
     * Draws every matched type in the caller's color, except codes (-2), which keep
     * AppConfig.colorMain. Unmatched types draw nothing.
     */
    public final void drawWithColor(Canvas canvas, float x, float y, Paint.Align align, int color) {
        // Uses the same branch layout as draw, so the same set of types is drawn; only the color
        // source differs.
        if (this.paint == null) return;

        String text;
        int drawColor;

        if (this.type == -2) {
            // codes keep the code color
            text = formatText();
            AppConfig.drawTextWithMeasure(canvas, text, x, y, align, AppConfig.colorMain, this.signFlag, this.paint);

        } else if (this.type == 0 || this.type == 1 || this.type == 3 || this.type == 4
                || this.type == 2
                || (this.type >= 51 && this.type <= 70)
                || this.type == 39
                || this.type == 94 || this.type == 94 || this.type == 50 || this.type == 49) {
            // Price types are not compared against prevClose here; the caller's color decides.
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 5 || this.type == 1029 || this.type == -5 || this.type == -6
                || (this.type >= 71 && this.type <= 90)) {
            // Every sub-branch gives the caller's color, which replaces the sign-based and fixed
            // colors that draw uses.
            if (this.type == -6) {
                drawColor = color;
            } else if (this.type == 1029) {
                drawColor = color;
            } else if (this.type == -5) {
                drawColor = color;
            } else {
                drawColor = color;
            }
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 6 || this.type == 992) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 990 || this.type == 991 || this.type == 995) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 994 || this.type == 993) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 20 || this.type == 21) {
            drawColor = (this.value == 0) ? color : (this.value > 0 ? color : color);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 22 || this.type == 24 || this.type == 25) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == -105) {
            // Type -105 keeps its 亿 suffix in this mode too.
            AppConfig.drawTextWithMeasure(canvas, formatText() + "亿", x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == -104 || this.type == -101 || this.type == -103 ||
                this.type == 26 || this.type == -102) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);

        } else if (this.type == -9 || this.type == -10 || this.type == -11) {
            if (this.type == -11) {
                drawColor = color;
            } else {
                drawColor = color;
            }
            // The same 10 px left shift for -9 and -10 as in draw.
            x = this.type == -11 ? x : x - 10; // shift -9/-10
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 27 || this.type == -8) {
            // Unlike draw, here the side mark and the text share the caller's color.
            this.paint.setColor(color);
            // The shared paint keeps the caller's color after this method returns.
            AppConfig.drawBoldMark(canvas, this.tradeSide, x - 5, AppConfig.textHeight / 2 + y - 4, this.paint);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x - 10, y, align, color, this.signFlag, this.paint);

        } else if (this.type == 41) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 42 || this.type == 93 || this.type == 46 || this.type == 48 || this.type == -7 || this.type == 1003) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 91) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 92) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 40) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 1000) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 1006 || this.type == 1007 || this.type == 1008 || this.type == 1012) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 1010 || this.type == 1009) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 1001 || this.type == 1002) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 1004 || this.type == 1005) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 97) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 98) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 99) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == -100 || this.type == 1011 || this.type == 7) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);

        } else if (this.type == 12 || this.type == 13 || this.type == 14 ||
                this.type == 16 || this.type == 17 || this.type == 18 || this.type == 19) {
            drawColor = color;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, drawColor, this.signFlag, this.paint);
        }
    }

    // Draws with colors taken from the given palette (same order as applyColors)
    public final void drawWithColors(int[] palette, Canvas canvas, float x, float y, Paint.Align align) {
        // The palette fields are set before the paint null check. They stay changed even when
        // nothing is drawn.
        colorMain = palette[0];
        // Index 0, colorMain, is set just above. A palette shorter than 9 entries throws before
        // anything is drawn.
        colorRise = palette[1];
        colorFall = palette[2];
        colorFlat = palette[3];
        colorNeutral = palette[4];
        colorAlt = palette[5];
        colorHigh = palette[6];
        colorLow = palette[7];
        colorExtra = palette[8];

        String text;
        int color;
        // Rise, fall, flat order, as pickPaletteColor expects for the comparison against the
        // reference.
        int[] tmpPal = {colorRise, colorFall, colorFlat};

        if (this.paint == null) return;

        if (this.type == -2) {
            text = formatText();
            // Codes use the palette's main entry rather than AppConfig.colorMain.
            AppConfig.drawTextWithMeasure(canvas, text, x, y, align, colorMain, this.signFlag, this.paint);
        } else if (this.type == 0 || this.type == 1 || this.type == 3 || this.type == 4
                || this.type == 2 || (this.type >= 51 && this.type <= 70)
                || this.type == 39 || this.type == 94 || this.type == 94
                || this.type == 50 || this.type == 49) {
            // Picks from the rise, fall and flat entries in tmpPal by comparing value with
            // prevClose; 49 and 50 are included here, as in draw.
            color = AppConfig.pickByCompare(tmpPal, (int) this.value, this.prevClose);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);
        } else if (this.type == 5 || this.type == 1029 || this.type == -5 || this.type == -6
                || (this.type >= 71 && this.type <= 90)) {
            // The same split as in draw, but with palette colors: -6 by sign, 1029 colorFall, -5
            // colorRise and the rest colorLow.
            color = this.type == -6 ? AppConfig.pickByCompare(tmpPal, (int) this.value, 0) :
                    this.type == 1029 ? colorFall :
                    this.type == -5 ? colorRise : colorLow;
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);
        } else if (this.type == 6 || this.type == 992) {
            // Fixed palette entries by type, matching applyColors: 6 and 992 high, 990, 991 and
            // 995 neutral, 993 and 994 alt.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorHigh, this.signFlag, this.paint);
        } else if (this.type == 990 || this.type == 991 || this.type == 995) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorNeutral, this.signFlag, this.paint);
        } else if (this.type == 994 || this.type == 993) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorAlt, this.signFlag, this.paint);
        } else if (this.type == 20 || this.type == 21) {
            // Zero gives colorNeutral, and the long value is compared, so nothing wraps.
            color = this.value == 0 ? colorNeutral : (this.value > 0 ? colorRise : colorFall);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);
        } else if (this.type == 22 || this.type == 24 || this.type == 25) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorNeutral, this.signFlag, this.paint);
        } else if (this.type == -105) {
            // -105 keeps its 亿 suffix and uses the palette's high color.
            AppConfig.drawTextWithMeasure(canvas, formatText() + "亿", x, y, align, colorHigh, this.signFlag, this.paint);
        } else if (this.type == -104 || this.type == -101 || this.type == -103 ||
                this.type == 26 || this.type == -102) {
            // -101 to -104 and 26 use the palette's low entry.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorLow, this.signFlag, this.paint);
        } else if (this.type == -9 || this.type == -10 || this.type == -11) {
            // Shift and color are chosen inline: -11 keeps x and is colored by tradeSide, while -9
            // and -10 move 10 px left and use colorNeutral.
            AppConfig.drawTextWithMeasure(canvas, formatText(), this.type == -11 ? x : x - 10, y, align,
                    type == -11 ? AppConfig.pickByCompare(tmpPal, this.tradeSide, 0) : colorNeutral, this.signFlag, this.paint);
        } else if (this.type == 27 || this.type == -8) {
            // The mark color comes from tradeSide and the palette; the text after it uses the
            // palette's colorLow.
            this.paint.setColor(AppConfig.pickByCompare(tmpPal, this.tradeSide, 0));
            AppConfig.drawBoldMark(canvas, this.tradeSide, x - 5, AppConfig.textHeight / 2 + y - 4, this.paint);
            AppConfig.drawTextWithMeasure(canvas, formatText(), x - 10, y, align, colorLow, this.signFlag, this.paint);
        } else if (this.type == 41) {
            // uses the global colors, not the palette
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.compareColor((int) this.value, 0), this.signFlag, this.paint);
        } else if (this.type == 42 || this.type == 93 || this.type == 46 || this.type == 48 || this.type == -7 || this.type == 1003) {
            // The percent types compare value with zero through tmpPal.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.pickByCompare(tmpPal, (int) this.value, 0), this.signFlag, this.paint);
        } else if (this.type == 91 || this.type == 92 || this.type == 40) {
            // 91, 92 and 40 share one branch here, all in colorLow.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorLow, this.signFlag, this.paint);
        } else if (this.type == 1000) {
            // 1000's date text uses colorNeutral; 1006 to 1008 and 1012 use colorLow; 1009 and
            // 1010 use colorHigh.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorNeutral, this.signFlag, this.paint);
        } else if (this.type == 1006 || this.type == 1007 || this.type == 1008 || this.type == 1012) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorLow, this.signFlag, this.paint);
        } else if (this.type == 1010 || this.type == 1009) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorHigh, this.signFlag, this.paint);
        } else if (this.type == 1001 || this.type == 1002) {
            // 1001 to 1005 compare value with zero through the palette.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.pickByCompare(tmpPal, (int) this.value, 0), this.signFlag, this.paint);
        } else if (this.type == 1004 || this.type == 1005) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, AppConfig.pickByCompare(tmpPal, (int) this.value, 0), this.signFlag, this.paint);
        } else if (this.type == 97) {
            // 97, 98 and 99 take the palette's rise, flat and fall entries.
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorRise, this.signFlag, this.paint);
        } else if (this.type == 98) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorFlat, this.signFlag, this.paint);
        } else if (this.type == 99) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, colorFall, this.signFlag, this.paint);
        } else if (this.type == -100 || this.type == 1011 || this.type == 7) {
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, this.colorExtra, this.signFlag, this.paint);
        } else if (this.type == 12 || this.type == 13 || this.type == 14 ||
                this.type == 16 || this.type == 17 || this.type == 18 || this.type == 19) {
            // Starts at colorExtra for 12, 13, 14 and 17; 18, 19 and 16 then override it as in
            // applyColors.
            color = this.colorExtra;
            if (this.type == 18 || this.type == 19) {
                color = this.value > 0 ? colorRise : colorFall;
            } else if (this.type == 16) {
                color = this.value > this.prevClose ? colorRise : colorFall;
            }
            AppConfig.drawTextWithMeasure(canvas, formatText(), x, y, align, color, this.signFlag, this.paint);
        }
    }

    /**
     * Builds the display text for the current type. Unknown types give "---".
     */
    public final String formatText() {
        String str;

        if (this.type == -1) {
            // Index codes show the "股指" label with 4 digits. Other codes show 6 zero-padded
            // digits: 1234 gives "001234".
            if (StockQuote.isIndexCode((long) this.marketType)) {
                // Here the index test looks at marketType, while type -2 tests value itself.
                str = "股指" + AppConfig.padLeft((int) this.value % 10000, 4);
            } else {
                str = AppConfig.padLeft((int) this.value % 1000000, 6);
            }
        } else if (this.type == -2) {
            // Codes: index codes get IF, gem or fund codes get H or HK, and the rest get 6 digits
            // with no prefix.
            if (StockQuote.isIndexCode(this.value)) {
                str = "IF" + AppConfig.padLeft((int) this.value % 10000, 4);
            } else if (StockQuote.isGemOrFund(this.value)) {
                // decimals chooses between 4 and 5 trailing code digits. Any value other than 4 uses
                // 5.
                if (this.decimals == 4) {
                    // With decimals at 4: 3001234 has millions digit 3, so it gets H and 1234,
                    // while 4001234 gets HK.
                    if (this.value / 1000000 == 3) {
                        str = "H" + AppConfig.padLeft((int) this.value % 10000, 4);
                    } else {
                        str = "HK" + AppConfig.padLeft((int) this.value % 10000, 4);
                    }
                } else {
                    // Any other decimals value keeps 5 digits: 3012345 gives H and 12345.
                    if (this.value / 1000000 == 3) {
                        str = "H" + AppConfig.padLeft((int) this.value % 100000, 5);
                    } else {
                        str = "HK" + AppConfig.padLeft((int) this.value % 100000, 5);
                    }
                }
            } else {
                // Codes that are neither index nor gem/fund get their last 6 digits and, unlike in
                // formatCode, no market prefix.
                str = AppConfig.padLeft((int) this.value % 1000000, 6);
            }
        } else if (this.type == 0 || this.type == 1 || this.type == 3 || this.type == 4
                || this.type == 2 || this.type == 61 || this.type == 62 || this.type == 63
                || this.type == 64 || this.type == 65 || this.type == 66 || this.type == 67
                || this.type == 68 || this.type == 69 || this.type == 70 || this.type == 60
                || this.type == 59 || this.type == 58 || this.type == 57 || this.type == 56
                || this.type == 55 || this.type == 54 || this.type == 53 || this.type == 52
                || this.type == 51 || this.type == 39 || this.type == 50 || this.type == 49
                || this.type == 991) {
            // 991 is formatted as a price here, although its color branch groups it with 990 and
            // 995.
            str = StockQuote.formatPrice((int) this.value, this.marketType);
            // With trimZeros off, type 2 drops everything from the decimal point on: "12.34" gives
            // "12".
            if (!this.trimZeros && this.type == 2) {
                int dotIdx = str.indexOf(".");
                // No dot, or a dot at position 0, keeps the whole text: indexOf gives -1 or 0,
                // which fails the > 0 test.
                str = str.substring(0, dotIdx > 0 ? dotIdx : str.length());
            }
        } else if (this.type == 27) {
            // 27, 5, 71 to 90 and -104 use the private formatScaled, which divides by 100 or 10
            // depending on the market.
            str = formatScaled(this.value, this.marketType);
        } else if (this.type == 1029 || this.type == -5 || this.type == -6) {
            // 1029, -5, -6 and -8 share StockQuote.formatAmount.
            str = StockQuote.formatAmount(this.value, this.marketType);
        } else if (this.type == 81 || this.type == 82 || this.type == 83 || this.type == 84 ||
                this.type == 85 || this.type == 86 || this.type == 87 || this.type == 88 ||
                this.type == 89 || this.type == 90 || this.type == 80 || this.type == 79 ||
                this.type == 78 || this.type == 77 || this.type == 76 || this.type == 75 ||
                this.type == 74 || this.type == 73 || this.type == 72 || this.type == 71) {
            // 71 to 90 get the same private scaling as 5 and 27: 250 on an ordinary market gives
            // (250 + 50) / 100 = 3.
            str = formatScaled(this.value, this.marketType);
        } else if (this.type == 5) {
            str = formatScaled(this.value, this.marketType);
        } else if (this.type == 6) {
            // Shown in thousands, truncated: 123456 gives formatLarge(123).
            str = AppConfig.formatAmount(this.value / 1000);
        } else if (this.type == 20 || this.type == 21) {
            // 20 and 21 pass the raw value to AppConfig.formatAmount without scaling.
            str = AppConfig.formatAmount(this.value);
        } else if (this.type == 22 || this.type == 24 || this.type == 25) {
            // Plain digits with no formatting.
            str = String.valueOf(this.value);
        } else if (this.type == -101 || this.type == -105) {
            // -105 gets its 亿 suffix only when it is drawn, not in this text.
            str = StockQuote.formatThousandths((int) this.value, this.marketType);
        } else if (this.type == -102) {
            // -102, -103 and 26 use StockQuote's own formatScaled on the int value, not the
            // private method above.
            str = StockQuote.formatScaled((int) this.value, this.marketType);
        } else if (this.type == -103) {
            str = StockQuote.formatScaled((int) this.value, this.marketType);
        } else if (this.type == 26) {
            str = StockQuote.formatScaled((int) this.value, this.marketType);
        } else if (this.type == -9 || this.type == -10 || this.type == -11) {
            // baseValue plus value and baseValue minus value. Example: baseValue 100, value 30
            // gives 130 and 70.
            int baseInt = (int) (this.baseValue + this.value);
            int adjInt = (int) (this.baseValue - this.value);

            // Stays empty only if the switch matches nothing, which the branch test above rules
            // out.
            String label = "";
            switch (this.type) {
                case -11:
                    // The checks run in order, so a zero sum wins over a zero difference. With
                    // baseValue 100 and value 100, baseInt is 200 and adjInt is 0, which gives
                    // "双开". The later labels depend on tradeSide: positive versus zero or
                    // negative.
                    if (baseInt == 0) {
                        label = "双平";
                    } else if (adjInt == 0) {
                        label = "双开";
                    } else if (baseInt == adjInt) {
                        // The sum equals the difference when value is 0, e.g. baseValue 50 gives
                        // 50 and 50; tradeSide then picks 多换 or 空换.
                        if (this.tradeSide > 0) label = "多换";
                        else label = "空换";
                    } else if (baseInt > adjInt) {
                        // A larger sum means value is positive: baseValue 100 with value 30 gives
                        // 130 over 70, so 多开 when tradeSide is positive and 空开 otherwise.
                        if (this.tradeSide > 0) label = "多开";
                        else label = "空开";
                    } else {
                        // A smaller sum means value is negative: baseValue 100 with value -30
                        // gives 70 under 130.
                        if (this.tradeSide > 0) label = "空平";
                        else label = "多平";
                    }
                    break;
                case -10:
                    // -10 shows baseValue minus value, and -9 shows the sum, both as plain digits.
                    label = String.valueOf(adjInt);
                    break;
                case -9:
                    label = String.valueOf(baseInt);
                    break;
            }

            str = label;
        } else if (this.type == -104) {
            str = formatScaled(this.value, this.marketType);
        } else if (this.type == -8) {
            // -8 uses the same amount formatter as -5 and -6.
            str = StockQuote.formatAmount(this.value, this.marketType);
        } else if (this.type == 41) {
            String sign = "";
            // A "+" is added only when signFlag is set and value is positive.
            if (this.signFlag != 0 && this.value > 0) {
                sign = "+";
            }
            // A negative or zero value is passed to formatByType with no sign added here.
            str = sign + StockQuote.formatByType((int) this.value, this.marketType);
        } else if (this.type == 42 || this.type == 93 || this.type == 46 || this.type == 48 || this.type == -7 || this.type == 1003) {
            // value is in hundredths of a percent: 1234 gives "+12.34%". Type 42 never gets a "+".
            // Zero gets "+" for the other types.
            int val = 0;
            // Sign and magnitude are kept apart so that negative hundredths print with a single
            // leading minus.
            String sign = "";
            if (this.value >= 0) {
                val = (int) this.value;
                if (this.type != 42) sign = "+";
            } else {
                // Negatives, type 42 included, print from their magnitude with a minus: -5 gives
                // integer part 0 and hundredths 5.
                val = -(int) this.value;
                sign = "-";
            }
            // At 10.00% or more with signFlag set, only one decimal is kept, truncated: 1234 gives
            // "+12.3%".
            if (val >= 1000 && this.signFlag != 0) {
                str = sign + String.valueOf(val / 100) + '.' + AppConfig.padLeft((val % 100) / 10, 1) + '%';
            } else {
                str = sign + String.valueOf(val / 100) + '.' + AppConfig.padLeft(val % 100, 2) + '%';
            }
        } else if (this.type == 91 || this.type == 92 || this.type == 994) {
            // Hundredths shown with two decimals and a percent sign: 1234 gives "12.34%".
            str = String.valueOf(this.value / 100) + '.' + AppConfig.padLeft((int) this.value % 100, 2) + '%';
        } else if (this.type == 40) {
            // Same hundredths layout as the percent types, without the percent sign: 1234 gives
            // "12.34".
            str = String.valueOf(this.value / 100) + '.' + AppConfig.padLeft((int) this.value % 100, 2);
        } else if (this.type == 1000) {
            // yyyymmdd -> yyyy-mm-dd
            str = String.valueOf(this.value / 10000) + '-' +
                    AppConfig.padLeft((int) this.value % 10000 / 100, 2) + '-' +
                    AppConfig.padLeft((int) this.value % 100, 2);
        } else if (this.type == 1006 || this.type == 1007 || this.type == 1008 || this.type == 1012) {
            // 1006 to 1008 and 1012, and below them 29, 1009 and 1010, all pass value unscaled to
            // AppConfig.formatAmount.
            str = AppConfig.formatAmount(this.value);
        } else if (this.type == 29 || this.type == 1010 || this.type == 1009) {
            str = AppConfig.formatAmount(this.value);
        } else if (this.type == 28 || this.type == 1001 || this.type == 1002) {
            // Zero shows "--" instead of a number.
            if (this.value == 0) {
                str = "--";
            } else {
                String tmp = AppConfig.formatDecimal(this.value);
                int dotPos = tmp.indexOf(".");
                // Up to 3 digits after the point show whole ("3.08"); more are cut, not rounded:
                // "1.23456" gives "1.234".
                if (dotPos + 4 >= tmp.length()) {
                    dotPos = tmp.length();
                } else {
                    dotPos += 4;
                }
                str = tmp.substring(0, dotPos);
            }
        } else if (this.type == 30 || this.type == 1004) {
            // value times 10 is formatted with the fixed code 600000, so the market format is the
            // same for every cell.
            str = StockQuote.formatByType((int) this.value * 10, 600000);
            // The slot is the hundreds part of tradeTime's last 4 digits, divided by 3: 1430 gives
            // 14 / 3 = 4, which gives "④". Slot 0 and slots over 4 add no mark.
            int slot = (this.tradeTime % 10000) / 100 / 3;
            // A hundreds part of 3 to 5 gives slot 1, 6 to 8 slot 2, 9 to 11 slot 3 and 12 to 14
            // slot 4; tradeTime 930 gives 9 / 3 = 3, so ③.
            switch (slot) {
                case 1: str += "①"; break;
                case 2: str += "②"; break;
                case 3: str += "③"; break;
                case 4: str += "④"; break;
            }
        } else if (this.type == 1005) {
            // 1005 shows the same number as 30 and 1004, but never adds a slot mark.
            str = StockQuote.formatByType((int) this.value * 10, 600000);
        } else if (this.type == 97 || this.type == 98 || this.type == 99) {
            // 97, 98 and 99 print as plain digits; only their color differs.
            str = String.valueOf(this.value);
        } else if (this.type == -100) {
            if (this.value >= 0) {
                // Thousandths rounded half up to two decimals: 12345 gives "12.35". Negative
                // values are formatted from the magnitude with "-" in front.
                str = String.valueOf((this.value + 5) / 1000) + '.' + AppConfig.padLeft((int) ((this.value + 5) / 10 % 100), 2);
            } else {
                str = '-' + String.valueOf((-this.value + 5) / 1000) + '.' + AppConfig.padLeft((int) ((-this.value + 5) / 10 % 100), 2);
            }
        } else if (this.type == 1011 || this.type == 7) {
            str = String.valueOf(this.value);
        } else if (this.type == 12 || this.type == 13 || this.type == 14 ||
                this.type == 16 || this.type == 17 || this.type == 18 || this.type == 19) {
            if (this.type == 19) {
                String sign = "";
                int val = 0;
                // Zero and positive values get no sign. Only a nonzero negative value gets "-".
                if (this.value > 0) {
                    // Positive values keep val as it is. Zero lands in the else branch, where -0
                    // stays 0 and no sign is set.
                    val = (int) this.value;
                } else {
                    val = -(int) this.value;
                    if (val != 0) sign = "-";
                }
                // Same percent rule as types 42 and others: 10.00% or more with signFlag set keeps
                // one truncated decimal.
                if (val >= 1000 && this.signFlag != 0) {
                    str = sign + String.valueOf(val / 100) + '.' + AppConfig.padLeft((val % 100) / 10, 1) + '%';
                } else {
                    str = sign + String.valueOf(val / 100) + '.' + AppConfig.padLeft(val % 100, 2) + '%';
                }
            } else if (this.type == 18 || this.type == 16 || this.type == 17) {
                int val;
                if (this.value >= 0) {
                    val = (int) this.value;
                } else {
                    val = -(int) this.value;
                }
                // Tenths shown as a magnitude with the sign dropped: -125 gives "12.5". Color
                // carries the direction instead.
                str = String.valueOf(val / 10) + '.' + AppConfig.padLeft(val % 10, 1);
            } else {
                // 12, 13 and 14 print value as plain digits.
                str = String.valueOf(this.value);
            }
        } else if (this.type == 990) {
            str = String.valueOf(this.value);
        } else if (this.type == 992) {
            // Hundredths with the "亿" unit: 1234 gives "12.34亿". 993 does the same with "万亿".
            str = String.valueOf(this.value / 100) + '.' + AppConfig.padLeft((int) this.value % 100, 2) + '亿';
        } else if (this.type == 993) {
            str = String.valueOf(this.value / 100) + '.' + AppConfig.padLeft((int) this.value % 100, 2) + "万亿";
        } else if (this.type == 995) {
            // 995 uses the hundredths layout of 992, with no unit.
            str = String.valueOf(this.value / 100) + '.' + AppConfig.padLeft((int) this.value % 100, 2);
        } else {
            // Any type not listed gets this placeholder, and a draw method passes it on only if it
            // has a branch for that type.
            str = "---";
        }

        return str;
    }
}
