/*
 * Lifecycle contract for components that can be started, stopped and queried.
 */
package com.beltania.common;

public interface Service {

    public boolean isRunning();

    public boolean start();

    public void stop();
}
