/*
 * Reads and writes one property of a target object by reflection. A caller first configures the
 * accessor through its setters (getter, setter, field, property type). setValue converts the
 * incoming value to the property type from its string form and calls the setter; with no setter,
 * or a null value, it writes the field directly. getValue only goes through the getter. Reflection
 * and parse errors are printed and swallowed.
 */
package com.ixdetec.baseframe.database.mapping;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 对类的对变量 API
 */
public class PropertyAccessor {

	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Method getter;
	private Method setter;

	private String setterName;
	private String getterName;
	private Class<?> propertyType;
	private String propertyName;
	private Field field;

	/**
	 * Returns null for null or unparsable input. It uses the same pattern as ColumnValue, so dates
	 * written as strings there can be read back here.
	 */
	private static Date parseDate(String dateString) {
		try {
			if (dateString != null) {
				return DATE_FORMAT.parse(dateString);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setValue(Object target, Object value) {
		// Precondition: field must be set whenever setter is absent or value is null, because the
		// else branch reads field's modifiers.
		if (setter != null && value != null) { // method
			try {
				if (propertyType == String.class) {
					setter.invoke(target, value.toString());
				} else if (propertyType == int.class
						|| propertyType == Integer.class) {
					// Example: 42 or "42" gives parseInt("42") = 42. "4.2" throws
					// NumberFormatException, which is caught below, and the setter is not called.
					setter.invoke(target,
							(value == null ? Integer.valueOf(0) : Integer
									.parseInt(value.toString())));
				} else if (propertyType == float.class
						|| propertyType == Float.class) {
					setter.invoke(target,
							(value == null ? Float.valueOf(0) : Float
									.parseFloat(value.toString())));
				} else if (propertyType == double.class
						|| propertyType == Double.class) {
					setter.invoke(target,
							(value == null ? Double.valueOf(0) : Double
									.parseDouble(value.toString())));
				} else if (propertyType == long.class
						|| propertyType == Long.class) {
					setter.invoke(target,
							(value == null ? Long.valueOf(0) : Long
									.parseLong(value.toString())));
				} else if (propertyType == java.util.Date.class
						|| propertyType == java.sql.Date.class) {
					setter.invoke(target,
							(value == null ? null : parseDate(value.toString())));
				} else if (propertyType == boolean.class
						|| propertyType == Boolean.class) {
					// Only a string form equal to "1" gives true; "true" or "0" both give false.
					setter.invoke(target,
							(value == null ? Boolean.valueOf(false) : "1"
									.equals(value.toString())));
				} else {
					// Other types are passed through as they are; a type mismatch surfaces as an
					// IllegalArgumentException caught below.
					setter.invoke(target, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Static fields are skipped, so a null value for a static property is silently
			// dropped.
			if (Modifier.isStatic(field.getModifiers())) {
				// static property don't set
			} else {
				try {
					field.setAccessible(true);
					// The field path does no type conversion, unlike the setter path.
					field.set(target, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(Object target) {
		// Returns null when target or getter is missing; there is no field fallback. Because the
		// cast is unchecked, a wrong T fails later at the caller with a ClassCastException.
		if (target != null && getter != null) { // method
			try {
				return (T) getter.invoke(target);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getGetterName() {
		return getterName;
	}

	public void setGetterName(String getterName) {
		this.getterName = getterName;
	}

	public String getSetterName() {
		return setterName;
	}

	public void setSetterName(String setterName) {
		this.setterName = setterName;
	}

	public Class<?> getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(Class<?> propertyType) {
		this.propertyType = propertyType;
	}

	public void setGetter(Method getter) {
		this.getter = getter;
	}

	public void setSetter(Method setter) {
		this.setter = setter;
	}

	public void setField(Field field) {
		this.field = field;
	}
}
