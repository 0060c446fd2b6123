/*
 * Short code constants set in a static initializer. Later assignments replace earlier ones, so the
 * values in effect are CODE_SSE 1005, CODE_SSE180 1503, CODE_SSECOMP 909, CODE_SZCOMP 909,
 * CODE_PX1 2303 and CODE_FTSE 1603. The fields are not final and can be changed at runtime.
 */
package cn.galvizo.net;

/**
 * 证券代码
 *
 */
public final class Codes {
	
	public static short CODE_SSE;
	
	public static short CODE_SSE180;
	
	public static short CODE_SSECOMP;
	
	public static short CODE_SZCOMP;
	
	public static short CODE_PX1;
	
	public static short CODE_FTSE;

	/** Title list per stock or column (9603). */
	public static short listCommand = 9603;

	static {
		CODE_SSE = 9803;
		CODE_SSE180 = 9503;
		CODE_SSECOMP = 9603;
		CODE_SSE = 1005;
		CODE_SSE180 = 1503;
		CODE_SSECOMP = 909;
		CODE_SZCOMP = 909;
		CODE_PX1 = 9703;
		CODE_FTSE = 9403;
		CODE_PX1 = 2303;
		CODE_FTSE = 1603;
	}
}
