/*
 * Page for controlling a deployed application: chooses which tab of the control panel opens and
 * reports whether the application holds a web module. When the page is opened externally, a single
 * parameter means the start or stop tab is chosen from the start controller's availability. With
 * two parameters, the second one names the tab directly.
 */
package jeus.tool.webadmin.page.J2EEApplication;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.component.ModuleController;
import jeus.tool.webadmin.component.TabPanel2;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;

public abstract class ControlPage extends JEUSBasePage implements PageDetachListener   {

    @Override
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
    	super.activateExternalPage(parameters, cycle);
    	TabPanel2 tabPanel = (TabPanel2) getComponent("tabPanel");
    	if (tabPanel != null) {    		
            // With one parameter, an available start controller opens the start tab, otherwise the
            // stop tab opens; any other parameter count leaves the tab as it was.
            if (parameters.length == 1) {
                ModuleController start_controller = (ModuleController) getComponent("start_controller");
                if (start_controller.isAvailable()) {
                    tabPanel.setActiveSubtab("start");
                } else {
                    tabPanel.setActiveSubtab("stop");
                }
            } else if (parameters.length == 2) {
                tabPanel.setActiveSubtab((String)parameters[1]);
            }
    	}
    }
    
    public boolean isUseWTBBlock() {
    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        try {
        	String [] modules = (String[])(String[])msFacade.getAttribute(getObjectName(), "modules"); 
    		
    		// true if the application contains at least one web module
    		for (String module : modules) {    			
    			if (module.indexOf("j2eeType=WebModule") > -1) {
    				return true;
    			}
    		}
        } catch (Exception e) {
        	// Any failure here, including a null module array reaching the loop, is printed and
        	// reported as false.
        	e.printStackTrace();
        }
    	return false;
    }    
}
