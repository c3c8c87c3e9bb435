package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.event.PageEvent;

/**
 * Navigation view for jeusdaemon jeus log analyzer service.
 * 
 */
public abstract class FramesetPage extends JEUSBasePage {
	@Override
	protected void registerPageInfo(Object[] params) {
		// nothing to do
	}

	@Override
	protected void checkLock() {
		// nothing to do
	}

	/**
	 * @return URL of the log analyzer tree page
	 */
	public String getTreeURL() {
		// The tree, status and main links all carry the same object name, so the three frames
		// address one analyzer service.
		ILink link = WebUtils.createExternalLink(getExternalService(),
				"JeusServiceLogAnalyzerService_Tree", getObjectName());
		return link.getURL();
	}

	public String getStatusURL() {
		ILink link = WebUtils.createExternalLink(getExternalService(),
				"JeusServiceLogAnalyzerService_Status", getObjectName());
		return link.getURL();
	}

	public String getMain() {
		ILink link = WebUtils.createExternalLink(getExternalService(),
				"JeusServiceLogAnalyzerService_Analysis", getObjectName());
		return link.getURL();
	}

    /**
     * Handler for the Page Begin Render event. Prepares the page to be rendered.
     *
     * Set loading icon.
     */
    @Override
    public void pageBeginRender(PageEvent event) {
        IRequestCycle cycle = event.getRequestCycle();
        PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);

        //If prs is null, we may be in rewind mode, with a fake render
        if (prs == null) return;

        // The loading indicator appears while the body renders. The initialization script hides it
        // only after dojo.parser.parse() has run, so it covers widget parsing.
        prs.addBodyScript(this,
                "jeus.loading = new jeus.Loading({id: 'loading'});" +
                "jeus.loading.show();");

        //activate dojo
        prs.addInitializationScript(this, "dojo.parser.parse();" +
            "jeus.loading.hide();");
    }

}
