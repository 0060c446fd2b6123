/*
 * Runnable that shows the stored message as an alert through the award block's m_blockBack.
 */
package cn.galvizo.ui;

final class AwardAlertTask implements Runnable
{
	final CBlockChangeAward block;
	private final String message;

	AwardAlertTask(CBlockChangeAward b, String s)
	{
		block = b;
		message = s;
	}

	public final void run()
	{
		block.m_blockBack.ShowAlert("\u6E29\u99A8\u63D0\u793A", message, "\u786E\u5B9A");
	}
}
