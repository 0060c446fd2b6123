package cn.galvizo.net.queue;

/**
 * Wraps a task so the queue hears when each run ends, including every repeat of a periodic task.
 */
final class QueueRunnable
	implements Runnable
{

	public QueueRunnable(RequestQueue queue, Runnable runnable, RequestQueue owner)
	{
		super();
		this.queue = queue;
		task = runnable;
		this.owner = owner;
	}

	public final void run()
	{
		// onTaskFinished is called even if the task throws, so its slot in running is always freed.
		try
		{
			task.run();
		}
		finally
		{
			owner.onTaskFinished(task);
		}
	}

	final RequestQueue queue;
	private Runnable task;
	private RequestQueue owner;
}
