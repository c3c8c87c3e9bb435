/*
 * A wizard-style tab panel whose persisted active step index selects which named Block on the page
 * is shown. Before each render it calls Lock.checkLock. On a LockException it redirects to the
 * external "LockException" page, passing the current page's info. goNext, goPrevious, go and
 * onChangeTab all change the step through setActiveStep, which also records it as the max step.
 */
package jeus.tool.webadmin.component;

import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IPage;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.components.Block;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageEvent;

/**
 * Tapestry Component for Wizard base tab Panel
 * 
 */
public abstract class WizardTabPanel2 extends BaseComponent implements PageBeginRenderListener
{
	@InjectState("visit")
	public abstract WebadminVisit getVisit();
	
	@InjectState("lock")
	public abstract Lock getLock();
	
	@InjectState("Settings")
    public abstract Settings getSettings();
	
	@InjectObject(value = "engine-service:external")
	public abstract IEngineService getExternalService();
	
	public void pageBeginRender(PageEvent event)
	{
		try
		{
			Lock.checkLock(getSettings(), getVisit(), getLock());
		}
		catch (LockException e)
		{
			IPage page = getPage();
			
			Object[] params;
			// JEUSBasePage pages supply their own page info as the link parameters. Any other page
			// passes only its page name.
			if(page instanceof JEUSBasePage)
			{
				params = ((JEUSBasePage)page).getPageInfo();
			}
			else
			{
				params = new Object[]{page.getPageName()};
			}
			
			// Throwing RedirectException stops the render, and Tapestry sends the browser to the
			// built URL instead.
			throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "LockException", params).getURL());
		}
	}
	
	public int getActiveStep()
	{
		return getActiveStepIndex();
	}
	
	public void setActiveStep(int activeStep)
	{
		// A negative step leaves both stored values unchanged. MaxStep is set to the given step
		// even when moving backwards, so it holds the latest step set, not the highest.
		if(activeStep < 0)
		{
			return;
		}
		
		setMaxStep(activeStep);
		setActiveStepIndex(activeStep);
	}
	
	public Block getActiveBlock()
	{
		String[] tabNames = getTabNames();
		// The tab name at the active index is used as the component id of a Block on the page. The
		// active index must therefore lie within tabNames.
		return (Block)getPage().getComponent(tabNames[getActiveStep()]);
	}
	
	public int goNext()
	{
		int activeStep = getActiveStepIndex();
		
		String[] tabNames = getTabNames();
		
		// On the last tab nothing changes. For example, with 3 tabs at index 2, the method returns
		// 2.
		if(activeStep < tabNames.length - 1)
		{
			activeStep++;
			setActiveStep(activeStep);
		}
		return activeStep;
	}
	
	public int goPrevious()
	{
		int activeStep = getActiveStepIndex();
		if(activeStep > 0)
		{
			activeStep--;
			setActiveStep(activeStep);
		}
		return activeStep;
	}
	
	public int go(int step)
	{
		String[] tabNames = getTabNames();
		
		// A step outside 0 to tabNames.length - 1 is ignored, and the current step is returned.
		if(step >= 0 && step < tabNames.length )
		{
			setActiveStep(step);
		}
		
		return getActiveStep();
	}
	
	public void onChangeTab(int index)
	{
		setActiveStep(index);
	}
	
	@Persist
	public abstract int getMaxStep();
	public abstract void  setMaxStep(int maxStep);
	
	public abstract String getTabName();
	
	public abstract int getIndex();
	
	@Parameter(required = true)
	public abstract String[] getTabNames();
	
	@Persist
	public abstract int getActiveStepIndex();
	public abstract void setActiveStepIndex(int activeStepIndex);
}
