/*
 * Frame page for JNDI browsing. getMain gives the URL of Etc_Binding for the current object name,
 * and getTree gives the URL of Etc_JNDITree with the object name and the remote flag.
 * pageBeginRender shows a loading indicator from the body script and hides it once dojo has parsed
 * the page.
 */
package jeus.tool.webadmin.page.Etc;

import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("unchecked")
public abstract class JNDIMonitorPage extends JEUSBasePage {

	@InjectObject("engine-service:page")
	public abstract IEngineService getPageService();

	public String getMain() {
		return WebUtils.createExternalLink(getExternalService(), "Etc_Binding",
			getObjectName()).getURL();
	}

	public String getTree() {
		ILink link = WebUtils.createExternalLink(getExternalService(),
			"Etc_JNDITree", new Object[] { getObjectName(),
					Boolean.valueOf(isRemote()) });
		return link.getURL();
	}
	
	@Override
    public void pageBeginRender(PageEvent event){
        IRequestCycle cycle = event.getRequestCycle();
        PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);
        // Without render support no scripts are added, and the indicator is never created.
        if(prs == null) {
            return ;
        }
        
        prs.addBodyScript(this, "jeus.loading = new jeus.Loading({id: 'loading'});jeus.loading.show();");
        prs.addInitializationScript(this, "dojo.parser.parse();jeus.loading.hide();");
    }
	
	/**
	 * The same rule as BindingPage: any j2eeType other than J2EEServer, or none, counts as remote.
	 */
	public boolean isRemote() {
		String j2eeType = getObjectName().getKeyProperty("j2eeType");
		return !"J2EEServer".equals(j2eeType);
	}

}
