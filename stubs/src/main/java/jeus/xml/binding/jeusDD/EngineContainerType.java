/* Stand-in for the host application server's API: JAXB binding of the descriptor type engine-container. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * An engine container of the node and the engines it runs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "engine-containerType", propOrder = {"name", "commandOption", "sequentialStart", "engineCommand"})
public class EngineContainerType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "command-option")
    protected String commandOption;

    @XmlElement(name = "sequential-start")
    protected Boolean sequentialStart;

    @XmlElement(name = "engine-command")
    protected List<EngineCommandType> engineCommand;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public void unsetName() {
        this.name = null;
    }

    public String getCommandOption() {
        return commandOption;
    }

    public void setCommandOption(String value) {
        this.commandOption = value;
    }

    public boolean isSetCommandOption() {
        return (this.commandOption != null);
    }

    public void unsetCommandOption() {
        this.commandOption = null;
    }

    public Boolean getSequentialStart() {
        return sequentialStart;
    }

    public void setSequentialStart(Boolean value) {
        this.sequentialStart = value;
    }

    public boolean isSetSequentialStart() {
        return (this.sequentialStart != null);
    }

    public void unsetSequentialStart() {
        this.sequentialStart = null;
    }

    public List<EngineCommandType> getEngineCommand() {
        if (engineCommand == null) {
            engineCommand = new ArrayList<EngineCommandType>();
        }
        return this.engineCommand;
    }

    public boolean isSetEngineCommand() {
        return ((this.engineCommand != null) && (!this.engineCommand.isEmpty()));
    }

    public void unsetEngineCommand() {
        this.engineCommand = null;
    }
}
