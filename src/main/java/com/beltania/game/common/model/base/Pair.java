/*
 * Mutable holder of two public values, first and second, both null when built without arguments.
 */
package com.beltania.game.common.model.base;

public class Pair<K, V> extends Model{
    public K first;
    public V second;

    public Pair(){

    }

    public Pair(K key, V value){
        this.first = key;
        this.second = value;
    }
}
