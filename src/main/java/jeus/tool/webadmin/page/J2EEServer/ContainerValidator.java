/*
 * Base for numeric field validators that require a value to differ from the same property of the
 * node's other engine containers. The public validate runs the superclass number check, resolves
 * which container is being edited, then hands every other container to the subclass's validate,
 * which throws on a clash.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.validator.NumberValidator;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public abstract class ContainerValidator extends NumberValidator {
    private JeusNodeType node;
    private String containerName;
    
    public void setNode(JeusNodeType node) {
        this.node = node;
    }
    
    public void setContainerName(String name) {
        this.containerName = name;
    }
    
    @Override
    public void validate(IFormComponent field, ValidationMessages messages, Object object) 
    throws ValidatorException {
        super.validate(field, messages, object);
        
        String input = (String)object;
        
        // Without a node, or with empty input, there is nothing to compare, so the field passes.
        if (node == null || input == null || input.equals("")) return;
        
        // When no name was set, it comes from the "name" key of the page's object name; either way
        // it is converted to the engine container form used in the node, and null becomes empty so
        // no named container is skipped.
        if (containerName == null)
            containerName = ((JEUSBasePage)field.getPage()).getObjectName().getKeyProperty("name");
        if (containerName != null)
            containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);
        else
            containerName = "";
        List containerList = node.getEngineContainer();
        Iterator iter = containerList.iterator();
        while (iter.hasNext()) {
            EngineContainerType container = (EngineContainerType)iter.next();
            // the container being edited is not compared against itself
            if (containerName.equals(container.getName())) continue;
            validate(container, input, messages);
        } 
    }
    
    protected abstract void validate(EngineContainerType container, String input, ValidationMessages messages) 
    throws ValidatorException;
}
