/* Stand-in for the host application server's API: JAXB binding of the descriptor type subject-validation. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The subject validation services of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subject-validationType", propOrder = {"defaultSubjectValidationService", "customSubjectValidationService"})
public class SubjectValidationType extends JeusBinding {

    @XmlElement(name = "default-subject-validation-service")
    protected EmptyType defaultSubjectValidationService;

    @XmlElement(name = "custom-subject-validation-service")
    protected List<SecurityServiceType> customSubjectValidationService;

    public void setDefaultSubjectValidationService(EmptyType value) {
        this.defaultSubjectValidationService = value;
    }

    public boolean isSetDefaultSubjectValidationService() {
        return (this.defaultSubjectValidationService != null);
    }

    public List<SecurityServiceType> getCustomSubjectValidationService() {
        if (customSubjectValidationService == null) {
            customSubjectValidationService = new ArrayList<SecurityServiceType>();
        }
        return this.customSubjectValidationService;
    }

    public boolean isSetCustomSubjectValidationService() {
        return ((this.customSubjectValidationService != null) && (!this.customSubjectValidationService.isEmpty()));
    }

    public void unsetCustomSubjectValidationService() {
        this.customSubjectValidationService = null;
    }
}
