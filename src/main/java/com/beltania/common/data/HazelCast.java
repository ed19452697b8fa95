/*
 * Wraps one embedded Hazelcast cluster member as a Service. start builds the member from an XML
 * config file on disk and tags it with a "name" member attribute holding the upper-cased local
 * host name; stop shuts it down. Between those two calls, the accessors hand out cluster members,
 * distributed collections, maps, counters, locks and executors, and run transactions. Most
 * accessors first check that the instance exists and its lifecycle is running, and throw
 * IllegalStateException otherwise. The membership listener methods instead return null or false
 * when the member is not running.
 */
package com.beltania.common.data;

import com.hazelcast.config.Config;
import com.hazelcast.config.ExecutorConfig;
import com.hazelcast.config.FileSystemXmlConfig;
import com.hazelcast.config.MapConfig;
import com.hazelcast.config.QueueConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IAtomicLong;
import com.hazelcast.core.IList;
import com.hazelcast.core.ILock;
import com.hazelcast.core.IMap;
import com.hazelcast.core.IQueue;
import com.hazelcast.core.ISet;
import com.hazelcast.core.Member;
import com.hazelcast.core.MembershipListener;
import com.hazelcast.transaction.TransactionalTask;
import com.beltania.common.Service;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HazelCast implements Service {

    private static final Logger logger = LoggerFactory.getLogger(HazelCast.class);

    private HazelcastInstance mHazelCast = null;
    /**
     * Upper-cased local host name captured by start; it stays empty until start reaches that step,
     * and getLocalName returns it without any running check.
     */
    private String mLocalHostMame = "";

    private String mConfigFilePath = "";

    public HazelCast( @NotNull String configFile )
    {
        mConfigFilePath = configFile;
    }

    @Override
    public boolean start()
    {
        // Any existing instance, even one that is no longer running, makes a second start throw;
        // this check sits outside the try, so the exception propagates instead of becoming a false
        // return.
        if( mHazelCast != null)
        {
            throw new IllegalStateException("HazelCast service already started");
        }
        boolean result = false;
        // Every failure inside the try, including the missing-file exception thrown below, is
        // logged and becomes a false return rather than propagating.
        try
        {
            mLocalHostMame = InetAddress.getLocalHost().getHostName().toUpperCase();
            File configxml = new File(mConfigFilePath);
            if( configxml.exists()) {
                Config config = new FileSystemXmlConfig(configxml);
                // Each member started this way advertises its host name under the attribute
                // "name", e.g. host node1 gives NODE1.
                config.getMemberAttributeConfig().setStringAttribute("name", mLocalHostMame);
                mHazelCast = Hazelcast.newHazelcastInstance(config);
                logger.info("HazelCast service started");
                result = true;
            }else{
                throw new IllegalStateException("HazelCast config file not specified or not found <" + mConfigFilePath + ">");
            }
        }
        catch (Exception e)
        {
            logger.error("Exception while trying to initialize hazelcast", e );
        }
        return result;
    }

    @Override
    public void stop()
    {
        try{
            // The reference is cleared only after shutdown returns, so a failed shutdown is logged
            // and the old instance stays set.
            if( mHazelCast != null && mHazelCast.getLifecycleService().isRunning()) {
                mHazelCast.shutdown();
                mHazelCast = null;
            }
        }catch (Exception e)
        {
            logger.error("Exception while stopping hazelcast", e);
        }
        // Logged even when there was nothing to stop or the shutdown failed.
        logger.info("HazelCast service stopped");
    }

    @Override
    public boolean isRunning() {
        return (mHazelCast != null && mHazelCast.getLifecycleService().isRunning());
    }

    public ArrayList<Member> getMembers()
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        // Copies the cluster's member set into a new list, so the caller can change the result
        // without touching the cluster view.
        ArrayList<Member> result = new ArrayList<>(mHazelCast.getCluster().getMembers());
        return result;
    }

    public Member getLocalMember(){
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        Member result = mHazelCast.getCluster().getLocalMember();
        return result;
    }

    public String getLocalName(){
        return mLocalHostMame;
    }

    public String addMembershipListener(MembershipListener membershipListener)
    {
        // Returns the registration id that removeMembershipListener needs, or null when the member
        // is not running, instead of throwing as the other accessors do.
        return (mHazelCast != null && mHazelCast.getLifecycleService().isRunning()) ?
                mHazelCast.getCluster().addMembershipListener(membershipListener) : null;
    }

    public boolean removeMembershipListener(String id)
    {
        // Short-circuits to false when the member is not running; otherwise it is true only if the
        // id was registered and has now been removed.
        return (mHazelCast != null && mHazelCast.getLifecycleService().isRunning()) &&
                mHazelCast.getCluster().removeMembershipListener(id);
    }

    public Future submit(String service, Runnable runnable, Member member)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        // The Runnable is wrapped in Hazelcast's RunnableAdapter so it can go through the
        // Callable-taking submitToMember.
        Future result = mHazelCast.getExecutorService(service).submitToMember(new com.hazelcast.executor.impl.RunnableAdapter(runnable), member);
        return result;
    }

    public Future submit(String service, Runnable runnable)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        // Without a target member, the named executor chooses where the task runs.
        Future result = mHazelCast.getExecutorService(service).submit(runnable);
        return result;
    }

    public Future submit(String service, Callable callable, Member member)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        Future result = mHazelCast.getExecutorService(service).submitToMember(callable, member);
        return result;
    }

    public Future submit(String service, Callable callable)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        Future result = mHazelCast.getExecutorService(service).submit(callable);
        return result;
    }

    public <T> T executeTransaction(TransactionalTask<T> task)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        // Runs the task inside a cluster transaction with Hazelcast's default transaction options
        // and returns the task's result.
        T result = mHazelCast.executeTransaction(task);
        return result;
    }

    public <V> ISet<V> getSet(String name)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        // Hazelcast creates the distributed proxy on first use, so any name is valid, and every
        // member that asks for the same name shares the same set.
        ISet<V> result = mHazelCast.getSet(name);
        return result;
    }

    public <V> IList<V> getList(String name)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        IList<V> result = mHazelCast.getList(name);
        return result;
    }

    public <V> IQueue<V> getQueue(String name)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        IQueue<V> result = mHazelCast.getQueue(name);
        return result;
    }

    public <K, V> IMap<K, V> getMap(String name)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        IMap<K,V> result = mHazelCast.getMap(name);
        return result;
    }

    public IAtomicLong getAtomicLong(String name)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        IAtomicLong result = mHazelCast.getAtomicLong(name);
        return result;
    }

    public Lock getLock(String key)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        // Returns a cluster-wide lock for the key, exposed only through the plain Lock interface.
        ILock result = mHazelCast.getLock(key);
        return result;
    }

    public void configure(MapConfig config)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        // The config is added to the running member's Config after startup, not to the XML file
        // that start read; the three configure overloads differ only in the kind of config they
        // add.
        mHazelCast.getConfig().addMapConfig(config);
    }

    public void configure(QueueConfig config)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        mHazelCast.getConfig().addQueueConfig(config);
    }

    public void configure(ExecutorConfig config)
    {
        if( mHazelCast == null || !mHazelCast.getLifecycleService().isRunning()){
            throw new IllegalStateException("HazelCast was not initiated or shutdown");
        }

        mHazelCast.getConfig().addExecutorConfig(config);
    }
}
