/*
 * Holds three process-wide executors whose thread counts are derived from the processor count, all
 * built with one shared thread factory. EXECUTOR has a bounded queue, CACHED_EXECUTOR adds a
 * thread whenever no idle one can take a task, and SCHEDULED_EXECUTOR runs delayed or periodic
 * work.
 */
package com.taldatec.abroad.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {
    
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Never below 3: with 4 processors this gives 5, and with 1 or 2 processors it gives 3.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1 > 3 ? CPU_COUNT + 1 : 3;

    /**
     * With 4 processors this gives 9, and a single processor gives 5.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT > 1 ? CPU_COUNT * 2 + 1 : 5;

    private static final long KEEP_ALIVE = 1L;

    /**
     * Threads beyond the core count start only once these 128 slots are full. When the slots are
     * full and MAXIMUM_POOL_SIZE threads are busy, new tasks are dropped silently.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // One counter is shared by all three pools, so thread names are unique across them.
            Thread thread = new Thread(r, "Thread #" + mCount.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };

    public static final ExecutorService EXECUTOR;

    public static final ExecutorService CACHED_EXECUTOR;

    public static final ScheduledExecutorService SCHEDULED_EXECUTOR;

    static {
        // 核心线程数为CORE_POOL_SIZE、队列有界的线程池，队列已满时丢弃新任务
        EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardPolicy());

        // 无界线程池（无限大线程池）
        CACHED_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());

        // 创建一个核心线程数为CORE_POOL_SIZE的线程池，支持定时的以及周期性的任务执行（延期执行，定周期执行）
        SCHEDULED_EXECUTOR = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, THREAD_FACTORY,
                new ThreadPoolExecutor.DiscardPolicy());
    }
}
