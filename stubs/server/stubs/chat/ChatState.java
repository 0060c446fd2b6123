// Replacement chat server (stubs/, not part of the app): the state of the account-manager and
// customer-service chat that the app's HYYouAndMe talks to, standing in for the real chat server
// the app cannot reach here. It keeps the organisation (departments of service staff and account
// managers, each with online status), the users who logged in (customers register on their first
// login and get the least-loaded account manager assigned), the sessions between a user and a
// receiver, and per user the queue of messages not yet fetched. Staff members nobody has logged in
// as are played by the server: each message they receive is answered with an acknowledgement that
// names the staff member and quotes the question.
package stubs.chat;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatState
{
	static final String DOMAIN = "qqtech";
	// The password every third-party (http) client logs its users in with.
	static final String THIRD_PASSWORD = "888888";
	static final String MANAGERS = "客户经理部";
	static final String SERVICE = "客户服务中心";

	static final class User
	{
		String username, name, mobile, sex, depart;
		boolean staff, onDuty, loggedIn;
		String manager; // customers: the assigned account manager
		int customers; // managers: number of customers assigned
		final ArrayDeque<Message> inbox = new ArrayDeque<Message>();

		boolean online()
		{
			return onDuty || loggedIn;
		}

		// A staff member nobody logged in as is answered by the server itself.
		boolean scripted()
		{
			return staff && !loggedIn;
		}
	}

	static final class Session
	{
		String id, user, receiver;
		boolean open = true;
		int questions;
	}

	static final class Message
	{
		String from, to, sessionId, text;
		long time = System.currentTimeMillis();
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	private final Set<String> clients = new HashSet<String>();
	private int nextSession = 1;

	ChatState()
	{
		staff("m001", "张伟", "13800010001", "0", MANAGERS, true);
		staff("m002", "李娜", "13800010002", "1", MANAGERS, true);
		staff("m003", "王强", "13800010003", "0", MANAGERS, false);
		staff("s001", "刘芳", "95500000001", "1", SERVICE, true);
		staff("s002", "陈静", "95500000002", "1", SERVICE, true);
		staff("s003", "杨帆", "95500000003", "0", SERVICE, true);
		staff("s004", "赵敏", "95500000004", "1", SERVICE, false);
	}

	private void staff(String username, String name, String mobile, String sex, String depart, boolean onDuty)
	{
		User u = new User();
		u.username = username;
		u.name = name;
		u.mobile = mobile;
		u.sex = sex;
		u.depart = depart;
		u.staff = true;
		u.onDuty = onDuty;
		users.put(username, u);
	}

	synchronized void initClient(String clientId)
	{
		clients.add(clientId);
	}

	synchronized boolean knowsClient(String clientId)
	{
		return clients.contains(clientId);
	}

	/** Logs a user in; a customer unknown so far is registered and given an account manager. */
	synchronized boolean login(String username, String password, String domain)
	{
		if (username == null || username.length() == 0 || !THIRD_PASSWORD.equals(password) || !DOMAIN.equals(domain))
			return false;
		User u = users.get(username);
		if (u == null)
		{
			u = new User();
			u.username = username;
			u.name = username;
			u.mobile = "";
			u.sex = "0";
			u.depart = "";
			User m = null;
			for (User s : users.values())
				if (s.staff && MANAGERS.equals(s.depart) && (m == null || rank(s) < rank(m)))
					m = s;
			u.manager = m.username;
			m.customers++;
			users.put(username, u);
		}
		u.loggedIn = true;
		return true;
	}

	// On-duty managers first, then the fewest customers.
	private static int rank(User m)
	{
		return (m.onDuty ? 0 : 100000) + m.customers;
	}

	synchronized User loggedIn(String username)
	{
		User u = username == null ? null : users.get(username);
		return u != null && u.loggedIn ? u : null;
	}

	/**
	 * The organisation as this user sees it: a customer sees his account manager and the service
	 * centre, a staff member the whole organisation. Department name -> members.
	 */
	synchronized Map<String, List<User>> org(User u)
	{
		Map<String, List<User>> org = new LinkedHashMap<String, List<User>>();
		for (User s : users.values())
		{
			if (!s.staff || s == u)
				continue;
			if (!u.staff && MANAGERS.equals(s.depart) && !s.username.equals(u.manager))
				continue;
			if (!org.containsKey(s.depart))
				org.put(s.depart, new ArrayList<User>());
			org.get(s.depart).add(s);
		}
		return org;
	}

	/**
	 * Starts a session between the user and the receiver, or gives back the open one between the
	 * two; null when the receiver is unknown. A scripted receiver greets on a new session.
	 */
	synchronized Session startSession(User u, String receiver)
	{
		User r = receiver == null ? null : users.get(receiver);
		if (r == null || r == u)
			return null;
		for (Session s : sessions.values())
			if (s.open && s.user.equals(u.username) && s.receiver.equals(r.username))
				return s;
		Session s = new Session();
		s.id = String.valueOf(nextSession++);
		s.user = u.username;
		s.receiver = r.username;
		sessions.put(s.id, s);
		if (r.scripted() && r.online())
			queue(r, u, s, "您好，我是" + r.depart + "的" + r.name + "，很高兴为您服务，请问有什么可以帮您？");
		return s;
	}

	synchronized boolean online(String username)
	{
		User u = users.get(username);
		return u != null && u.online();
	}

	/**
	 * Ends a session the user takes part in and drops what of it was not fetched yet; true when
	 * the session is closed afterwards.
	 */
	synchronized boolean endSession(User u, String sessionId)
	{
		Session s = sessionId == null ? null : sessions.get(sessionId);
		if (s == null || !(s.user.equals(u.username) || s.receiver.equals(u.username)))
			return false;
		s.open = false;
		drop(users.get(s.user), s.id);
		drop(users.get(s.receiver), s.id);
		return true;
	}

	private static void drop(User u, String sessionId)
	{
		for (Iterator<Message> it = u.inbox.iterator(); it.hasNext();)
			if (it.next().sessionId.equals(sessionId))
				it.remove();
	}

	/**
	 * Queues a message of an open session for its receiver; a scripted online receiver answers
	 * it at once. False when the session is not open or the two are not its parties.
	 */
	synchronized boolean send(User sender, String receiver, String sessionId, String text)
	{
		Session s = sessionId == null ? null : sessions.get(sessionId);
		User r = receiver == null ? null : users.get(receiver);
		if (s == null || !s.open || r == null || text == null || text.length() == 0)
			return false;
		boolean parties = (s.user.equals(sender.username) && s.receiver.equals(r.username))
				|| (s.receiver.equals(sender.username) && s.user.equals(r.username));
		if (!parties)
			return false;
		queue(sender, r, s, text);
		if (r.scripted() && r.online())
		{
			s.questions++;
			String q = text.length() > 60 ? text.substring(0, 60) + "…" : text;
			queue(r, sender, s, r.depart + " " + r.name + "：您的第" + s.questions + "个问题“" + q
					+ "”已收到（" + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "），我们会尽快为您解答。");
		}
		return true;
	}

	private static void queue(User from, User to, Session s, String text)
	{
		Message m = new Message();
		m.from = from.username;
		m.to = to.username;
		m.sessionId = s.id;
		m.text = text;
		to.inbox.add(m);
	}

	/**
	 * Takes the oldest message not yet fetched. One per fetch: the app's MessageXmlHandler keeps
	 * only the last message element of a reply, so the rest wait for the next poll.
	 */
	synchronized Message fetch(User u)
	{
		return u.inbox.poll();
	}
}
