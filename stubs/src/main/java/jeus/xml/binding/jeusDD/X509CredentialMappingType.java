/* Stand-in for the host application server's API: JAXB binding of the descriptor type x509-credential-mapping. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Credential mapping to X.509 certificates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x509-credential-mappingType", propOrder = {})
public class X509CredentialMappingType extends JeusBinding {

}
