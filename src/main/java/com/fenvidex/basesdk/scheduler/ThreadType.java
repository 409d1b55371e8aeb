/*
 * Type-safe set of named dispatch targets; the private constructor limits instances to these four
 * constants, which ThreadScheduler compares by reference.
 */
package com.fenvidex.basesdk.scheduler;

public class ThreadType {

    /**
     * 用于 IO 等耗时操作，在 IO 线程池中执行。
     */
    public static final ThreadType IO = new ThreadType("io");
    /**
     * 通过 Main Handler 投递到主线程执行
     */
    public static final ThreadType URGENT = new ThreadType("urgent");

    /**
     * 适用于优先级不高的 task，在主线程空闲时执行
     */
    public static final ThreadType IDLE = new ThreadType("idle");


    /**
     * ThreadScheduler.run has no branch for this value; repeating work uses runOnScheduled
     * instead.
     */
    public static final ThreadType SCHEDULED = new ThreadType("scheduled");

    private String mType;

    private ThreadType(String type) {
        mType = type;
    }


    public String getType() {
        return mType;
    }

}
