/*
 * Base message record holding only a record count, starting at zero.
 */
package cn.galvizo.protocol.message;

public class BaseRecord {

    public int recordCount = 0;

    public BaseRecord() {
        super();
    }
}
