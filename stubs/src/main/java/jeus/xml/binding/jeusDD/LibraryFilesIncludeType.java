/* Stand-in for the host application server's API: JAXB binding of the descriptor type library-files-include. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A file of a shared library.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "library-files-includeType", propOrder = {})
public class LibraryFilesIncludeType extends JeusBinding {

    @XmlAttribute(name = "name")
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }
}
