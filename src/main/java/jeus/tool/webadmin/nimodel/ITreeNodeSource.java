package jeus.tool.webadmin.nimodel;

import java.util.Set;

import javax.management.ObjectName;

/**
 * node에 따라 하위 노드를 구해야 하는 경우
 *
 */
public interface ITreeNodeSource {
	/**
	 * |typePair|로 부모 |parent|의 하위 노드를 구한다.
	 */
	public Set queryNames(Object ms, ObjectName parent, TypePair typePair, JeusTreeNodeSpec tns);
}
