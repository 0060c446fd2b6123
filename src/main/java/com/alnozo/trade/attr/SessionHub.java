/*
 * Central session object: holds the callback lists keyed by action name or request type, the
 * counters of the current connection, and static account and stream state shared by all instances.
 * Callers register a RequestCallback with addListener or setListener and send a Request through
 * the shared RequestSender. The dispatch methods hand a completed Request to the callbacks
 * registered under its type or name, running each once and stopping at the first that returns
 * true. The newRequest, newAsyncRequest, newHeartbeat and buildLoginPacket factories build the
 * Request objects, and reset clears the counters, account fields and every listener.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.ctrls.packet.PacketHandler;
import com.alnozo.trade.ctrls.packet.PacketReader;
import com.alnozo.trade.ctrls.packet.PacketWriter;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.net.Connection;
import com.alnozo.trade.util.codec.ByteUtils;
import com.alnozo.trade.storage.DataWriter;
import com.alnozo.trade.protocol.codec.PacketSender;
import com.alnozo.trade.protocol.info.UserAccount;
import com.alnozo.trade.protocol.data.StockInfoLookup;
import com.alnozo.trade.protocol.request.HeartbeatRequest;
import com.alnozo.trade.protocol.request.LoginRequest;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class SessionHub {
    protected SessionHub() {
        // Storing itself in instance makes later getInstance calls return this same object.
        instance = this;
    }
    protected static SessionHub instance = null;
    protected RequestSender dispatcher = null;
    /**
     * Maps a key to a Vector of RequestCallback; ControlCache.flushNext registers under action
     * names, while dispatchById looks up the request type as text.
     */
    public Hashtable listeners = new Hashtable();
    public short commandId = 0;
    public long lastActive = 0;
    public int sequence = 0;
    public int retryCount = 0;
    public byte[] buffer = null;
    /**
     * Static fields are shared by every instance; reset clears accountId, accountToken and reader
     * but leaves writer, sender, streamReader and connected as they are.
     */
    public static String accountId = null;
    public static String accountToken = null;
    public static UserAccount reader = null;
    public static DataWriter writer = null;
    public static PacketSender sender = null;
    public static StockInfoLookup streamReader = null;
    public static boolean connected = false;
    /** Request ids count from 65537 instead of 1. */
    public static boolean highSerialRange = false;
    protected Connection link = null;

    public final Connection getLink() {
        return link;
    }

    public final boolean send(Request req) {
        if (dispatcher == null) {
            // The RequestSender is fetched on first use and kept for later sends.
            dispatcher = RequestSender.getInstance();
        }
        if (dispatcher != null) {
            dispatcher.send(req);
        }
        return false;
    }

    public final boolean addListener(String key, RequestCallback callback) {
        if (listeners == null) {
            return false;
        }

        // Example: with listeners {"a": [c1]}, addListener("a", c2) gives [c1, c2], and
        // addListener("a", c1) then clears the list to [c1].
        if (listeners.size() != 0 && listeners.containsKey(key)) {
            Vector cmds = (Vector) listeners.get(key);
            if (!cmds.contains(callback)) {
            	cmds.addElement(callback);
            } else {
                cmds.clear();
                cmds.addElement(callback);
            }
        } else {
            Vector cmds = new Vector();
            cmds.addElement(callback);
            listeners.put(key, cmds);
        }
        return true;
    }

    public final void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public final boolean dispatchById(Request req) {
        if (listeners == null || listeners.size() == 0) {
            return false;
        }

        // The lookup key is the request type as decimal text, e.g. type 12 looks under "12".
        String key = String.valueOf(req.getType());
        Vector cmds = (Vector) listeners.get(key);
        if (cmds != null) {
            int len = cmds.size();
            Object[] snapshot = new Object[len];
            cmds.copyInto(snapshot);
            RequestCallback cb = null;
            for (int i = 0; i < len; i++) {
                try {
                    cb = (RequestCallback) snapshot[i];
                } catch (Exception e) {
                }
                if (cb != null) {
                	// Each callback is removed before it runs, so it fires at most once per
                	// registration. The loop walks a copy of the list, so removals do not
                	// shift the callbacks still to be visited.
                	cmds.removeElement(cb);
                    // Callbacks before the one returning true have been removed already; those
                    // after it stay registered for the next dispatch.
                    if (cb.onComplete(req)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean setListener(String key, RequestCallback callback) {
        if (listeners == null) {
            return false;
        }
        // Unlike addListener, any callbacks already under key are discarded and replaced by this
        // one.
        Vector cmds = new Vector();
        cmds.addElement(callback);
        listeners.put(key, cmds);
        return true;
    }

    public final boolean dispatchByKey(Request req) {
        if (listeners == null || listeners.size() == 0) {
            return false;
        }

        // Keyed by the request's name, which ControlCache.flushNext sets to the action name before
        // sending; callbacks are removed and run as in dispatchById.
        String key = req.getName();
        Vector cmds = (Vector) listeners.get(key);
        if (cmds != null) {
            int len = cmds.size();
            Object[] snapshot = new Object[len];
            cmds.copyInto(snapshot);
            RequestCallback cb = null;
            for (int i = 0; i < len; i++) {
                try {
                    cb = (RequestCallback) snapshot[i];
                } catch (Exception e) {
                }
                if (cb != null) {
                	cmds.removeElement(cb);
                    if (cb.onComplete(req)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static SessionHub getInstance() {
        return (instance == null) ? (new SessionHub()) : instance;
    }

    public static Request newHeartbeat() {
        HeartbeatRequest packet = new HeartbeatRequest();
        packet.init();
        return packet;
    }

    public static Request newAsyncRequest(int statusCode,
            PacketWriter writer, PacketReader reader) {
        PacketHandler handler = new PacketHandler();
        handler.setStatusCode(statusCode);
        // Identical to newRequest except that the handler's send gets true as its last argument.
        handler.send(writer, reader, true);
        return handler;
    }

    public static Request newRequest(int statusCode,
            PacketWriter writer, PacketReader reader) {
        PacketHandler handler = new PacketHandler();
        handler.setStatusCode(statusCode);
        handler.send(writer, reader, false);
        return handler;
    }

    public static Request buildLoginPacket(String accountId, String pwd, String pwd2) {
    	byte[] temp = null;

        LoginRequest login = new LoginRequest();
        // Builds a zero-filled 640-byte buffer and writes each field at its own offset; a null or
        // empty accountId is written as "guest", and CTrade.m_strSTBID is written only when it is
        // non-null.
        temp = new byte[640];
        for (int i = 0; i < temp.length; i++) {
        	temp[i] = 0;
        }
        
        ByteUtils.putInt(temp, 0, 0x01000000);
        ByteUtils.putInt(temp, 4, 16777218);
        ByteUtils.putShort(temp, 8, (short) 1);
        ByteUtils.putString(temp, 10, (accountId == null || accountId.length() == 0) ? "guest" : accountId);
        ByteUtils.putString(temp, 90, pwd);
        ByteUtils.putString(temp, 110, pwd2);
        ByteUtils.putShort(temp, 130, (short) 3);
        ByteUtils.putString(temp, 132, "STBID");

        String stbId = CTrade.m_strSTBID;
        if(stbId != null) {ByteUtils.putString(temp, 164, stbId);}

        ByteUtils.putString(temp, 244, "USERID");
        ByteUtils.putString(temp, 276, "0123456789");
        ByteUtils.putString(temp, 356, "USERTOKEN");
        ByteUtils.putString(temp, 388, "");

        ByteUtils.putInt(temp, 468, 0);

        login.buildRequest((short) 1503, temp, 542, (short) 1000, 0);

        return login;
    }

    public static void setStreamReader(InputStream is) {
        // Only the first stream is wrapped; later calls are ignored while streamReader is set.
        if (streamReader == null) {
            streamReader = new StockInfoLookup(is);
        }
    }

    public static boolean dispatch(Request req, Hashtable env) {
        // Uses a fresh RequestSender configured with env for this one request, not the shared
        // dispatcher.
        RequestSender sender = new RequestSender();
        sender.setEnvironment(env);
        sender.send(req);
        return false;
    }

    // Posts an update to every table registered under "entrust" on its own handler.
    public final boolean refreshEntrust() {
        // Unlike the dispatch methods, callbacks are not removed here; only entries that are
        // EmClassTable get a TableRefreshTask, others are skipped.
        Vector cmds = (Vector) listeners.get("entrust");
        if (cmds != null && cmds.size() > 0) {
            int len = cmds.size();
            RequestCallback cb = null;
            for (int i = 0; i < len; i++) {
                try {
                    cb = (RequestCallback) cmds.elementAt(i);
                } catch (Exception e) {
                }
                if (cb != null && cb instanceof EmClassTable) {
                    EmClassTable table = (EmClassTable) cb;
                    table.getHandler().post(new TableRefreshTask(this, table));
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Drops the session state of the last connection: sequence, session id, session and RSA keys,
     * pending callbacks and the logged-in account.
     */
    public final void reset() {
        sequence = 0;
        commandId = 0;
        retryCount = 0;
        buffer = null;
        accountId = null;
        accountToken = null;
        reader = null;
        // Empties every listener list, so callbacks registered before the reset are no longer
        // reached by dispatch.
        clearListeners();
    }
}
