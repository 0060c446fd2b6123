/*
 * Keeps at most one pending EmAction per control in a single shared map and drives its method
 * chain across replies identified by package id. doAction stores an action under its control and
 * runs its methods until one stops the chain; the action then waits in the map. When a reply
 * arrives, doNextAction, doSuccessAction or doFailedAction find the first stored action holding a
 * method with that id. They add the matching success or failed methods, if any, and resume from
 * the cursor; the ...ByCtrl forms look the action up by control instead. An action that runs to
 * its end is reset and removed, while cancel and timeout calls reset it early or rerun it from the
 * start.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class EmActionManager 
{
	private static EmActionManager m_instance = null;
	/**
	 * Maps each EmBaseCtrl to the action it is running; a new doAction for the same control
	 * replaces the old entry.
	 */
	private HashMap m_mapActions = new HashMap();
	
	private EmActionManager(){
	}
	
	/// \remark 执行action	
	private boolean doAction(EmBaseCtrl ctrl, String action, DataRecord dataRecord, Vector recoreVector)
	{
		if(ctrl == null || action == null)
			return false;
		
		boolean bReturnValue= false,bRequest = false;
		EmAction emAction = (EmAction)m_mapActions.get(ctrl);
		// 判断action是否存在并且是需要执行的action
		if(emAction == null || emAction.getActionName() == null || 
			(!emAction.getActionName().equals(action))){
			return false;
		}
		
		while(emAction.hasNextMethod()){
			if(!emAction.doNextMethod(emAction.getItemIndex(),ctrl, dataRecord, recoreVector)){
				return bReturnValue;
			}
			bRequest = true;
		}
		
		if(bRequest){
			emAction.reset();
			m_mapActions.remove(ctrl);
		}
		bReturnValue = bRequest;
		return bReturnValue;
	}
	
	public static EmActionManager getInstance(){
		if(m_instance == null)
			m_instance = new EmActionManager();
		return m_instance;
	}
	
	/**
	 * Resets only the first non-null action met in HashMap order and returns without emptying the
	 * map; the map is cleared only when it holds no non-null action.
	 */
	public void clear()
	{
		Iterator it = m_mapActions.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			EmAction value = (EmAction)entry.getValue();
			if(value != null)
			{
				value.reset();
				return;
			}
		}
		m_mapActions.clear();
	}
	
	/**
	 * Resets every stored action before emptying the map, so a reused EmAction object starts again
	 * at its first main method.
	 */
	public void clearAll(){
		Iterator it = m_mapActions.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			EmAction value = (EmAction)entry.getValue();
			if(value != null){
				value.reset();
			}
		}
		m_mapActions.clear();
	}
	
	public void doAction(EmBaseCtrl ctrl, EmAction action)
	{
		doAction(ctrl,action,null,null);
	}
	
	/**
	 * Replaces any action already stored for ctrl and runs it from its current cursor. Because the
	 * name passed on is the action's own, the name check in the private doAction fails only when
	 * that name is null; the action then stays stored without running.
	 */
	public void doAction(EmBaseCtrl ctrl, EmAction action, DataRecord dataRecord, Vector recoreVector)
	{
		if(ctrl != null && action != null)
		{
			m_mapActions.put(ctrl, action);
			doAction(ctrl, action.getActionName(), dataRecord, recoreVector);
		}
	}
	

	
	public boolean doNextAction(int pkgId){
		return doNextAction(pkgId, null, null);
	}
	
	/**
	 * Serves only the first stored action, in HashMap order, holding a method with pkgId, and
	 * resumes it from its cursor. Returns false whenever a method stops the chain, even if earlier
	 * methods ran. Returns true only when the chain reaches its end, after which the action is
	 * reset and removed.
	 */
	public boolean doNextAction(int pkgId,DataRecord dataRecord, Vector recoreVector){
		boolean bReturnValue= false,bRequest = false;
		Iterator it = m_mapActions.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			EmAction emAction = (EmAction)entry.getValue();
			EmBaseCtrl ctrl = (EmBaseCtrl)entry.getKey();
			
			if(emAction.getMethodByPkgId(pkgId) == null)
				continue;
			
			while(emAction.hasNextMethod()){
				if(!emAction.doNextMethod(emAction.getItemIndex(),ctrl, dataRecord, recoreVector)){
					return bRequest;
				}
				bReturnValue = true;
			}
			
			if(bReturnValue){
				emAction.reset();
				m_mapActions.remove(ctrl);
			}
			// Leaving the loop right after the remove keeps the iterator from advancing over the
			// changed map, which would throw ConcurrentModificationException.
			break;
		}
		return bReturnValue;
	}

	/**
	 * 执行控件对应的动作的下一步
	 * 
	 * @param ctrl
	 *            控件
	 * @param dataRecord
	 * @param recoreVector
	 * @return boolean 是否执行了方法
	 */
	public boolean doNextActionByCtrl(EmBaseCtrl ctrl, DataRecord dataRecord, Vector recoreVector){
		// Resumes only an action that has already started: with the cursor at 0 nothing runs and
		// the action is dropped. Example: main list [a,b,c] stopped after a with the cursor at 1.
		// If b and c return 0, the cursor reaches 3, hasNextMethod rewinds it to 0, and the action
		// is reset and removed, returning true.
		boolean bReturnValue = false,bRequest = false;
		EmAction emAction = (EmAction)m_mapActions.get(ctrl);
		if( emAction != null){
			while(!emAction.isFirstMethod() && emAction.hasNextMethod()){
				if(!emAction.doNextMethod(emAction.getItemIndex(),ctrl, dataRecord, recoreVector)){
					return bRequest;
				}
				bReturnValue = true;
			}
			
			// isFirstMethod also covers a chain that reached its end, since hasNextMethod rewinds
			// the cursor to 0 there.
			if(bReturnValue || emAction.isFirstMethod()){
				emAction.reset();
				m_mapActions.remove(ctrl);
			}
		}
		return bReturnValue;
	}
	

	
	public boolean doSuccessAction(int pkgId){
		return doSuccessAction(pkgId, null, null);
	}
	
	/**
	 * Worked case for click{a+b?[c+d]:[e]}, where b carries pkgId 7 and returns 1: the first run
	 * stops with the cursor at 2, past the end. Here c and d are appended and the cursor now
	 * points at c. If both return 0, the action is reset, which takes c and d out again, and then
	 * removed. With no success methods this call is the same as doNextAction.
	 */
	public boolean doSuccessAction(int pkgId,DataRecord dataRecord, Vector recoreVector){
		boolean bReturnValue= false,bRequest = false;
		Iterator it = m_mapActions.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			EmAction emAction = (EmAction)entry.getValue();
			EmBaseCtrl ctrl = (EmBaseCtrl)entry.getKey();
			
			EmMethod _method = emAction.getMethodByPkgId(pkgId);
			if(emAction == null || _method == null)
				continue;
			
			// 把需要处理成功的方法添加到到action的最后
			if(emAction.getSuccessMethods().size() != 0){
				emAction.insertMethodsAfter(_method, emAction.getSuccessMethods());
			}else{
				return doNextAction(pkgId, dataRecord, recoreVector);
			}
			
			while(emAction.hasNextMethod()){
				if(!emAction.doNextMethod(emAction.getItemIndex(), ctrl, dataRecord, recoreVector)){
					return bRequest;
				}
				bReturnValue = true;
			}
			
			if(bReturnValue){
				emAction.reset();
				m_mapActions.remove(ctrl);
			}
			
			break;
		}
		return bReturnValue;
	}

	/**
	 * 执行控件对应的动作的成功后续动作
	 * 
	 * @param ctrl
	 *            控件
	 * @return boolean 是否执行了方法
	 */
	public boolean doSuccessActionByCtrl(EmBaseCtrl ctrl){
		// Unlike doSuccessAction, this appends with appendMethods, which does not skip methods
		// already present. It runs methods with no data record and does not require the action to
		// have started, so a cursor at 0 reruns from the first main method.
		boolean bReturnValue= false,bRequest = false;
		EmAction emAction = (EmAction)m_mapActions.get(ctrl);
		if( emAction != null){
			 if(emAction.getSuccessMethods().size() != 0){
				emAction.appendMethods(emAction.getSuccessMethods());
			 }else{
				 return doNextActionByCtrl(ctrl, null, null);
			 }
			 
			 while(emAction.hasNextMethod()){
					if(!emAction.doNextMethod(emAction.getItemIndex(), ctrl)){
						return bRequest;
					}
					bReturnValue = true;
				}
				
				if(bReturnValue){
					emAction.reset();
					m_mapActions.remove(ctrl);
				}
		}
		return bReturnValue;
	}
	
	public boolean doFailedAction(int pkgId){
		return doFailedAction(pkgId, null, null);
	}
	
	/**
	 * Mirrors doSuccessAction with the failed list: for click{a+b?[c+d]:[e]}, only e is appended
	 * after b's reply, and with no failed methods the call falls back to doNextAction.
	 */
	public boolean doFailedAction(int pkgId,DataRecord dataRecord, Vector recoreVector){
		boolean bReturnValue= false,bRequest = false;
		Iterator it = m_mapActions.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			EmAction emAction = (EmAction)entry.getValue();
			EmBaseCtrl ctrl = (EmBaseCtrl)entry.getKey();
			
			EmMethod _method = emAction.getMethodByPkgId(pkgId);
			if(emAction == null || _method == null)
				continue;
			
			// 把需要处理失败的方法添加到到action的最后
			if(emAction.getFailedMethods().size() != 0){
				emAction.insertMethodsAfter(_method, emAction.getFailedMethods());
			}else{
				return doNextAction(pkgId, dataRecord, recoreVector);
			}
			
			while(emAction.hasNextMethod()){
				if(!emAction.doNextMethod(emAction.getItemIndex(),ctrl, dataRecord, recoreVector)){
					return bRequest;
				}
				bReturnValue = true;
			}
			
			if(bReturnValue){
				emAction.reset();
				m_mapActions.remove(ctrl);
			}
			
			break;
		}
		return bReturnValue;
	}
	
	/**
	 * Mirrors doSuccessActionByCtrl with the failed list.
	 */
	public boolean doFailedActionByCtrl(EmBaseCtrl ctrl){
		boolean bReturnValue= false,bRequest = false;
		EmAction emAction = (EmAction)m_mapActions.get(ctrl);
		if( emAction != null){
			 if(emAction.getFailedMethods().size() != 0){
				emAction.appendMethods(emAction.getFailedMethods());
			 }else{
				 return doNextActionByCtrl(ctrl, null, null);
			 }
			 
			 while(emAction.hasNextMethod()){
					if(!emAction.doNextMethod(emAction.getItemIndex(), ctrl)){
						return bRequest;
					}
					bReturnValue = true;
				}
				
				if(bReturnValue){
					emAction.reset();
					m_mapActions.remove(ctrl);
				}
		}
		return bReturnValue;
	}
	
	/**
	 * Drops the first stored action holding a method with pkgId without running anything; breaking
	 * right after the remove keeps the iterator off the changed map.
	 */
	public void cancelAction(int pkgId){
		Iterator it = m_mapActions.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			EmAction emAction = (EmAction)entry.getValue();
			EmBaseCtrl ctrl = (EmBaseCtrl)entry.getKey();
			EmMethod _method = emAction.getMethodByPkgId(pkgId);
			if(_method != null){
				emAction.reset();
				m_mapActions.remove(ctrl);
				break;
			}
		}
	}
	
	/**
	 * Resets and forgets the action stored for ctrl, if any, without running it.
	 */
	public void cancelActionByCtrl(EmBaseCtrl ctrl){
		EmAction emAction = (EmAction)m_mapActions.get(ctrl);
		if(emAction != null){
			emAction.reset();
			m_mapActions.remove(ctrl);
		}
	}

	/**
	 * Reruns every stored action from its first main method. reset() rewinds the cursor and
	 * removes any success or failed methods added so far, then the private doAction runs the chain
	 * under the action's own name.
	 */
	public void doTimeoutActions(){
		Iterator it = new HashMap(m_mapActions).entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			EmAction emAction = (EmAction)entry.getValue();
			EmBaseCtrl ctrl = (EmBaseCtrl)entry.getKey();
			if(emAction != null){
				emAction.reset();
				// doAction can call remove on the map, so this loop walks a copy of its entries.
				doAction(ctrl, emAction.getActionName(), null,null);
			}
		}
	}
	
	/**
	 * True exactly when ctrl has a stored action.
	 */
	public boolean hasTimeoutActions(EmBaseCtrl ctrl)
	{
		EmAction action = (EmAction)m_mapActions.get(ctrl);
		if(action != null && m_mapActions.size()>0)
			return true;
		return false;
	}
	
	/**
	 * Advances the stored action's cursor past its current method. If this is called while that
	 * method runs, doNextMethod sees the cursor change and returns false, so the caller's loop
	 * stops.
	 */
	public void moveToNextCursor(EmBaseCtrl ctrl){
		EmAction action = (EmAction)m_mapActions.get(ctrl);
		if(action != null){
			action.moveToNextMethod();
		}
	}
	
	/**
	 * Returns null when style is -1 or str is null. Otherwise it splits str on '|' and keeps each
	 * part that parseAction accepts, so click{a}|bad|init{b+c} yields two actions. style is not
	 * used beyond the -1 test.
	 */
	public Vector parseActions(Integer style,String str)
	{
		if(style.intValue() == -1 || str == null)
			return null;
		
		String[] _actions = str.split("\\|");
		Vector vtActions = new Vector();
		for(int i = 0;i < _actions.length;i++)
		{
			// 解释动作
			EmAction action = EmAction.parseAction(_actions[i]);
			if(action != null)
				vtActions.add(action);
		}
		
		return vtActions;
	}

}
