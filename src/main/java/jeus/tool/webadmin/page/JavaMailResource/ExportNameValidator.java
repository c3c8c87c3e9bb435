/*
 * Rejects a form value that equals the export name of any entry in the list given through
 * setMailEntries, raising "%common.exception.0002" with the input as its argument; when no list is
 * set, or the list is empty, every value passes.
 */
package jeus.tool.webadmin.page.JavaMailResource;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.MailEntryType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class ExportNameValidator extends JEUSBaseValidator
{
    private List mailEntries;
    
    public void setMailEntries(List mailEntries)
    {
        this.mailEntries = mailEntries;
    }
    
    public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException
    {
        String input = (String)object;
        if (mailEntries == null || mailEntries.isEmpty())
            return;
        
        Iterator itr = mailEntries.iterator();
        while (itr.hasNext()) {
            MailEntryType mail = (MailEntryType)itr.next();
            // Matching is exact and case-sensitive, so "Mail" and "mail" count as different names.
            if (input.equals(mail.getExportName()))
                throw new ValidatorException(buildMessage(messages,
                        "%common.exception.0002", null,
                        new Object[]{input}));
        }
    }
}
