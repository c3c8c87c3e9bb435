/*
 * Holds the tab page names for each managed object type as fixed String arrays, along with getters
 * that shorten a list according to the ObjectName's domain. When the domain is exactly "XML", a
 * getter returns a new, shorter array with chosen entries of the full list. Any other domain,
 * including "xml" because the comparison is case-sensitive, gets the public constant array itself
 * rather than a copy.
 */
package jeus.tool.webadmin.page;

import javax.management.ObjectName;

import jeus.tool.webadmin.nimodel.TypePair;

public class PageNames {
	public static final String[] J2EESERVER_NAMES = {
		"J2EEServer_Configuration",
		"J2EEServer_Statistics"
	};
	
	/**
	 * With domain "XML" the result is only J2EEServer_Configuration; with any other domain it is
	 * both names.
	 */
	public static final String[] getJ2EESERVER_NAMES(ObjectName objName) {
		String domain = objName.getDomain();
		if(domain.equals("XML")) {
			return new String[] {J2EESERVER_NAMES[0]};
		} else {
			return J2EESERVER_NAMES;
		}
	}
	
	/**
	 * The getters take index 0 as the single XML entry, so that entry must stay first.
	 */
	public static final String[] JMSDESTINATIONRESOURCE_NAMES = {
		"JMSDestinationResource_Configuration",
		"JMSDestinationResource_Statistics"
	};
	
	public static final String[] getJMSDESTINATIONRESOURCE_NAMES(ObjectName objName) {
		String domain = objName.getDomain();
		if(domain.equals("XML")) {
			return new String[] {JMSDESTINATIONRESOURCE_NAMES[0]};
		} else {
			return JMSDESTINATIONRESOURCE_NAMES;
		}
	}
	
	/**
	 * The type check is exact and case-sensitive. "TOPIC" gives only the Configuration name, just
	 * as the XML domain does, while "topic" or "QUEUE" outside XML gives both names. A null type
	 * throws NullPointerException unless the domain is already "XML", because the || stops there.
	 */
	public static final String[] getJMSDESTINATIONRESOURCE_NAMES(ObjectName objName, String type) {
		String domain = objName.getDomain();
		if(domain.equals("XML") || type.equals("TOPIC")) {
			return new String[] {JMSDESTINATIONRESOURCE_NAMES[0]};
		} else {
			return JMSDESTINATIONRESOURCE_NAMES;
		}
	}
	
	public static final String[] EJB_NAMES = {
		"EJB_Configuration",
		"EJB_Statistics"
	};
	
	public static final String[] APP_CLIENT_MODULE_NAMES = {
		"AppClientModule_Configuration",
		"AppClientModule_Control"
	};
	
	public static final String[] EJB_MODULE_NAMES = {
		"EJBModule_Configuration",
		"EJBModule_Statistics",
		"EJBModule_Control"
	};
	
	public static final String[] WEB_MODULE_NAMES = {
		"WebModule_Configuration",
		"WebModule_Statistics",
		"WebModule_Control"
	};
	
	public static final String[] CONTEXT_GROUP_NAMES = {
		"JeusServiceContextGroup_Configuration",
		"JeusServiceContextGroup_WebListener",
		"JeusServiceContextGroup_Statistics"
	};
	
	/**
	 * XML keeps the first two entries, Configuration and WebListener, and drops Statistics.
	 */
	public static final String[] getCONTEXT_GROUP_NAMES(ObjectName objName) {
		String domain = objName.getDomain();
		if(domain.equals("XML")) {
			return new String[] {CONTEXT_GROUP_NAMES[0], CONTEXT_GROUP_NAMES[1]};
		} else {
			return CONTEXT_GROUP_NAMES;
		}
	}
	
	public static final String[] JEUSSERVICE_JEUSMANAGER_NAMES = {
		"JeusServiceJEUSManager_Configuration",
		"JeusServiceJEUSManager_Control",
		"JeusServiceJEUSManager_Cluster",
		"JeusServiceJEUSManager_Distribute"
	};
	
	public static final String[] J2EEAPPLICATION_NAMES = {
		"J2EEApplication_Configuration",
		"J2EEApplication_Control"
	};
	
	public static final String[] JEUSSERVICE_EJBENGINE_NAMES = {
		"JeusServiceEJBEngine_Configuration",
		"JeusServiceEJBEngine_Statistics",
		"JeusServiceEJBEngine_Distribute"
	};
	
	/**
	 * XML keeps indexes 0 and 2, Configuration and Distribute, and skips Statistics at index 1.
	 * Reordering the array would change what XML receives.
	 */
	public static final String[] getJEUSSERVICE_EJBENGINE_NAMES(ObjectName objName) {
		String domain = objName.getDomain();
		
		if(domain.equals("XML"))
			return new String[] {JEUSSERVICE_EJBENGINE_NAMES[0], JEUSSERVICE_EJBENGINE_NAMES[2]};
		else
			return JEUSSERVICE_EJBENGINE_NAMES;
	}
	
	public static final String[] JEUSSERVICE_WEBENGINE_NAMES = {
		"JeusServiceWebEngine_Configuration",
		"JeusServiceWebEngine_ContextGroup",
		"JeusServiceWebEngine_Distribute"
	};
	
	public static final String[] JEUSSERVICE_JMSENGINE_NAMES = {
		"JeusServiceJMSEngine_Configuration",
		"JeusServiceJMSEngine_Transaction",
		"JeusServiceJMSEngine_Distribute"
	};
	
