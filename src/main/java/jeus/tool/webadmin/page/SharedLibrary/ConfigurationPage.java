/*
 * Edits one shared library entry in the libraries descriptor. The name comes from the external
 * link and is persisted. getLibraries loads the descriptor once per request, and getLibrary finds
 * the entry by that name so the form can edit it. onModifyOK then writes the entry back, marshals
 * the descriptor and redirects to the overview. pageDetached drops both caches.
 */
package jeus.tool.webadmin.page.SharedLibrary;

import java.util.List;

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
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage
{
	private LibrariesType libraries;

	private ObjectFactory objFact;
	
	private LibraryType library;
	
	@Persist
	public abstract void setName(String value);
	
	public abstract String getName();

	public ConfigurationPage()
	{
		super();
	}
	
	public void activateExternalPage(java.lang.Object[] parameters, IRequestCycle cycle)
	{
		super.activateExternalPage(parameters,cycle);
		// parameters needs at least two entries; the second is the library name, kept across
		// requests.
		this.setName((String)parameters[1]);
	}

	public void pageDetached(PageEvent e)
	{
	    super.pageDetached(e);
	    
		libraries = null;
		library = null;
	}
	
	public void finishLoad()
	{
		// getLibraries uses objFact for its fallback, so this must run before that fallback is
		// needed.
		this.objFact = new ObjectFactory();
	}
	
	private LibrariesType getLibraries()
	{
		if(this.libraries != null) return this.libraries;

		try {
	    	// If loading throws, an empty libraries object is used, and getLibrary then finds no
	    	// match and returns null.
	    	libraries = (LibrariesType)this.getJaxbInstance();
		} catch (Exception e) {
			libraries = objFact.createLibrariesType();
		}
	    
		return this.libraries;
	}
	
	public LibraryType getLibrary()
	{
		if (library != null) return library;
		
		LibrariesType libs = this.getLibraries();
		List<LibraryType> libs2 = libs.getLibrary();
		int n = libs2.size();
		
	    // There is no break, so when several entries share the name the last one wins; with no
	    // match, library stays null.
	    for(int i = 0; i < n; i++)
		{
	    	LibraryType lib = libs2.get(i);
			if(lib.getLibraryName().equals(this.getName()))
			{
				library = lib;
			}
		}
	    
	    return library;
	}
	
	public void onModifyOK(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) this.getComponent("form");
		if (form.hasFieldErrors()) return;
			
	    try 
	    {
	    	LibrariesType libs = this.getLibraries();
	    	List<LibraryType> librarys = libs.getLibrary();
	    	int index = -1;
	    	String libraryName = this.getLibrary().getLibraryName();
	    	int length = librarys.size();
	    	
	    	// Finds the entry by name: -1 appends it, otherwise the entry at that index is
	    	// replaced. getLibrary took that object from this same cached list, so the form's
	    	// edits are already in place.
	    	for(int i = 0; i < length; i++)
    		{
    			if(librarys.get(i).getLibraryName().equals(libraryName))
    			{
    				index = i;
    				break;
    			}
    		}
	    	
	    	if(index == -1)
    		{
    			this.getLibraries().getLibrary().add(this.getLibrary());
    		}
    		else
    		{
    			this.getLibraries().getLibrary().set(index, this.getLibrary());
    		}
    		
    		super.marshallJaxbInstance(cycle);
    		
	    	Explosive explosive = new Explosive();
	    	explosive.setMessage(WebUtils.getMessage(cycle,"common.message.update.success", this.getLibrary().getLibraryName()));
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
			explosive.setMessage(WebUtils.getMessage(cycle,"common.message.update.fail", this.getName()));			
			Dynamite.lay(cycle, explosive);
		}
	}
}
