/*
 * Parses an action string of the form name{m1+m2} or name{m1+m2?[s1+s2]:[f1]} into a named chain
 * of EmMethod objects and steps through that chain with a cursor. Methods before the '?' form the
 * main list. Methods in the bracket after '?' go to a success list, and those after ':' go to a
 * failed list; these stay apart until EmActionManager adds them to the main list, and reset()
 * takes them out again. doNextMethod runs the method at the cursor and moves the cursor by its
 * result, while hasNextMethod checks the range and rewinds the cursor once the chain ends.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

public class EmAction {
	private String m_strActionName = null;
	private Vector m_vtMethods = new Vector();
	/**
	 * Index of the next method to run in m_vtMethods, valid from 0 to size-1; hasNextMethod sets
	 * it back to 0 once it leaves that range.
	 */
	private int m_currCursor = 0;
	/**
	 * Raised by each reset() so doNextMethod can tell that the action was reset while one of its
	 * methods was running.
	 */
	private int m_resetCount = 0;
	/**
	 * Methods from the bracket after '?' (before any ':'); kept outside m_vtMethods until a
	 * success handler in EmActionManager adds them.
	 */
	private Vector m_vtSuccessMethods = new Vector();
	private Vector m_vtFailedMethods = new Vector();
	/**
	 * Passed as the item index to each method when EmActionManager runs the chain; stays -1 until
	 * setItemIndex is called.
	 */
	private int mItemIndex = -1;
	
	/**
	 * Action names; parseAction takes an action's name from the text before its first '{'.
	 */
	public static final String ACTION_INIT = "init";
	public static final String ACTION_CHANGE = "change";// 文本编辑空间文字改变时的动作
	public static final String ACTION_CLICK = "click";
	public static final String ACTION_TIMEOUT = "timeout";
	public static final String ACTION_DELETE = "delete";
	public static final String ACTION_RELOGIN = "relogin";
	public static final String ACTION_ITEMCLICK = "itemClick";
	public static final String ACTION_FOCUSED = "focused";
	public static final String ACTION_UNFOCUSED = "unFocused";
	public static final String ACTION_SELECT = "select";
	public static final String ACTION_SELECTALL = "selectAll";
	public static final String ACTION_UNSELECTALL = "unselectAll";
	public static final String ACTION_KEY_BACK  = "keyBack";
	public static final String ACTION_KEY_MENU  = "keyMenu";
	public static final String ACTION_KEY_SEARCH  = "keySearch";
	public static final String ACTION_OPERCLICK = "operClick";

	/**
	 * Returns null for null or blank input, or when '{' or '}' is missing. The name is everything
	 * before the first '{', and the body is everything between that brace and the last '}'. For
	 * click{a+b?[c+d]:[e]} the name is click, a becomes a main method, and b?[c+d]:[e] is handed
	 * to parseQExpress.
	 */
	public static EmAction parseAction(String strAction) {
		if (strAction == null || strAction.trim().length() == 0)
			return null;

		int leftCurlyBracket = strAction.indexOf("{");
		int rightCurlyBracket = strAction.lastIndexOf("}");
		if (leftCurlyBracket == -1 || rightCurlyBracket == -1)
			return null;
		
		String actionName = strAction.substring(0, leftCurlyBracket);
		EmAction action = new EmAction(actionName);
			
		// 取出需要解释的的actions
		String methodString = strAction.substring(leftCurlyBracket + 1, rightCurlyBracket);
		// 处理一种特殊情况 xxx+yyy?[xx+yy]:[zzz]
		int questionMarkIndex = methodString.indexOf("?");
		if (questionMarkIndex != -1) {
			String methods1 = methodString.substring(0, questionMarkIndex);
			// methods2 keeps the '?' itself, so joining it to the last piece of methods1 rebuilds
			// one whole b?[...] expression.
			String methods2 = methodString.substring(questionMarkIndex);
			if (methods1.indexOf("+") != -1) {// 如果有+方法列表除去最后一个还是常规的就好办，只用处理最后一个[xx+yy]?[xx+yy]:[zzz]
				String[] temp = methods1.split("\\+");
				int count = temp.length;
				// All pieces but the last are plain methods; the last piece is the one the '?'
				// applies to.
				for (int i = 0; i < count - 1; i++) {
					EmMethod tmpMethod = EmMethod.parseMethod(temp[i]);
					if (tmpMethod != null)
						action.addMethod(tmpMethod);
				}
				parseQExpress(action, new StringBuilder(String.valueOf(temp[count-1])).append(methods2).toString());
			} else
				parseQExpress(action, methodString);
		} else {
			// 普通常规的方法列表
			String[] _methods = methodString.split("\\+");
			for (int i = 0; i < _methods.length; i++) {
				// Pieces that parseMethod turns into null are dropped, and duplicates are skipped
				// by addMethod.
				EmMethod tmpMethod = EmMethod.parseMethod(_methods[i]);
				if (tmpMethod != null)
					action.addMethod(tmpMethod);
			}
		}
		
		return action;
	}
	
	/**
	 * Acts only on text with exactly one '?'. String.split drops trailing empty parts, so 'b?'
	 * yields one part and a second '?' yields three; in both cases nothing is added. Brackets are
	 * just stripped, so [c+d]:[e] and c+d:e parse alike. Continuing b?[c+d]:[e]: b goes to the
	 * main list, c and d go to the success list, and e goes to the failed list.
	 */
	private static void parseQExpress(EmAction action, String _methods) {
		String[] temp2 = _methods.split("\\?");
		if (temp2.length == 2) {
			// 解释返回包id的方法名
			EmMethod _idMethod = EmMethod.parseMethod(temp2[0]);
			if (_idMethod != null)
				action.addMethod(_idMethod);
			if (temp2[1].indexOf(":") != -1) {// xx+yy?[xx+yy]:[zz+tt]的格式
				String[] temp22 = temp2[1].split(":");
				// A trailing ':' with nothing after it, as in [c]:, splits to a single part, so
				// only success methods are set; two or more ':' give three or more parts and set
				// neither list.
				if (temp22.length == 1) {
					// 只有成功的方法
					String[] _temp = temp22[0].replace("[", "").replace("]", "").split("\\+");
					for (int i = 0; i < _temp.length; i++) {
						EmMethod success3 = EmMethod.parseMethod(_temp[i]);
						if (success3 != null)
							action.addSuccessMethod(success3);
					}
				} else if (temp22.length == 2) {
					// 包含[]和：的
					String[] _successMethods = temp22[0].replace("[", "").replace("]", "").split("\\+");
					for (int i = 0; i < _successMethods.length; i++) {
						// 解释请求成功之后需要执行的方法
						EmMethod successMethod = EmMethod.parseMethod(_successMethods[i]);
						if (successMethod != null)
							action.addSuccessMethod(successMethod);
					}
					String[] _failedMethods = temp22[1].replace("[", "").replace("]", "").split("\\+");
					for (int i = 0; i < _failedMethods.length; i++) {
						// 解释请求失败之后需要执行的方法
						EmMethod failedMethod = EmMethod.parseMethod(_failedMethods[i]);
						if (failedMethod != null)
							action.addFailedMethod(failedMethod);
					}
				}
			} else {// 没有：，只能是成功的方法，也可能包含常规的+
				// 包含[]，不包含：的
				String[] _temp = temp2[1].replace("[", "").replace("]", "").split("\\+");
				for (int i = 0; i < _temp.length; i++) {
					EmMethod success3 = EmMethod.parseMethod(_temp[i]);
					if (success3 != null)
						action.addSuccessMethod(success3);
				}
			}
		}
	}
	
	public EmAction(String strActionName) {
		setActionName(strActionName);
	}

	/**
	 * Ignores null and any method already present by equals, so this path never puts duplicates in
	 * the main list.
	 */
	public void addMethod(EmMethod method) {
		if (method != null && (!m_vtMethods.contains(method))) {
			m_vtMethods.add(method);
		}
	}
	
	/**
	 * Returns the first main-list method whose package id equals packageId, or null;
	 * EmActionManager uses this to find the pending action a reply belongs to.
	 */
	public EmMethod getMethodByPkgId(int packageId){
		if(m_vtMethods == null || m_vtMethods.size() ==0)
			return null;
		
		for (int i = 0; i < m_vtMethods.size(); i++) {
			EmMethod _method = (EmMethod) m_vtMethods.get(i);
			if (_method != null && _method.getPackageId() == packageId) {
				return _method;
			}
		}
		return null;
	}
	
	/**
	 * True when at least one main-list method has a package id other than -1.
	 */
	public boolean containsRequestMethod(){
		if(m_vtMethods == null || m_vtMethods.size() ==0)
			return false;
		
		for (int i = 0; i < m_vtMethods.size(); i++) {
			EmMethod _method = (EmMethod) m_vtMethods.get(i);
			if (_method != null && _method.getPackageId() != -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Appends every element as given, with no null or duplicate check, unlike addMethod.
	 */
	public void appendMethods(Vector methods){
		if(methods != null){
			m_vtMethods.addAll(methods);
		}
	}
	
	/**
	 * Appends each entry of methods not yet in the main list to its end; method is only checked
	 * for null and does not set the position. Because of the contains check, repeated calls
	 * between resets add nothing twice.
	 */
	public void insertMethodsAfter(EmMethod method, Vector methods){
		if(method != null && methods != null){
			for(int i = 0;i < methods.size();i++){
				if(!m_vtMethods.contains(methods.get(i)))
					m_vtMethods.add((EmMethod)methods.get(i));
			}
		}
	}
	
	/**
	 * True when the cursor is 0: before the first run, after a -1 result, or after hasNextMethod
	 * rewound it.
	 */
	public boolean isFirstMethod(){
		return m_currCursor == 0;
	}

	public int getItemIndex() {
		return this.mItemIndex;
	}

	public void setItemIndex(int ItemIndex) {
		this.mItemIndex = ItemIndex;
	}
	
	public String getActionName() {
		return m_strActionName;
	}
	
	public void setActionName(String strActionName) {
		m_strActionName = strActionName;
	}

	/**
	 * Returns true when the cursor indexes a method. Otherwise it sets the cursor to 0 and returns
	 * false, so reaching the end of the chain also rewinds it; on an empty list it always returns
	 * false.
	 */
	public boolean hasNextMethod() {
		boolean bHasNext = false;
		if (m_currCursor < 0 || m_currCursor > m_vtMethods.size() - 1) {
			m_currCursor = 0;
		} else {
			bHasNext = true;
		}
		return bHasNext;
	}

	/**
	 * Same as the four-argument form, with no data record and no record vector.
	 */
	public boolean doNextMethod(int itemIdex, EmBaseCtrl ctrl) {
		return doNextMethod(itemIdex, ctrl,null,null);
	}
	
	/**
	 * 执行下一个方法
	 * 
	 * @param itemIdex
	 *            列表中的第几项对应于edit control无用
	 * @param ctrl
	 *            执行方法的control
	 * @return boolean 是否继续执行下一个方法
	 */
	public boolean doNextMethod(int itemIdex, EmBaseCtrl ctrl, DataRecord dataRecord, Vector recoreVector) {
		// A doMethod result of 0 moves on and asks to continue. A result of 1 moves on and stops,
		// for example to wait for a reply. A result of -1, or any other value, stops without
		// moving; -1 also rewinds to 0. A page switch inside the method (gotoPage) resets every
		// action (EmActionManager.clearAll): the chain ends there.
		int cursor = m_currCursor;
		// The cursor and reset count are saved before the call. If either changes during the call,
		// through reset() or through a cursor move such as EmActionManager.moveToNextCursor, the
		// result is ignored.
		int resets = m_resetCount;
		// The cursor must be in range, which hasNextMethod checks first; otherwise Vector.get
		// throws.
		int ret = ((EmMethod) m_vtMethods.get(m_currCursor)).doMethod(itemIdex,ctrl, dataRecord, recoreVector);
		if (m_currCursor != cursor || m_resetCount != resets)
			return false;
		switch (ret) {
		case -1:
			m_currCursor = 0;
			break;
		case 0:
			m_currCursor += 1;
			return true;
		case 1:
			m_currCursor += 1;
			return false;
		}
		return false;
	}

	/**
	 * Skips the method at the cursor without running it; if this passes the end, hasNextMethod
	 * later rewinds the cursor.
	 */
	public void moveToNextMethod() {
		m_currCursor += 1;
	}

	/**
	 * Rewinds the cursor and takes the success and failed methods back out of the main list, so
	 * the next run starts with only the parsed main methods.
	 */
	public void reset() {
		m_currCursor = 0;
		m_resetCount++;
		
		for(int i = 0;i < m_vtSuccessMethods.size();i++)
			m_vtMethods.remove(m_vtSuccessMethods.get(i));
		
		for(int i =0;i < m_vtFailedMethods.size();i++)
			m_vtMethods.remove(m_vtFailedMethods.get(i));
	}
	
	/**
	 * Null and duplicates are ignored, as in addMethod.
	 */
	public void addSuccessMethod(EmMethod method) {
		if (method != null && !m_vtSuccessMethods.contains(method))
			m_vtSuccessMethods.add(method);
	}

	public void addFailedMethod(EmMethod method) {
		if (method != null && !m_vtFailedMethods.contains(method))
			m_vtFailedMethods.add(method);
	}
	
	/**
	 * Returns the live list, not a copy; EmActionManager passes it straight to insertMethodsAfter
	 * or appendMethods.
	 */
	public Vector getSuccessMethods() {
		return m_vtSuccessMethods;
	}
	
	public Vector getFailedMethods() {
		return m_vtFailedMethods;
	}

	
}
