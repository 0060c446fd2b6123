// Replacement quote server (stubs/, not part of the app): accounts and sessions, held in memory.
// Sign-in is a stand-in: a device-id login or a phone the server has not seen opens an account;
// a known phone must give its password. Accounts hold no paid rights (rights 0, level 0, no
// expiry date); only a test's own call (setPaid) may give one. Each account keeps its my-stocks
// list and points ledger; price alerts are kept per user guid.
package stubs.quote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Accounts
{
	static final class Account
	{
		int userId;
		String phone = "", password = "", deviceId = "";
		int rights, level, expiry; // paid state: none unless a test sets it
		final List<Integer> watch = new ArrayList<Integer>();
		int watchVersion;
		final List<Object[]> points = new ArrayList<Object[]>(); // {status, title, amount, yyyymmdd}
		final List<String> recommended = new ArrayList<String>();
	}

	// points: a new phone's registration, each friend it recommends (a number once), and what a
	// month of service takes (the 2003 reply's threshold; the server exchanges none)
	static final int REGISTER_POINTS = 100, FRIEND_POINTS = 10, MONTH_POINTS = 1000;

	private final Map<String, Account> byPhone = new HashMap<String, Account>();
	private final Map<String, Account> byDevice = new HashMap<String, Account>();
	private final Map<Integer, Account> sessions = new HashMap<Integer, Account>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, List<String[]>> alerts = new HashMap<String, List<String[]>>();
	private int nextUser = 10001;
	private int nextSession = 0x10000;

	synchronized Account byPhone(String phone)
	{
		return this.byPhone.get(phone);
	}

	synchronized Account session(int id)
	{
		return this.sessions.get(id);
	}

	/** Registers a phone with a password (105, or the first login). Null if taken with another password. */
	synchronized Account register(String phone, String password)
	{
		Account a = this.byPhone.get(phone);
		if (a == null)
		{
			a = newAccount();
			a.phone = phone;
			a.password = password;
			this.byPhone.put(phone, a);
			a.points.add(new Object[] { (short) 31, "\u6ce8\u518c\u5956\u52b1", REGISTER_POINTS, 0 }); // 3x: the user's own
		}
		else if (a.password.length() == 0)
			a.password = password;
		return a;
	}

	/** Login: a new session number for the account, or 0 when a known phone gives a wrong password. */
	synchronized int login(String deviceId, String phone, String password)
	{
		Account a;
		if (phone.length() > 0)
		{
			a = this.byPhone.get(phone);
			if (a != null && a.password.length() > 0 && !a.password.equals(password))
				return 0;
			if (a == null)
				a = register(phone, password);
		}
		else
		{
			a = this.byDevice.get(deviceId);
			if (a == null)
			{
				a = newAccount();
				this.byDevice.put(deviceId, a);
			}
		}
		a.deviceId = deviceId;
		int id = this.nextSession++;
		this.sessions.put(id, a);
		return id;
	}

	synchronized void logout(int session)
	{
		this.sessions.remove(session);
	}

	/** The account a request speaks for: its user key (phone) first, then its session. */
	synchronized Account find(String key, int session)
	{
		Account a = key == null ? null : this.byPhone.get(key);
		if (a == null)
			a = this.sessions.get(session);
		return a;
	}

	synchronized boolean changePassword(String phone, String oldPwd, String newPwd)
	{
		Account a = this.byPhone.get(phone);
		if (a == null || !a.password.equals(oldPwd))
			return false;
		a.password = newPwd;
		return true;
	}

	/** A registration code for a phone (the SMS stand-in): the account and password the app shows. */
	synchronized String smsCode(String phone)
	{
		String c = this.smsCodes.get(phone);
		if (c == null)
		{
			c = String.valueOf(100000 + Math.abs(phone.hashCode()) % 900000);
			this.smsCodes.put(phone, c);
		}
		return c;
	}

	/** The price alerts of a user guid (phone or id): {stock, upper, lower}; the list is live. */
	synchronized List<String[]> alerts(String guid)
	{
		List<String[]> l = this.alerts.get(guid);
		if (l == null)
		{
			l = new ArrayList<String[]>();
			this.alerts.put(guid, l);
		}
		return l;
	}

	synchronized int alertUsers()
	{
		return this.alerts.size();
	}

	/** A test's own call: gives an account a paid state. */
	synchronized void setPaid(String phone, int rights, int level, int expiry)
	{
		Account a = this.byPhone.get(phone);
		if (a != null)
		{
			a.rights = rights;
			a.level = level;
			a.expiry = expiry;
		}
	}

	private Account newAccount()
	{
		Account a = new Account();
		a.userId = this.nextUser++;
		return a;
	}
}
