/*
 * Parses the server's version and login reply and pushes parts of it into AppConfig's shared
 * state. parse reads a status short and a message, then branches. A negative status, or a positive
 * one while AppConfig.serverAvailable is set, clears the account and password. Status 0 reads the
 * full body: user type, URL, update stamp, two server addresses, result code, version triple,
 * server name and flags. The server list then replaces AppConfig.serverList and picks
 * AppConfig.serverAddress, and a non-empty message is copied into the pending fields.
 */
package cn.galvizo.net;

import cn.galvizo.AppConfig;

import java.io.DataInputStream;
import java.util.Vector;

public final class VersionResponse extends BaseResponse {
    private Vector servers;
    private int flags;
    private int resultCode;
    private int lastUpdate;
    private short serverType;
    private String serverName;
    private String password;
    private String account;
    private int pendingResultCode;
    private short resultType;
    private String message;
    private String pendingMessage;
    private String pendingUrl;
    private boolean connected;
    private boolean hasNewVersion;
    /**
     * Stays -1 until parse reads a status.
     */
    protected short status;

    public VersionResponse() {
        // -1 means no pending result until a reply with a message arrives.
        pendingResultCode = -1;
        hasNewVersion = false;
        status = (short) -1;
    }

    public final int getLastUpdate() {
        return lastUpdate;
    }

    public final void setLastUpdate(int value) {
        lastUpdate = value;
    }

    public final void setServerName(String value) {
        serverName = value;
    }

    public final void setServerType(short value) {
        serverType = value;
    }

    @Override
    public final boolean parse(DataInputStream input) {
        try {
            // The result flag is 1 for a positive status while serverAvailable is set, 2 for a
            // negative status, 0 for any other positive status, and 101 or 102 for status 0.
            int flags = 1;
            this.status = input.readShort();
            this.message = NetUtil.readString(input);
            short userType;
            String url;
            if (status < 0) {
                this.connected = false;
                this.account = "";
                this.password = "";
                flags = 2;
                userType = (short) 0;
                url = null;
            } else if (status > 0 && AppConfig.serverAvailable) {
                this.connected = false;
                this.account = "";
                this.password = "";
                url = null;
                userType = (short) 0;
            } else if (status == 0) {
                // User types 1 and -1 set AppConfig.serverAvailable, which changes how later
                // positive statuses are handled.
                userType = input.readShort();
                if (userType == 1 || userType == -1) {
                    AppConfig.serverAvailable = true;
                }
                url = NetUtil.readString(input);
                lastUpdate = input.readInt();
                String mainServer = NetUtil.readString(input);
                if (servers == null) {
                    servers = new Vector();
                }
                servers.clear();
                // Index 0 holds the main server and index 1 the backup, so after status 0 the list
                // has exactly two entries.
                servers.add(mainServer);
                String backupServer = NetUtil.readString(input);
                servers.add(backupServer);
                resultCode = input.readInt();
                int major = input.readInt();
                int minor = input.readInt();
                int revision = input.readInt();
                String selectedServer = NetUtil.readString(input);
                // An empty name keeps the serverName given earlier through setServerName.
                if (selectedServer.length() > 0) {
                    serverName = selectedServer;
                }
                this.flags = input.readInt();
                // A user type of -1 becomes 0 when an account is set, which also marks the reply
                // connected below.
                if (userType == -1 && this.account != null && this.account.length() > 0) {
                    userType = 0;
                }
                if (userType != -1) {
                    this.connected = true;
                }
                // account and serverName must not be null here; an 11-character account with
                // server type 1 is switched to type 2.
                if (this.account.length() == 11 && this.serverName.length() > 0 && this.serverType == 1) {
                    this.serverType = (short) 2;
                }
                // The stored password is dropped unless AppConfig.savePassword is set.
                if (!AppConfig.savePassword) {
                    this.password = "";
                }
                // Packs the triple into one number, e.g. 1.2.1 gives 10000 + 200 + 1 = 10201,
                // which is above 10200, while 1.2.0 equals 10200 and is not newer.
                int version = ((major * 10000) + (minor * 100)) + revision;
                if (version > 10200) {
                    this.hasNewVersion = true;
                    // The message is replaced by a prompt that quotes the server's version as
                    // major.minor.revision.
                    this.message = "\n目前服务器已有更新版本v" + major + "." + minor + "." + revision + "，下载新版?";
                    flags = 102;
                } else {
                    flags = 101;
                }
            } else {
                url = null;
                flags = 0;
                userType = (short) 0;
            }
            // The servers field is set only by status 0, so a first reply with any other status
            // leaves the shared server list as it is.
            if (AppConfig.serverList != null && this.servers != null) {
                AppConfig.serverList.removeAllElements();
                AppConfig.serverList.addAll(this.servers);
                // Clamps the shared index into the list, e.g. an index of 5 with two servers
                // becomes 1.
                if (AppConfig.serverIndex < 0) {
                    AppConfig.serverIndex = 0;
                } else if (AppConfig.serverIndex >= AppConfig.serverList.size()) {
                    AppConfig.serverIndex = AppConfig.serverList.size() - 1;
                    if (AppConfig.serverIndex < 0) {
                        AppConfig.serverIndex = 0;
                    }
                }
                if (((String) this.servers.get(AppConfig.serverIndex)).startsWith("http://")) {
                    AppConfig.serverAddress = (String) this.servers.elementAt(AppConfig.serverIndex);
                } else {
                    AppConfig.serverAddress = "http://" + ((String) this.servers.elementAt(AppConfig.serverIndex));
                }
            }
            // A non-empty message copies the flag, user type, message and URL into the pending
            // fields; an empty one leaves the earlier pending values.
            if (this.message.length() > 0) {
                this.pendingResultCode = flags;
                this.resultType = userType;
                this.pendingMessage = this.message;
                this.pendingUrl = url;
            }
        } catch (Exception e) {
        }
        // Returns false on every path, so the reply's effect shows only in these fields and in
        // AppConfig.
        return false;
    }

    public final void setPassword(String value) {
        password = value;
    }

    public final void setAccount(String value) {
        account = value;
    }
}
