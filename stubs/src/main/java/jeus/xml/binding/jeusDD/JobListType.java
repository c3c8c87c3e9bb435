/* Stand-in for the host application server's API: JAXB binding of the descriptor type job-list. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The jobs of a scheduler.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "job-listType", propOrder = {"job"})
public class JobListType extends JeusBinding {

    @XmlElement(name = "job")
    protected List<JobType> job;

    public List<JobType> getJob() {
        if (job == null) {
            job = new ArrayList<JobType>();
        }
        return this.job;
    }
}
