/*
 * Broadcasts a task key to observers; without setChanged, notifyObservers would send nothing.
 */
package com.fentetix.tinder.task;

import java.util.Observable;

/**
 * 观察者对象 主要用来 当要启动某个任务的时候也许要吧同一类型的提早停止掉才能启动否则就不能启动，用观察者模式来操作
 *
 */
public class TaskObserver extends Observable {
    public void cancelTask(Integer taskKey) {
        setChanged();
        notifyObservers(taskKey);
    }
}
