/*
 * Read-only snapshot of a UserType for listing and editing: name, password, description, groups
 * wrapped as GroupView, and a password algorithm taken from the password's prefix.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.UserType;

public class UserView implements Serializable {

	private ObjectName objectName;
	
	private String name;
	private String password;
	private List group;
	private String description;
	
	private String algorithm;

	private static final String DEFAULT_ALGORITHM = "plain";
	public UserView(ObjectName objectName, UserType user) {

		this.objectName = objectName;
		this.name = user.getName();
		this.password = user.getPassword();
		this.group = setGroup(user.getGroup());
		this.description = user.getDescription();
				
		setPassword(user.getPassword());
	}
	
	/**
	 * The algorithm is the text between index 1 and the first "}". "{sha}abc" gives "sha". A
	 * password with no "}", or with "}" at index 0, gives "plain", and a null password gives null.
	 * The first character is not checked, so "ab}c" gives "b".
	 */
	private void setPassword(String passwordType) {
		
		if (passwordType != null) {
			int index = passwordType.indexOf("}");
			if(index > 0) {
				algorithm = passwordType.substring(1, index);
			} else {
				this.algorithm = DEFAULT_ALGORITHM;
			}
		} else {
			this.algorithm = null;
		}


	}
	
	/**
	 * Each group name becomes a GroupView with two null arguments; an empty list gives an empty
	 * list.
	 */
	private List setGroup(List groupList) {
		
		List groupView = new ArrayList();
		if(!groupList.isEmpty()) {
			Iterator itr = groupList.iterator();
			while(itr.hasNext()) {
				String group = (String)itr.next();
				groupView.add(new GroupView(group, null, null));
			}
		}
		return groupView;
	}
	
	
	public ObjectName getObjectName() {
		return objectName;
	}
	
	public String getName() {
		return name;
	}
	
	public String getAlgorithm() {
		return algorithm;
	}
	
	
	public String getPassword() {
		return password;
	}
	
	
	public List getGroup() {
		return group;
	}

	public String getDescription() {
		return description;
	}
}
