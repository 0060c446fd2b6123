package cn.galvizo.net.queue;

import cn.galvizo.AppConfig;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs up to poolSize tasks at once and holds the rest in pending, in the order they were added.
 */
public final class RequestQueue
{
    private static RequestQueue instance;
    private int poolSize;
    private LinkedList running;
    private LinkedList pending;
    private ScheduledExecutorService executor;

    /**
     * Lazy creation is not synchronized, so simultaneous first calls can create two instances.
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
        executor = Executors.newScheduledThreadPool(poolSize);
    }

    private synchronized void dispatchNext()
    {
        if(pending.isEmpty())
        {
            return;
        }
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
        // cancelAll and onTaskFinished shut the executor down, so a fresh pool is made before
        // dispatching.
        if(executor.isShutdown())
		{			
            executor = Executors.newScheduledThreadPool(poolSize);
		}
        // refreshTime is in seconds; e.g. 5 repeats the task every 5000 ms after a 100 ms delay.
        if(refreshTime > 0)
        {
			if(!executor.isShutdown())
			{	
				executor.scheduleAtFixedRate(new QueueRunnable(this, task, this), 100L, refreshTime * 1000l, TimeUnit.MILLISECONDS);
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
        }
        if(executor != null && !executor.isShutdown())
        {
            executor.shutdownNow();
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
        // Shutting down the whole pool also interrupts every other running and repeating task.
        if(refreshTime <= 0)
        {
            if(executor != null)
            {				
                String logg = "pool shutdonwNow... "+((requestTask == null)?"":requestTask.toString());				
                executor.shutdownNow();
                executor = Executors.newScheduledThreadPool(poolSize);
            }
        } else
        if(requestTask.isIgnoreCache() || refreshTime == AppConfig.refreshTime)
        {
        } else
        {
            requestTask.setRefreshTime(AppConfig.refreshTime);
            refreshTime = requestTask.getRefreshTime();
            String log1 = "RequestQueue change refreshtime : "+refreshTime;
            if(executor != null)
            {
                executor.shutdownNow();
            }
            executor = Executors.newScheduledThreadPool(poolSize);
			executor.scheduleAtFixedRate(new QueueRunnable(this, requestTask, this), 100L, refreshTime * 1000l, TimeUnit.MILLISECONDS);
        }
        running.remove(task);
        dispatchNext();
    }
}
