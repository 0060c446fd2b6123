/*
 * Base for parsed server responses: subclasses implement parse over a binary stream, while shared
 * state collects Message objects and a finished flag set through markFinished.
 */
package cn.galvizo.net;

import java.io.DataInputStream;
import java.io.Serializable;
import java.util.Vector;

public abstract class BaseResponse implements Serializable{
	protected boolean finished = false;
	protected long time = 0;

	protected java.util.Vector messages = new java.util.Vector();
	
	public final void addMessage(Message msg) {
		if(messages != null) messages.addElement(msg);
	}

	public abstract boolean parse(DataInputStream dis);
	
	public final Vector getMessages(){
		return messages;
	}
	
	public final boolean isFinished(){
		return finished;
	}
	
	public final void markFinished(){
		finished = true;
	}
}
