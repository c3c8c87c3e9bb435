/*
 * Runs a two-step wizard that creates a JMS destination. An external link with a second parameter
 * seeds a new destination: "topic" gives a topic and any other value gives a queue, and the wizard
 * resets to step 0. onGeneralNext moves to step 1 once the general form validates, and
 * onCreatePrevious moves back. onCreateOk can first bind the destination on the running JMS engine
 * through the JMS resource MBean. It then adds the destination to the JMS server descriptor, saves
 * it, clears the session copy and redirects to the overview of the new destination.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.EngineUtils;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.DestinationType;
import jeus.xml.binding.jeusDD.DestinationTypeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmsServerType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage {

    /**
     * Wizard step to show, copied to the tab panel at every render. It is -1 until an external
     * activation or a button sets it, and pageDetached resets it to -1.
     */
    private int activeStep = -1;
    
    /**
     * Created in finishLoad; activateExternalPage uses it, so finishLoad must have run first.
     */
    private ObjectFactory objFact;
    
    public void pageDetached(PageEvent pageDetached) {
        super.pageDetached(pageDetached);

        this.activeStep = -1;
    }
    
    public void finishLoad() {
        super.finishLoad();
        
        objFact = new ObjectFactory();
    }
    
    /**
     * Empty override: nothing is registered for this page, and getPageInfo returns what the visit
     * already holds.
     */
    protected void registerPageInfo(Object[] parameters) {
    }
    
    public Object[] getPageInfo() {
        return getVisit().getPageInfo();
    }
    
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);
        
        // The type check on the second parameter is exact and case-sensitive, so "Topic" yields a
        // queue. With fewer than two parameters, neither the destination nor the wizard step
        // changes.
        if (parameters != null && parameters.length > 1) {
            try {
                DestinationType dn = objFact.createDestinationType();
                
                if (parameters[1].toString().equals("topic"))
                    dn.setType(DestinationTypeType.fromValue("topic"));
                else
                    dn.setType(DestinationTypeType.fromValue("queue"));
                
                setDestination(dn);
            } catch (Exception ex) {
                ;
            }

            WizardTabPanel2 wizTabPanel = (WizardTabPanel2) this.getComponent("wizTabPanel");
    	    wizTabPanel.setMaxStep(0);
            
            this.activeStep = 0;
        }
    }
    
    public JmsServerType getJmsServer() {
        try {
            final JmsServerType jmsServer = (JmsServerType) getJaxbInstance();
            return jmsServer;
        } catch (Exception e) {
            // Returns null when the descriptor cannot be loaded.
            return null;
        }
    }
    
    public void pageBeginRender(PageEvent pageBeginRender) {
        super.pageBeginRender(pageBeginRender);
        WizardTabPanel2 wizTabPanel = (WizardTabPanel2) this.getComponent("wizTabPanel");
        wizTabPanel.setActiveStep(activeStep);
    }
    
    /**
     * Abstract property accessors; the concrete page supplies their storage, and the destination
     * built in activateExternalPage lives there between requests.
     */
    public abstract DestinationType getDestination();

    public abstract void setDestination(DestinationType destination);

    public abstract boolean isBindNow();
    
    public void onGeneralNext(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
        if (form.hasFieldErrors()) {
            return;
        }
        
        this.activeStep = 1;
    }
    
    public void onCreatePrevious(IRequestCycle cycle) {
        this.activeStep = 0;
    }
    
    public void onCreateOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("createForm");
        try {
            DestinationType dn = this.getDestination();
            
            JAXBUtils.unsetBindings(dn);
            
            final MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            
            // The runtime bind happens first. If the engine returns a null name, an error message
            // is shown and the method returns before the descriptor is touched.
            if (isBindNow()) {
                // register the resource with the JMS resource mbean
                new ObjectName(JMXUtils.getJmsEngineNamePattern(getObjectName()));
                // Locates the JMS resource MBean from this page's object name and the JAXB source.
                ObjectName jmsName = JMXUtils.getJMSResourceName(getObjectName(), getJaxbSource());
                JMSResourceMBean mbean = (JMSResourceMBean) JMXUtility.getProxy(msFacade, jmsName, JMSResourceMBean.class, false);
                ObjectName bindedName = mbean.addDestination(dn);

                if (bindedName == null) {
                    Explosive explosive = new Explosive();
                    explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0026", dn.getName()));

                    Dynamite.lay(cycle, explosive);
                    return;
                }
            }
   
            // add to jeus system descriptor
            JmsServerType jmsServer = getJmsServer();
            // The descriptor is changed only after a successful bind, or when binding was not
            // requested.
            jmsServer.getDestination().add(dn);
            super.marshallJaxbInstance(cycle);

            // Clears the destination property so the next wizard run starts without the old
            // values.
            cleanSession();
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", dn.getName()));
            // Refreshing the node tree makes the new destination appear. A RedirectException
            // raised here is rethrown below instead of being recorded as a form failure.
            explosive.addRefresh("nodetreePane");
            Dynamite.redirect(cycle, explosive, "JMSDestinationResource_Overview", getObjectName().getCanonicalName());

        } catch (LockException e) {
            throw e;
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    private void cleanSession() {
        setDestination(null);
    }

    public boolean isTopic() {
        DestinationType dn = this.getDestination();
        // A null destination or any type other than "topic" (case ignored) gives false.
        if (dn != null
                && dn.getType().value().equalsIgnoreCase("topic")) {
            return true;
        } else {
            return false;
        }
    }
    
    private JeusSystemType getJeusSystem() throws Exception {
        IJAXBSource jaxbSource = this.getJaxbSource();
        ObjectName jeusManager = JMXUtils.getJeusManagerObjectName(this.getObjectName());
        return (JeusSystemType)jaxbSource.getInstance(jeusManager);
    }

    /**
     * True only when the map of running engines for this server holds the key "jms". Each call
     * queries the MBean server.
     */
    public boolean isBindable() {
        final MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        final boolean jmsRunning = EngineUtils.getRunningEngines(getObjectName(), msFacade).containsKey("jms");
        return jmsRunning;
    }
}
