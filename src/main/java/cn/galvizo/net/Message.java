/*
 * Holds a numeric code and a text for a response notice; getMessage returns an empty string
 * instead of null, while toString prints the raw fields.
 */
package cn.galvizo.net;

import java.io.Serializable;

public final class Message implements Serializable{

	protected int code = 0;
	protected String message = "";

	public Message(){
		
	}
	
	public Message(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public final String getMessage() {
		return message == null ? "" : message;
	}

    public final void setCode(int code) {
        this.code = code;
    }

	public final void setMessage(String message) {
		this.message = message;
	}

	@Override
	public final String toString() {
		String ret = "[" + getClass().getSimpleName() + "]" + " id : " + code + " msg : " + message;
		return ret;
	}
}
