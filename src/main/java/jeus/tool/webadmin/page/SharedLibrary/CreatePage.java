/*
 * Adds a new shared library to the libraries descriptor. getLibrary lazily creates a blank entry
 * for the form to fill, and getLibraries loads the descriptor once per request. onCreateOK appends
 * the entry, marshals the descriptor and redirects to the overview. pageDetached clears both
 * caches.
 */
package jeus.tool.webadmin.page.SharedLibrary;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.LibrariesType;
import jeus.xml.binding.jeusDD.LibraryType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage
{
	private LibrariesType libraries;

	private ObjectFactory objFact;
	
	private LibraryType library;
	
	/**
	 * Left empty, so this page records no page info of its own; getPageInfo returns what the visit
	 * already holds.
	 */
	protected void registerPageInfo(Object[] parameters)
	{}	
	
	public Object[] getPageInfo()
	{
	    return getVisit().getPageInfo();
	}
	
	public void pageDetached(PageEvent e)
	{
	    super.pageDetached(e);
	    
		libraries = null;
		library = null;
	}
	
	public void finishLoad()
	{
		this.objFact = new ObjectFactory();
	}
	
	public LibrariesType getLibraries()
	{
		if(this.libraries != null) return this.libraries;

		try {
	    	libraries = (LibrariesType)this.getJaxbInstance();
		} catch (Exception e) {
			libraries = objFact.createLibrariesType();
		}
	    
		return this.libraries;
	}
	
	public LibraryType getLibrary()
	{
		if (library != null) return library;
		
		// The entry is created once per request, so the form edits the same object that onCreateOK
		// later appends.
		this.library = this.objFact.createLibraryType();
	    
	    return this.library;
	}
	
	public void onCreateOK(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) this.getComponent("form");
		if (form.hasFieldErrors()) return;
			
	    try 
	    {
	    	LibrariesType libs = this.getLibraries();
	    	// The entry is appended without comparing it to existing names; a form field error
	    	// ends the method before this point.
	    	libs.getLibrary().add(this.getLibrary());
    		
    		super.marshallJaxbInstance(cycle);
    		
	    	Explosive explosive = new Explosive();
	    	explosive.setMessage(WebUtils.getMessage(cycle,"common.message.create.success", this.getLibrary().getLibraryName()));
	    	Dynamite.redirect(cycle, explosive, "SharedLibrary_Overview" , this.getObjectName());
	    	
		} //end try
	    catch (LockException e)
	    {
			throw e;
	    }	    
	    catch (RedirectException re)
	    {
	    	throw re;
	    }
		catch (Exception e)
		{
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,"common.message.create.fail", this.getLibrary().getLibraryName()));			
			Dynamite.lay(cycle, explosive);
		}
	}
}
