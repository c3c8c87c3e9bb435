/*
 * Builds the frameset for the MBean monitoring view: getMain gives the URL of the overview page
 * and getTree an external link to the tree page for the current object name. While rendering, it
 * adds scripts that show a loading indicator and hand the main URL to the back-navigation script,
 * then parse Dojo widgets and hide the indicator.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.event.PageEvent;

public abstract class FramesetPage extends JEUSBasePage {

	@Override
	protected void registerPageInfo(Object[] parameters) {
	}

	@Override
	protected void checkLock() {
	}

	@InjectObject("engine-service:page")
    public abstract IEngineService getPageService();

	public String getMain() {
    	return getPageService().getLink(false, "JeusMonitoringMBeanMonitoringService_Overview").getURL();
    }

    public String getTree() {
		ILink link = WebUtils.createExternalLink(getExternalService(), "JeusMonitoringMBeanMonitoringService_Tree", getObjectName());
        return link.getURL();
    }

    @Override
    public void pageBeginRender(PageEvent event) {
    	IRequestCycle cycle = event.getRequestCycle();
        PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);
        // Without render support no scripts can be attached, so rendering continues without them.
        if( prs == null ) return;

        prs.addBodyScript(this, "jeus.loading = new jeus.Loading({id: 'loading'});jeus.loading.show();jeus.back.init('" + getMain() + "');");
        prs.addInitializationScript(this, "dojo.parser.parse();jeus.loading.hide();");
    }
}
