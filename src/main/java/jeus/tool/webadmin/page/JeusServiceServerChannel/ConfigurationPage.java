/*
 * Tapestry page that edits one server channel (ServiceConfig) inside the page's JmsServerType JAXB
 * instance. The channel is matched by the page object name's name key and cached for the request,
 * so form bindings and listeners all change the same object. The config type picks either a server
 * URL or an address and port; onOk clears the unused form before marshalling and redirecting to
 * the engine page saved at activation. The SSL accessors create the SSL and client-auth elements
 * only when they are turned on and remove them when turned off.
 */
package jeus.tool.webadmin.page.JeusServiceServerChannel;

import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ClientAuthType;
import jeus.xml.binding.jeusDD.JmsServerSslType;
import jeus.xml.binding.jeusDD.JmsServerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ServiceConfig;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
	
	/**
	 * Per-request cache; cleared in pageDetached.
	 */
	private ServiceConfig serviceConfig;
	/**
	 * Not persisted; reset on activation and derived lazily from the loaded channel.
	 */
	private String serviceConfigType;
	
	private ObjectFactory objFact;
	
	public void finishLoad() {
		objFact = new ObjectFactory();
	}
	
	/**
	 * Linear search by name; if no channel matches, ElementNotFoundException is thrown instead of
	 * returning null.
	 */
	public ServiceConfig getServiceConfig() throws Exception {
		String name = getObjectName().getKeyProperty("name");
		if (serviceConfig == null) {
			JmsServerType jmsServer = (JmsServerType)getJaxbInstance();
			List channels = jmsServer.getServiceConfig();

			for (int i = 0; i < channels.size(); i++) {
				ServiceConfig sc = (ServiceConfig)channels.get(i);
				if (sc.getName().equals(name)) {
					serviceConfig = sc;
					break;
				}
			}
		}
		if (serviceConfig == null) {
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
																   "common.exception.element_not_found",
																   new String[]{"serivce-config", name}));
		}
		return serviceConfig;
	}
	
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		
		serviceConfig = null;
	}
	
	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		
		// parameters[1] must be the ObjectName of the page to return to after a save.
		setReturnObjectName((ObjectName)parameters[1]);
		
		// Forces the type to be worked out again from the channel's current settings.
		serviceConfigType = null;
	}
	
	@Persist
	public abstract ObjectName getReturnObjectName();
	public abstract void setReturnObjectName(ObjectName onLogicalTarget);
	
	/**
	 * "server-url" or "jms-tcp-address"
	 */
	public String getServiceConfigType() {
		// Stays null, and null is returned, when the channel cannot be loaded.
		if (serviceConfigType != null) return serviceConfigType;
		
		try {
			if (getServiceConfig().isSetServerUrl()) {
				serviceConfigType = "server-url";
			} else {
				serviceConfigType = "jms-tcp-address";
			}
		} catch (Exception e) {
			//nothing to do
		}
		
		return serviceConfigType;
	}
	
	public void setServiceConfigType(String type) {
		serviceConfigType = type;
	}
	
	public void onOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("form");
		if (form.hasFieldErrors()) return;

		try {
			ServiceConfig serverConfig = getServiceConfig();
			
			// Removes the fields of the form not chosen, so only one way of addressing is written
			// out.
			if (getServiceConfigType().equals("server-url")) {
				serverConfig.setServerAddress(null);
				serverConfig.setPort(null);
			} else {
				serverConfig.setServerUrl(null);
			}
			
			super.marshallJaxbInstance(cycle);

			// redirect
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success", getServiceConfig().getName()));
			Dynamite.redirect(cycle, explosive, "JeusServiceJMSEngine_Configuration", getReturnObjectName());
		} catch (LockException e) {
			throw e;
		} catch(RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * An unset flag counts as false.
	 */
	public boolean isUseSsl() throws Exception {
		ServiceConfig sc = getServiceConfig();
		
		if (sc.isSetUseSsl()) {
			return sc.isUseSsl();
		}
		return false;
	}
	
	/**
	 * Turning SSL on adds an empty SSL element only if none exists, which keeps existing settings;
	 * turning it off removes the element.
	 */
	public void setUseSsl(boolean useSsl) throws Exception {
		ServiceConfig sc = getServiceConfig();
		
		sc.setUseSsl(useSsl);
		
		if (useSsl) {
			if (!sc.isSetSslConfiguration()) {
				sc.setSslConfiguration(objFact.createJmsServerSslType());
			}
		} else {
			sc.setSslConfiguration(null);
		}
	}
	
	/**
	 * When no SSL element is set, this returns a new object that is not attached to the channel,
	 * so changes to it are not saved.
	 */
	public JmsServerSslType getSslConfiguration() throws Exception {
		ServiceConfig sc = getServiceConfig();
		
		if (sc.isSetSslConfiguration()) {
			return sc.getSslConfiguration();
		}
		return objFact.createJmsServerSslType();
	}
	
	public boolean isUseClientAuth() throws Exception {
		if (isUseSsl()) {
			JmsServerSslType sslC = getSslConfiguration();
			return sslC.isSetClientAuth();
		}
		return false;
	}
	
	/**
	 * Client auth is kept only if SSL is already on, so setUseSsl must be applied before this in
	 * the same submit. Otherwise the change lands on a detached object.
	 */
	public void setUseClientAuth(boolean use) throws Exception {
		JmsServerSslType sslC = getSslConfiguration();
		
		if (use && isUseSsl()) {
			if (!sslC.isSetClientAuth()) {
				sslC.setClientAuth(objFact.createClientAuthType());
			}
		} else {
			sslC.setClientAuth(null);
		}
	}
	
	public ClientAuthType getClientAuth() throws Exception {
		JmsServerSslType sslC = getSslConfiguration();
		
		if (sslC.isSetClientAuth()) {
			return sslC.getClientAuth();
		}
		return objFact.createClientAuthType();
	}
	
	
	/**
	 * Saves and stays on this page (lay rather than redirect).
	 */
	public void onSslOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("sslform");
		if (form.hasFieldErrors()) return;

		try {	
			super.marshallJaxbInstance(cycle);

			// redirect
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success", getServiceConfig().getName()));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch(RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
}
