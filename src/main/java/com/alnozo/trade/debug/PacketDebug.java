/*
 * Dumps packet contents as plain text in a scrolling dialog, and does so only while the static
 * enabled flag is set. dumpRecord prints every key of one record's field map. dumpRequest and
 * dumpResponse instead walk field templates from PacketRegistry: a shared send or receive template
 * for the single record, and a per-packet template applied to each sub-record, with a divider line
 * between the two sections. Each dump builds its views on CTrade.m_instance's context and passes
 * them to showDialog.
 */
package com.alnozo.trade.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.packet.PacketReader;
import com.alnozo.trade.ctrls.packet.PacketRegistry;
import com.alnozo.trade.ctrls.packet.PacketWriter;
import com.alnozo.trade.main.CTrade;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 数据包显示调试.
 * 
 */
public final class PacketDebug {
	/**
	 * Created on the first getInstance call; the dump methods are static and never read it.
	 */
	private static PacketDebug instance = null;
	/**
	 * Global switch tested first by every dump method; while false they return without building
	 * anything. It can be set directly or through setEnabled.
	 */
	public static boolean enabled = false;

	private PacketDebug() {
	}

	/**
	 * 弹出显示框.
	 * 
	 * @param title
	 *            显示标题
	 * @param view
	 *            自定义view
	 * @param context
	 * @return
	 */
	private static AlertDialog showDialog(String title, View view,
			Context context) {
		// Shows the dialog immediately and returns it so a caller could attach listeners; the dump
		// methods here ignore the return value.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	public static PacketDebug getInstance() {
		if (instance == null) {
			instance = new PacketDebug();
		}
		return instance;
	}

	/**
	 * 显示单条记录.
	 * 
	 * @param packetID
	 * @param r
	 */
	public static void dumpRecord(int packetID, DataRecord r) {
		// A null record is skipped silently even when dumping is enabled.
		if (PacketDebug.enabled && r != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("时间:" + System.currentTimeMillis() + " ms\n");
			buffer.append("单个记录：\n");
			// Keys are cast to Integer to read values, so a non-Integer key would throw
			// ClassCastException. Lines follow the map's own iteration order, each as
			// "(key):value".
			Iterator keys = r.getFieldMap().entrySet()
					.iterator();
			while (keys.hasNext()) {
				Map.Entry entry = (Map.Entry) keys.next();
				buffer.append("(" + entry.getKey() + "):"
						+ r.getString(((Integer) entry.getKey()).intValue())
						+ "\n");
			}
			TextView tv = new TextView(CTrade.m_instance.getContext());
			tv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			tv.setText(buffer.toString());

			// Wrapping the TextView in a ScrollView lets dumps longer than the screen be scrolled.
			ScrollView contentContainer = new ScrollView(CTrade.m_instance
					.getContext());
			contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			contentContainer.addView(tv);
			PacketDebug.showDialog("数据包：" + packetID, contentContainer,
					CTrade.m_instance.getContext());
		}

	}

