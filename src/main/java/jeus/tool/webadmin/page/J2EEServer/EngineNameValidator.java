/*
 * Proposes and checks engine names inside one node, where an engine is told apart by its type and
 * name across all engine containers. generateName looks through every container's engine commands
 * of the set type for names made of the prefix plus an integer and returns the next number.
 * validate rejects a name that an engine of that type already uses. setNode and setType must come
 * first, and validate checks only after setCreate(true) marks a new engine.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class EngineNameValidator extends JEUSBaseValidator {
    private JeusNodeType node;
    private EngineTypeType type;
    private boolean create;
    
    public void setNode(JeusNodeType node) {
        this.node = node;
    }
    
    public void setType(EngineTypeType type) {
        this.type = type;
    }
    
    public void setCreate(boolean create) {
        this.create = create;
    }
    
    private static final String PREFIX = "engine";
    private static final String PATTERN = "engine{0}";
    private static final MessageFormat nameFormat = new MessageFormat(PATTERN);
    
    // proposes "engine<N>" with N one above the highest numbered engine of the same type
    public String generateName() {
        // Without a node or a type there is nothing to count, so numbering starts at one.
        if (node == null || type == null) return "engine1";
        List containerList = node.getEngineContainer();
        Iterator iter = containerList.iterator();
        int max = 0;
        while (iter.hasNext()) {
            EngineContainerType container = (EngineContainerType)iter.next();
            List engineList = container.getEngineCommand();
            Iterator ieng = engineList.iterator();
            while (ieng.hasNext()) {
                EngineCommandType engine = (EngineCommandType)ieng.next();
                // Only engines of the same type count, so an "engine5" of another type does not
                // raise the number: with same-type names "engine1" and "engine2" the result is
                // "engine3".
                if (engine.getType().equals(type)) {
                    String name = engine.getName();
                    if (name.startsWith(PREFIX)) {
                        String numString = name.substring(PREFIX.length());
                        try {
                            int n = Integer.parseInt(numString);
                            if (n > max) max = n;
                        } catch (Exception e) {}
                    }
                }
            }
        }
        max++;
        return format(max);
    }
    
    private String format(int n) {
        // The number is passed as a string so MessageFormat applies no locale grouping to large
        // values.
        return nameFormat.format(new String[] { "" + n });
    }
    
    public void validate(IFormComponent field, ValidationMessages messages, Object object) 
    throws ValidatorException {
        if (node == null) return;
        // Names are checked only when creating; when an existing engine is edited, its unchanged
        // name is itself in the list and would match.
        if (!create) return;
        List containerList = node.getEngineContainer();
        Iterator iter = containerList.iterator();
        while (iter.hasNext()) {
            EngineContainerType container = (EngineContainerType)iter.next();
            List engineList = container.getEngineCommand();
            Iterator ieng = engineList.iterator();
            while (ieng.hasNext()) {
                EngineCommandType engine = (EngineCommandType)ieng.next();
                if (engine.getType().equals(type) && engine.getName().equals(object)) {
                    throw new ValidatorException
                    (buildMessage(messages,
                                    "%common.exception.0002",
                                    null,
                                    new Object[] { object }));
                }
            }
        }
    
    }
}
