/*
 * Form validator that rejects a library name already used in the list given through setLibraries.
 */
package jeus.tool.webadmin.page.SharedLibrary;

import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.LibrariesType;
import jeus.xml.binding.jeusDD.LibraryType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class LibraryNameValidator extends JEUSBaseValidator
{
	private LibrariesType libraries;
	
	public void setLibraries(LibrariesType librarys)
	{
		libraries = librarys;
	}
	
	public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException
	{
		// With no list there is nothing to compare, so every value passes.
		if(this.libraries == null) return;
		
		List<LibraryType> libs = this.libraries.getLibrary();
		int length = libs.size();
		
		for(int i = 0; i < length; i++)
		{
			// Each existing name is compared with equals, so the match is exact and
			// case-sensitive; a match throws the duplicate-name message with the value as its
			// argument.
			if(libs.get(i).getLibraryName().equals(object))
			{
				throw new ValidatorException(buildMessage(messages, "%common.exception.0002", null, new Object[]{object}));
			}
		}
	}
}
