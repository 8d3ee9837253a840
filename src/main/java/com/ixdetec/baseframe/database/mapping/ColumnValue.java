/*
 * Holds a column name with its value; getValue returns any Date as a "yyyy-MM-dd HH:mm:ss" string
 * through a shared formatter, and any other value unchanged.
 */
package com.ixdetec.baseframe.database.mapping;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 封装数据库的字段和值
 */
public class ColumnValue {

	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private String name;
	private Object value;

	public ColumnValue(String name, Object value) {
		super();
		this.name = name;
		this.value = value;
	}

	public ColumnValue() {
		super();
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		if (value instanceof Date || value instanceof java.sql.Date) {
			return DATE_FORMAT.format(value);
		}
		return value;
	}

}
