/*
 * Generic mutable holder of two values, exposed as public fields first and second.
 */
package com.beltania.game.poker.model.base;

public class Pair<K, V> extends Model {
	public K first;
	public V second;

	public Pair() {}
	
	public Pair(K first, V second) {
		this.first = first;
		this.second = second;
	}
}
