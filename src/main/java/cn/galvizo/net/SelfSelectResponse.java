/*
 * Parses the reply to a watch-list operation. A negative result replaces the messages with the
 * server's text. Otherwise the reply lists rejected stock codes: each is removed from items and
 * its error text is collected. When none are rejected, a success text chosen by the operation is
 * stored. A read error is printed and parse still returns true.
 */
package cn.galvizo.net;

import cn.galvizo.data.MenuOption;

import java.io.DataInputStream;
import java.util.Vector;

public final class SelfSelectResponse extends BaseResponse {
	/**
	 * Set by SelfSelectRequest before parsing; values 0, 1 and 2 select the success text, and any
	 * other value leaves it empty.
	 */
	private int operation = 0;
	/**
	 * SelfSelectRequest passes in its own list, so removals here change the request's list too.
	 */
	private java.util.Vector items = new java.util.Vector();
	
	private int resultCode = -1;
	private String message = "";
	
	public final int getResultCode() {
		return resultCode;
	}

	public final void setOperation(int operation) {
		this.operation = operation;
	}

	public final void setItems(java.util.Vector items) {
		this.items = items;
	}

	@Override
	public final boolean parse(DataInputStream dis) {
		try {
			//执行结果（小于 0 表示失败）
			int result = dis.readInt();
			this.resultCode = result;
			//用于返回执行结果的语句（提示语）
			String msg = NetUtil.readString(dis);
			if (result < 0) {
				Vector messages = getMessages();
				if(messages != null){
					messages.removeAllElements();
					messages.add(new Message(0, msg));
				}
			} else {
                //解析操作返回错误信息
                int userId = dis.readInt();
                int userLevel = dis.readInt();
                int errorCount = dis.readInt();
                // 错误信息条数
                if(errorCount > 0) {
                	// 错误的股票,移除列表项
                	String errors = "";
                	for(int i = 0; i < errorCount; i++)
                	{
                		//错误股票
                		int stockCode = dis.readInt();
                		// Removes only the first item with that id; a code not in the list is
                		// skipped.
                		for(int ii = 0; ii < items.size(); ii++)
                		{
                			if(Integer.valueOf(((MenuOption) items
                                    .elementAt(ii)).id) == stockCode)
                			{
                				items.removeElementAt(ii);
                				break;
                			}
                		}
                		// 错误代码（1：代码名称不匹配）
                		int errorCode = dis.readInt();
                		//错误提示语
                		String errorMsg = NetUtil.readString(dis);
                		// Error code 1 replaces the server's text with a fixed message.
                		if(errorCode == 1)
                		{
                			errorMsg = "\u5339\u914d\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002";
                		}
                		// Each rejection adds one line, e.g. code 600001 gives "600001  " followed
                		// by its text and a newline.
                		errors += stockCode + "  " + errorMsg + "\n"; 
                	}
                	message = errors;
                }

                // User id and level are copied into ListResponse's static fields only when nothing
                // was rejected.
                if(errorCount == 0){
                    ListResponse.userId = userId;
                    ListResponse.userLevel = userLevel;

                    ListResponse.resultCode = userId;
                    ListResponse.resultCount = userLevel;
                    String ret = "";
                    if(operation == 1) { // 添加
                        ret = "\u81ea\u9009\u6dfb\u52a0\u6210\u529f";
                    } else if(operation == 2) { // 删除
                        ret = "\u81ea\u9009\u5220\u9664\u6210\u529f";
                    } else if(operation == 0) { // 更新
                        ret = "\u81ea\u9009\u66f4\u65b0\u6210\u529f";
                    }

                    message = ret;
                }
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public final int getOperation() {
		return operation;
	}

	public final java.util.Vector getItems() {
		return items;
	}
}
