/*
 * Subject side of an observer pattern, adding, removing and notifying subscribers.
 */
package com.evvozo.model.frame;

/**
 * 目标对象(主题)
 * 
 */
public interface DataSetSubject {
	
	void registerSubscriber(DataSetSubscriber subscriber);
	
	void removeSubscriber(DataSetSubscriber subscriber);
	
	void notifySubscriber();
}