	/**
	 * 请求.
	 * 
	 * @param packetID
	 * @param w
	 */
	public static void dumpRequest(int packetID, PacketWriter w) {
		if (PacketDebug.enabled && w != null) {
			// The send template describes the single request record; if the registry has none,
			// nothing is shown even when enabled.
			ElementInfo sendElementInfo = PacketRegistry.getInstance()
					.getSendTemplate();
			if (sendElementInfo != null) {
				Vector ev = sendElementInfo.getItems();
				StringBuffer buffer1 = new StringBuffer();
				buffer1.append("请求-- 时间:" + System.currentTimeMillis() + " ms\n");
				buffer1.append("单个记录：\n");
				DataRecord sendRecord = w.record;
				Vector sv = w.subRecords;
				// Each template item becomes "name(id len:length):value", with the value read from
				// w.record by id. If items or the record are missing, only the header lines
				// remain.
				if (ev != null && sendRecord != null) {
					for (int i = 0; i < ev.size(); i++) {
						ConfigItem ci = (ConfigItem) ev.get(i);
						buffer1.append(ci.getName()
								+ "(" + ci.getId() + " len:"
								+ ci.getLength() + "):"
								+ sendRecord.getString(ci.getId())
								+ "\n");
					}
				}

				StringBuffer buffer2 = new StringBuffer();
				buffer2.append("多个记录：\n");
				// Sub-records use the per-packet template from getTemplate(packetID), and every
				// sub-record prints all template fields followed by a blank line. For example, 2
				// sub-records and 3 fields give 6 field lines and 2 blank lines.
				if (sv != null) {
					ElementInfo multRecordInfo = PacketRegistry.getInstance()
							.getTemplate(packetID);
					if (multRecordInfo != null) {
						Vector vmv = multRecordInfo.getItems();
						if (vmv != null) {
							for (int i = 0; i < sv.size(); i++) {
								DataRecord tempSv = (DataRecord) sv.get(i);
								for (int j = 0; j < vmv.size(); j++) {
									ConfigItem mv = (ConfigItem) vmv.get(j);
									buffer2.append(mv.getName()
											+ "(" + mv.getId()
											+ " len:" + mv.getLength()
											+ "):"
											+ tempSv.getString(mv.getId())
											+ "\n");
								}
								buffer2.append("\n");
							}
						}
					}
				}
				TextView tv = new TextView(CTrade.m_instance.getContext());
				tv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				tv.setText(buffer1.toString()
						+ "----------分割线----------\n" + buffer2.toString());
				ScrollView contentContainer = new ScrollView(CTrade.m_instance
						.getContext());
				contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				contentContainer.addView(tv);
				// The title is the template name, a colon and the packet id.
				PacketDebug.showDialog(sendElementInfo.getName()
						+ ":" + packetID, contentContainer,
						CTrade.m_instance.getContext());
			}
		}
	}

	/**
	 * 响应.
	 * 
	 * @param packetID
	 * @param w
	 */
	public static void dumpResponse(int packetID, PacketReader w) {
		if (PacketDebug.enabled && w != null) {
			// Mirrors dumpRequest, but takes the receive template for the single record and
			// getReplyTemplate(packetID) for the sub-records.
			ElementInfo recvElementInfo = PacketRegistry.getInstance()
					.getRecvTemplate();
			if (recvElementInfo != null) {
				Vector ev = recvElementInfo.getItems();
				StringBuffer buffer1 = new StringBuffer();
				buffer1.append("响应-- 时间:" + System.currentTimeMillis() + " ms\n");
				buffer1.append("单个记录：\n");
				DataRecord recvRecord = w.record;
				Vector cv = w.subRecords;
				if (ev != null && recvRecord != null) {
					for (int i = 0; i < ev.size(); i++) {
						ConfigItem ci = (ConfigItem) ev.get(i);
						buffer1.append(ci.getName()
								+ "(" + ci.getId() + " len:"
								+ ci.getLength() + "):"
								+ recvRecord.getString(ci.getId())
								+ "\n");
					}
				}

				StringBuffer buffer2 = new StringBuffer();
				buffer2.append("多个记录：\n");
				if (cv != null) {
					ElementInfo multRecordInfo = PacketRegistry.getInstance()
							.getReplyTemplate(packetID);
					if (multRecordInfo != null) {
						Vector vmv = multRecordInfo.getItems();
						if (vmv != null) {
							for (int i = 0; i < cv.size(); i++) {
								DataRecord tempSv = (DataRecord) cv.get(i);
								for (int j = 0; j < vmv.size(); j++) {
									ConfigItem mv = (ConfigItem) vmv.get(j);
									buffer2.append(mv.getName()
											+ "(" + mv.getId()
											+ " len:" + mv.getLength()
											+ "):"
											+ tempSv.getString(mv.getId())
											+ "\n");
								}
								buffer2.append("\n");
							}
						}
					}
				}
				TextView tv = new TextView(CTrade.m_instance.getContext());
				tv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				tv.setText(buffer1.toString()
						+ "----------分割线----------\n" + buffer2.toString());
				ScrollView contentContainer = new ScrollView(CTrade.m_instance
						.getContext());
				contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				contentContainer.addView(tv);
				PacketDebug.showDialog(recvElementInfo.getName()
						+ ":" + packetID, contentContainer,
						CTrade.m_instance.getContext());
			}
		}
	}

	public static void setEnabled(boolean enabled) {
		PacketDebug.enabled = enabled;
	}

}
