/*
 * Rejects a JNDI entry name that another entry of the same resource reference already uses. The
 * setters pick which name is compared: the reference name when setRefName(true) is set, otherwise
 * the export name when setExportName(true) is set. With neither flag, every entry yields null and
 * nothing fails.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.JndiInfoType;
import jeus.xml.binding.jeusDD.ResRefType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class JndiInfoNameValidator extends JEUSBaseValidator {
    private ResRefType resRef;
    private boolean isRefName;
    private boolean isExportName;
    
    public void setResRef(ResRefType resRef) {
        this.resRef = resRef;
    }
    
    public void setRefName(boolean isRefName) {
        this.isRefName = isRefName;
    }

    public void setExportName(boolean isExportName) {
        this.isExportName = isExportName;
    }

    public void validate(IFormComponent field, ValidationMessages messages, Object object) 
    throws ValidatorException {
        // With no resource reference set, there are no entries to compare.
        if (resRef == null) return;
        
        String input = (String)object;
        List jiList = resRef.getJndiInfo();
        Iterator iter = jiList.iterator();
        while (iter.hasNext()) {
            JndiInfoType jndi = (JndiInfoType)iter.next();
            String name = null;
            if (isRefName) name = jndi.getRefName();
            else if (isExportName) name = jndi.getExportName();
            // Both sides are trimmed, so " jdbc/ds " clashes with an existing "jdbc/ds"; a null
            // input never fails.
            if (name != null && input != null && name.trim().equals(input.trim())) {
                throw new ValidatorException
                (buildMessage(messages,
                                "%common.exception.0002",
                                null,
                                new Object[] { input }));
            }
        } 
    }
}
