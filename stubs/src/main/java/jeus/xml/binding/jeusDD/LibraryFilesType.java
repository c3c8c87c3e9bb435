/* Stand-in for the host application server's API: JAXB binding of the descriptor type library-files. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The files of a shared library.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "library-filesType", propOrder = {"include"})
public class LibraryFilesType extends JeusBinding {

    @XmlElement(name = "include")
    protected List<LibraryFilesIncludeType> include;

    @XmlAttribute(name = "dir")
    protected String dir;

    @XmlAttribute(name = "mode")
    protected LibraryFilesModeType mode;

    public List<LibraryFilesIncludeType> getInclude() {
        if (include == null) {
            include = new ArrayList<LibraryFilesIncludeType>();
        }
        return this.include;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String value) {
        this.dir = value;
    }

    public LibraryFilesModeType getMode() {
        return mode;
    }

    public void setMode(LibraryFilesModeType value) {
        this.mode = value;
    }
}
