/*
 * Two-step Tapestry wizard that adds a new server channel to the page's JmsServerType JAXB
 * instance. Activating with "New" seeds a persisted empty ServiceConfig with the server-url type
 * and resets the wizard to step 0. The general and previous listeners set activeStep, which
 * pageBeginRender passes to the tab panel. onCreateOk removes the unused address fields, drops the
 * SSL element unless SSL is on, appends the channel, marshals the instance and redirects to the
 * engine page.
 */
package jeus.tool.webadmin.page.JeusServiceServerChannel;

import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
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

public abstract class CreatePage extends JAXBBasePage {
	
	private ObjectFactory objFact;
	/**
	 * Not persisted: -1 after detach until activation or a listener sets it in the next request.
	 */
	private int activeStep;
	
	/**
	 * Registers no page info; getPageInfo reads it from the visit instead.
	 */
	protected void registerPageInfo(Object[] parameters) {
		// do nothing
	}
	
	public Object[] getPageInfo() {
		return getVisit().getPageInfo();
	}
	
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Only "New" resets the wizard; other activations keep the persisted config and type.
		if (parameters != null && parameters.length > 1) {
			if (parameters[1].toString().equals("New")) {
				// Depends on finishLoad having created objFact.
				setServiceConfig(objFact.createServiceConfig());
				setServiceConfigType("server-url");
				
				WizardTabPanel2 wizTabPanel = (WizardTabPanel2)getComponent("tabPanel");
				wizTabPanel.setMaxStep(0);
				activeStep = 0;
			}
		}
	}
	
	@Override
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		
		WizardTabPanel2 wizTabPanel = (WizardTabPanel2)getComponent("tabPanel");
		// Applies the step chosen by listeners earlier in the same request.
		wizTabPanel.setActiveStep(activeStep);
	}
	
	@Persist
	public abstract void setServiceConfig(ServiceConfig serviceConfig);
	public abstract ServiceConfig getServiceConfig();
	
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
	
		activeStep = -1;
	}

	public void finishLoad() {
		objFact = new ObjectFactory();	
	}
	
	@Persist
	public abstract String getServiceConfigType();
	public abstract void setServiceConfigType(String type);
	
	public void onCreateOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("form");
		if (form.hasFieldErrors()) return;

		try {
			JmsServerType jmsServer = (JmsServerType)super.getJaxbInstance();
			List serviceChannels = jmsServer.getServiceConfig();
			
			ServiceConfig serverConfig = getServiceConfig();
			
			// Clears the form not chosen, so only a URL or an address and port is saved.
			if (getServiceConfigType().equals("server-url")) {
				serverConfig.setServerAddress(null);
				serverConfig.setPort(null);
			} else {
				serverConfig.setServerUrl(null);
			}
			
			// The SSL element survives only when use-ssl is set and true.
			if (!serverConfig.isSetUseSsl() || !serverConfig.isUseSsl()) {
					serverConfig.setSslConfiguration(null);
			}
			
			// Appended at the end of the channel list before the instance is marshalled.
			serviceChannels.add(serverConfig);
												
			super.marshallJaxbInstance(cycle);

			// redirect
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", getServiceConfig().getName()));
			// Returns to the engine page named by this page's own object name.
			Dynamite.redirect(cycle, explosive, "JeusServiceJMSEngine_Configuration", getObjectName());
		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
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
	
	public void setUseSsl(boolean useSsl) throws Exception {
		ServiceConfig sc = getServiceConfig();
		
		// Enabling adds an empty SSL element only when none exists; disabling removes it.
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
	 * Without an SSL element, this returns a new object that is not attached to the persisted
	 * config.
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
	 * setUseSsl must run before this in the same submit, or the client-auth change is made on a
	 * detached object.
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
	 * Moves to step 1 only when the first form has no field errors.
	 */
	public void onGeneralNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("form");
		if (form.hasFieldErrors()) return;
		
		activeStep = 1;
		
	}
	
	public void onCreatePrevious(IRequestCycle cycle) {
		activeStep = 0;
		
	}
}
