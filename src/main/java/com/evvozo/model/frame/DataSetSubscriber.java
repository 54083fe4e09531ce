/*
 * Observer side, receiving an int value whenever its subject notifies it.
 */
package com.evvozo.model.frame;

/**
 * 观察者类
 * 
 */
public interface DataSetSubscriber {

	void update(int value);
	
}