	public static final String[] JEUSSERVICE_WEBLISTENER_NAMES = {
		"JeusServiceWebListener_Configuration",
		"JeusServiceWebListener_Statistics"
	};
	
	public static final String[] getJEUSSERVICE_WEBLISTENER_NAMES(ObjectName objName) {
		String domain = objName.getDomain();
		if(domain.equals("XML")) {
			return new String[] {JEUSSERVICE_WEBLISTENER_NAMES[0]};
		} else {
			return JEUSSERVICE_WEBLISTENER_NAMES;
		}
	}
	
	public static final String[] JDBCDATASOURCE_NAMES = {
		"JDBCDataSource_Statistics",
		"JDBCDataSource_Connections",
		"JDBCDataSource_Reconfigure"
	};
	
	public static final String[] RESOURCE_ADAPTER_MODULE_NAMES = {
		"ResourceAdapterModule_Configuration",
		"ResourceAdapterModule_Statistics",
		"ResourceAdapterModule_Control"
	};
	
	public static final String[] JCARESOURCE_NAMES = {
		"JCAResource_Statistics",
		"JCAResource_Control"
	};
	
	public static final String[] JTARESOURCE_NAMES = {
		"JTAResource_Configuration",
		"JTAResource_Statistics"
	};
	
	public static final String[] getJTARESOURCE_NAMES(ObjectName objName) {
		String domain = objName.getDomain();
		if(domain.equals("XML")) {
			return new String[] {JTARESOURCE_NAMES[0]};
		} else {
			return JTARESOURCE_NAMES;
		}
	}
	
	public static final String[] JEUSSERVICE_VIRTUALNODE_NAMES = {
		"JeusServiceVirtualNode_Configuration",
		"JeusServiceVirtualNode_Distribute"
	};
	
	/**
	 * The queue and topic lists share JMSDestinationResource_Configuration at index 0, which the
	 * XML case returns on its own.
	 */
	public static final String[] JMSQUEUEDESTINATIONRESOURCE_NAMES = {
		"JMSDestinationResource_Configuration",
		"JMSDestinationResource_Consumers"
	};
	
	public static final String[] JMSTOPICDESTINATIONRESOURCE_NAMES = {
		"JMSDestinationResource_Configuration",
		"JMSDestinationResource_DurableSubscriber",
		"JMSDestinationResource_Consumers"
	};
	
	public static final String[] JMSCLIENTRESOURCE_NAMES = {
		"JMSClientResource_Statistics",
		"JMSClientResource_Connections"
	};
	
	public static final String[] JMSCONNECTIONRESOURCE_NAMES = {
		"JMSConnectionResource_Statistics",
		"JMSConnectionResource_Sessions"
	};
	
	public static final String[] JMSSESSIONRESOURCE_NAMES = {
		"JMSSessionResource_Statistics",
		"JMSSessionResource_Consumers"
	};
	
	public static final String[] JEUSSERVICE_SECURITYDOMAIN_NAMES = {
	    "JeusServiceSecurityDomain_Services",
	    "JeusServiceSecurityDomain_Cache",
	    "JeusServiceSecurityDomain_Keystore",
	    "JeusServiceSecurityDomain_Accounts",
	    "JeusServiceSecurityDomain_Policies"
	};
	
	/**
	 * Same rule as the other getters: XML keeps only the Services page, and any other domain gets
	 * all five names.
	 */
	public static String[] getJEUSSERVICE_SECURITYDOMAIN_NAMES(ObjectName objName) {
		if(objName.getDomain().equals("XML"))
			return new String[] { JEUSSERVICE_SECURITYDOMAIN_NAMES[0] };
		else
			return JEUSSERVICE_SECURITYDOMAIN_NAMES;
	}
	
	/**
	 * Builds a TypePair from the name and compares its type with "JMSDestinationResource". A match
	 * gives the queue list, or only its Configuration entry for the XML domain. Any other type
	 * gets a new one-element array that names the durable-subscriber statistics page.
	 */
	public static String[] getJMSDestinationResourceNames(ObjectName objName) {
		TypePair type = new TypePair(objName);
		
		// Putting the constant first means a null type falls through to the last branch instead of
		// throwing.
		if("JMSDestinationResource".equals(type.getJeusType())) {
			if(objName.getDomain().equals("XML")) {
				return new String[] {JMSQUEUEDESTINATIONRESOURCE_NAMES[0]};
			} else {
				return JMSQUEUEDESTINATIONRESOURCE_NAMES;
			}
		} else if("JMSDestinationResource".equals(type.getJeusType())) {
			if(objName.getDomain().equals("XML")) {
				return new String[] {JMSTOPICDESTINATIONRESOURCE_NAMES[0]};
			} else {
				return JMSTOPICDESTINATIONRESOURCE_NAMES;
			}
		} else {
			return new String[] {"JMSDurableSubscriberResource_Statistics"};
		}
	}
	
	public static final String[] JEUSMONITORING_MBEANMONITORINGSERVICE_NAMES = {
		"JeusMonitoringMBeanMonitoringService_Configuration",
		"JeusMonitoringMBeanMonitoringService_Statistics"
	};
		
	public static final String[] JEUSSERVICE_SESSIONSEVERSERVICE = {
	    "JeusServiceSessionServerService_Configuration",
	    "JeusServiceSessionServerService_Statistics"
	};
}
