/*
 * Keeps pending requests paired with the control that waits for their reply, in a static map
 * shared by all instances. put keeps entries for one control only, clearing the map when a
 * different control arrives, and drops earlier entries with the same status code. flushNext sends
 * the first entry through SessionHub, registers its control as the callback under the action name,
 * and can post a progress message on the control's handler. The hub is assigned only in
 * getInstance, so flushNext relies on getInstance having run first.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.ctrls.ui.EmClassCtrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ControlCache {
	private static ControlCache instance = null;
	private static SessionHub hub = null;
	protected static HashMap controlMap = new HashMap();

	/**
	 * Drops every cached request whose status code equals type.
	 */
	private static void removeByType(int type) {
		if (controlMap == null)
			return;
		int length = controlMap.size();
		try {
			if (length > 0) {
				Iterator it = controlMap.entrySet().iterator();
				Map.Entry entry = null;
				Request req = null;
				while (it.hasNext()) {
					entry = (Map.Entry) it.next();
					req = (Request) entry.getKey();
					if (req.getStatusCode() == type) {
						controlMap.remove(req);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public static void remove(Request request) {
		if (controlMap == null)
			return;
		// A null request clears the whole map; a known request is removed along with every other
		// entry sharing its status code.
		if (request != null) {
			if (controlMap.containsKey(request)) {
				controlMap.remove(request);
				removeByType(request.getStatusCode());
			}
		} else {
			controlMap.clear();
		}
	}

	public static void put(Request request, EmClassCtrl control) {
		if (control == null)
			return;

		// drop everything cached once another control owns an entry
		try {
			if (controlMap != null && controlMap.size() > 0) {
				Iterator it = controlMap.entrySet().iterator();
				Map.Entry entry = null;
				EmClassCtrl ctrl = null;
				while (it.hasNext()) {
					entry = (Map.Entry) it.next();
					ctrl = (EmClassCtrl) entry.getValue();
					if (control != ctrl) {
						clearAll();
						break;
					}
				}
			}
		} catch (Exception e) {
		}

		// Example: with {A(code 5) -> c1}, put(B(code 5), c1) keeps c1, removes A and stores B;
		// put(C(code 7), c2) first clears the map, leaving {C -> c2}.
		removeByType(request.getStatusCode());
		if (!controlMap.containsKey(request)) {
			controlMap.put(request, control);
		} else {
			controlMap.remove(request);
			controlMap.put(request, control);
		}
	}

	public static void clearAll() {
		if (controlMap != null) {
			controlMap.clear();
		}
	}

	public static int size() {
		return (controlMap == null) ? 0 : controlMap.size();
	}

	boolean refreshEnabled = false;

	public final void enableRefresh() {
		refreshEnabled = true;
	}

	/**
	 * Stops the progress messages enableRefresh turned on (after a failed login).
	 */
	public static void release() {
		if (instance != null) {
			instance.refreshEnabled = false;
		}
	}

	public final void flushNext() {
		if (ControlCache.controlMap == null
				|| ControlCache.controlMap.size() <= 0)
			return;
		try {
			Iterator iterator = ControlCache.controlMap.entrySet().iterator();
			// Only the first entry in HashMap iteration order is sent, and it stays in the map
			// after sending.
			if (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				Request request = (Request) entry.getKey();
				RequestSender.getInstance();
				String name = RequestSender.getActionName(request.getStatusCode());
				hub.addListener(name, (RequestCallback) ControlCache.controlMap
						.get(request));
				request.setName(name);
				hub.send(request);
				final EmClassCtrl control = (EmClassCtrl) ControlCache.controlMap
						.get(request);
				if (request != null && control != null) {
					String tag = RequestSender.getActionName(request.getStatusCode());
					if (refreshEnabled)
						control.getHandler().post(new LoginStatusTask(this, tag, control));
				}
			}
		} catch (Exception e) {
		}
	}

	public ControlCache() {
	}

	public static ControlCache getInstance() {
		if (instance == null) {
			instance = new ControlCache();
		}
		if (hub == null) {
			hub = SessionHub.getInstance();
		}
		return instance;
	}
}
