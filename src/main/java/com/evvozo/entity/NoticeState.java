package com.evvozo.entity;

import java.io.Serializable;

/**
 * Read state of a notice (查看状态), an element of Notice.getSeeStateList(); the app reads none of its
 * fields.
 */
public class NoticeState implements Serializable {
	private static final long serialVersionUID = -476720244759220319L;
}
