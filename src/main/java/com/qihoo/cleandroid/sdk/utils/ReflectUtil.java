/*
 * Loads a class by name and, through reflection, reads a public field or invokes a public method,
 * on an instance or statically. Every exception is caught and turned into null. A null result can
 * therefore mean a missing class or member, a failed call, or a real null value.
 */
package com.qihoo.cleandroid.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 * 通用反射操作
 */
public class ReflectUtil {
	
	private static final String TAG = ReflectUtil.class.getSimpleName();
	
	/**
	 * 通过类名和属性名获取实例某属性的值.
	 * @param className
	 * @param obj
	 * @param fieldName
	 * @return
	 */
	public static final Object getField(String className, Object obj, String fieldName) {
		// A null instance gives null without loading the class.
		if(obj == null) {
			return null;
		}
		Object mValue = null;
		try {
			
			Class<?> clazz = Class.forName(className);
			if (clazz != null) {
				Field field = clazz.getField(fieldName);
				if (field != null) {
					mValue = field.get(obj);
				}
			}
		} catch (Exception e) {
		}
		
		return mValue;
	}
	
	public static final Object getStaticField(String className, String fieldName) {
		
		Object mValue = null;
		
		try {

			Class<?> clazz = Class.forName(className);
			if (clazz != null) {
				Field field = clazz.getField(fieldName);
				if (field != null) {
					// For a static field, Field.get ignores its argument.
					mValue = field.get("");
				}
			}
		} catch (Exception e) {
		}

		return mValue;
	}

	/**
	 * 根据类名和方法名以及参数, invoke 后得到结果
	 * @param className
	 * @param methodName
	 * @param obj
	 * @param argsType 类,方法函数参数的类型列表
	 * @param args 作为此方法的参数
	 * @return
	 */
	public static Object invokeMethod(String className, String methodName, Object obj, Class<?>[] argsType,
			Object... args) {
		Object result = null;
		
		if(obj == null)
			return null;
		
		try {
			Class<?> c = Class.forName(className);
			if (c != null) {
				// getMethod finds only public methods, including inherited ones, and argsType must
				// match the declared parameter types exactly. A void method also yields null.
				Method method = c.getMethod(methodName, argsType);
				if (method != null) {
					method.setAccessible(true);
					result = method.invoke(obj, args);
				}
			}
		} catch (Exception e) {
		}

		return result;
	}
	
	public static Object invokeStaticMethod(String className, String methodName, Class<?>[] argsType,
			Object... args) {
		Object result = null;
		
		try {
			Class<?> c = Class.forName(className);
			if (c != null) {
				Method method = c.getMethod(methodName, argsType);
				if (method != null) {
					method.setAccessible(true);
					result = method.invoke(null, args);
				}
			}
		} catch (Exception e) {
		}

		return result;
	}
}
