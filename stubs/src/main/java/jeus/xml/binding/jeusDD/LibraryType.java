/* Stand-in for the host application server's API: JAXB binding of the descriptor type library. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A shared library.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "libraryType", propOrder = {"libraryName", "files"})
public class LibraryType extends JeusBinding {

    @XmlElement(name = "library-name")
    protected String libraryName;

    @XmlElement(name = "files")
    protected List<LibraryFilesType> files;

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String value) {
        this.libraryName = value;
    }

    public List<LibraryFilesType> getFiles() {
        if (files == null) {
            files = new ArrayList<LibraryFilesType>();
        }
        return this.files;
    }
}
