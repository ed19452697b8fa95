/*
 * Runs a subclass's onLockSuccess while holding a lock, waiting at most timeout milliseconds to
 * get it; if that fails, onLockFail runs instead. Exceptions from onLockSuccess go to onException,
 * and the lock is released before onUnlock runs.
 */
package com.beltania.common.util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

public abstract class LockHelper {
    private Lock lock;
    private long timeout;
    
    public LockHelper(Lock lock, long timeout) {
        this.lock = lock;
        this.timeout = timeout;
    }
    
    public void execute() {
        boolean success = false;
        try {
            // An interrupt while waiting leaves success false, so it is handled like a timeout.
            success = lock.tryLock(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        
        if (success) {
            try {
                onLockSuccess();
            } catch (Exception e) {
                onException(e);
            } finally {
                lock.unlock();
                onUnlock();
            }
        } else {
            onLockFail();
        }
    }
    
    protected abstract void onLockSuccess();
    
    protected void onLockFail() {
    }
    
    protected void onException(Exception e) {
    }
    
    protected void onUnlock() {
    }
}
