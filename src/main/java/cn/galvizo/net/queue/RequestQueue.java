/*
 * Runs Runnables on a shared scheduled pool of four threads, keeping tasks that have not started
 * in a pending list in arrival order. add queues a task and starts it if fewer than four are
 * running. dispatchNext either runs a task once or, for a RequestTask with a positive refresh
 * time, schedules it repeatedly. Each run goes through QueueRunnable, which calls onTaskFinished
 * to free the slot and start the next pending task. List and schedule state is changed only under
 * the queue's lock.
 */
package cn.galvizo.net.queue;

import cn.galvizo.AppConfig;

import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RequestQueue
{
    private static RequestQueue instance;
    private int poolSize;
    private LinkedList running;
    private LinkedList pending;
    private ScheduledExecutorService executor;
    private IdentityHashMap scheduled;

    /**
     * Lazily creates one shared queue on first call.
     */
    public static RequestQueue getInstance()
    {
        if(instance == null)
        {
            instance = new RequestQueue();
        }
        return instance;
    }

    public RequestQueue()
    {
        poolSize = 4;
        running = new LinkedList();
        pending = new LinkedList();
        scheduled = new IdentityHashMap();
        executor = Executors.newScheduledThreadPool(poolSize);
    }

    private synchronized void dispatchNext()
    {
        if(pending.isEmpty())
        {
            return;
        }
        // Takes the oldest pending task, so tasks start in the order they were added.
        Runnable task = (Runnable)pending.get(0);
        pending.remove(0);
        running.add(task);
        int refreshTime;
        if(task instanceof RequestTask)
        {
            RequestTask requestTask = (RequestTask)task;
            refreshTime = requestTask.getRefreshTime();
        } else
        {
            refreshTime = 0;
        }
        // cancelAll shuts the executor down, so a fresh pool is made before
        // dispatching.
        if(executor.isShutdown())
		{			
            executor = Executors.newScheduledThreadPool(poolSize);
		}
        if(refreshTime > 0)
        {
			if(!executor.isShutdown())
			{	
				startRepeating(task, refreshTime);
			}
        } else
        {
			if(!executor.isShutdown())
			{
				executor.execute(new QueueRunnable(this, task, this));
			}
        }
    }

    public final synchronized void add(Runnable runnable)
    {
        pending.add(runnable);
        // A task added while four are running waits in pending until onTaskFinished dispatches it.
        if( running.size() < poolSize)
          dispatchNext();
    }

    public final synchronized void cancelAll()
    {
        if(pending != null)
        {
            pending.clear();
        }
        if(running != null)
        {
            running.clear();
            scheduled.clear();
        }
        if(executor != null && !executor.isShutdown())
        {
            // shutdownNow interrupts running tasks and drops their schedules; the next dispatch
            // builds a new pool.
            executor.shutdownNow();
        }
    }
    
    /**
     * Runs the task every refreshTime seconds, after a 100 ms delay, and keeps its schedule so
     * that stopRepeating can cancel it.
     */
    private void startRepeating(Runnable task, int refreshTime)
    {
        // refreshTime * 1000l is computed as a long, so a refresh time of 30 gives a 30000 ms
        // period without int overflow.
        scheduled.put(task, executor.scheduleAtFixedRate(new QueueRunnable(this, task, this), 100L, refreshTime * 1000l, TimeUnit.MILLISECONDS));
    }

    /**
     * Cancels the task's own repeating schedule, if it has one; the pool and its other tasks go on.
     */
    private void stopRepeating(Runnable task)
    {
        ScheduledFuture future = (ScheduledFuture)scheduled.remove(task);
        if(future != null)
        {
            future.cancel(false);
        }
    }

    public final synchronized void onTaskFinished(Runnable task)
    {
        int refreshTime = 0;
        RequestTask requestTask = null;
        if(task instanceof RequestTask)
        {
            requestTask = (RequestTask)task;
            refreshTime = requestTask.getRefreshTime();
        }
        // A task without a refresh time stops repeating; the pool keeps running for the other tasks.
        if(refreshTime <= 0)
        {
            stopRepeating(task);
        } else
        if(requestTask.isIgnoreCache() || refreshTime == AppConfig.refreshTime)
        {
        } else
        {
            // A repeating task that does not ignore the cache gets its period replaced by
            // AppConfig.refreshTime and is rescheduled with it. A task already at that value, or
            // one ignoring the cache, keeps its schedule.
            requestTask.setRefreshTime(AppConfig.refreshTime);
            refreshTime = requestTask.getRefreshTime();
            String log1 = "RequestQueue change refreshtime : "+refreshTime;
            stopRepeating(requestTask);
            if(executor.isShutdown())
            {
                executor = Executors.newScheduledThreadPool(poolSize);
            }
			startRepeating(requestTask, refreshTime);
        }
        // A repeating task calls this after every run. It leaves running after its first run while
        // its schedule continues, and each later run also dispatches another pending task.
        running.remove(task);
        dispatchNext();
    }
}
