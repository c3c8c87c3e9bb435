/* Stand-in for the host application server's API: JAXB binding of the descriptor type library-ref. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A reference to a shared library.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "library-refType", propOrder = {"libraryName", "specificationVersion", "implementationVersion"})
public class LibraryRefType extends JeusBinding {

    @XmlElement(name = "library-name")
    protected String libraryName;

    @XmlElement(name = "specification-version")
    protected LibraryRefVersionType specificationVersion;

    @XmlElement(name = "implementation-version")
    protected LibraryRefVersionType implementationVersion;

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String value) {
        this.libraryName = value;
    }

    public LibraryRefVersionType getSpecificationVersion() {
        return specificationVersion;
    }

    public void setSpecificationVersion(LibraryRefVersionType value) {
        this.specificationVersion = value;
    }

    public boolean isSetSpecificationVersion() {
        return (this.specificationVersion != null);
    }

    public LibraryRefVersionType getImplementationVersion() {
        return implementationVersion;
    }

    public void setImplementationVersion(LibraryRefVersionType value) {
        this.implementationVersion = value;
    }

    public boolean isSetImplementationVersion() {
        return (this.implementationVersion != null);
    }
}
