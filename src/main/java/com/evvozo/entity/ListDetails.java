package com.evvozo.entity;

import org.xutils.db.annotation.Table;

/**
 * Process entry of an incoming document (收文处理记录); same fields as Gwgl_relation, own cache table.
 */
@Table(name = "ListDetails")
public class ListDetails extends Gwgl_relation {
}
