/*
 * Form validator that rejects input equal to the name of an existing engine of a set type on a set
 * node. setNode and setType must be called before toObject for the check to run. Without a node,
 * every non-empty input passes. The value it returns is the input string, not a parsed number.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.valid.NumberValidator;
import org.apache.tapestry.valid.ValidatorException;

public class ListenerOrServerChannelPortValidator extends NumberValidator {

    private JeusNodeType node;
    private String type;
    
    public void setNode(JeusNodeType node) {
        this.node = node;
    }
    
    public void setType(String type) {
        this.type = type;
    }

    public Object toObject(IFormComponent field, String input) throws ValidatorException {
        // An empty field yields null without any name check.
        if (checkRequired(field, input))
            return null;
        
        if (node == null) {
            return input;
        }
        
        List containerList = node.getEngineContainer();
        Iterator iter = containerList.iterator();
        while (iter.hasNext()) {
            EngineContainerType container = (EngineContainerType)iter.next();
            List engineList = container.getEngineCommand();
            Iterator ieng = engineList.iterator();
            while (ieng.hasNext()) {
                EngineCommandType engine = (EngineCommandType)ieng.next();
                // Engines are matched across all containers of the node, and both the type and the
                // exact, case-sensitive name must be equal. For example, input "e1" against a JMS
                // engine named "e1" fails only when type is the JMS type value.
                if (engine.getType().equals(EngineTypeType.fromValue(type)) &&
                    engine.getName().equals(input)) {
                    throw new ValidatorException(WebUtils.getMessage(field.getPage().getRequestCycle(),
                                                         "common.exception.0002", input));
                }
            }
        }

        return input;
    }
}
