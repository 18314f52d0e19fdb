// Small working replacement for the task library: a piece of work for TaskManager.
package com.xyz.network.task;

public interface Worker {

    void work();
}
