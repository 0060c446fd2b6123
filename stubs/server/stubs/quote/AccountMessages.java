// Replacement quote server (stubs/, not part of the app): binary account messages. Login (type
// 101, or 117 at the extended protocol, and any type < 100) and every ioType-1 request answer in
// the login-reply layout; 3301 register, 105 SMS code, 201, 1101 / 1301 / 9901 / 24001 memo texts,
// 2801 password, 1903 recommend, 2003 points, 2901 / 3003 my stocks, 2405/2505/2605/2703 broker
// phone directory. Paid state: the login reply's rights and date fields carry the account's
// (none unless a test set one); 9901 product info and the expiry memo answer unpaid.
// 3003 conflict: v1 sends the user key plain, v2 cipher-encoded with the session id; both are
// accepted (plain first, then decoded).
package stubs.quote;

import cn.galvizo.bitcode.StringCipher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class AccountMessages
{
	private final QuoteServer server;

	AccountMessages(QuoteServer server)
	{
		this.server = server;
	}

	/** The reply body, or null when the type is not an account message. */
	byte[] handle(QuoteServer.Call c) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		DataInputStream in = c.in;
		int t = c.type;
		if (t < 100 || t == 101 || t == 117)
			login(c, out);
		else if (t == 3301)
			register(c, out);
		else if (t == 105)
		{
			String phone = QuoteServer.str(in);
			if (phone.length() != 11)
			{
				out.writeShort(1);
				QuoteServer.str(out, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
			}
			else
			{
				String code = this.server.accounts.smsCode(phone);
				out.writeShort(0);
				QuoteServer.str(out, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u81f3" + phone + "\uff1a" + code);
			}
		}
		else if (t == 201)
		{
			String account = QuoteServer.str(in);
			Accounts.Account a = this.server.accounts.find(account, c.session);
			out.writeShort(a != null ? 0 : 1);
			QuoteServer.str(out, a != null ? "\u767b\u5f55\u6210\u529f" : "\u7528\u6237\u4e0d\u5b58\u5728");
		}
		else if (t == 1101 || t == 1301 || t == 9901 || t == 24001)
			memo(c, out);
		else if (t == 2801)
			changePassword(c, out);
		else if (t == 1903)
			recommend(c, out);
		else if (t == 2003)
			points(c, out);
		else if (t == 2901)
			readWatch(c, out);
		else if (t == 3003)
			writeWatch(c, out);
		else if (t == 2405 || t == 2505 || t == 2605 || t == 2703)
			directory(c, out);
		else
			return null;
		return bo.toByteArray();
	}

	private void login(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		DataInputStream in = c.in;
		String device = "", phone = "", password = "", text = "";
		int platform = 0;
		// a full login starts with its login type 0 or 1; HYSystemUserRegister's with a phone's length
		boolean full = c.body.length >= 34 && c.body[0] == 0 && (c.body[1] == 0 || c.body[1] == 1);
		if (full)
		{
			in.readShort(); // login type
			in.readInt(); // previous session
			device = QuoteServer.str(in);
			phone = QuoteServer.str(in);
			password = QuoteServer.str(in);
			in.readInt();
			QuoteServer.str(in);
			platform = in.readInt();
		}
		else if (c.body.length > 0)
		{
			// HYSystemUserRegister: phone and the SMS code as password
			phone = QuoteServer.str(in);
			password = c.more() ? QuoteServer.str(in) : "";
			Accounts.Account known = this.server.accounts.byPhone(phone);
			boolean codeOk = password.equals(this.server.accounts.smsCode(phone));
			if (known == null && codeOk)
			{
				this.server.accounts.register(phone, password);
				text = "\u624b\u673a\u53f7" + phone + "\u6ce8\u518c\u6210\u529f";
			}
			else if (known == null || !(codeOk || known.password.equals(password)))
			{
				out.writeShort(1);
				QuoteServer.str(out, "\u9a8c\u8bc1\u7801\u6216\u5bc6\u7801\u4e0d\u6b63\u786e");
				return;
			}
		}
		else
		{
			// the login button / register-info page: the session's own account again
			Accounts.Account a = this.server.accounts.session(c.session);
			if (a != null)
			{
				phone = a.phone;
				password = a.password;
				device = a.deviceId;
			}
		}
		int session = this.server.accounts.login(device, phone, password);
		if (session == 0)
		{
			// a known phone with another password: logout (result < 0), in the words ReadLogin
			// looks for to explain it
			out.writeShort(-1);
			QuoteServer.str(out, "\u5bf9\u4e0d\u8d77,\u624b\u673a\u53f7\u7801\u6216\u5bc6\u7801\u6709\u8bef.");
			return;
		}
		Accounts.Account a = this.server.accounts.session(session);
		c.replySession = session;
		out.writeShort(0);
		QuoteServer.str(out, text);
		out.writeShort(a.phone.length() == 11 ? 1 : 0); // login state: a registered phone logs in by itself
		QuoteServer.str(out, "95555");
		out.writeInt(session);
		QuoteServer.str(out, this.server.hostPort());
		out.writeInt(1); // online days
		out.writeInt(3);
		out.writeInt(1);
		out.writeInt(0); // version 3.1.0: no update prompt
		QuoteServer.str(out, "");
		if (c.type >= 117)
		{
			out.writeInt(a.expiry); // date: 0 = none
			out.writeInt(a.rights);
		}
	}

	private void register(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int kind = c.more() ? c.in.readInt() : 207;
		out.writeInt(kind);
		Accounts.Account a = this.server.accounts.session(c.session);
		if (a == null)
		{
			int s = this.server.accounts.login("session-" + c.session, "", "");
			a = this.server.accounts.session(s);
		}
		if (a.password.length() == 0)
			a.password = String.valueOf(100000 + (a.userId * 7919) % 900000);
		QuoteServer.str(out, a.phone.length() > 0 ? a.phone : String.valueOf(a.userId));
		QuoteServer.str(out, a.password);
	}

	private void memo(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		DataInputStream in = c.in;
		Accounts.Account a = this.server.accounts.session(c.session);
		if (c.type == 24001)
		{
			out.writeByte(1);
			out.writeShort(3);
			out.writeShort(1);
			out.writeShort(0);
			QuoteServer.str(out, "");
			QuoteServer.str(out, "\u5f53\u524d\u7248\u672c 3.1.0 \u5df2\u662f\u6700\u65b0\u7248\u672c");
			return;
		}
		if (c.type == 9901)
		{
			int product = c.more() ? in.readInt() : 0;
			int type = c.more() ? in.readInt() : 0;
			out.writeShort(0);
			QuoteServer.str(out, "");
			QuoteServer.str(out, "\u4ea7\u54c1" + product + "\uff08" + type + "\uff09\u5c1a\u672a\u5f00\u901a\u3002"
					+ (a != null && a.rights != 0 ? "" : "\u60a8\u7684\u8d26\u6237\u672a\u8d2d\u4e70\u6b64\u670d\u52a1\uff0c\u5f00\u901a\u540e\u53ef\u4f7f\u7528\u3002"));
			return;
		}
		int type = c.more() ? in.readInt() : 0;
		out.writeInt(type);
		if (c.type == 1301)
		{
			out.writeInt(0);
			StringBuilder sb = new StringBuilder();
			if (a == null)
				sb.append("\u672a\u767b\u5f55");
			else
			{
				sb.append("\u7528\u6237\u53f7\uff1a").append(a.userId).append('\n');
				sb.append("\u624b\u673a\u53f7\uff1a").append(a.phone).append('\n');
				sb.append("\u7ea7\u522b\uff1a").append(a.level).append('\n');
				sb.append("\u5230\u671f\u65e5\uff1a").append(a.expiry == 0 ? "\u672a\u5f00\u901a" : String.valueOf(a.expiry));
			}
			QuoteServer.str(out, sb.toString());
			return;
		}
		// 1101 memo texts by type
		String paid = a == null || a.expiry == 0 ? "\u60a8\u7684\u8d26\u6237\u672a\u5f00\u901a\u4ed8\u8d39\u670d\u52a1\u3002" : "\u670d\u52a1\u5230\u671f\u65e5\uff1a" + a.expiry;
		String text;
		switch (type)
		{
		case 201: case 202: case 203: case 204: case 205:
			// the 软件缴费 list's payment pages (CBlockList.showRechargeList): nothing is paid here
			text = PAYMENTS[type - 201] + "\uff1a\u672c\u5730\u670d\u52a1\u4e0d\u53d7\u7406\u4ed8\u8d39\uff0c\u4e0d\u6536\u53d6\u4efb\u4f55\u6b3e\u9879\u3002" + paid;
			break;
		case 206:
			text = "\u79ef\u5206\u89c4\u5219\uff1a\u624b\u673a\u53f7\u6ce8\u518c\u5956\u52b1" + Accounts.REGISTER_POINTS + "\u79ef\u5206\uff1b\u6bcf\u63a8\u8350\u4e00\u4f4d\u597d\u53cb\u5956\u52b1" + Accounts.FRIEND_POINTS
					+ "\u79ef\u5206\uff0c\u540c\u4e00\u53f7\u7801\u53ea\u8ba1\u4e00\u6b21\uff1b\u6bcf\u6ee1" + Accounts.MONTH_POINTS + "\u79ef\u5206\uff0c\u79ef\u5206\u67e5\u8be2\u663e\u793a\u53ef\u5151\u6362\u4e00\u4e2a\u6708\u4f7f\u7528\u671f\uff1b\u672c\u5730\u670d\u52a1\u4e0d\u53d7\u7406\u5151\u6362\uff0c\u4e0d\u5f00\u901a\u4ed8\u8d39\u670d\u52a1\u3002";
			break;
		case 101:
			text = "\u53d1\u9001\u77ed\u4fe1\u81f3\u672c\u5730\u670d\u52a1\u5373\u53ef\u6ce8\u518c\uff0c\u8d26\u53f7\uff1a" + (a == null ? "" : String.valueOf(a.userId));
			break;
		case 103:
			text = paid;
			break;
		case 105:
			text = "\u884c\u60c5\uff1a\u8f93\u5165\u4ee3\u7801\u6216\u62fc\u97f3\u9996\u5b57\u6bcd\u67e5\u8be2\u4e2a\u80a1\uff1b\u672c\u5730\u884c\u60c5\u670d\u52a1\u5171\u6709"
					+ this.server.market.all().size() + "\u53ea\u8bc1\u5238\u3002";
			break;
		case 106:
			text = "\u5feb\u6377\u952e\uff1a\u6570\u5b57\u6216\u5b57\u6bcd\u76f4\u63a5\u8f93\u5165\u5373\u53ef\u67e5\u8be2\u3002";
			break;
		case 107:
			text = "\u7f34\u8d39\u8bf4\u660e\uff1a\u672c\u5730\u670d\u52a1\u4e0d\u53d7\u7406\u4ed8\u8d39\u3002";
			break;
		default:
			text = "\u6682\u65e0\u5185\u5bb9\uff08" + type + "\uff09";
		}
		QuoteServer.str(out, text);
	}

	private static final String[] PAYMENTS = { "\u77ed\u4fe1\u7f34\u8d39", "\u8d2d\u4e70\u5e74\u5361", "\u90ae\u5c40\u6c47\u6b3e", "\u94f6\u884c\u4ed8\u6b3e", "\u7f51\u4e0a\u94f6\u884c" };

	private void changePassword(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		String user = QuoteServer.str(c.in);
		String oldRaw = QuoteServer.str(c.in);
		String newRaw = QuoteServer.str(c.in);
		Accounts.Account a = this.server.accounts.byPhone(user);
		boolean ok = false;
		if (a != null)
		{
			String key = String.valueOf(0); // AppConfig.encodeKey default
			if (a.password.equals(oldRaw))
				ok = this.server.accounts.changePassword(user, oldRaw, newRaw);
			else if (a.password.equals(StringCipher.encode(oldRaw, key)))
				ok = this.server.accounts.changePassword(user, StringCipher.encode(oldRaw, key), StringCipher.encode(newRaw, key));
		}
		out.writeShort(ok ? 0 : 1);
		QuoteServer.str(out, ok ? "\u5bc6\u7801\u4fee\u6539\u6210\u529f" : "\u539f\u5bc6\u7801\u4e0d\u6b63\u786e");
	}

	private void recommend(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		String key = QuoteServer.str(c.in);
		int n = c.more() ? c.in.readInt() : 0;
		Accounts.Account a = this.server.accounts.find(key, c.session);
		List<String> got = new ArrayList<String>();
		for (int i = 0; i < n && c.more(); i++)
			got.add(QuoteServer.str(c.in));
		if (a == null)
		{
			out.writeInt(1);
			QuoteServer.str(out, "\u7528\u6237\u4e0d\u5b58\u5728");
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			return;
		}
		synchronized (a)
		{
			for (String s : got)
				if (s.length() > 0 && !a.recommended.contains(s))
				{
					a.recommended.add(s);
					a.points.add(new Object[] { (short) 21, s, Accounts.FRIEND_POINTS, this.server.market.date() }); // 2x: a recommended user, 1: registered
				}
			// one record per number of this request; its text is what the pages show for it
			String done = "\u5df2\u63a8\u8350" + a.recommended.size() + "\u4f4d\u597d\u53cb";
			out.writeInt(0);
			QuoteServer.str(out, done);
			out.writeInt(a.recommended.size());
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(got.size());
			for (String s : got)
			{
				QuoteServer.str(out, s);
				out.writeInt(0);
				QuoteServer.str(out, done);
			}
		}
	}

	private void points(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		Accounts.Account a = this.server.accounts.find(QuoteServer.str(c.in), c.session);
		if (a == null)
		{
			out.writeInt(1);
			QuoteServer.str(out, "\u7528\u6237\u4e0d\u5b58\u5728");
			return;
		}
		synchronized (a)
		{
			int total = 0;
			for (Object[] p : a.points)
				total += (Integer) p[2];
			out.writeInt(0);
			QuoteServer.str(out, "");
			out.writeInt(total);
			out.writeInt(a.points.size());
			for (Object[] p : a.points)
			{
				out.writeShort((Short) p[0]);
				QuoteServer.str(out, (String) p[1]);
				out.writeInt((Integer) p[2]);
				int d = (Integer) p[3];
				out.writeInt(d == 0 ? this.server.market.date() : d);
			}
			out.writeShort(Accounts.MONTH_POINTS);
		}
	}

	private void readWatch(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		Accounts.Account a = this.server.accounts.find(QuoteServer.str(c.in), c.session);
		if (a == null)
		{
			out.writeInt(1);
			QuoteServer.str(out, "\u7528\u6237\u4e0d\u5b58\u5728\uff0c\u8bf7\u5148\u767b\u5f55");
			return;
		}
		synchronized (a)
		{
			out.writeInt(0);
			QuoteServer.str(out, "");
			out.writeInt(a.watchVersion);
			out.writeInt(0);
			out.writeInt(a.watch.size());
			for (int id : a.watch)
				out.writeInt(id);
		}
	}

	private void writeWatch(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		String key = QuoteServer.str(c.in);
		Accounts.Account a = this.server.accounts.byPhone(key);
		if (a == null)
			a = this.server.accounts.find(StringCipher.encode(key, String.valueOf(c.session)), c.session);
		c.in.readInt();
		c.in.readInt();
		int op = c.in.readShort();
		int n = c.in.readInt();
		List<Integer> codes = new ArrayList<Integer>();
		for (int i = 0; i < n && c.more(); i++)
			codes.add(c.in.readInt());
		if (a == null)
		{
			out.writeInt(-1);
			QuoteServer.str(out, "\u7528\u6237\u4e0d\u5b58\u5728\uff0c\u8bf7\u5148\u767b\u5f55");
			return;
		}
		List<Integer> bad = new ArrayList<Integer>();
		synchronized (a)
		{
			if (op == 0)
				a.watch.clear();
			for (int id : codes)
			{
				if (this.server.market.get(id) == null)
				{
					bad.add(id);
					continue;
				}
				if (op == 2)
					a.watch.remove(Integer.valueOf(id));
				else if (!a.watch.contains(id))
					a.watch.add(id);
			}
			a.watchVersion++;
		}
		out.writeInt(0);
		QuoteServer.str(out, "\u81ea\u9009\u80a1\u5df2\u66f4\u65b0");
		out.writeInt(a.userId);
		out.writeInt(a.level);
		out.writeInt(bad.size());
		for (int id : bad)
		{
			out.writeInt(id);
			out.writeInt(1);
			QuoteServer.str(out, "\u4ee3\u7801\u4e0d\u5b58\u5728\uff1a" + id);
		}
	}

	private void directory(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		List<String> fields = new ArrayList<String>();
		while (c.in.available() > (c.type == 2703 ? 2 : 0))
			fields.add(QuoteServer.str(c.in));
		String code = fields.isEmpty() ? "" : fields.get(0);
		String filter = fields.isEmpty() ? "" : fields.get(fields.size() - 1);
		List<String[]> rows = new ArrayList<String[]>(); // title, id, phone
		List<String> seen = new ArrayList<String>();
		for (Content.Broker b : this.server.content.brokers())
		{
			if (c.type == 2405)
			{
				if (!seen.contains(b.regionCode))
				{
					seen.add(b.regionCode);
					rows.add(new String[] { b.region, b.regionCode, "" });
				}
			}
			else if (c.type == 2505 || c.type == 2605)
			{
				if (code.length() == 0 || b.regionCode.equals(code) || b.id.equals(code))
					rows.add(new String[] { b.name, b.id, b.phone });
			}
			else if (filter.length() == 0 || b.name.contains(filter) || b.region.contains(filter))
				rows.add(new String[] { b.name, b.id, b.phone });
		}
		out.writeInt(0);
		QuoteServer.str(out, "");
		out.writeInt(rows.size());
		for (String[] r : rows)
		{
			QuoteServer.str(out, r[0]);
			if (c.type != 2703)
				QuoteServer.str(out, r[1]);
			if (c.type == 2605 || c.type == 2703)
				QuoteServer.str(out, r[2]);
		}
	}
}
