/*
 * Holds one instrument's quote as public fields and turns them into display values. getMetric maps
 * a numeric field id to a stored or derived long, and describeField maps the same ids to column
 * labels. The classification helpers test only the integer code: they read a market digit from
 * code / 1000000 and sub-ranges from smaller divisions. typeOf, formatByType and formatAmount
 * chain those tests in a fixed order, and the first match wins. The static sessionType, set by
 * updateSession, picks the session layout for the volume-ratio metric and tradingMinutes, so every
 * instance shares it. reset zeroes live data in place and fills levels with fresh decoders, and
 * clone builds a deep copy that expects those decoders to exist.
 */
package cn.galvizo.data;

import cn.galvizo.AppConfig;
import cn.galvizo.bitcode.IntDecoder;

import java.io.Serializable;

/**
 * clone is overridden without calling Object.clone, so copying does not go through Cloneable; the
 * copy is built field by field.
 */
public final class StockQuote
  implements Serializable, Cloneable
{
  /**
   * Shared by every instance and changed only by updateSession. 2 selects the 330-minute layout
   * and 1 the 300-minute layout; any other value selects the 240-minute layout. It applies to
   * markets 3 and 5 in getMetric field 40 and in tradingMinutes.
   */
  public static int sessionType = 2;
  /**
   * Scanned linearly by isWatched. Each entry falls inside isIndexRange: the small ones are below
   * 9000, and the rest have code / 10000 == 139.
   */
  private static int[] watchCodes = { 1, 1399001, 1399106, 1399101, 2, 1399002, 1399107, 3, 1399003, 1399108, 1399300, 10, 16, 1399004, 11, 1399305 };
  public static String emptyText = "无";
  public long holdingVolume;
  public long settlementVolume;
  public long settlePrice;
  /**
   * When isFund is true, fields 41 and 42 use this as the base price instead of prevClose; field
   * 42 narrows it to int.
   */
  public long prevSettle;
  public long basisValue;
  public long basisRatio;
  public long elapsedTime;
  public long dailyBuy;
  public long fiveDayNetBuy;
  public int continuousBuy;
  public int tenDayHolding;
  public int twentyDayHolding;
  public int bigOrderRatio;
  public int pressureSide;
  public byte quoteFlag;
  public int upCount;
  public int flatCount;
  public int downCount;
  public byte statusA;
  public byte statusB;
  public byte statusC;
  public int sampleCount;
  public int sampleAverage;
  public int sampleBase;
  public int totalCap;
  public int shareRatio;
  public int staticPe;
  public int trendFlag;
  public int rollFlag;
  public int epsPerShare;
  /**
   * Paired with bidVolume, and askPrice with askVolume, to form the weighted average of field 39.
   */
  public int bidPrice;
  public int askPrice;
  public String remark;
  /**
   * clone copies this with new String, so it must stay non-null.
   */
  public String category = "无";
  public long stamp = 0L;
  /**
   * null means no details; clone keeps null and otherwise rebuilds each Article rather than
   * sharing it.
   */
  public Article[] details = null;
  public boolean flagged = false;
  public short kind;

  /**
   * Clock packed as HHMMSS in one int, as field 40 takes it apart: 93015 is 9:30:15.
   */
  public int time;

  /**
   * Base for fields 41 and 42 on every market except 4, and the divisor of the field 46 amplitude.
   */
  public int prevClose;
  /**
   * Base price for field 93; zero or less makes that field 0.
   */
  public int fiveDayBase;
  public int openPrice;
  public int highPrice;
  public int lowPrice;
  public int lastPrice;
  /**
   * Base price for field 48 when riseSpeed is zero; zero or less makes that field 0.
   */
  public int speedBase;
  public int limitUp;
  public int limitDown;
  /**
   * This and the next three fields, when non-zero, replace the computed fields 40, 91, 92 and 46
   * in that order; reset clears all of them except turnoverOverride2.
   */
  public int avgOverride;
  public int turnoverOverride;
  public int turnoverOverride2;
  public int amplitude;
  /**
   * Returned for both field 12 and field -11.
   */
  public long nature;
  public long dailyHolding;
  /**
   * Fifty slots that reset zeroes and clone copies; getMetric does not read them.
   */
  public int[] values = new int[50];

  /**
   * clone calls new String on this, so a null name makes clone throw.
   */
  public String name = "";

  public String summary = "";
  public boolean enabled = true;

  public int unit = 10;

  /**
   * Field 5, the numerator of fields 39, 40, 91 and 92, and the minuend of field -5.
   */
  public IntDecoder totalVolume = new IntDecoder();

  public IntDecoder turnover = new IntDecoder();

  /**
   * Subtracted from totalVolume for field -5 and returned directly for field 1029.
   */
  public IntDecoder innerVolume = new IntDecoder();

  public IntDecoder currentVolume = new IntDecoder();

  /**
   * Denominator for fields 91 and 92; zero or less makes both 0.
   */
  public IntDecoder floatShares = new IntDecoder();

  /**
   * Comparison volume for field 40; zero or less makes that field 0.
   */
  public IntDecoder avgBase = new IntDecoder();

  /**
   * Added to totalVolume only for field 92.
   */
  public IntDecoder extraVolume = new IntDecoder();

  /**
   * Indexed as 70 - field for fields 51..70, so field 70 reads slot 0 and field 51 reads slot 19.
   */
  public int[] dealCounts = new int[20];

  /**
   * Entries stay null until reset fills them. getMetric tolerates null entries but clone does not.
   * Fields 71..90 read slot 90 - field, and slots 5..9 and 10..14 back totalBuyAmount and
   * totalSellAmount.
   */
  public IntDecoder[] levels = new IntDecoder[20];

  /**
   * When non-zero, bidVolume stands in for totalSellAmount and askVolume for totalBuyAmount,
   * instead of summing level slots.
   */
  public IntDecoder bidVolume = new IntDecoder();

  public IntDecoder askVolume = new IntDecoder();

  /**
   * A non-zero value is returned as field -7 as is; zero falls back to the computed ratio.
   */
  public IntDecoder buyOrdersDecoder = new IntDecoder();

  public IntDecoder floatCapDecoder = new IntDecoder();

  public IntDecoder peRatioDecoder = new IntDecoder();

  public IntDecoder actualFloatDecoder = new IntDecoder();
  /**
   * Packed identifier whose market digit is code / 1000000: 4001234 is market 4, which isFund and
   * isOtcCode accept.
   */
  public int code;
  /** Trailing code digits a price cell of type -2 shows (PriceFormatter.decimals). */
  public int decimals = 4;

  /** Grid rows (CBlockGrid): prices come scaled down by priceScale (1 or 10). */
  public int priceScale = 1;
  public String altName;
  public String grade;
  public boolean highlighted;
  public long infoId;
  public int valueTime;
  public short industryRank;
  /**
   * A non-zero value replaces the computed field 48; reset and clone leave it alone.
   */
  public int riseSpeed;
  public int flowIn;
  public int flowOut;
  public int flowNet;
  public int flowInSmall;
  public int flowOutSmall;
  public long totalValue;
  public int commentBuy;
  public int commentSell;
  public int commentHold;
  public int commentRise;
  public int commentFall;
  public int commentTotal;
  public int weightRatio;
  public int bidTotal;
  public int askTotal;
  public int bidVolumeDiff;
  public IntDecoder bigBidPrice;
  public int bigBidVolume;
  public IntDecoder bigAskVolume;
  public IntDecoder bigOrderFlag;
  /** A code given as text (shown instead of the formatted id when set). */
  public String displayCode;
  /** Set when the quote was replaced; cleared by the view that shows it. */
  public boolean changed;

  /**
   * Only code and name are set; all other fields keep their initializers, and levels entries stay
   * null until reset.
   */
  public StockQuote(int code, String name)
  {
    this.code = code;
    this.name = name;
  }

  /**
   * code stays 0, for which typeOf returns 99 and isIndexRange returns false.
   */
  public StockQuote()
  {
  }

  /**
   * Returns 0 for an id it does not handle, for a null decoder it checks, and for a derived ratio
   * whose base is missing. Price changes, amplitude, turnover and order ratio come back as
   * ten-thousandths of the fraction (hundredths of a percent). The volume ratio comes back in
   * hundredths.
   */
  public final long getMetric(short field)
  {
    long result = 0L;

    switch (field)
    {
    // Decoder fields are read through value(); a null decoder leaves the result at 0.
    case 5:
      if (this.totalVolume != null)
        result = this.totalVolume.value();
      break;
    case 1:
      result = this.openPrice;
      break;
    case 2:
      result = this.lastPrice;
      break;
    case 0:
      result = this.prevClose;
      break;
    case 3:
      result = this.highPrice;
      break;
    case 4:
      result = this.lowPrice;
      break;
    case 6:
      if (this.turnover != null)
      {
        // Turnover for market 4 is multiplied by 1000 before it is returned.
        if (isFund())
          result = this.turnover.value() * 1000L;
        else
          result = this.turnover.value();
      }break;
    case 16:
      result = this.settlePrice;
      break;
    case 17:
      result = this.prevSettle;
      break;
    case 15:
      result = this.settlementVolume;
      break;
    case 14:
      result = this.holdingVolume;
      break;
    case 18:
      result = this.basisValue;
      break;
    case 19:
      result = this.basisRatio;
      break;
    case 20:
      result = this.dailyBuy;
      break;
    case 21:
      result = this.fiveDayNetBuy;
      break;
    case 22:
      result = this.continuousBuy;
      break;
    case 24:
      result = this.tenDayHolding;
      break;
    case 25:
      result = this.twentyDayHolding;
      break;
    case 26:
      result = this.bigOrderRatio;
      break;
    case 27:
      if (this.currentVolume != null)
        result = this.currentVolume.value();
      break;
    case 13:
      result = this.dailyHolding;
      break;
    case -11:
    case 12:
      result = this.nature;
      break;
    case -6:
      // The buy total minus the sell total. Each total comes from one volume decoder or from five
      // summed level slots; see totalBuyAmount.
      result = totalBuyAmount() - totalSellAmount();
      break;
    case -5:
      if ((this.totalVolume != null) && (this.innerVolume != null))
        result = this.totalVolume.value() - this.innerVolume.value();
      // Clamped so that an innerVolume larger than totalVolume never gives a negative result.
      if (result < 0L) {
        result = 0L;
      }
      break;
    // A non-zero pushed value wins; otherwise the ratio is computed from the same totals as field
    // -6.
    case -7:
      result = 0L;
      if (this.buyOrdersDecoder != null)
        result = this.buyOrdersDecoder.value();
      if ((result != 0L) && (this.buyOrdersDecoder != null))
        break;
      long buyAmount = totalBuyAmount();
      long sellAmount = totalSellAmount();
      long totalAmount = buyAmount + sellAmount;
      // Scaled to ten-thousandths and rounded on the magnitude, with the sign applied afterwards.
      // Buy 300 and sell 100 give 10000 * 200 / 400 + 0.5, truncated to 5000. Equal totals give 0.
      if (totalAmount > 0L) {
        if (buyAmount > sellAmount)
          result = (long)(10000.0D * (buyAmount - sellAmount) / totalAmount + 0.5D);
        else if (buyAmount < sellAmount)
          result = -(long)(10000.0D * (sellAmount - buyAmount) / totalAmount + 0.5D);
      }break;
    case -2:
      result = this.code;
      break;
    case 29:
    case 1009:
      if (this.floatCapDecoder != null)
        result = this.floatCapDecoder.value();
      break;
    case 99:
      result = this.downCount;
      break;
    case 98:
      result = this.flatCount;
      break;
    case 97:
      result = this.upCount;
      break;
    case 48:
      // A pushed rise speed (grid rows) overrides the computed one.
      if (this.riseSpeed != 0)
      {
        result = this.riseSpeed;
        break;
      }
      if (this.lastPrice > 0) {
        // A missing base leaves 0 instead of dividing by zero; a non-positive lastPrice also gives
        // 0.
        if (this.speedBase <= 0)
          break;
        // Rounds half away from zero at the last digit. Last 1050 on base 1000: 100000 * 50 / 1000
        // = 5000, plus 5 is 5005, divided by 10 is 500 (5.00%). Last 950: -5000 - 5 = -5005,
        // divided by 10 is -500, because Java division truncates toward zero.
        if (this.lastPrice > this.speedBase) {
          // The subtraction runs in long and 100000L keeps the product in long, so large prices do
          // not overflow int.
          result = 100000L * ((long) this.lastPrice - this.speedBase) / this.speedBase + 5L;
          result /= 10L;
        } else if (this.lastPrice < this.speedBase) {
          result = 100000L * ((long) this.lastPrice - this.speedBase) / this.speedBase - 5L;
          result /= 10L;
        }
      }break;
    // Same rounding as field 48, but the spread is high minus low over prevClose. All three prices
    // must be positive, and high equal to low gives 0.
    case 46:
      if (this.amplitude != 0)
      {
        result = this.amplitude;
        break;
      }
      if ((this.prevClose <= 0) || (this.highPrice <= 0) || (this.lowPrice <= 0)) {
        break;
      }
      if (this.highPrice > this.lowPrice)
      {
        result = 100000L * ((long) this.highPrice - this.lowPrice) / this.prevClose + 5L;
        result /= 10L;
      }
      else if (this.highPrice < this.lowPrice)
      {
        result = 100000L * ((long) this.highPrice - this.lowPrice) / this.prevClose - 5L;
        result /= 10L;
      }break;
    case 42:
      if (this.lastPrice > 0) {
        // Market 4 measures against prevSettle narrowed to int; every other market uses prevClose.
        // A non-positive base returns 0. Last 1020 on base 1000 gives 2000 + 5, divided by 10,
        // which is 200 (2.00%).
        int base = this.isFund() ? (int)this.prevSettle : this.prevClose;
        if (base <= 0) {
          break;
        }

        if (this.lastPrice > base) {
          result = 100000L * ((long) this.lastPrice - base) / base + 5L;
          result /= 10L;
        } else if (this.lastPrice < base) {
          result = 100000L * ((long) this.lastPrice - base) / base - 5L;
          result /= 10L;
        }
      } break;
    // Change against fiveDayBase, with the same rounding as field 42.
    case 93:
      if (this.lastPrice > 0) {
        if (this.fiveDayBase <= 0)
          break;
        if (this.lastPrice > this.fiveDayBase) {
          result = 100000L * ((long) this.lastPrice - this.fiveDayBase) / this.fiveDayBase + 5L;
          result /= 10L;
        } else if (this.lastPrice < this.fiveDayBase) {
          result = 100000L * ((long) this.lastPrice - this.fiveDayBase) / this.fiveDayBase - 5L;
          result /= 10L;
        }
      } break;
    // A plain price difference in price units, not a percentage; it is 0 unless both prices are
    // positive.
    case 41:
      if (isFund()) {
        if ((this.lastPrice <= 0) || (this.prevSettle <= 0L))
          break;
        result = this.lastPrice - this.prevSettle;
      } else {
        if ((this.lastPrice <= 0) || (this.prevClose <= 0))
          break;
        result = this.lastPrice - this.prevClose;
      }

      break;
    case 49:
      result = this.limitUp;
      break;
    case 50:
      result = this.limitDown;
      break;
    // A non-zero avgOverride wins; otherwise a missing or non-positive avgBase gives 0.
    case 40:
      if (this.avgOverride != 0)
      {
        result = this.avgOverride;
        break;
      }
      long baseVolume = 0L;
      if (this.avgBase != null) {
        baseVolume = this.avgBase.value();
      }
      if (baseVolume > 0L)
      {
        // Volume ratio: today's volume projected onto a full session, compared with the base volume
        short market = (short)(this.code / 1000000);
        int clock = this.time;
        short hhmm;
        int minute = 0;

        // Markets other than 3 and 5 use fixed session times; markets 3 and 5 follow the shared
        // sessionType.
        if ((market != 3) && (market != 5))
        {
          // A time inside the midday break is pinned to the morning close, so the elapsed minutes
          // stop advancing over the break.
          if ((clock > 113000) && (clock < 130000))
            clock = 113000;
          int hour = clock / 10000;
          int min = clock / 100 % 100;
          // Seconds past a whole minute round up to the next minute: 93015 becomes 0931, and 95959
          // carries into the hour and becomes 1000.
          if (clock % 100 != 0) {
            if (min == 59)
            {
              hour++;
              min = 0;
            }
            else
            {
              min++;
            }
          }
          hhmm = (short)(min + hour * 100);
          // Market 4 is clamped to 0916..1130 and 1301..1515, and other fixed markets to
          // 0931..1130 and 1301..1500, so the minute index below stays in range.
          if (market == 4)
          {
            if (hhmm < 916)
              hhmm = 916;
            else if (hhmm > 1130) {
              if (hhmm < 1301)
                hhmm = 1301;
              else if (hhmm > 1515) {
                hhmm = 1515;
              }
            }
          }
          else if (hhmm < 931)
            hhmm = 931;
          else if (hhmm > 1130) {
            if (hhmm < 1301)
              hhmm = 1301;
            else if (hhmm > 1500) {
              hhmm = 1500;
            }
          }
        }
        else if (sessionType == 2)
        {
          // sessionType 2: the break runs from 1200 to 1300, and the clamps are 0931..1200 and
          // 1301..1600.
          if ((clock > 120000) && (clock < 130000))
            clock = 120000;
          int hour = clock / 10000;
          int min = clock / 100 % 100;
          if (clock % 100 != 0) {
            if (min == 59)
            {
              hour++;
              min = 0;
            }
            else
            {
              min++;
            }
          }
          hhmm = (short)(min + hour * 100);
          if (hhmm < 931)
            hhmm = 931;
          else if (hhmm > 1200) {
            if (hhmm < 1301)
              hhmm = 1301;
            else if (hhmm > 1600) {
              hhmm = 1600;
            }
          }
        }
        else if (sessionType == 1)
        {
          // sessionType 1: the break runs to 1330, and the clamps are 0931..1200 and 1331..1600.
          if ((clock > 120000) && (clock < 133000))
            clock = 120000;
          int hour = clock / 10000;
          int min = clock / 100 % 100;
          if (clock % 100 != 0) {
            if (min == 59)
            {
              hour++;
              min = 0;
            }
            else
            {
              min++;
            }
          }
          hhmm = (short)(min + hour * 100);
          if (hhmm < 931)
            hhmm = 931;
          else if (hhmm > 1200) {
            if (hhmm < 1331)
              hhmm = 1331;
            else if (hhmm > 1600) {
              hhmm = 1600;
            }
          }
        }
        else
        {
          // Any other sessionType: the break runs from 1230 to 1430, and the clamps are 1001..1230
          // and 1431..1600.
          if ((clock > 123000) && (clock < 143000))
            clock = 123000;
          int hour = clock / 10000;
          int min = clock / 100 % 100;
          if (clock % 100 != 0) {
            if (min == 59)
            {
              hour++;
              min = 0;
            }
            else
            {
              min++;
            }
          }
          hhmm = (short)(min + hour * 100);
          if (hhmm < 1001)
            hhmm = 1001;
          else if (hhmm > 1230) {
            if (hhmm < 1431)
              hhmm = 1431;
            else if (hhmm > 1600) {
              hhmm = 1600;
            }
          }
        }

        // Converts hhmm to a zero-based minute index within the trading day, from 0 up to
        // sessionMinutes - 1.
        if ((market != 3) && (market != 5))
        {
          if (market == 4)
          {
            // Market 4: 0916 stays 0, 0917 gives 1, 1130 gives 134, 1301 gives 135 and 1515 gives
            // 269.
            if (hhmm > 916) {
              if (hhmm <= 1130)
                minute = hhmm % 100 - 15 + (hhmm / 100 - 9) * 60 - 1;
              else if (hhmm < 1301)
                minute = 134;
              else if (hhmm <= 1515)
                minute = hhmm % 100 + (hhmm / 100 - 13) * 60 + 134;
              else
                minute = 269;
            }
          }
          else if (hhmm >= 931) {
            // Other fixed markets: 1000 gives 0 - 30 + 60 - 1 = 29, 1130 gives 119, 1301 gives 120
            // and 1500 gives 239.
            if (hhmm <= 1130)
              minute = hhmm % 100 - 30 + (hhmm / 100 - 9) * 60 - 1;
            else if (hhmm < 1301)
              minute = 119;
            else if (hhmm <= 1500)
              minute = hhmm % 100 + ((hhmm / 100 - 13) * 60 + 119);
            else
              minute = 239;
          }
        }
        else if (sessionType == 2)
        {
          if (hhmm >= 931) {
            // For sessionType 2, 0931 gives minute 0 and 1600 gives 329 over this 330-minute
            // day. The offsets here must stay in step with the clamps above.
            if (hhmm <= 1200)
              minute = hhmm % 100 - 30 + (hhmm / 100 - 9) * 60 - 1;
            else if (hhmm < 1301)
              minute = 149;
            else if (hhmm <= 1600)
              minute = hhmm % 100 + (hhmm / 100 - 13) * 60 + 149;
            else
              minute = 329;
          }
        }
        else if (sessionType == 1)
        {
          // 1200 gives 149 and 1331 gives 31 + 0 + 119 = 150, so the longer break leaves no gap in
          // the index; 1600 gives 299.
          if (hhmm >= 931) {
            if (hhmm <= 1200)
              minute = hhmm % 100 - 30 + (hhmm / 100 - 9) * 60 - 1;
            else if (hhmm < 1331)
              minute = 149;
            else if (hhmm <= 1600)
              minute = hhmm % 100 + (hhmm / 100 - 13) * 60 + 119;
            else
              minute = 299;
          }
        }
        else if (hhmm >= 1001) {
          // 1001 gives 0, 1230 gives 149, 1431 gives 31 + 0 + 119 = 150, and 1600 gives 239.
          if (hhmm <= 1230)
            minute = hhmm % 100 + (hhmm / 100 - 10) * 60 - 1;
          else if (hhmm < 1431)
            minute = 149;
          else if (hhmm <= 1600)
            minute = hhmm % 100 + (hhmm / 100 - 14) * 60 + 119;
          else
            minute = 239;
        }

        // Must equal the last minute index plus one for each layout; for markets 3 and 5 these
        // match tradingMinutes().
        int sessionMinutes;
        if ((market != 3) && (market != 5))
        {
          if (market == 4)
            sessionMinutes = 270;
          else
            sessionMinutes = 240;
        }
        else if (sessionType == 2)
          sessionMinutes = 330;
        else if (sessionType == 1)
          sessionMinutes = 300;
        else {
          sessionMinutes = 240;
        }

        // Projects today's volume over the full session, divides by the base and scales by 100;
        // the long divisions truncate. Volume 6000 at minute 29, with 240 session minutes and base
        // 40000, gives 100 * 6000 * 240 / 30 / 40000 = 120, a ratio of 1.20.
        result = (long)(100L * this.totalVolume.value() * sessionMinutes / (minute + 1) / baseVolume + 0.5D);
      }break;
    case 39:
      // When any bid or ask data is present, the average price is the volume-weighted mean of the
      // bid and ask prices. This assumes both volume decoders are non-null; volumes that sum to
      // zero give 0.
      if ((this.bidPrice != 0) || ((this.askVolume != null) && (this.askVolume.value() != 0L)) || (this.askPrice != 0) || ((this.bidVolume != null) && (this.bidVolume.value() != 0L)))
      {
        if (this.askVolume.value() + this.bidVolume.value() != 0L)
          result = (this.bidPrice * this.bidVolume.value() + this.askPrice * this.askVolume.value()) / (this.askVolume.value() + this.bidVolume.value());
        break;
      }long volume = 0L;
      // With no bid or ask data, the average is turnover over totalVolume, with a divisor that
      // depends on the code; zero volume gives 0.
      if (this.totalVolume != null)
        volume = this.totalVolume.value();
      if (volume <= 0L)
        break;
      // Market 0 codes that isBondOrFund accepts divide the quotient by a further 10.
      if ((this.code / 1000000 == 0) && (isBondOrFund(this.code))) {
        result = this.turnover.value() / volume / 10L;
      } else {
        if (isFund()) {
          // Market 4 divides turnover by volume times 30 instead.
          result = this.turnover.value() / (volume * 30L);
          break;
        }

        result = this.turnover.value() / volume;
      }break;
    // A non-zero turnoverOverride wins. Otherwise totalVolume over floatShares in ten-thousandths,
    // rounded half up: 500 over 100000 gives 50 (0.50%).
    case 91:
      if (this.turnoverOverride != 0)
      {
        result = this.turnoverOverride;
        break;
      }
      volume = 0L;
      if (this.floatShares != null)
        volume = this.floatShares.value();
      if (volume <= 0L)
        break;
      result = (long)(10000.0D * this.totalVolume.value() / volume + 0.5D);
      break;
    // Same as field 91, with extraVolume added to the numerator.
    case 92:
      if (this.turnoverOverride2 != 0)
      {
        result = this.turnoverOverride2;
        break;
      }
      volume = 0L;
      if (this.floatShares != null)
        volume = this.floatShares.value();
      if (volume <= 0L)
        break;
      result = (long)(10000.0D * (this.totalVolume.value() + this.extraVolume.value()) / volume + 0.5D);
      break;
    case 94:
      result = this.pressureSide;
      break;
    case 30:
    case 1004:
      if (this.peRatioDecoder != null)
        result = this.peRatioDecoder.value();
      break;
    case 28:
    case 1001:
      result = this.epsPerShare;
      break;
    case 995:
      result = this.staticPe;
      break;
    case 1007:
      if (this.peRatioDecoder != null)
        result = this.actualFloatDecoder.value();
      break;
    // Java dispatches a switch by value, so this default still runs only for unmatched ids even
    // though it sits among the cases; its break keeps it from falling into case 994.
    default:
      if ((field >= 51) && (field <= 70)) {
        // Field 51 reads dealCounts[19] and field 70 reads dealCounts[0].
        result = this.dealCounts[(70 - field)];
      }
      else if ((field >= 71) && (field <= 90)) {
        // Field 71 reads levels[19] and field 90 reads levels[0]; a null slot leaves 0.
        if (this.levels[(90 - field)] != null)
          result = this.levels[(90 - field)].value();
      }
      break;
    case 994:
      result = this.shareRatio;
      break;
    case 993:
      result = this.totalCap;
      break;
    case 992:
      result = this.sampleBase;
      break;
    case 991:
      result = this.sampleAverage;
      break;
    case 990:
      result = this.sampleCount;
      break;
    case 201:
      result = this.bidPrice;
      break;
    case 202:
      if (this.bidVolume != null)
        result = this.bidVolume.value();
      break;
    case 203:
      result = this.askPrice;
      break;
    case 204:
      if (this.askVolume != null)
        result = this.askVolume.value();
      break;
    case 1029:
      if (this.innerVolume != null)
        result = this.innerVolume.value();
      break;
    }

    return result;
  }

  /**
   * Market 4, the same test as isOtcCode; getMetric uses it to switch bases and scales for fields
   * 6, 39, 41 and 42.
   */
  public final boolean isFund() {
    return this.code / 1000000 == 4;
  }

  /**
   * Clears live trading data in place: decoders get set(0) rather than being replaced, while every
   * levels entry is replaced by a new IntDecoder. It leaves code, name, fiveDayBase, speedBase,
   * the limits, turnoverOverride2, floatShares, avgBase, extraVolume and the holding and
   * settlement fields as they were.
   */
  public final void reset()
  {
    this.time = 0;
    for (int i = 0; i < 50; i++) {
      this.values[i] = 0;
    }
    this.prevClose = 0;
    this.openPrice = 0;
    this.highPrice = 0;
    this.lowPrice = 0;
    this.lastPrice = 0;
    this.avgOverride = 0;
    this.turnoverOverride = 0;
    this.amplitude = 0;
    this.totalVolume.set(0);
    this.turnover.set(0);

    this.innerVolume.set(0);
    this.currentVolume.set(0);

    this.quoteFlag = 0;
    this.upCount = 0;
    this.flatCount = 0;
    this.downCount = 0;

    this.statusA = 0;
    this.statusB = 0;
    this.statusC = 0;

    for (int i = 0; i < 20; i++) {
      this.dealCounts[i] = 0;
      // This is what makes every levels entry non-null, which clone depends on.
      this.levels[i] = new IntDecoder();
    }

    this.trendFlag = 0;
    this.rollFlag = 0;
    this.elapsedTime = 0L;

    this.askPrice = 0;
    this.askVolume.set(0);
    this.bidPrice = 0;
    this.bidVolume.set(0);
  }

  @Override
  public final Object clone()
  {
    StockQuote quote = new StockQuote();
    quote.code = this.code;
    quote.values = new int[this.values.length];
    for (int i = 0; i < this.values.length; i++)
      quote.values[i] = this.values[i];
    quote.name = new String(this.name);
    quote.summary = new String(this.summary);
    quote.enabled = this.enabled;
    quote.kind = this.kind;

    quote.unit = this.unit;

    quote.time = this.time;
    quote.prevClose = this.prevClose;
    quote.fiveDayBase = this.fiveDayBase;
    quote.openPrice = this.openPrice;
    quote.highPrice = this.highPrice;
    quote.lowPrice = this.lowPrice;
    quote.lastPrice = this.lastPrice;
    quote.speedBase = this.speedBase;
    quote.limitUp = this.limitUp;
    quote.limitDown = this.limitDown;

    quote.avgOverride = this.avgOverride;
    quote.turnoverOverride = this.turnoverOverride;
    quote.turnoverOverride2 = this.turnoverOverride2;
    quote.amplitude = this.amplitude;

    quote.totalVolume = this.totalVolume.copy();
    quote.turnover = this.turnover.copy();

    quote.nature = this.nature;

    quote.dailyHolding = this.dailyHolding;
    quote.holdingVolume = this.holdingVolume;
    quote.settlementVolume = this.settlementVolume;
    quote.settlePrice = this.settlePrice;
    quote.prevSettle = this.prevSettle;
    quote.basisValue = this.basisValue;
    quote.basisRatio = this.basisRatio;

    quote.elapsedTime = this.elapsedTime;
    quote.dailyBuy = this.dailyBuy;
    quote.fiveDayNetBuy = this.fiveDayNetBuy;
    quote.continuousBuy = this.continuousBuy;
    quote.tenDayHolding = this.tenDayHolding;
    quote.twentyDayHolding = this.twentyDayHolding;
    quote.bigOrderRatio = this.bigOrderRatio;
    quote.pressureSide = this.pressureSide;
    quote.innerVolume = this.innerVolume.copy();
    quote.currentVolume = this.currentVolume.copy();

    quote.quoteFlag = this.quoteFlag;
    quote.upCount = this.upCount;
    quote.flatCount = this.flatCount;
    quote.downCount = this.downCount;
    quote.floatShares = this.floatShares.copy();
    quote.avgBase = this.avgBase.copy();
    quote.extraVolume = this.extraVolume.copy();

    quote.statusA = this.statusA;
    quote.statusB = this.statusB;
    quote.statusC = this.statusC;

    quote.dealCounts = new int[this.dealCounts.length];
    for (int i = 0; i < this.dealCounts.length; i++) {
      quote.dealCounts[i] = this.dealCounts[i];
    }
    quote.levels = new IntDecoder[this.levels.length];
    for (int i = 0; i < this.levels.length; i++) {
      quote.levels[i] = this.levels[i].copy();
    }
    quote.sampleCount = this.sampleCount;
    quote.sampleAverage = this.sampleAverage;
    quote.sampleBase = this.sampleBase;
    quote.totalCap = this.totalCap;
    quote.shareRatio = this.shareRatio;
    quote.staticPe = this.staticPe;
    quote.trendFlag = this.trendFlag;
    quote.rollFlag = this.rollFlag;

    quote.epsPerShare = this.epsPerShare;
    quote.bidPrice = this.bidPrice;
    quote.bidVolume = this.bidVolume.copy();
    quote.askPrice = this.askPrice;
    quote.askVolume = this.askVolume.copy();
    quote.buyOrdersDecoder = this.buyOrdersDecoder.copy();
    quote.floatCapDecoder = this.floatCapDecoder.copy();
    quote.peRatioDecoder = this.peRatioDecoder.copy();
    quote.actualFloatDecoder = this.actualFloatDecoder.copy();
    quote.category = new String(this.category);
    quote.stamp = this.stamp;

    if (this.details == null)
      quote.details = null;
    else {
      quote.details = new Article[this.details.length];
      for (int i = 0; i < this.details.length; i++) {
        // Each Article is rebuilt from its fields with a final argument of true, then rank and
        // extra are copied, so the copy shares no Article objects with the original.
        quote.details[i] = new Article(this.details[i].code, this.details[i].time, this.details[i].timestamp, this.details[i].level, this.details[i].content, this.details[i].title, true);

        quote.details[i].rank = this.details[i].rank;
        quote.details[i].extra = this.details[i].extra;
      }
    }
    return quote;
  }

  /**
   * True when code / 100000 == 5 outside the isSpecialCode block, when code / 10000 is between 115
   * and 118, or for market 9. 510050 passes and 580001 does not.
   */
  public static boolean isShareCode(int code) {
    return (code / 100000 == 5) && (!isSpecialCode(code)) || (code / 10000 >= 115) && (code / 10000 <= 118) || (code / 1000000 == 9);
  }

  /**
   * Returns true on the first equal entry; an empty match leaves false.
   */
  public final boolean isWatched()
  {
    boolean bool = false;
    for (int watchCode : watchCodes) {
      if (watchCode == this.code) {
        bool = true;
        break;
      }
    }
    return bool;
  }

  /**
   * True for 1..8999, for 800000..899999 (code / 100000 == 8) and for 1390000..1399999 (code /
   * 10000 == 139); 0 and negative codes are false.
   */
  public static boolean isIndexRange(int code)
  {
    return ((code > 0) && (code < 9000)) || (code / 100000 == 8) || (code / 10000 == 139);
  }

  public final boolean isShareB()
  {
    // Accepts codes 2001000 through 2003999, the range typeOf types 14 to 16.
    int s = this.code / 1000;
    return (s >= 2001) && (s <= 2003);
  }

  public static boolean isShareBCode(int code)
  {
    int s = code / 1000;
    return (s >= 2001) && (s <= 2003);
  }

  /**
   * True for 9001..199999 and for the ten-thousand blocks 11, 12, 20, 108 and 110 through 113.
   * Blocks 110..113 are exactly 1100000..1139999, so every isConvertibleBond code is accepted.
   */
  public static boolean isBondOrFund(int code)
  {
    return ((code > 9000) && (code < 200000)) || (code / 10000 == 12) || (code / 10000 == 20) || (code / 10000 == 11) || (code / 10000 == 111) || (code / 10000 == 112) || (code / 10000 == 110) || (code / 10000 == 108) || (code / 10000 == 113);
  }

  public final boolean isGem()
  {
    return (this.code / 1000000 == 3) || (this.code / 1000000 == 5);
  }

  /**
   * Accepts markets 3 and 5, the same test as isGem, on a long code.
   */
  public static boolean isGemOrFund(long code)
  {
    return (code / 1000000L == 3L) || (code / 1000000L == 5L);
  }

  /**
   * False for types 30, 36, 37 and 38, which typeOf gives to markets 6, 9 and 10, 8, and 11; true
   * for everything else, including code 0.
   */
  public final boolean isNormal()
  {
    short s = typeOf(this.code);
    return (s != 30) && (s != 38) && (s != 37) && (s != 36);
  }

  public final short getType()
  {
    return typeOf(this.code);
  }

  /**
   * Returns 99 for 0 and for codes no branch matches. A code / 1000 of 0, 1399 or 5500 is checked
   * first and gives 11, so 1399001 is 11 even though market 1 has its own rules. Otherwise the
   * market digit picks a branch, and smaller divisions of rest refine it.
   */
  public static short typeOf(int code)
  {
    int type = 99;
    if (code != 0)
    {
      int market = code / 1000000;
      int rest = code % 1000000;
      if ((code / 1000 != 0) && (code / 1000 != 1399) && (code / 1000 != 5500))
      {
        // Market 0, by rest / 100000: 600000 gives 1, 900001 gives 2, 580001 gives 10, 510050
        // gives 5, and any other leading digit gives 7.
        if (market == 0) {
          int prefix = rest / 100000;
          if ((prefix == 3) || (prefix == 6))
            type = 1;
          else if (prefix == 9)
            type = 2;
          else if (prefix == 5)
            type = (rest / 10000 == 58) ? 10 : 5;
          else
            type = 7;
        }
        else if (market == 1) {
          // Market 1: 1002345 has group 0 and rest in 2001..2999, so 9; 1000001 gives 3, 1200001
          // gives 4, 1300001 gives -14, 1150001 gives 6 and 1030001 gives 10. Prefix 4
          // (1400000..1499999) stays 99, and any other group gives 8.
          int group = rest / 10000;
          int prefix = rest / 100000;
          if (group == 0)
            type = ((rest >= 2001) && (rest <= 2999)) ? 9 : 3;
          else if (group == 20)
            type = 4;
          else if (group == 30)
            type = -14;
          else if ((group >= 15) && (group <= 18))
            type = 6;
          else if (group == 3)
            type = 10;
          else if (prefix != 4)
            type = 8;
        }
        else if (market == 2)
        {
          // Market 2 splits on rest / 1000. Only 1, 2 and 3 (2001000..2003999, the isShareB range)
          // get a type; the rest stay 99.
          long group = rest / 1000;
          if (group == 1L)
            type = 14;
          else if (group == 2L)
            type = 15;
          else if (group == 3L)
            type = 16;
        }
        else if (market == 3)
        {
          type = 20;
        }
        else if (market == 4)
        {
          type = 19;
        }
        else if (market == 5)
        {
          type = 21;
        }
        else if (market == 6)
        {
          type = 30;
        }
        else if (market == 7)
        {
          // Market 7, by rest / 10000: groups 1, 2 and 3 give 33, 34 and 35, and any other group
          // gives 39.
          int group = rest / 10000;
          if (group == 1)
            type = 33;
          else if (group == 2)
            type = 34;
          else if (group == 3)
            type = 35;
          else
            type = 39;
        }
        else if (market == 8)
        {
          type = 37;
        }
        else if ((market == 9) || (market == 10))
        {
          type = 36;
        }
        else if (market == 11)
        {
          type = 38;
        }
      }
      else {
        type = 11;
      }
    }
    return (short) type;
  }

  public final boolean useDisplayCode() {
    // True only for a non-null, non-empty displayCode.
    return (this.displayCode != null) && (this.displayCode.length() > 0);
  }

  /**
   * True only for a non-null, non-empty altName.
   */
  public final boolean hasAltName() {
    return (this.altName != null) && (this.altName.length() > 0);
  }

  /** Warrants: Shanghai 58xxxx and Shenzhen 03xxxx, the codes isSpecialCode tests. */
  public final boolean isWarrant() {
    return isSpecialCode(this.code);
  }

  public final boolean isSpecialStock() {
    return isSpecialCode(this.code);
  }

  public static boolean isSpecialCode(int code)
  {
    // Matches 580000..589999 and 1030000..1039999 by code / 10000.
    return code / 10000 == 58 ? true : code / 10000 == 103;
  }

  private static boolean isNonTradable(int code) {
    // True for code / 100000 of 9 or 5, for code / 10000 between 115 and 118, and for the 103
    // block; it selects the three-decimal layout in the formatters.
    return (code / 100000 == 9) || (code / 100000 == 5) || (code / 10000 >= 115) && (code / 10000 <= 118) || (code / 10000 == 103);
  }

  public static boolean isConvertibleBond(int code)
  {
    // Half-open range: 1139999 is in and 1140000 is out.
    return (code >= 1100000) && (code < 1140000);
  }

  public final boolean isShanghaiA()
  {
    // Market 6, which typeOf types 30 and isNormal rejects.
    return 6 == this.code / 1000000;
  }

  public static boolean isOtcCode(long code)
  {
    return code / 1000000L == 4L;
  }

  /**
   * Compares the integer date with two thresholds. Below the lower one gives 0, at or above the
   * upper one gives 2, and anything between gives 1. AppConfig.isPaused is written only when the
   * layout actually changes.
   */
  public static void updateSession(int date)
  {
    int previous = sessionType;
    if (date < 20110307)
      sessionType = 0;
    else if (date >= 20120305)
      sessionType = 2;
    else {
      sessionType = 1;
    }

    if (previous != sessionType)
      AppConfig.isPaused = true;
  }

  public static int tradingMinutes()
  {
    // The same totals that getMetric field 40 uses for markets 3 and 5.
    return sessionType == 1 ? 300 : sessionType == 2 ? 330 : 240;
  }

  public final boolean isTradable()
  {
    int code = this.code;
    short s = typeOf(code);
    // True for types 30, 36, 37 and 38 (where isNormal is false), or for market 7 through
    // isRightsIssue; together these cover markets 6 through 11.
    return !((s != 30) && (s != 38) && (s != 37) && (s != 36)) || isRightsIssue(code);
  }

  public final boolean isRights()
  {
    return isRightsIssue(this.code);
  }

  public static boolean isRightsIssue(int code)
  {
    return 7 == code / 1000000;
  }

  public final boolean isIndex()
  {
    return isIndexRange(this.code);
  }

  public final boolean isHkCode()
  {
    // Codes 2800000 through 2899999.
    return this.code / 100000 == 28;
  }

  public final boolean isBondOrFundCode()
  {
    return isBondOrFund(this.code);
  }

  public static String formatByType(int value, int stockType)
  {
    // stockType is tested as a code. The first matching branch wins, in the order: three decimals,
    // allotment, index, market 4, then the default.
    if ((isNonTradable(stockType)) || (isShareCode(stockType)) || (isConvertibleBond(stockType)))
    {
      // Codes 519000..519999 pass isShareCode and are first divided by 100, so 123456 becomes
      // 1234, giving integer part 1 and fraction 234.
      if ((isShareCode(stockType)) && (stockType / 1000 == 519)) {
        value /= 100;
        if (value >= 0)
          return String.valueOf(value / 1000) + '.' + AppConfig.padLeft(value % 1000, 3);
        return '-' + String.valueOf(-value / 1000) + '.' + AppConfig.padLeft(-value % 1000, 3);
      }
      // Three decimals: 1234 gives integer part 1 and fraction 234. A negative value is formatted
      // from its absolute value with a leading minus.
      if (value >= 0)
        return String.valueOf(value / 1000) + '.' + AppConfig.padLeft(value % 1000, 3);
      return '-' + String.valueOf(-value / 1000) + '.' + AppConfig.padLeft(-value % 1000, 3);
    }
    else if (isAllotmentCode(stockType)) {
      // Market 11 keeps four decimals: 12345 gives 1 and 2345.
      if (value >= 0)
        return new StringBuilder(String.valueOf(value / 10000)).append('.').append(AppConfig.padLeft(value % 10000, 4)).toString();
      else
        return new StringBuilder(String.valueOf('-')).append(-value / 10000).append('.').append(AppConfig.padLeft(-value % 10000, 4)).toString();
    }
    else if (isIndexCode(stockType)) {
      if (value >= 0) {
        // Market 8 codes whose decimal text starts with 821 show four decimals. Other market 8
        // codes drop the last two of the four by truncation, so 12345 gives 1 and 23.
        if (String.valueOf(stockType).startsWith("821"))
          return new StringBuilder(String.valueOf(value / 10000)).append('.').append(AppConfig.padLeft(value % 10000, 4)).toString();
        else
          return new StringBuilder(String.valueOf(value / 10000)).append('.').append(AppConfig.padLeft(value % 10000 / 100, 2)).toString();
      }
      else {
        if (String.valueOf(stockType).startsWith("821"))
          return new StringBuilder(String.valueOf('-')).append(-value / 10000).append('.').append(AppConfig.padLeft(-(value % 10000), 4)).toString();
        else
          return new StringBuilder(String.valueOf('-')).append(-value / 10000).append('.').append(AppConfig.padLeft(-(value % 10000) / 100, 2)).toString();
      }
    }
    else if (isOtcCode(stockType)) {
      // Market 4 shows one decimal: 123 gives 12 and 3.
      if (value >= 0)
        return new StringBuilder(String.valueOf(value / 10)).append('.').append(AppConfig.padLeft(value % 10, 1)).toString();
      else
        return new StringBuilder(String.valueOf('-')).append(-value / 10).append('.').append(AppConfig.padLeft(-value % 10, 1)).toString();
    }
    else if (value >= 0) {
      // Default: three implied decimals rounded to two by adding 5 first, so 12345 becomes 12350,
      // giving 12 and 35.
      int rounded = value + 5;
      return String.valueOf(rounded / 1000) + '.' + AppConfig.padLeft(rounded % 1000 / 10, 2);
    }
    // Rounding applies to the magnitude, so -12345 gives a minus sign, 12 and 35.
    int rounded = -value + 5;
    return '-' + String.valueOf(rounded / 1000) + '.' + AppConfig.padLeft(rounded % 1000 / 10, 2);
  }

  public static boolean isAllotmentCode(int code)
  {
    return 11 == code / 1000000;
  }

  public static boolean isIndexCode(long code)
  {
    return 8 == code / 1000000;
  }

  public final boolean isAllotment()
  {
    return isAllotmentCode(this.code);
  }

  public static boolean checkFlags()
  {
    return false;
  }

  public static String formatAmount(long amount, int code)
  {
    // These codes print the amount as is, except convertible bonds, which divide by 10 rounding
    // half up (1235 gives 124). Every other code divides by 100 rounding half up (1250 gives 13).
    if ((isIndexRange(code)) || (isSpecialCode(code)) || (isBondOrFund(code)) || (isOtcCode(code))) {
      if (isConvertibleBond(code))
        return String.valueOf((amount + 5L) / 10L);
      return String.valueOf(amount);
    }
    return String.valueOf((amount + 50L) / 100L);
  }

  public static String formatScaled(int value, int stockType)
  {
    // Three decimals for isNonTradable codes and four for all others: 12345 gives 12 and 345, or 1
    // and 2345.
    if (isNonTradable(stockType)) {
      if (value >= 0)
        return new StringBuilder(String.valueOf(value / 1000)).append('.').append(AppConfig.padLeft(value % 1000, 3)).toString();
      return new StringBuilder(String.valueOf('-')).append(-value / 1000).append('.').append(AppConfig.padLeft(-value % 1000, 3)).toString();
    }

    if (value >= 0)
      return new StringBuilder(String.valueOf(value / 10000)).append('.').append(AppConfig.padLeft(value % 10000, 4)).toString();
    return new StringBuilder(String.valueOf('-')).append(-value / 10000).append('.').append(AppConfig.padLeft(-value % 10000, 4)).toString();
  }

  public static String formatThousandths(int value, int stockType)
  {
    // Both branches build the same three-decimal text, so stockType does not change the output.
    if (isNonTradable(stockType)) {
      if (value >= 0)
        return new StringBuilder(String.valueOf(value / 1000)).append('.').append(AppConfig.padLeft(value % 1000, 3)).toString();
      return new StringBuilder(String.valueOf('-')).append(-value / 1000).append('.').append(AppConfig.padLeft(-value % 1000, 3)).toString();
    }

    if (value >= 0)
      return new StringBuilder(String.valueOf(value / 1000)).append('.').append(AppConfig.padLeft(value % 1000, 3)).toString();
    return new StringBuilder(String.valueOf('-')).append(-value / 1000).append('.').append(AppConfig.padLeft(-value % 1000, 3)).toString();
  }

  public static String formatPrice(int value, int stockType)
  {
    // Gives the same output as formatByType.
    return formatByType(value, stockType);
  }

  private long totalBuyAmount() {
    // Uses askVolume when it is non-null and non-zero. Otherwise it sums levels slots 5..9 (fields
    // 85 down to 81), or returns 0 if any of those slots is null.
    if ((this.askVolume == null) || (this.askVolume.value() == 0L)) {
      if ((this.levels[9] != null) && (this.levels[8] != null) && (this.levels[7] != null) && (this.levels[6] != null) && (this.levels[5] != null))
        return this.levels[9].value() + this.levels[8].value() + this.levels[7].value() + this.levels[6].value() + this.levels[5].value();
      return 0L;
    }
    return this.askVolume.value();
  }

  private long totalSellAmount()
  {
    // Uses bidVolume when it is non-null and non-zero. Otherwise it sums levels slots 10..14
    // (fields 80 down to 76), or returns 0 if any of those slots is null.
    if ((this.bidVolume == null) || (this.bidVolume.value() == 0L)) {
      if ((this.levels[10] != null) && (this.levels[11] != null) && (this.levels[12] != null) && (this.levels[13] != null) && (this.levels[14] != null))
        return this.levels[10].value() + this.levels[11].value() + this.levels[12].value() + this.levels[13].value() + this.levels[14].value();
      return 0L;
    }
    return this.bidVolume.value();
  }

  public static String describeField(short field)
  {
    String str;
    switch (field) {
    case -8:
      str = "每笔成交";
      break;
    case -9:
      str = "开";
      break;
    case -10:
      str = "平";
      break;
    case -11:
      str = "性质";
      break;
    case -6:
      str = "委差";
      break;
    case -5:
      str = "外盘";
      break;
    case -7:
      str = "委比";
      break;
    case -2:
      str = "代码";
      break;
    case -1:
      str = "名称";
      break;
    case 5:
      str = "总手";
      break;
    case 6:
      str = "总额";
      break;
    case 0:
      str = "昨收";
      break;
    case 3:
      str = "最高";
      break;
    case 4:
      str = "最低";
      break;
    case 1:
      str = "开盘";
      break;
    case 2:
      str = "现价";
      break;
    case 40:
      str = "量比";
      break;
    case 39:
      str = "均价";
      break;
    case -100:
      str = "数值";
      break;
    case 91:
      str = "换手";
      break;
    case 41:
      str = "涨跌";
      break;
    case 42:
      str = "涨幅";
      break;
    case 46:
      str = "震幅";
      break;
    case 7:
      str = "成交笔数";
      break;
    case 12:
      str = "现增仓";
      break;
    case 13:
      str = "日增仓";
      break;
    case 27:
      str = "现手";
      break;
    case 16:
      str = "结算价";
      break;
    case 17:
      str = "前结算";
      break;
    case 18:
      str = "基差";
      break;
    case 19:
      str = "基差%";
      break;
    case 20:
      str = "当日买入";
      break;
    case 21:
      str = "5日净买";
      break;
    case 22:
      str = "连续买入";
      break;
    case 14:
      str = "持仓量";
      break;
    case 24:
      str = "10日增仓";
      break;
    case 25:
      str = "20日增仓";
      break;
    case 23:
      str = "5日增仓";
      break;
    case 26:
      str = "大单比率";
      break;
    case 97:
      str = "上涨";
      break;
    case 98:
      str = "平盘";
      break;
    case 99:
      str = "下跌";
      break;
    case 94:
      str = "按盘";
      break;
    case 48:
      str = "涨速";
      break;
    case 93:
      str = "5日涨幅";
      break;
    case -93:
      str = "5日跌幅";
      break;
    case 92:
      str = "5日换";
      break;
    case 49:
      str = " 涨停";
      break;
    case 50:
      str = " 跌停";
      break;
    // Ids 51..70 and 71..90 label the ladder in the order getMetric indexes dealCounts and levels:
    // 60 and 80 are one side's first level, and 61 and 81 are the other side's first level.
    case 51:
      str = "卖⑩";
      break;
    case 52:
      str = "卖⑨";
      break;
    case 53:
      str = "卖⑧";
      break;
    case 54:
      str = "卖⑦";
      break;
    case 55:
      str = "卖⑥";
      break;
    case 56:
      str = "卖⑤";
      break;
    case 57:
      str = "卖④";
      break;
    case 58:
      str = "卖③";
      break;
    case 59:
      str = "卖②";
      break;
    case 60:
      str = "卖①";
      break;
    case 61:
      str = "买①";
      break;
    case 62:
      str = "买②";
      break;
    case 63:
      str = "买③";
      break;
    case 64:
      str = "买④";
      break;
    case 65:
      str = "买⑤";
      break;
    case 66:
      str = "买⑥";
      break;
    case 67:
      str = "买⑦";
      break;
    case 68:
      str = "买⑧";
      break;
    case 69:
      str = "买⑨";
      break;
    case 70:
      str = "买⑩";
      break;
    case 71:
      str = "卖量十";
      break;
    case 72:
      str = "卖量九";
      break;
    case 73:
      str = "卖量八";
      break;
    case 74:
      str = "卖量七";
      break;
    case 75:
      str = "卖量六";
      break;
    case 76:
      str = "卖量五";
      break;
    case 77:
      str = "卖量四";
      break;
    case 78:
      str = "卖量三";
      break;
    case 79:
      str = "卖量二";
      break;
    case 80:
      str = "卖量一";
      break;
    case 81:
      str = "买量一";
      break;
    case 82:
      str = "买量二";
      break;
    case 83:
      str = "买量三";
      break;
    case 84:
      str = "买量四";
      break;
    case 85:
      str = "买量五";
      break;
    case 86:
      str = "买量六";
      break;
    case 87:
      str = "买量七";
      break;
    case 88:
      str = "买量八";
      break;
    case 89:
      str = "买量九";
      break;
    case 90:
      str = "买量十";
      break;
    case -105:
      str = "资金净流";
      break;
    case -104:
      str = "资金博弈";
      break;
    case -102:
      str = "资金博弈";
      break;
    case -103:
      str = "大单比率";
      break;
    case -101:
      str = "资金流变";
      break;
    case 1000:
      str = "日期";
      break;
    case 1001:
      str = "每股收益";
      break;
    case 1002:
      str = "每股净资产";
      break;
    case 1003:
      str = "净资产收益率";
      break;
    case 1004:
      str = "市盈率";
      break;
    case 1005:
      str = "市净率";
      break;
    case 1006:
      str = "总股本";
      break;
    case 1007:
      str = "实际流通";
      break;
    case 1008:
      str = "限售流通";
      break;
    case 1009:
      str = "流通市值";
      break;
    case 1010:
      str = "总市值";
      break;
    case 1011:
      str = "股东户数";
      break;
    case 1012:
      str = "户均持股";
      break;
    case 1029:
      str = "内盘";
      break;
    case 990:
      str = "样本数量";
      break;
    case 991:
      str = "样本均价";
      break;
    case 992:
      str = "平均股本";
      break;
    case 993:
      str = "总市值";
      break;
    case 994:
      str = "占比%";
      break;
    case 995:
      str = "静态市盈率";
      break;
    case -42:
      str = "跌幅";
      break;
    default:
      str = "";
    }

    return str;
  }
}
