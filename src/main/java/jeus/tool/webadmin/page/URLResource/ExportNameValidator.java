/*
 * Rejects a form value that equals the export name of any URL entry in a list given beforehand
 * through setUrlEntries, so an export name that is already in use fails validation.
 */
package jeus.tool.webadmin.page.URLResource;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.UrlEntryType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class ExportNameValidator extends JEUSBaseValidator
{
  private List urlEntries;

  public void setUrlEntries(List urlEntries)
  {
    this.urlEntries = urlEntries;
  }
  public void validate(IFormComponent field,
                       ValidationMessages messages,
                       Object object) throws ValidatorException
  {
    // With no list set, or an empty one, every value passes.
    if ( urlEntries != null && !urlEntries.isEmpty() )
    {
      Iterator itr = urlEntries.iterator();

      while( itr.hasNext() )
      {
        UrlEntryType url = (UrlEntryType)itr.next();

        // The first match throws, with the value passed as the message argument, and later entries
        // are not checked.
        if ( object.equals(url.getExportName()) ) {
          throw new ValidatorException(
            buildMessage(messages,
                         "%common.exception.0002",
                         null, new Object[]{object}));
        }
      }
    }
  }
}
