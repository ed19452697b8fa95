/*
 * Adapts a lock on one key of a Hazelcast distributed map to the java.util.concurrent Lock
 * interface. Each lock, and each tryLock that succeeds, locks that key in the map and then
 * notifies the optional listener. unlock releases the key and then notifies the listener.
 * Interruptible locking and conditions throw UnsupportedOperationException.
 */
package com.beltania.common.concurrency;

import com.hazelcast.core.IMap;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.jetbrains.annotations.NotNull;

public class HZMapLock<K, V> implements Lock {

    public interface Listener<K>
    {
        public void onLock(K key);

        public void onUnLock(K key);
    }

    private IMap<K, V> mMap = null;

    private K mID = null;

    private Listener<K> mListener = null;

    public HZMapLock(@NotNull IMap<K, V> map, @NotNull K identifier, Listener<K> listener){
        mMap = map;
        mID = identifier;
        mListener = listener;
    }

    public boolean isLock()
    {
        return mMap.isLocked(mID);
    }

    public void forceUnlock()
    {
        // Releases the key no matter which owner holds it, and does not notify the listener.
        mMap.forceUnlock(mID);
    }

    @Override
    public void lock() {
        mMap.lock(mID);
        if( mListener != null )
        {
            mListener.onLock(mID);
        }
    }

    @Override
    public void lockInterruptibly() throws InterruptedException {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean tryLock() {
        boolean result = mMap.tryLock(mID);
        // The listener hears only about locks that were actually acquired, not about failed
        // attempts.
        if(result && mListener != null )
        {
            mListener.onLock(mID);
        }
        return result;
    }

    @Override
    public boolean tryLock(long time, @NotNull TimeUnit unit) throws InterruptedException {
        boolean result = mMap.tryLock(mID, time, unit);
        if(result && mListener != null )
        {
            mListener.onLock(mID);
        }
        return result;
    }

    @Override
    public void unlock() {
        // The map unlock runs first, so if it throws, for example because this thread does not own
        // the key, the listener is not notified.
        mMap.unlock(mID);
        if( mListener != null )
        {
            mListener.onUnLock(mID);
        }
    }

    @Override
    @NotNull
    public Condition newCondition() {
        throw new UnsupportedOperationException("Not implemented");
    }
}
