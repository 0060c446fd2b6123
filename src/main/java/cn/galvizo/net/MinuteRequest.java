/*
 * Builds the POST body for command 21215 from state held in the KlineReply kept as fallbackValue.
 * Both constructors set a default trend type and reset the packet; the second also binds an
 * indicator, passes its count to the reply's setChannelCount, and stores a mode byte and sequence.
 * updateState resets the packet and rewrites it through writeTo. getRequestKey joins the same
 * inputs, so requests that differ in stock, step, period, flag or parameter counts get different
 * keys.
 */
package cn.galvizo.net;

import cn.galvizo.AppConfig;
import cn.galvizo.data.Indicator;
import cn.galvizo.data.MaIndicator;
import cn.galvizo.data.StockQuote;
import cn.galvizo.data.TradeRecord;
import cn.galvizo.data.TrendType;
import cn.galvizo.data.VolumeValueIndicator;

import java.util.Vector;

public final class MinuteRequest extends HttpPostRequest {
	/**
	 * Mode byte from the constructor; written only in mode 0 bodies and always part of the request
	 * key.
	 */
	private byte flag;
	protected TrendType type;
	private short sequence;
	private Indicator source;

	public MinuteRequest() {
		type = TrendType.TYPE_XIA;
		fallbackValue = new KlineReply();
		resetPacket();
	}

	public MinuteRequest(final Indicator source, final byte mode,
			final short sequence) {
		type = TrendType.TYPE_XIA;
		fallbackValue = new KlineReply();
		resetPacket();
		this.source = source;
		if (source != null && fallbackValue != null) {
			((KlineReply) fallbackValue).setChannelCount(source.getCount());
		}

		this.flag = mode;
		this.sequence = sequence;
	}

	private StockQuote getStockInfo() {
		return ((KlineReply) fallbackValue).getStock();
	}

	public final void setType(final TrendType type) {
		this.type = type;
	}

	/**
	 * Hands decoded items to the bound indicator; nothing happens when none is bound.
	 */
	public final void setItems(final Vector result) {
		if (source != null) {
			source.setData(result);
		}
	}

	@Override
	public final short getCommand() {
		return 21215;
	}

	/**
	 * The key is the class name, the stock code (0 when absent), step, period, flag, both
	 * parameter counts, the adjustment type and the trend type, joined with no separators.
	 */
	@Override
	final String getRequestKey() {
		final Indicator objs = source;
		// 主图指标
		final MaIndicator primary = ((KlineReply) fallbackValue).getPrimaryParams();
		final int paramLen1 = objs == null || objs.getParams() == null ? 0
				: objs.getParams().length;// source,indicator
		final int paramLen2 = primary == null || primary.getParams() == null ? 0
				: primary.getParams().length;// main indicator
		final int kind = ((KlineReply) fallbackValue).getStep();
		final byte period = ((KlineReply) fallbackValue).getPeriod();
		final StringBuffer buf = new StringBuffer().append(AppConfig.m_bFQType)
				.append(type.getValue());
		return getClass().getSimpleName()
				+ (getStockInfo() != null ? getStockInfo().code : 0) + kind
				+ period + flag + paramLen1 + paramLen2 + buf.toString();
	}

	/**
	 * Write order is the wire layout: adjustment type, trend type, code, load state, state, raw
	 * totals, mode, period, sequence, first and last entry times, then a zero byte. An exception
	 * stops writing silently and leaves a partial packet.
	 */
	public final void writeTo() {
		try {
			packet.write(AppConfig.m_bFQType);// 复权
			packet.write(type.getValue());
			final String tag = "[" + getClass().getSimpleName() + "]";
			final String trType = " m_bCQType : " + (int) type.getValue();
			final StockQuote stock = ((KlineReply) fallbackValue).getStock();
			packet.write(stock.code);

			final byte revision = ((KlineReply) fallbackValue).getLoadState();
			final byte state = ((KlineReply) fallbackValue).getState();

			packet.write(revision);
			packet.write(state);
			packet.write(stock.totalVolume.getRaw());
			packet.write(stock.turnover.getRaw());

			final byte mode = ((KlineReply) fallbackValue).getMode();
			final byte period = ((KlineReply) fallbackValue).getPeriod();

			packet.write(mode);
			packet.write(period);
			packet.write(sequence);

			// Both times stay 0 when no entries are loaded.
			int startDate = 0;
			int endDate = 0;
			final Vector entries = ((KlineReply) fallbackValue).getEntries();
			if (entries.size() > 0) {
				startDate = ((TradeRecord) entries.firstElement()).time;
				endDate = ((TradeRecord) entries.lastElement()).time;
			}

			packet.write(startDate);
			packet.write(endDate);
			packet.write((byte) 0);

			final MaIndicator primary = ((KlineReply) fallbackValue).getPrimaryParams();
			final VolumeValueIndicator secondary = ((KlineReply) fallbackValue)
					.getSecondaryParams();

			// Only mode 0 appends parameters: always the primary ones, the secondary ones only for
			// new versions, then flag, the bound indicator if any, and the min and max keys.
			if (mode == 0) {
				primary.writeTo(packet.openStream());
				// 按版本决定是否附带副图参数
				if (AppConfig.isNewVersion(((KlineReply) fallbackValue).getVersion())) {
					secondary.writeTo(packet.openStream());
				}
				packet.write(flag);
				if (source != null) {
					source.writeTo(packet.openStream());
				}

				final int min = ((KlineReply) fallbackValue).getMinKey();
				final int max = ((KlineReply) fallbackValue).getMaxKey();
				packet.write(min);
				packet.write(max);
			}
		} catch (final Exception ex) {
		}
	}

	/**
	 * Resetting first keeps repeated calls from appending to the previous body.
	 */
	@Override
	public final void updateState() {
		resetPacket();
		writeTo();
	}
}
