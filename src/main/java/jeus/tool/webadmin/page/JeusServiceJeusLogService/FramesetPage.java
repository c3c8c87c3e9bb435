/*
 * Renders the log service frameset. getMain links the main frame to the log analysis page, and
 * getTree links the tree frame through the external service, passing the page's object name.
 * pageBeginRender adds a body script that shows a loading indicator and an initialization script
 * that lets dojo parse the page and then hides the indicator.
 */
package jeus.tool.webadmin.page.JeusServiceJeusLogService;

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
	
	/**
	 * Empty overrides: the frameset does no page registration and no lock check.
	 */
	@Override
	protected void registerPageInfo(Object[] parameters) {
	}
	
	@Override
	protected void checkLock() {
	}
	
	@InjectObject("engine-service:page")
    public abstract IEngineService getPageService();
	
	public String getMain() {
    	return getPageService().getLink(false, "JeusServiceJeusLogService_Analysis").getURL();
    }
	
	public String getTree() {
		ILink link = WebUtils.createExternalLink(
				getExternalService(), "JeusServiceJeusLogService_Tree",
				getObjectName());
		
		return link.getURL();
	}
	
	@Override
	public void pageBeginRender(PageEvent event) {
		IRequestCycle cycle = event.getRequestCycle();
    	PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);
    	// Without render support there is nowhere to add scripts, so the method returns.
    	if (prs == null)
    		return;
    	
    	prs.addBodyScript(this, "jeus.loading = new jeus.Loading({id: 'loading'});jeus.loading.show();");
    	prs.addInitializationScript(this, "dojo.parser.parse();jeus.loading.hide();");
	}
}
