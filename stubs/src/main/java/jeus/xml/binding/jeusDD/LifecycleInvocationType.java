/* Stand-in for the host application server's API: JAXB binding of the descriptor type lifecycle-invocation. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A class an engine container calls on its lifecycle.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "lifecycle-invocationType", propOrder = {"className", "libraryRef", "invocation"})
public class LifecycleInvocationType extends JeusBinding {

    @XmlElement(name = "class-name")
    protected String className;

    @XmlElement(name = "library-ref")
    protected List<LibraryRefType> libraryRef;

    @XmlElement(name = "invocation")
    protected List<InvocationType> invocation;

    public String getClassName() {
        return className;
    }

    public void setClassName(String value) {
        this.className = value;
    }

    public List<LibraryRefType> getLibraryRef() {
        if (libraryRef == null) {
            libraryRef = new ArrayList<LibraryRefType>();
        }
        return this.libraryRef;
    }

    public List<InvocationType> getInvocation() {
        if (invocation == null) {
            invocation = new ArrayList<InvocationType>();
        }
        return this.invocation;
    }
}
