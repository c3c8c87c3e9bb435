/*
 * Proposes and checks names for new engine containers within one node. generateName scans the
 * node's containers for names made of the prefix plus an integer and returns the next number;
 * validate fails when the entered value exactly equals any existing container name. Both depend on
 * setNode having been called, and with no node each falls back, to a fixed first name or to no
 * check at all.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class ContainerNameValidator extends JEUSBaseValidator {
    private JeusNodeType node;
    
    public void setNode(JeusNodeType node) {
        this.node = node;
    }
    
    private static final String PREFIX = "container";
    private static final String PATTERN = "container{0}";
    private static final MessageFormat nameFormat = new MessageFormat(PATTERN);
    
    // proposes "container<N>" with N one above the highest numbered existing container
    public String generateName() {
        if (node == null) return "container1";
        List containerList = node.getEngineContainer();
        Iterator iter = containerList.iterator();
        int max = 0;
        while (iter.hasNext()) {
            EngineContainerType container = (EngineContainerType)iter.next();
            String name = container.getName();
            // Names whose suffix is not an integer, such as "containerA" or bare "container", are
            // skipped through the swallowed parse exception; "container7" and "container3" give
            // max 7, so the result is "container8".
            if (name.startsWith(PREFIX)) {
                String numString = name.substring(PREFIX.length());
                try {
                    int n = Integer.parseInt(numString);
                    if (n > max) max = n;
                } catch (Exception e) {}
            }
        }
        max++;
        return format(max);
    }

    private String format(int n) {
        // The number is handed to MessageFormat as a string, so no locale grouping is applied and
        // 1000 stays "container1000".
        return nameFormat.format(new String[] { String.valueOf(n) });
    }
    
    public void validate(IFormComponent field, ValidationMessages messages, Object object) 
    throws ValidatorException {
        if (node == null) return;
        List containerList = node.getEngineContainer();
        Iterator iter = containerList.iterator();
        while (iter.hasNext()) {
            EngineContainerType container = (EngineContainerType)iter.next();
            if (container.getName().equals(object)) {
                throw new ValidatorException
                (buildMessage(messages,
                                "%common.exception.0002",
                                null,
                                new Object[] { object }));
            }
        }
    
    }
}
