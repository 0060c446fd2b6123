/*
 * Builds the packet for a watch-list operation under command 0xbbb: the encrypted name with the
 * request id, two zero ints, the operation code, then a count and each item id. updateState also
 * hands the items and operation to the SelfSelectResponse, which uses them to prune items and
 * choose a success text.
 */
package cn.galvizo.net;

import cn.galvizo.data.MenuOption;

import java.util.Vector;

public final class SelfSelectRequest extends HttpPostRequest {
	private short groupCode;
	private Vector items;
	private String groupName;
	
	@Override
	public final short getCommand() {
		return 0xbbb;
	}

	@Override
	final String getRequestKey() {
		int count = 0;
		if (items != null) count = items.size();
		StringBuffer codes = new StringBuffer();
		for (int i = 0; i < count; i++)
			codes.append(((MenuOption) items.elementAt(i)).id);

		// Joins class name, group name, operation and item ids with no separators, e.g. group "A",
		// operation 1 and ids 12, 3 give "SelfSelectRequestA1123".
		String key = getClass().getSimpleName() + groupName + groupCode + codes.toString();
		return key;
	}

	public final Vector getItems() {
		return items;
	}

    @Override
    public final void updateState() {
        String name = this.groupName; //项目名
        short operation = this.groupCode; //操作
        Vector code = this.items; //股票代码

        this.groupName = name;
        this.items = code;

        if (fallbackValue != null) ((SelfSelectResponse) fallbackValue).setItems(code);

        this.groupCode = operation;

        if (fallbackValue != null) {
        //保存 operation
            ((SelfSelectResponse) fallbackValue).setOperation(operation);
        }

        // A null item list throws only after the response has been updated, and before anything is
        // written.
        if (code == null) throw new NullPointerException("zxg is null");

        try {

            packet.writeEncrypted(name, getRequestId());//用户id name

            packet.writeInt(0); //固定值

            packet.writeInt(0); //固定值

            packet.writeShort(operation); //操作（0：更新，1：添加，2：删除）

            // 股票代码列表
            int count = 0;
            if (code != null)
                count = code.size();

            packet.writeInt(count);
            for (int i = 0; i < count; i++) {
                int value = Integer.valueOf(((MenuOption) code
                        .elementAt(i)).id);

                packet.writeInt(value);

            }
        } catch (Exception e) {

        }
    }
}
