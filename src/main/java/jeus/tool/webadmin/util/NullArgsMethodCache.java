/*
 * Caches reflective lookups of public no-argument methods in a Hashtable owned by a lazily created
 * shared instance. Keys join the runtime class name and the method name with a colon. The static
 * getMethod builds the name from a prefix and an attribute, checks the cache, and on a miss finds
 * the method with Class.getMethod, stores it and returns it.
 */
package jeus.tool.webadmin.util;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class NullArgsMethodCache {
    
	private Hashtable<String, Method> cache = new Hashtable<String, Method>();
	
	//Singleton
	private static NullArgsMethodCache _instance;
	
	public static NullArgsMethodCache getInstance() {
		if (_instance == null) _instance = new NullArgsMethodCache();
		return _instance;
	}
	
	/**
	 * Example: prefix "isSet" and attr "ejbName" give "isSetEjbName".
	 */
	public static Method getMethod(Object obj, String prefix, String attr) {
		String methodName = createMethodName(prefix, attr);
		return getMethod(obj, methodName);
	}
	
	public static Method getMethod(Object obj, String methodName) {
		NullArgsMethodCache instance = getInstance();
		Method method = instance.getMethod(obj.getClass(), methodName);
		// A miss is filled in at once, so later calls for the same class and name hit the cache.
		if (method == null) return addMethod(obj, methodName);
		return method;
	}
	
	private static Method addMethod(Object obj, String methodName) {
		Class cls = obj.getClass();
		try {
			// Finds only public methods, inherited ones included; a missing method is rethrown
			// wrapped in RuntimeException, so this path never returns null.
			Method method = cls.getMethod(methodName, new Class[0]);
			NullArgsMethodCache instance = getInstance();
			instance.addMethod(cls, method);
			return method;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	public Method getMethod(Class cls, String methodName) {
		// Keys use the runtime class name, so a subclass gets its own entries even for inherited
		// methods.
		String key = cls.getName() + ":" + methodName;
		return (Method)cache.get(key);
	}
	
	public void addMethod(Class cls, Method method) {
		//Only methods without arguments are cached.
		Class[] params = method.getParameterTypes();
		if (params != null && params.length > 0) return;
		
		String key = cls.getName() + ":" + method.getName();
		cache.put(key, method);
	}
	
	public static String createMethodName(String prefix, String attr) {
		// attr must be non-empty; only its first character is uppercased and the rest is kept as
		// is.
		char first = attr.charAt(0);
		String rest = attr.substring(1);
		char upper = Character.toUpperCase(first);
		String suffix = upper + rest;
		return prefix + suffix;
	}

}
