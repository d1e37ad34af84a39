/*
 * Provides two shared TaskPool instances. The small pool is created when the class loads; the
 * large one is created on first request with double-checked locking on a volatile field. Each
 * TaskPool builds its ThreadPoolExecutor only on the first execute. Both execute and remove lock
 * on the pool instance. Core size equals max size and the queue is unbounded, so extra tasks wait
 * in the queue rather than adding threads.
 */
package com.dordevex.maintenance;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池持有者类
 * 提供不同规模的线程池实例
 */
public class ThreadPoolHolder {
    // 小型任务池（核心线程数和最大线程数均为3）
    private static TaskPool smallPool = new TaskPool(3, 3, 5 * 1000);
    // 大型任务池（使用双重检查锁定的单例）
    private static volatile TaskPool largePool = null;
    /**
     * 获取小型任务池（核心线程数和最大线程数均为3）
     * @return 小型任务池实例
     */
    public static TaskPool getSmallPool() {
        // The small pool was built with keep-alive 5 * 1000, which TaskPool passes on in seconds,
        // that is 5000 s.
        return smallPool;
    }

    /**
     * 获取大型任务池（核心线程数和最大线程数均为10）
     * @return 大型任务池实例
     */
    public static TaskPool getLargePool() {
        // The unlocked read skips locking once the pool exists. The volatile field and the second
        // check inside the lock ensure only one instance is created.
        if (largePool == null) {
            // 双重检查锁定，确保单例只创建一次
            synchronized (ThreadPoolHolder.class) {
                if (largePool == null) {
                    // Because core size equals max size and core timeout is never enabled, the
                    // 1-second keep-alive retires no threads.
                    largePool = new TaskPool(10, 10, 1);
                }
            }
        }
        return largePool;
    }

    /**
     * 首次执行任务时才创建执行器的线程池
     */
    public static class TaskPool {
        // 核心线程数
        private int corePoolSize;
        // 最大线程数
        private int maximumPoolSize;
        // 空闲线程存活时间（秒）
        private long keepAliveTime;
        // 线程池执行器
        private ThreadPoolExecutor executor;

        /**
         * 私有构造函数，防止外部直接创建
         * @param corePoolSize 核心线程数
         * @param maximumPoolSize 最大线程数
         * @param keepAliveTime 空闲线程存活时间（秒）
         */
        private TaskPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * 执行任务
         * @param command 要执行的任务
         */
        public synchronized void execute(Runnable command) {
            // The executor is created on the first execute. Before that, remove does nothing.
            if (executor == null) {
                // Built once, inside the synchronized method, and never replaced afterwards.
                executor = new ThreadPoolExecutor(
                        this.corePoolSize,
                        this.maximumPoolSize,
                        this.keepAliveTime,
                        TimeUnit.SECONDS,
                        new LinkedBlockingDeque<>(),  // 使用无界队列
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy()   // 拒绝策略，抛出异常
                );
            }
            executor.execute(command);
        }

        /**
         * 从线程池的工作队列中移除一个指定的任务
         * @param task 要移除的任务
         */
        public synchronized void remove(Runnable task) {
            // Removal is skipped once the executor is shut down.
            if (executor != null && !executor.isShutdown()) {
                // Removes only a task still waiting in the queue. A task that is already running
                // is not stopped, and the boolean result is discarded.
                executor.getQueue().remove(task);
            }
        }
    }
}
