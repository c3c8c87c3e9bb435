/* Stand-in for the host application server's API: JAXB binding of the descriptor type libraries. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of the shared libraries descriptor (libraries.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "librariesType", propOrder = {"library"})
@XmlRootElement(name = "libraries")
public class LibrariesType extends JeusBinding {

    @XmlElement(name = "library")
    protected List<LibraryType> library;

    public List<LibraryType> getLibrary() {
        if (library == null) {
            library = new ArrayList<LibraryType>();
        }
        return this.library;
    }
}
