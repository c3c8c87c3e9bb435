/*
 * Reads the application's standard and vendor deployment descriptors as text from the managed bean
 * named by getObjectName, through the visit's MBean server connection, for display in a page. Both
 * getters follow the same path: fetch one string attribute and, when it is null or empty,
 * substitute a localized file-not-found message naming the expected descriptor file.
 */
package jeus.tool.webadmin.page.J2EEApplication;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;

public abstract class ConfigurationPage extends JAXBBasePage {

    // ==========================================================================
    // ===== APPLICATION DESCRIPTOR AREA
    // ==========================================================================
    public String getApplicationContent() throws Exception {
    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        String dd = (String)msFacade.getAttribute(getObjectName(), "deploymentDescriptor");
        // An empty descriptor is treated the same as a missing one, so the page shows the message
        // instead of a blank area.
        if (dd == null || dd.equals("")) {
            return WebUtils.getMessage(getRequestCycle(), "common.exception.file_not_found", "application.xml");
        } else {
            return dd;
        }
    }
    
    // ==========================================================================
    // ===== JEUS APPLICATION DESCRIPTOR AREA
    // ==========================================================================
    public String getJeusApplicationDdContent() throws Exception {
    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        String dd = (String)msFacade.getAttribute(getObjectName(), "jeusDeploymentPlan");
        if (dd == null || dd.equals("")) {
            return WebUtils.getMessage(getRequestCycle(), "common.exception.file_not_found", "jeus-application-dd.xml");
        } else {
            return dd;
        }
    }
}
