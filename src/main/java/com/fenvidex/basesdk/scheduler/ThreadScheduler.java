/*
 * Routes Runnables to the main-thread Handler, to a queue drained while the main thread is idle,
 * or to an IO thread pool, and runs repeating tasks on a scheduled pool. One instance is built
 * lazily with double-checked locking on the volatile field. Its constructor reads the CPU core
 * count before sizing both pools from it.
 */
package com.fenvidex.basesdk.scheduler;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import com.fenvidex.basesdk.device.DeviceInfo;

import java.lang.reflect.Field;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadScheduler {

    private static volatile ThreadScheduler sInstance;
    /**
     * Bound to the main Looper, so posted runnables run on the main thread in post order.
     */
    private Handler sHandler;
    /**
     * Filled from any thread by runOnIdle and drained only on the main thread by the idle handler.
     */
    private Queue<Runnable> mIdleRunnableQueue;
    private ExecutorService mIOExecutor;
    private ScheduledExecutorService mScheduledExecutorService;
    private int mCpuCoresNumber;


    private ThreadScheduler() {
        sHandler = new Handler(Looper.getMainLooper());
        mCpuCoresNumber = DeviceInfo.getNumberOfCPUCores();
        initIdleHandler();
        initIOThreadPool();
        initScheduledPool();
    }

    public static ThreadScheduler getInstance() {
        if (sInstance == null) {
            synchronized (ThreadScheduler.class) {
                if (sInstance == null) {
                    sInstance = new ThreadScheduler();
                }
            }
        }
        return sInstance;
    }

    private void initScheduledPool(){
        // Caps the pool at 8 threads: 4 cores give 4 threads, 12 cores give 8.
        int maxThreadCount = mCpuCoresNumber > 8 ? 8 : mCpuCoresNumber;
        mScheduledExecutorService = Executors.newScheduledThreadPool(maxThreadCount);

    }

    private void initIOThreadPool() {

        int maxThreadCount;

        // Up to 2 cores the ceiling is cores + 1, so 2 cores give 3; above that it is twice the
        // cores, so 4 cores give 8.
        if (mCpuCoresNumber <= 2) {
            maxThreadCount = Math.max(mCpuCoresNumber, mCpuCoresNumber + 1);
        } else {
            maxThreadCount = Math.max(mCpuCoresNumber, mCpuCoresNumber * 2);
        }

        // Core size is the core count, and the 45 ms keep-alive applies only to threads beyond it;
        // waiting tasks sit in an unbounded FIFO queue.
        mIOExecutor = new ThreadPoolExecutor(
                mCpuCoresNumber,
                maxThreadCount,
                45,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            // Each factory has its own counter, so threads are named [io-1], [io-2] and so on in
            // creation order.
            private final AtomicInteger mThreadNumber = new AtomicInteger(0);

            @Override
            public Thread newThread(@NonNull Runnable r) {

                String threadName = "[io-" + mThreadNumber.incrementAndGet() + "]";

                return new Thread(r, threadName);
            }
        });


    }

    private void initIdleHandler() {
        mIdleRunnableQueue = new ConcurrentLinkedQueue<>();

        Looper mainLooper = Looper.getMainLooper();

        // Runs at most one queued runnable per idle pass, so a backlog is spread over several
        // passes; returning true keeps the handler registered.
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {

                if (mIdleRunnableQueue == null || mIdleRunnableQueue.isEmpty()) {
                    return true;
                }

                Runnable nextRunnable = mIdleRunnableQueue.poll();

                if (nextRunnable == null) {
                    return true;
                }

                nextRunnable.run();

                return true;
            }
        };

        // Looper.getQueue exists only from API 23, so older releases read the private mQueue field
        // by reflection; if that fails, idle runnables are queued but never run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainLooper.getQueue().addIdleHandler(idleHandler);
        } else {
            try {
                Class<Looper> looperClass = Looper.class;
                Field mQueue = looperClass.getDeclaredField("mQueue");
                mQueue.setAccessible(true);
                MessageQueue messageQueue = (MessageQueue) mQueue.get(mainLooper);
                messageQueue.addIdleHandler(idleHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For SCHEDULED or any other type no branch matches and nothing runs; repeating work goes
     * through runOnScheduled.
     */
    public static void run(ThreadType type, Runnable runnable) {
        if (type == ThreadType.URGENT) {
            getInstance().runOnUrgent(runnable);
        } else if (type == ThreadType.IDLE) {
            getInstance().runOnIdle(runnable);
        } else if (type == ThreadType.IO) {
            getInstance().runOnIO(runnable);
        }
    }

    /**
     * Only IO has an executor to hand out; every other type yields null.
     */
    public ExecutorService acquire(ThreadType type) {
        if (type == ThreadType.IO) {
            return mIOExecutor;
        }
        return null;
    }

    private void runOnUrgent(Runnable runnable) {
        sHandler.post(runnable);
    }

    private void runOnIdle(Runnable runnable) {
        // The queue is thread-safe, so any thread may add while the idle handler polls on main.
        mIdleRunnableQueue.add(runnable);
    }

    private void runOnIO(Runnable runnable) {
        mIOExecutor.execute(runnable);
    }

    /**
     * The delay is fixed: each wait counts from the end of one run, so a 10 s task with a 5 s
     * interval starts every 15 s. An exception from the task cancels its later runs.
     */
    public void runOnScheduled(int initialDelayInSeconds, int intervalInSeconds, Runnable runnable){
        mScheduledExecutorService.scheduleWithFixedDelay(runnable,
                initialDelayInSeconds,
                intervalInSeconds,
                TimeUnit.SECONDS);
    }

    /**
     * The first run starts immediately.
     */
    public void runOnScheduled(int intervalInSeconds, Runnable runnable){
        runOnScheduled(0, intervalInSeconds, runnable);
    }

}
