/*
 * Maps a TypePair, a category plus a component kind, both to the resolver that finds logging
 * handler entries in a configuration object and to the name of a configuration page. Both tables
 * are filled once in the static block and only read afterwards through the two static getters, so
 * every caller shares the same resolver instances. A lookup finds its entry only if TypePair
 * treats pairs built from equal parts as equal keys.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.Hashtable;

import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.xml.EngineType;

public class HandlerHelper {
	/**
	 * Keyed by TypePair, with IHandlerResolver instances as values; each key gets its own new
	 * resolver object, even where several keys use the same resolver class.
	 */
	private static final Hashtable resolverTable = new Hashtable();
	/**
	 * Keyed by the same pairs as resolverTable plus the Handler pairs for WebEngine, JMSEngine and
	 * ContextGroup, which appear only here; the values are configuration page names.
	 */
	private static final Hashtable returnTable = new Hashtable();

	static {
		// The single-argument J2EEServer pair is a separate key from the Handler pairs for
		// SystemJ2EEServer and UserJ2EEServer below, although all three map to the same resolver
		// class and page.
		TypePair jmType = new TypePair("JeusService", "JeusManager");
		TypePair j2eeType = new TypePair("J2EEServer");
		TypePair ejbType = new TypePair("JeusService", "EJBEngine");
		TypePair webType = new TypePair("JeusService", "WebEngine");
		TypePair jmsType = new TypePair("JeusService", "JMSEngine");
		TypePair cgType = new TypePair("JeusService", "ContextGroup");
		TypePair jmHandlerType = new TypePair("Handler", "JeusManager");
		TypePair ejbHandlerType = new TypePair("Handler", "EJBEngine");
		TypePair webHandlerType = new TypePair("Handler", "WebEngine");
		TypePair jmsHandlerType = new TypePair("Handler", "JMSEngine");
		TypePair cgHandlerType = new TypePair("Handler", "ContextGroup");
		TypePair j2eeSystemType = new TypePair("Handler", "SystemJ2EEServer");
		TypePair j2eeUserType = new TypePair("Handler", "UserJ2EEServer");
		TypePair webErrorHandlerType = new TypePair("Handler", "WebEngineErrorLog");
		TypePair webAccessHandlerType = new TypePair("Handler", "WebEngineAccessLog");
		TypePair webUserHandlerType = new TypePair("Handler", "WebEngineUserLog");
		TypePair jmsErrorHandlerType = new TypePair("Handler", "JMSEngineErrorLog");
		TypePair jmsAccessHandlerType = new TypePair("Handler", "JMSEngineAccessLog");
		TypePair cgAccessLogType = new TypePair("Handler", "ContextGroupAccessLog");
		TypePair cgUserLogType = new TypePair("Handler", "ContextGroupUserLog");

		resolverTable.put(jmType, new NodeHandlerResolver());
		resolverTable.put(j2eeType, new J2EEServerHandlerResolver());
		// EJB is the only engine mapped straight to EngineCommandHandlerResolver; the web and JMS
		// resolvers each wrap their own instance of it for error-log pages.
		resolverTable.put(ejbType, new EngineCommandHandlerResolver(EngineType.EJB));
		resolverTable.put(webType, new WebEngineHandlerResolver());
		resolverTable.put(jmsType, new JMSEngineHandlerResolver());		
		resolverTable.put(cgType, new ContextGroupHandlerResolver());
		resolverTable.put(j2eeSystemType, new J2EEServerHandlerResolver());
		resolverTable.put(j2eeUserType, new J2EEServerHandlerResolver());
		resolverTable.put(jmHandlerType, new NodeHandlerResolver());
		resolverTable.put(ejbHandlerType, new EngineCommandHandlerResolver(EngineType.EJB));
		// The error, access and user log pairs share WebEngineHandlerResolver, which tells them
		// apart by the page name it is given, not by the pair.
		resolverTable.put(webErrorHandlerType, new WebEngineHandlerResolver());
		resolverTable.put(webAccessHandlerType, new WebEngineHandlerResolver());
		resolverTable.put(webUserHandlerType, new WebEngineHandlerResolver());
		resolverTable.put(jmsErrorHandlerType, new JMSEngineHandlerResolver());
		resolverTable.put(jmsAccessHandlerType, new JMSEngineHandlerResolver());
		resolverTable.put(cgAccessLogType, new ContextGroupHandlerResolver());
		resolverTable.put(cgUserLogType, new ContextGroupHandlerResolver());

		// Every resolver key also has a page here, and all pairs for one component kind point at
		// the same page name.
		returnTable.put(jmType, "JeusServiceJEUSManager_Configuration");
		returnTable.put(j2eeType, "J2EEServer_Configuration");
		returnTable.put(ejbType, "JeusServiceEJBEngine_Configuration");
		returnTable.put(webType, "JeusServiceWebEngine_Configuration");
		returnTable.put(jmsType, "JeusServiceJMSEngine_Configuration");
		returnTable.put(cgType, "JeusServiceContextGroup_Configuration");
		returnTable.put(jmHandlerType, "JeusServiceJEUSManager_Configuration");
		returnTable.put(ejbHandlerType, "JeusServiceEJBEngine_Configuration");
		returnTable.put(webHandlerType, "JeusServiceWebEngine_Configuration");
		returnTable.put(jmsHandlerType, "JeusServiceJMSEngine_Configuration");
		returnTable.put(cgHandlerType, "JeusServiceContextGroup_Configuration");
		returnTable.put(webErrorHandlerType, "JeusServiceWebEngine_Configuration");
		returnTable.put(webAccessHandlerType, "JeusServiceWebEngine_Configuration");
		returnTable.put(webUserHandlerType, "JeusServiceWebEngine_Configuration");
		returnTable.put(jmsErrorHandlerType, "JeusServiceJMSEngine_Configuration");
		returnTable.put(jmsAccessHandlerType, "JeusServiceJMSEngine_Configuration");
		returnTable.put(cgAccessLogType, "JeusServiceContextGroup_Configuration");
		returnTable.put(cgUserLogType, "JeusServiceContextGroup_Configuration");
		returnTable.put(j2eeSystemType, "J2EEServer_Configuration");
		returnTable.put(j2eeUserType, "J2EEServer_Configuration");
	}

	public HandlerHelper() {
	}

	/**
	 * Returns null for a pair that was never registered; Hashtable throws NullPointerException
	 * when type is null.
	 */
	public static IHandlerResolver getResolver(TypePair type) {
		return (IHandlerResolver) resolverTable.get(type);
	}

	/**
	 * Same lookup rules as getResolver: null for an unregistered pair, NullPointerException for a
	 * null type.
	 */
	public static String getReturnPage(TypePair type) {
		return (String) returnTable.get(type);
	}
}
