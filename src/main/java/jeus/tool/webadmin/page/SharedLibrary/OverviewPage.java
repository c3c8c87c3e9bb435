/*
 * Lists and deletes shared libraries. getLibraries loads the libraries descriptor once per
 * request, falling back to an empty one built from objFact. getDescriptor renders the descriptor
 * as text, and onDeleteLibrary removes one entry by name and marshals the result.
 */
package jeus.tool.webadmin.page.SharedLibrary;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.xml.binding.jeusDD.LibrariesType;
import jeus.xml.binding.jeusDD.LibraryType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JAXBBasePage
{
	public static final String SHARED_LIBRARY_TYPE = "SharedLibrary";
	
	private LibrariesType libraries;

	private ObjectFactory objFact;
	
	public abstract LibraryType getLibrary();
	
	public void pageDetached(PageEvent e)
	{
	    super.pageDetached(e);
	    
		libraries = null;
	}
	
	public void finishLoad()
	{
		this.objFact = new ObjectFactory();
	}
	
	public LibrariesType getLibraries()
	{
		if(this.libraries != null) return this.libraries;

		try {
	    	libraries = (LibrariesType)getJaxbInstance();
		} catch (Exception e) {
			libraries = objFact.createLibrariesType();
		}
	    
		return this.libraries;
	}
	
	public String getDescriptor()
	{
		LibrariesType libs = this.getLibraries();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bout);
		
		// strip is given the tag name libraries and level 0 and writes into the in-memory stream;
		// toString decodes the bytes with the platform default charset.
		libs.strip("libraries", 0, out);
		
		return bout.toString();
	}
	
	public void onDeleteLibrary(IRequestCycle cycle, String name)
	{
		LibrariesType libs = this.getLibraries();
	    List<LibraryType> libList = libs.getLibrary();
		
	    try {
	    	int n = libList.size();
	    	
	    	// n is fixed before the loop, so the break after removal is required: continuing would
	    	// read past the shortened list. Only the first matching name is removed; with no
	    	// match, nothing is saved and no message is shown.
	    	for(int i = 0; i < n; i++)
		    {
		    	LibraryType lib = libList.get(i);
		    	
		    	if(lib.getLibraryName().equals(name))
		    	{
		    		libList.remove(lib);
		    		
			    	super.marshallJaxbInstance(cycle);
			    	
			    	Explosive explosive = new Explosive();
			    	explosive.setMessage(this.getMessages().format("common.message.remove.success", name));
			    	Dynamite.lay(cycle, explosive);
			    	
			    	break;
		    	}
		    }
		} catch (LockException e) {
	    	throw e;
		} catch (Exception e) {
	    	Explosive explosive = new Explosive();
	    	explosive.setMessage(this.getMessages().format("common.message.remove.fail", name));
	    	Dynamite.lay(cycle, explosive);
		}
	}
}
