/*
 * Pairs a userId with an id in two private fields and holds nothing else.
 */
package com.evvozo.entity;

public class CommonFamilyInfoId {
	private String userId;
	private String id;
}
